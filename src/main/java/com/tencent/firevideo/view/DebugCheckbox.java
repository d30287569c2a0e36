/*
 * A DebugTextView that acts as a checkbox: it shows the platform's checked or unchecked box
 * drawable at its right end and toggles on each tap. It handles its own clicks, so state changes
 * reach callers only through CheckedChangeListener.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.utils.ViewUtils;

public class DebugCheckbox extends DebugTextView implements View.OnClickListener {
    private CheckedChangeListener checkedChangeListener;
    private boolean checked;

    public DebugCheckbox(Context context) {
        super(context);
        initPaint();
    }

    public DebugCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DebugCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Calls the superclass setter because this class's override discards listeners.
        super.setOnClickListener(this);
        applyChecked(false);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Programmatic changes update the drawable but never call the listener.
     */
    public void setChecked(boolean checked) {
        applyChecked(checked);
    }

    @Override
    public void onClick(View v) {
        // The new state is applied before the listener runs, so the listener sees the view already
        // updated.
        boolean toChecked = !checked;
        applyChecked(toChecked);

        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, toChecked);
        }
    }

    /**
     * Ignores outside listeners, so the toggle registered in initPaint cannot be replaced.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {

    }

    private void applyChecked(boolean checked) {
        this.checked = checked;

        int drawableId = checked ? android.R.drawable.checkbox_on_background :
                android.R.drawable.checkbox_off_background;
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        // The box is drawn 24 dp square, whatever the drawable's own size.
        int width = ViewUtils.dpToPx(24f);
        int height = width;
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawables(null, null, drawable, null);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(View v, boolean checked);
    }
}
