package app.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import java.util.Objects;

/**
 * Version-independent wrapper whose impl is chosen per instance from the running SDK level.
 */
public final class InsetsCompat {

    public static InsetsCompat EMPTY;

    static {

        // EMPTY holds the consumed-insets constant for the running API level. Reading it runs the
        // static initializer of the class it comes from.
        if (Build.VERSION.SDK_INT >= 30) {
            EMPTY = ConsumedInsetsApi30.CONSUMED_INSETS;
        } else {
            EMPTY = InsetsImpl.EMPTY_INSETS;
        }
    }

    public final InsetsImpl impl;

    public InsetsCompat(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new ConsumedInsetsApi30(this, insets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            impl = new InsetsApi29Base(this, insets);
        } else {
            impl = new InsetsApi20Base(this, insets);
        }
    }

    /**
     * Shrinks each side by the given amount and clamps at zero. For example, left 10 minus 4 gives
     * 6, and left 10 minus 15 gives 0. When no side changes, the same insets are returned.
     */
    public static Insets subtract(Insets insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        return (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) ? insets
                : Insets.of(newLeft, newTop, newRight, newBottom);
    }

    /** Wraps the given window insets; for an attached view they are also tied to its root insets. */
    public static InsetsCompat computeRootInsets(View v, WindowInsets insets) {
        // Null insets throw NullPointerException here, before any view work.
        InsetsCompat result = new InsetsCompat(Objects.requireNonNull(insets));
        // Root insets are linked only for an attached view. A null or detached view yields the
        // bare wrapper.
        if (v != null && v.isAttachedToWindow()) {
            InsetsCompat rootInsets = RootInsetsHelper.getRootWindowInsets(v);
            // The root insets are stored first, so they are in place when onAttachRoot sees the
            // root view.
            result.impl.setRootWindowInsets(rootInsets);
            result.impl.onAttachRoot(v.getRootView());
        }
        return result;
    }

    public int getLeft() {
        return impl.getInsets().left;
    }

    public int getTop() {
        return impl.getInsets().top;
    }

    public int getRight() {
        return impl.getInsets().right;
    }

    public int getBottom() {
        return impl.getInsets().bottom;
    }

    /** Returns the underlying platform window insets, or null if there are none. */
    public WindowInsets getWindowInsets() {
        // Only InsetsApiBase subclasses carry platform insets. The base InsetsImpl from the no-arg
        // constructor yields null.
        return impl instanceof InsetsApiBase ? ((InsetsApiBase) impl).platformInsets : null;
    }

    @Override
    public int hashCode() {
        // Delegates to impl so it agrees with equals.
        return impl == null ? 0 : impl.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat obj = (InsetsCompat) o;
        return Objects.equals(this.impl, obj.impl);
    }

    /**
     * Uses the base InsetsImpl, which reports no insets.
     */
    public InsetsCompat() {
        impl = new InsetsImpl(this);
    }
}
