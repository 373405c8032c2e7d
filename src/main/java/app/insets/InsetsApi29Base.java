package app.insets;

import android.view.WindowInsets;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The impl that InsetsCompat picks on API 29; ConsumedInsetsApi30 extends it for API 30 and up.
 * It reports the platform insets' display cutout.
 */
public class InsetsApi29Base extends InsetsApi20Base {

    public InsetsApi29Base(InsetsCompat src, WindowInsets insets) {
        super(src, insets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        return WindowInsetsCompat.toWindowInsetsCompat(platformInsets).getDisplayCutout();
    }
}
