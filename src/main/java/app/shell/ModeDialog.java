/*
 * Dialog whose mode picks its content: mode 0 shows the loading layout alone, any other mode the
 * confirm layout with ok, cancel and other buttons wired to click listeners. Both modes center the
 * window and clear the decor background when shown.
 */
package app.shell;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import io.vi.galmenia.R;

public final class ModeDialog extends Dialog {

    public final int mode;

    public ModeDialog(Context context, int themeId, int mode) {
        super(context, themeId);
        this.mode = mode;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (mode) {
            case 0:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_loading);
                break;
            default:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_confirm);
                // ok and other share ModeClickListener with this dialog as owner, told apart by
                // index 0 or 1.
                findViewById(R.id.ok).setOnClickListener(new ModeClickListener(this, 0));
                findViewById(R.id.cancel).setOnClickListener(new NoopClickListener());
                findViewById(R.id.other).setOnClickListener(new ModeClickListener(this, 1));
                break;
        }
    }

    @Override
    public final void show() {
        switch (mode) {
            case 0:
                // The window edits come after super.show(), and setAttributes writes the changed
                // params back so the centered gravity takes effect.
                super.show();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                getWindow().setAttributes(params);
                break;
            default:
                super.show();
                params = getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                getWindow().setAttributes(params);
                break;

        }
    }
}
