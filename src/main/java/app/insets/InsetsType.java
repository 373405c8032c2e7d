package app.insets;

import android.view.WindowInsets;

/**
 * Insets type bits: 1 status bars, 2 navigation bars, 4 caption bar, 8 ime, 16 system gestures,
 * 32 mandatory system gestures, 64 tappable element, 128 display cutout.
 */
public final class InsetsType {

    /** Maps a mask of these bits to the platform's WindowInsets.Type mask. */
    public static int toWindowType(int typeMask) {
        int result = 0;
        for (int i = 1; i <= 128; i <<= 1) {
            if ((typeMask & i) == 0) {
                continue;
            }
            switch (i) {
                case 1:
                    result |= WindowInsets.Type.statusBars();
                    break;
                case 2:
                    result |= WindowInsets.Type.navigationBars();
                    break;
                case 4:
                    result |= WindowInsets.Type.captionBar();
                    break;
                case 8:
                    result |= WindowInsets.Type.ime();
                    break;
                case 16:
                    result |= WindowInsets.Type.systemGestures();
                    break;
                case 32:
                    result |= WindowInsets.Type.mandatorySystemGestures();
                    break;
                case 64:
                    result |= WindowInsets.Type.tappableElement();
                    break;
                default:
                    result |= WindowInsets.Type.displayCutout();
                    break;
            }
        }
        return result;
    }
}
