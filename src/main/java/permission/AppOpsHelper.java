package permission;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * The platform AppOps calls that FontUtils.checkOp makes on API 29 and up.
 */
public final class AppOpsHelper {
    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /** Returns the op's mode for the uid and package. */
    public static int checkOp(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        return appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
