package androidx.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the alert dialog's controller and its button handler, which the library keeps
 * private: message 1 dismisses the dialog it carries.
 */
public class StandInAlertController implements Handler.Callback {
    public final DialogInterface dialog;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);

    public StandInAlertController(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ((DialogInterface) msg.obj).dismiss();
        }
        return true;
    }
}
