package app.insets;

import android.view.WindowInsets;

/**
 * The impl that InsetsCompat picks below API 29.
 */
public class InsetsApi20Base extends InsetsApiBase {

    public InsetsApi20Base(InsetsCompat src, WindowInsets insets) {
        super(src, insets);
    }
}
