/*
 * Insets variant whose shared CONSUMED_INSETS wraps the platform consumed insets with no view, so
 * no root linking runs; root attachment is ignored here.
 */
package app.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class ConsumedInsetsApi30 extends InsetsApi29Base {

    public static final InsetsCompat CONSUMED_INSETS = InsetsCompat.computeRootInsets(null, WindowInsets.CONSUMED);

    public ConsumedInsetsApi30(InsetsCompat src, WindowInsets insets) {
        super(src, insets);
    }

    @Override
    public final void onAttachRoot(View v) {
    }

    @Override
    public Insets getInsetsForType(int type) {
        // Maps the type with InsetsType.toWindowType, reads the platform insets and converts them.
        return Insets.toCompatInsets(platformInsets.getInsets(InsetsType.toWindowType(type)));
    }
}
