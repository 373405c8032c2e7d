package shape;

import elevation.ElevationSetting;

/**
 * A shape's own elevation, the summed elevation of its parents, and its overlay setting.
 */
public final class ElevationState {
    public ElevationSetting elevationOverlay;
    public float elevation;
    public float parentElevation;
}
