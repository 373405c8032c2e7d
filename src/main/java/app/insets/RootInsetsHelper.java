package app.insets;

import android.view.View;
import android.view.WindowInsets;

public final class RootInsetsHelper {

    /** Returns the insets that the view's window root last dispatched, or null. */
    public static InsetsCompat getRootWindowInsets(View v) {
        WindowInsets insets = v.getRootWindowInsets();
        return insets == null ? null : new InsetsCompat(insets);
    }
}
