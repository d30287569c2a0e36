/*
 * Base class for the special barrage item views. The constructor inflates the layout that the
 * subclass names in getLayoutId into this RelativeLayout, `bind` stores the item for the subclass
 * to render, and `reset` returns the view to fully opaque and enabled.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

/**
 * 特殊飘屏公共父类
 */

public abstract class AbsFeedView extends RelativeLayout implements BarrageView {

    private boolean animating;
    private Animation fadeAnimation;
    protected BarrageItem barrage;
    protected OnBarrageClickListener clickListener;

    /**
     * getLayoutId is called from here, before subclass fields are set, so overrides must return a
     * constant.
     */
    public AbsFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected abstract int getLayoutId();

    private void initView(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
        animating = false;
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
    }

    @Override
    public boolean bind(BarrageItem item) {
        // Returns false for null or for the very same item reference, so subclasses skip redrawing
        // it; a different but equal item is still bound.
        if (item == null || barrage == item) {
            return false;
        }
        barrage = item;
        return true;
    }

    public BarrageItem getData() {
        return barrage;
    }

    @Override
    public void setOnBarrageClickListener(OnBarrageClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void reset() {
        clearAnimation();
        fadeAnimation.cancel();
        setAlpha(1.0f);
        animating = false;
        setEnabled(true);
    }
}
