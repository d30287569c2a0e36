/*
 * A thin marker view that points at one time position. Both edge setters centre it on the given
 * coordinate, and getIndicatorPos reads that centre back from its left edge plus half the shared
 * indicator width.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.firevideo.library.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.library.utils.ViewUtils;

public class TimePickerIndicator extends FrameLayout {
    /**
     * This is read once from the dimension resource when the class loads and is shared by every
     * instance, so all indicators centre with the same width.
     */
    public static final int indicatorWidth = AppUiUtils.getDimenPixelSize(R.dimen.picker_indicator_width);

    public TimePickerIndicator(Context context) {
        this(context, null);
    }

    public TimePickerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker_indicator, this, true);
    }

    /**
     * This centres the indicator on the given position rather than putting its left edge there.
     */
    public void setAbsLeft(float absLeft) {
        setIndicatorPos(absLeft);
    }

    public int getAbsLeft() {
        return ViewUtils.getAbsLeft(this);
    }

    /**
     * Like setAbsLeft, this centres on the given position; the right edge is not used.
     */
    public void setAbsRight(float absRight) {
        setIndicatorPos(absRight);
    }

    public int getAbsRight() {
        return getAbsLeft() + getMeasuredWidth();
    }

    /**
     * 拉杆指向时间位置
     */
    public void setIndicatorPos(float pos) {
        // Centres the indicator on the position. With indicatorWidth 20, pos 100 gives X 90; the
        // float keeps the half pixel for odd widths.
        setX(pos - (indicatorWidth * 1f / 2));
    }

    /**
     * 获取拉杆指向的时间位置
     */
    public int getIndicatorPos() {
        // This is the reverse of setIndicatorPos, but the integer division rounds half the width
        // down; with width 21 the offset is 10 here against 10.5 when setting.
        return getAbsLeft() + indicatorWidth / 2;
    }
}
