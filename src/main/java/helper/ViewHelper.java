package helper;

import android.view.View;

/**
 * Holds a view and a size for the insets controllers.
 */
public class ViewHelper {
    public final View view;
    public final int size;

    public ViewHelper(View view, int size) {
        this.view = view;
        this.size = size;
    }
}
