/*
 * Toggles light status and navigation bar appearance by passing the WindowInsetsController to
 * InsetsHelper, and when window is set it also mirrors the change in the decor view's legacy
 * system UI flags. window is not assigned in this class, so the mirroring happens only if other
 * code sets it.
 */
package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import fonts.util.FontUtils;
import helper.ViewHelper;
import galmenia.support.InsetsHelper;

public final class ModernInsetsController extends FontUtils {
    public final WindowInsetsController controller;
    public Window window;

    public ModernInsetsController(WindowInsetsController controller, ViewHelper helper) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final void setLightNavigationBars(boolean light) {
        if (light) {
            if (window != null) {
                // Setting ORs the flag in and clearing ANDs with its complement, keeping other
                // bits: with light status 0x2000 already on, setting nav flag 0x10 gives 0x2010
                // and clearing it gives 0x2000 again.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR |
                        window.getDecorView().getSystemUiVisibility());
            }
            InsetsHelper.setLightNavigationBars(controller);
        } else {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR &
                        window.getDecorView().getSystemUiVisibility());
            }
            InsetsHelper.clearLightNavigationBars(controller);
        }
    }

    @Override
    public final void setLightStatusBars(boolean light) {
        if (light) {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        window.getDecorView().getSystemUiVisibility());
            }
            InsetsHelper.setLightStatusBars(controller);
        } else {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR &
                        window.getDecorView().getSystemUiVisibility());
            }
            InsetsHelper.clearLightStatusBars(controller);
        }
    }
}
