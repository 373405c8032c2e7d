package app.insets;

import android.view.WindowInsets;

/**
 * Builds empty insets on API 29 from an empty platform WindowInsets.
 */
public class InsetsApi29 extends InsetsApi20 {

    @Override
    public InsetsCompat build() {
        return new InsetsCompat(new WindowInsets.Builder().build());
    }
}
