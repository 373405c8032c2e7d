package shape;

/**
 * A shape whose absolute elevation is its own plus its parents'.
 */
public final class ElevationTarget {
    public final ElevationState state;
    public float absoluteElevation;

    public ElevationTarget(ElevationState state) {
        this.state = state;
        refresh();
    }

    /** Takes up the state's current parent elevation. */
    public void refresh() {
        absoluteElevation = state.parentElevation + state.elevation;
    }
}
