package com.tencent.firevideo.spninnercalendar;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Year / month / day spinners placed in a container, themed by the given style; months are
 * zero-based as in Calendar.
 */
public class DatePicker {
    private final android.widget.DatePicker picker;

    public DatePicker(FrameLayout container, int style) {
        Context context = style != 0 ? new ContextThemeWrapper(container.getContext(), style) : container.getContext();
        picker = new android.widget.DatePicker(context);
        picker.setCalendarViewShown(false);
        container.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMinDate(long minDate) {
        picker.setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        picker.setMaxDate(maxDate);
    }

    public void init(int year, int month, int dayOfMonth, boolean showSpinners,
                     android.widget.DatePicker.OnDateChangedListener listener) {
        picker.setSpinnersShown(showSpinners);
        picker.init(year, month, dayOfMonth, listener);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}
