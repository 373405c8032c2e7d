package app.shell;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import galmenia.support.FileApplier;

/**
 * Shows a FileBrowserDialog; the file picked there is imported by fileApplier.
 */
public class FilePickerDialog extends DialogFragment {

    public FileApplier fileApplier;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FileBrowserDialog(this);
    }
}
