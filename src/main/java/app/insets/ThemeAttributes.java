/*
 * Holds a TypedArray and forwards colour state list lookups to it.
 */
package app.insets;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Wraps styled attributes obtained from a theme.
 */
public final class ThemeAttributes {
    public final TypedArray typedArray;

    public ThemeAttributes(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    /**
     * index is a position in the TypedArray, not a resource id.
     */
    public ColorStateList getColorStateList(int index) {
        return typedArray.getColorStateList(index);
    }
}
