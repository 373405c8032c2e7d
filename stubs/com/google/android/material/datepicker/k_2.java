package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the date picker's calendar, whose real class material keeps private: it switches
 * between day selection (mode 1, view f0) and year selection (mode 2, view e0).
 */
public class k_2 {
    public int c0;
    public final View e0;
    public final View f0;
    public final Context context;

    public k_2(Context context, View yearView, View dayView) {
        this.context = context;
        this.e0 = yearView;
        this.f0 = dayView;
        I(1);
    }

    /** Sets the mode and shows its view. */
    public void I(int mode) {
        c0 = mode;
        e0.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        f0.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public Context C() {
        return context;
    }
}
