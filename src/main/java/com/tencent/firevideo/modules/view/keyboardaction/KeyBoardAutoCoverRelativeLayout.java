/*
 * Works out whether the soft keyboard is shown by comparing each height it is measured with
 * against the last height it recorded. A drop of more than 200 pixels counts as the keyboard
 * appearing: the registered hide views go GONE and the layout measures itself taller by the summed
 * heights of the over views. A rise back above the recorded height counts as the keyboard closing,
 * and the hide views become VISIBLE again. The listener is called only when the shown/hidden state
 * actually flips. The reference height is seeded by onLayout, so nothing is detected before the
 * first changed layout.
 */
package com.tencent.firevideo.modules.view.keyboardaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyBoardAutoCoverRelativeLayout extends RelativeLayout implements KeyBoardAutoCover{
    /**
     * Reference height for detection. While it is 0 both detection branches are skipped and
     * onMeasure only records the measured height.
     */
    private int layoutHeight = 0;
    /**
     * Tracks the last reported state, so the listener fires once per transition and not on every
     * measure pass.
     */
    private boolean keyBoardShown = false;
    private KeyBoardAutoCover.OnKeyBoardVisibleChangeListener visibleChangeListener;

    View[] overViews, hideViews, showViews;

    public KeyBoardAutoCoverRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardVisibleChangeListener(KeyBoardAutoCover.OnKeyBoardVisibleChangeListener l) {
        visibleChangeListener = l;
    }

    public void setOverViewsWhenKeybordPop(View... views) {

        overViews = views;
    }

    public void setHideViewsWhenKeybodPop(View... views) {
        hideViews = views;
    }

    public void setShowViewsWhenKeybodPop(View... views) {
        showViews = views;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a layout whose bounds changed resets the reference, so repeated identical layouts
        // leave a keyboard-adjusted value in place.
        if (changed)
            layoutHeight = b - t;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int newHeight = height;
        // Example: after the keyboard branch stored 1150, reopening the screen to 1800 gives 1800
        // > 1150, so this branch marks the keyboard hidden and stores 1800.
        if (height > layoutHeight && layoutHeight > 0) {
            //键盘隐藏
            layoutHeight = height;
            // The hide views are restored on every taller measure, but the listener is only
            // notified if the keyboard was marked shown.
            if (keyBoardShown) {
                keyBoardShown = false;
                if (visibleChangeListener != null) {
                    visibleChangeListener.onKeyBoardVisibleChanged(this, keyBoardShown);
                }
            }
            if (hideViews != null) {
                for (View view : hideViews) {
                    view.setVisibility(VISIBLE);
                }
            }
        } else if (height < layoutHeight - 200 && layoutHeight > 0) {
            //键盘弹出
            if (!keyBoardShown) {
                keyBoardShown = true;
                if (visibleChangeListener != null) {
                    visibleChangeListener.onKeyBoardVisibleChanged(this, keyBoardShown);
                }
            }
            if (hideViews != null) {
                for (View view : hideViews) {
                    view.setVisibility(GONE);
                }
            }
            // Example: reference 1800, measured 1000 with the keyboard up; 1000 < 1600, so this
            // branch runs. With over views 100 and 50 tall, plus is 150 and the layout measures
            // 1150.
            int plus = 0;
            if (overViews != null) {
                for (View view : overViews) {
                    plus += view.getHeight();
                }
            }

            // The enlarged height is stored as the new reference, so a later small shrink is
            // compared against it rather than the original full height.
            newHeight = height + plus;
            //计算需要额外覆盖的高度
            layoutHeight = newHeight;
        } else {
            // Changes within the 200-pixel band update the reference without changing keyboard
            // state or any views.
            layoutHeight = height;
        }
        // The original measure mode is kept; only the size is replaced, with the over-view height
        // added when the keyboard is up.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, mode));
    }
}
