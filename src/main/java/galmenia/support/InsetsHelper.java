/*
 * Toggles the light status-bar and navigation-bar appearances. setSystemBarsAppearance takes new
 * bits and a mask, and only the bits in the mask change.
 */
package galmenia.support;

import android.view.WindowInsetsController;

/**
 * Sets or clears one light system-bar appearance bit on a WindowInsetsController (API 30 and up).
 */
public final class InsetsHelper {

    /**
     * Passing the flag as both value and mask turns on just that bit and leaves the other
     * appearance bits alone.
     */
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // A value of 0 under the same mask clears only that bit.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
