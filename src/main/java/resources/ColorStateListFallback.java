package resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * The framework's own colour state list lookup.
 */
public final class ColorStateListFallback {
    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
