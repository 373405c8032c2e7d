package app.insets;

import android.view.WindowInsets;

/**
 * The impl that InsetsCompat picks on API 29; ConsumedInsetsApi30 extends it for API 30 and up.
 */
public class InsetsApi29Base extends InsetsApi20Base {

    public InsetsApi29Base(InsetsCompat src, WindowInsets insets) {
        super(src, insets);
    }
}
