package listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.shell.CommandEditorListener;
import app.shell.ShellDialog;
import app.shell.ShellDialogFragment;
import io.vi.galmenia.MainActivity;

/**
 * Index 3 is the shell's execute button (target: the ShellDialog); any other index is the main
 * screen's shell button (target: the MainActivity).
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public IndexedClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 3:
                // Runs the command as the keyboard's action does.
                ShellDialog owner = (ShellDialog) target;
                new CommandEditorListener(owner).onEditorAction(owner.commandInput, EditorInfo.IME_NULL, null);
                break;
            default:
                MainActivity mainActivity = (MainActivity) target;
                new ShellDialogFragment().show(mainActivity.getSupportFragmentManager(), "shell dialog fragment");
                break;
        }
    }
}
