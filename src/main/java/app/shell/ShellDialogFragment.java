/*
 * DialogFragment creating a ShellDialog; its host activity must be a BaseActivity or the cast
 * fails.
 */
package app.shell;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ui.BaseActivity;

public class ShellDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ShellDialog((BaseActivity) requireActivity());
    }
}
