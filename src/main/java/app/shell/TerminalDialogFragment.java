/*
 * DialogFragment showing a ModeDialog in mode 0, the loading layout with no buttons, in the
 * TransLucid style.
 */
package app.shell;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import io.vi.galmenia.R;

public class TerminalDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ModeDialog(requireContext(), R.style.TransLucid, 0);
    }
}
