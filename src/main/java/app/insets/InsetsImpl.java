/*
 * Base insets implementation that reports neutral values: no insets, not round, not consumed, no
 * display cutout, and setters that do nothing. Each instance keeps a back reference to its owning
 * InsetsCompat, which the consumed and stable getters return unchanged. Equality and hashing go
 * through the overridable getters, so subclass values decide them.
 */
package app.insets;

import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;

import java.util.Objects;

public class InsetsImpl {
    public static final InsetsCompat EMPTY_INSETS;

    static {
        // getImpl, getConsumedImpl and getStableImpl all return the owner in this class, so with
        // no overrides the getter chain below ends at the built instance itself.
        int sdk = Build.VERSION.SDK_INT;
        // Insets built for the current API level with every part consumed
        EMPTY_INSETS = (sdk >= 30 ? new InsetsApi30() : sdk >= 29 ? new InsetsApi29() : new InsetsApi20())
                .build().impl.getImpl().impl.getConsumedImpl().impl.getStableImpl();
    }

    public final InsetsCompat impl;

    public InsetsImpl(InsetsCompat src) {
        this.impl = src;
    }

    public InsetsCompat getImpl() {
        return this.impl;
    }

    public InsetsCompat inset(int left, int top, int right, int bottom) {
        // Every inset amount is ignored and the shared empty instance is returned.
        return EMPTY_INSETS;
    }

    public InsetsCompat getConsumedImpl() {
        return impl;
    }

    public InsetsCompat getStableImpl() {
        return impl;
    }

    public Insets getSystemInsets() {
        // Delegates to getInsets, as the tappable and mandatory getters do, so a subclass
        // overriding getInsets changes all three.
        return getInsets();
    }

    public void setSystemWindowInsets(Insets systemInsets) {
    }

    public Insets getInsets() {
        return Insets.NONE;
    }

    public Insets getTappableInsets() {
        return getInsets();
    }

    public Insets getMandatoryInsets() {
        return getInsets();
    }

    public Insets getStableInsets() {
        return Insets.NONE;
    }

    public boolean isRound() {
        return false;
    }

    public void setInsetsArray(Insets[] insetsByType) {
    }

    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    public void onAttachRoot(View r) {
    }

    public void setRootWindowInsets(InsetsCompat rootInsets) {
    }

    public boolean isConsumed() {
        return false;
    }

    public Insets getInsetsForType(int typeMask) {
        return Insets.NONE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof InsetsImpl)) {
            return false;
        }
        InsetsImpl another = (InsetsImpl) o;
        // Compares values rather than classes, so different subclass instances with matching
        // values are equal; hashCode hashes the same five values to stay consistent with this.
        return this.isConsumed() == another.isConsumed()
                && this.isRound() == another.isRound()
                && Objects.equals(this.getInsets(), another.getInsets())
                && Objects.equals(this.getStableInsets(), another.getStableInsets())
                && Objects.equals(this.getDisplayCutout(), another.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.isConsumed(), this.isRound(), this.getInsets(),
                this.getStableInsets(), this.getDisplayCutout());
    }
}
