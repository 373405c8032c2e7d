package app.shell;

import android.view.View;

/**
 * The confirm dialog's ok (index 0) and other (index 1) buttons: both close the dialog.
 */
public final class ModeClickListener implements View.OnClickListener {

    public final int index;
    public final ModeDialog owner;

    public ModeClickListener(ModeDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
