package app.insets;

import android.view.WindowInsets;

/**
 * Builds the consumed insets on API 30 and up.
 */
public class InsetsApi30 extends InsetsApi29 {

    @Override
    public InsetsCompat build() {
        return new InsetsCompat(WindowInsets.CONSUMED);
    }
}
