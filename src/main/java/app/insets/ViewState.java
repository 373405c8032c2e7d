package app.insets;

import java.util.WeakHashMap;

/**
 * Per-view insets state, keyed weakly by view.
 */
public final class ViewState {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
