/*
 * Single-method callback taking a view and its InsetsCompat, returning an InsetsCompat.
 */
package app.insets;

import android.view.View;

public interface InsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
