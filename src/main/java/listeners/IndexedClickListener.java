package listeners;

import android.view.View;

import app.shell.CommandRunner;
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
                // Does what CommandEditorListener does for the keyboard's action.
                ShellDialog owner = (ShellDialog) target;
                String command = owner.commandInput.getText().toString();
                owner.statusView.setText("执行中...");
                owner.outputView.setText("");
                owner.executor.submit(new CommandRunner(owner, command, 1));
                break;
            default:
                MainActivity mainActivity = (MainActivity) target;
                new ShellDialogFragment().show(mainActivity.getSupportFragmentManager(), "shell dialog fragment");
                break;
        }
    }
}
