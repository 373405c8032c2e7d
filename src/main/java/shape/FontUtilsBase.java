package shape;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapePath;

import fonts.util.FontUtils;

/**
 * Rounded corner treatment: a unit-radius arc for the given angle, scaled by interpolation.
 */
public final class FontUtilsBase extends FontUtils {
    @Override
    public void buildCornerPath(ShapePath outline, float angle, float interpolation) {
        new RoundedCornerTreatment().getCornerPath(outline, angle, interpolation, 1f);
    }
}
