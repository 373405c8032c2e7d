package permission;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * The platform AppOps calls that FontUtils.checkOp makes below API 29 or for another package.
 */
public final class PermissionUtils {
    /** Returns the app op of a permission, or null when it has none. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /** Notes the op on behalf of the package and returns its mode. */
    public static int noteOp(AppOpsManager appOpsManager, String op, String packageName) {
        return appOpsManager.noteProxyOpNoThrow(op, packageName);
    }
}
