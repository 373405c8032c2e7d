package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the date picker's calendar, whose real class material keeps private: it switches
 * between day selection (mode 1, dayView) and year selection (mode 2, yearView).
 */
public class StandInCalendar {
    public int mode;
    public final View yearView;
    public final View dayView;
    public final Context context;

    public StandInCalendar(Context context, View yearView, View dayView) {
        this.context = context;
        this.yearView = yearView;
        this.dayView = dayView;
        setMode(1);
    }

    /** Sets the mode and shows its view. */
    public void setMode(int mode) {
        this.mode = mode;
        yearView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        dayView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public Context getContext() {
        return context;
    }
}
