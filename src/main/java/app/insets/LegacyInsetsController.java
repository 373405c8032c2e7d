package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import fonts.util.FontUtils;
import helper.ViewHelper;

/**
 * Sets the light system-bar appearance through window flags and decor system UI visibility bits.
 */
public final class LegacyInsetsController extends FontUtils {
    public final Window window;

    public LegacyInsetsController(Window window, ViewHelper helper) {
        super(0);
        this.window = window;
    }

    /**
     * Switches the navigation bar to light (dark icons) or back.
     *
     * @param light True to use the light navigation bar appearance
     */
    @Override
    public final void setLightNavigationBars(boolean light) {
        if (light) {
            // Clears translucency and enables bar background drawing before the light bit is ORed
            // into the current visibility. The OR keeps every other bit.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR |
                    window.getDecorView().getSystemUiVisibility());
        } else {
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Switches the status bar to light (dark icons) or back.
     *
     * @param light True to use the light status bar appearance
     */
    @Override
    public final void setLightStatusBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    window.getDecorView().getSystemUiVisibility());
        } else {
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Clears only the given bits. For example, flags 0x10 applied to visibility 0x2010 leaves
     * 0x2000.
     */
    public final void clearSystemUiFlags(int flags) {
        View v = window.getDecorView();
        v.setSystemUiVisibility(~flags & v.getSystemUiVisibility());
    }
}
