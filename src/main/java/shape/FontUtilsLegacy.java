package shape;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.ShapePath;

import fonts.util.FontUtils;

/**
 * Cut corner treatment: a unit-size straight cut for the given angle, scaled by interpolation.
 */
public final class FontUtilsLegacy extends FontUtils {
    @Override
    public void buildCornerPath(ShapePath outline, float angle, float interpolation) {
        new CutCornerTreatment().getCornerPath(outline, angle, interpolation, 1f);
    }
}
