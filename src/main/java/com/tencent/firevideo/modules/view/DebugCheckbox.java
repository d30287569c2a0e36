/*
 * Debug row with a checkbox icon at its end that flips on each click of the row. It installs
 * itself as click listener and ignores outside setOnClickListener calls, so clicks always toggle.
 * onClick notifies the checked listener and reports the click to VideoReportAgent. setChecked only
 * changes the state and icon, without a callback.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 调试工具选项栏
 */
public class DebugCheckbox extends DebugTextView implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean checked);
    }

    private OnCheckedChangeListener checkedListener;
    private boolean checked;

    public DebugCheckbox(Context context) {
        super(context);
        this.initPaint();
    }

    public DebugCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    public DebugCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaint();
    }

    private void initPaint() {
        // Calls super because this class's own setOnClickListener does nothing; every instance
        // starts unchecked.
        super.setOnClickListener(this);
        updateState(false);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setChecked(boolean checked) {
        updateState(checked);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
    }

    @Override
    public void onClick(View v) {
        // The new state comes from the stored flag and reaches the listener after the icon is
        // updated.
        boolean newChecked = !checked;
        updateState(newChecked);
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, newChecked);
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * The icon is sized to 24dp square; setCompoundDrawables needs bounds set, unlike the
     * intrinsic-size variant.
     */
    private void updateState(boolean checked) {
        this.checked = checked;
        int iconId = checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background;
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconId);
        int wh = DensityUtils.dipToPx(getContext(), 24);
        drawable.setBounds(0, 0, wh, wh);
        this.setCompoundDrawables(null, null, drawable, null);
    }
}
