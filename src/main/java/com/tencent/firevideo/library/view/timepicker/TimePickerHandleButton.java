/*
 * A handle view inflated from a layout holding one image, whose picture is set with
 * setHandlerResource. Horizontal placement goes through setX, either by the left edge or by the
 * right edge, where the right edge is worked out from the measured width. setActive tells the
 * registered listener only when the flag really changes.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.library.R;
import com.tencent.firevideo.library.utils.ViewUtils;

public class TimePickerHandleButton extends FrameLayout {

    private boolean active;
    private boolean position;
    private ImageView handleImage;
    private OnActiveChangeListener activeChangeListener;

    public TimePickerHandleButton(Context context) {
        this(context, null);
    }

    public TimePickerHandleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerHandleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker_handle, this, true);
        handleImage = (ImageView) rootView.findViewById(R.id.picker_handle_img);
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    public void setHandlerResource(int resId) {
        handleImage.setImageResource(resId);
    }

    public void setOnActiveChangeListener(OnActiveChangeListener onActiveChangeListener) {
        this.activeChangeListener = onActiveChangeListener;
    }

    public void setActive(boolean active) {
        // The listener is called before the field is updated and gets the new value as its
        // argument, so repeated calls with the same value are silent.
        if (this.active != active) {
            if (activeChangeListener != null) {
                activeChangeListener.onActiveChanged(this, active);
            }
            this.active = active;
        }
    }

    public void setAbsLeft(float left) {
        setX(left);
    }

    public int getAbsLeft() {
        return ViewUtils.getAbsLeft(this);
    }

    public void setAbsRight(float right) {
        // This depends on the measured width, so call it after measuring; for example, width 40
        // and right 200 give X 160, while before measuring the width is 0 and the left edge lands
        // on 200.
        setX(right - getMeasuredWidth());
    }

    public int getAbsRight() {
        // This is derived from getAbsLeft and the measured width, so it reflects whatever position
        // ViewUtils reports plus the current size.
        return getAbsLeft() + getMeasuredWidth();
    }

    public interface OnActiveChangeListener {
        void onActiveChanged(TimePickerHandleButton pickerButton, boolean active);
    }
}
