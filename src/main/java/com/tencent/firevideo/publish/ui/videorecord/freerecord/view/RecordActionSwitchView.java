/*
 * A layout that recolours and rotates exactly one icon child and one label child. Styled
 * attributes give the active colour, the inactive colour and the starting angle. After inflation
 * the children are found and the stored colour index and angle are applied to them. Colour index 0
 * is inactive, 1 is active and 2 is red.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.ViewAttrs;
import com.tencent.firevideo.publish.ui.anim.RotateAnimHelper;
import com.tencent.firevideo.publish.ui.view.RotatableView;

/**
 * 录制界面：动态改变颜色和角度的控件
 */
public class RecordActionSwitchView extends LinearLayout {
    private ImageView iconView;
    private TextView labelView;

    private int colors[];
    private int colorIndex;  // 颜色角标
    private int degrees;  // 旋转角度

    public RecordActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, ViewAttrs.Styleable.RecordActionSwitchView, 0, 0);
        // Styleable index 1 holds the active colour, index 2 the inactive colour and index 0 the
        // angle.
        int active = ta.getColor(1, Color.WHITE);
        int inactive = ta.getColor(2, Color.GRAY);
        degrees = ta.getInteger(0, 0);
        ta.recycle();
        colors = new int[]{inactive, active, Color.RED};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // If there are several matches, the last ImageView and the last TextView found are kept.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                iconView = (ImageView) child;
            }
            if (child instanceof TextView) {
                labelView = (TextView) child;
            }
        }
        if (iconView == null) {
            throw new RuntimeException("cant find child ImageView");
        }
        if (labelView == null) {
            throw new RuntimeException("cant find child TextView");
        }
        // The stored values are applied here because the children do not exist until inflation has
        // finished.
        setColorIndex(colorIndex);
        setDegrees2(degrees);
    }

    public void setColorIndex(int colorIndex) {
        // The index wraps by the three colours. For example, 4 becomes 1, the active colour.
        this.colorIndex = colorIndex % colors.length;
        labelView.setTextColor(colors[this.colorIndex]);
        iconView.setColorFilter(colors[this.colorIndex]);
    }

    public void setDegrees2(int degrees) {
        this.degrees = degrees;
        // The label turns only when it is a RotatableView; the icon is always handed to
        // RotateAnimHelper.
        if (labelView instanceof RotatableView) {
            ((RotatableView) labelView).setDegrees(degrees);
        }
        RotateAnimHelper.rotate(iconView, degrees, 0L);
    }
}
