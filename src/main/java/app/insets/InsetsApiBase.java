/*
 * Adapts a platform WindowInsets to InsetsImpl, and InsetsApi20Base and InsetsApi29Base build on
 * it. Each getter reads the wrapped platformInsets on every call, so results follow that object.
 */
package app.insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Insets backed by platform WindowInsets: the insets, stable insets, round and consumed state are
 * the ones the platform insets give.
 */
public class InsetsApiBase extends InsetsImpl {

    /**
     * Set once in the constructor; InsetsApi29Base reads it directly.
     */
    public final WindowInsets platformInsets;

    public InsetsApiBase(InsetsCompat src, WindowInsets insets) {
        super(src);
        this.platformInsets = insets;
    }

    @Override
    public Insets getInsets() {
        // Packs the four system-window insets in the left, top, right, bottom order that Insets.of
        // takes.
        return Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }

    @Override
    public Insets getStableInsets() {
        return Insets.of(platformInsets.getStableInsetLeft(), platformInsets.getStableInsetTop(),
                platformInsets.getStableInsetRight(), platformInsets.getStableInsetBottom());
    }

    @Override
    public boolean isRound() {
        return platformInsets.isRound();
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }
}
