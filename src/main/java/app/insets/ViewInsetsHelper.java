/*
 * ViewHelper subclass that only forwards its view and size upward.
 */
package app.insets;

import android.view.View;

import helper.ViewHelper;

public final class ViewInsetsHelper extends ViewHelper {

    public ViewInsetsHelper(View view, int size) {
        super(view, size);
    }
}
