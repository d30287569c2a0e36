/*
 * A RelativeLayout that guesses whether the soft keyboard is shown from changes in its height
 * limit and tells a KeyBoardVisibleChangeListener when that guess flips. onLayout records the
 * laid-out height, and onMeasure compares each new limit with it. If the limit falls more than 200
 * px below the recorded height, the keyboard counts as shown. The layout then measures itself
 * taller by the total height of the views passed to setOverViewsWhenKeybordPop.
 */
package com.tencent.firevideo.view.keyboardaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyBoardAutoCoverRelativeLayout extends RelativeLayout implements KeyBoardAction {

    private int layoutHeight = 0;
    private boolean keyboardVisible = false;
    View[] overViews;
    View[] hideViews;
    View[] showViews;

    private KeyBoardVisibleChangeListener visibleChangeListener;

    public KeyBoardAutoCoverRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setKeyBoardVisibleChangeListener(KeyBoardVisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    public void setOverViewsWhenKeybordPop(View... views) {
        this.overViews = views;
    }

    public void setHideViewsWhenKeybodPop(View... views) {
        this.hideViews = views;
    }

    public void setShowViewsWhenKeybodPop(View... views) {
        this.showViews = views;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Updated only when the layout changes. Until the first layout it stays 0, which turns
            // off keyboard detection in onMeasure.
            this.layoutHeight = b - t;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A limit larger than the recorded height means the keyboard has closed.
        if (maxHeight > this.layoutHeight && this.layoutHeight > 0) {
            this.layoutHeight = maxHeight;
            if (this.keyboardVisible) {
                this.keyboardVisible = false;
                if (visibleChangeListener != null) {
                    visibleChangeListener.onKeyBoardVisibleChanged(this, keyboardVisible);
                }
            }
        } else if (maxHeight < this.layoutHeight - 200 && this.layoutHeight > 0) {
            // 软键盘弹出时行为
            if (!keyboardVisible) {
                keyboardVisible = true;
                if (visibleChangeListener != null) {
                    visibleChangeListener.onKeyBoardVisibleChanged(this, keyboardVisible);
                }
            }

            // Example: with a recorded height of 1800, a new limit of 1000 (below 1600) and over
            // views 120 and 80 tall, the requested height is 1200, so the layout is measured 200
            // taller than the space it was given.
            int addScrollHeight = 0;
            if (overViews != null) {
                for (View v : overViews) {
                    addScrollHeight += v.getHeight();
                }
            }
            this.layoutHeight = maxHeight + addScrollHeight;
        } else {
            this.layoutHeight = maxHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.layoutHeight, mode));
    }

}
