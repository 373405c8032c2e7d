package elevation;

/**
 * Whether elevation overlays are enabled in the theme.
 */
public final class ElevationSetting {
    public final boolean enabled;

    public ElevationSetting(boolean enabled) {
        this.enabled = enabled;
    }
}
