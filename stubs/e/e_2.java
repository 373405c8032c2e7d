package e;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the alert dialog's button handler, which the library keeps private: message 1
 * dismisses the dialog it carries.
 */
public class e_2 implements Handler.Callback {
    public final DialogInterface b;
    public final Handler v = new Handler(Looper.getMainLooper(), this);

    public e_2(DialogInterface dialog) {
        this.b = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ((DialogInterface) msg.obj).dismiss();
        }
        return true;
    }
}
