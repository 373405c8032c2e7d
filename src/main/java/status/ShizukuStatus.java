package status;

import rikka.shizuku.Shizuku;

/**
 * What the Shizuku client library knows of the server.
 */
public final class ShizukuStatus {

    /** Set when the binder arrives: the server is older than v11, which the app does not support. */
    public static boolean preV11;

    /** True when the server's binder answers. */
    public static boolean isAvailable() {
        return Shizuku.pingBinder();
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int checkPermission() {
        return Shizuku.checkSelfPermission();
    }
}
