/*
 * DialogFragment that builds a NameInputDialog from its four public fields, which callers set
 * before showing it; each call replaces the dialog built earlier.
 */
package app.shell;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.File;

import galmenia.support.FileApplier;
import io.vi.galmenia.R;

public class NameInputDialogFragment extends DialogFragment {

    public FileApplier listener;
    public String title;
    public String fileName;
    public File file;
    public NameInputDialog dialog;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // If any field is missing, listener is cleared and dismiss() is called, but a dialog
        // is still built.
        if (listener == null || title == null || file == null || fileName == null) {

            if (listener != null) {
                listener = null;
            }

            dismiss();
        }

        // A dialog from an earlier onCreateDialog call is dismissed and dropped first, so the
        // fragment holds at most one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new NameInputDialog(requireContext(), R.style.TransLucid);
        // Copied before return, ahead of the dialog's onCreate, which reads title.
        dialog.listener = listener;
        dialog.title = title;
        dialog.file = file;
        dialog.fileName = fileName;
        return dialog;

    }
}
