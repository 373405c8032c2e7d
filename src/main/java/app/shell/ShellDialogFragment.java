package app.shell;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Creates a new ShellDialog each time the dialog is built.
 */
public class ShellDialogFragment extends DialogFragment {
    @Override
    public final Dialog I() {
        return new ShellDialog(B());
    }
}
