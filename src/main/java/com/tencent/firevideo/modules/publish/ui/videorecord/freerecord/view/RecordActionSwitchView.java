/*
 * A LinearLayout of one icon and one label that shows a selection state and a rotation. Colors and
 * the starting angle come from styled attributes. After inflation it finds its ImageView and
 * TextView children and applies the stored state. The state index picks the label color, and any
 * non-zero index marks the icon selected.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.AppResources;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.view.RotatableView;

public class RecordActionSwitchView extends LinearLayout {
    private int selectedState;
    private int[] colors;

    private ImageView iconView;
    private TextView textView;

    private int degrees;

    public RecordActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.RecordActionSwitchView, 0, 0);
        // Attribute positions within the styleable: 0 is degrees, 1 the selected color (default
        // white) and 2 the unselected color (default grey).
        int selectedColor = typedArray.getColor(1, 0xFFFFFFFF);
        int unSelectedColor = typedArray.getColor(2, 0xFF888888);
        degrees = typedArray.getInteger(0, 0);
        typedArray.recycle();

        // Index 0 is unselected, 1 is selected and 2 is red, matching the values setIconSelected
        // accepts.
        colors = new int[]{unSelectedColor, selectedColor, 0xFFFF0000};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // If several children match a type, the last one found is kept.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                iconView = (ImageView) child;
            }
            if (child instanceof TextView) {
                textView = (TextView) child;
            }
        }
        if (iconView == null) {
            throw new RuntimeException("cant find child ImageView");
        }
        if (textView == null) {
            throw new RuntimeException("cant find child TextView");
        }
        // Both setters dereference the children found above, so callers may use them only after
        // inflation.
        setIconSelected(selectedState);
        setDegrees2(degrees);
    }

    public void setIconSelected(int index) {
        // Any index outside 0..2 throws from the color lookup after the icon's selected flag has
        // already been set.
        iconView.setSelected(index != 0);
        selectedState = index;
        textView.setTextColor(colors[index]);
    }

    public void setDegrees2(int degrees) {
        this.degrees = degrees;
        // The label rotates only when it is a RotatableView, while the icon always rotates, with a
        // duration of 0.
        if (textView instanceof RotatableView) {
            ((RotatableView) textView).setDegrees(degrees);
        }
        ViewAnimator.rotate(iconView, degrees, 0L);
    }
}
