/*
 * Base for barrage item views: inflates the layout a subclass names, keeps the bound data and
 * click listener for subclasses to use, and through resetView restores a view to full opacity and
 * enabled state.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.firevideo.player.barrage.data.BarrageData;

/**
 * 评论Item
 */
public abstract class AbsFeedView extends RelativeLayout implements BarrageItemView {
    private boolean visible;
    protected BarrageItemView.BarrageClickListener clickListener;
    protected BarrageData data;
    private Animation fadeAnimation;

    public AbsFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, leaving the view with no children.
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
        visible = false;
        // Fades from opaque to transparent in 300 ms and keeps the final state once it ends.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
    }

    protected abstract int getLayoutId();

    @Override
    public boolean bindData(BarrageData data) {
        boolean canBind;
        // Returns true only for non-null data that is a different instance from the one already
        // bound, so rebinding the same object lets subclasses skip redrawing.
        if (data != null && this.data != data) {
            this.data = data;
            canBind = true;
        } else {
            canBind = false;
        }
        return canBind;
    }

    public BarrageData getData() {
        return data;
    }

    @Override
    public void setOnBarrageClickListener(BarrageItemView.BarrageClickListener longClickListener) {
        this.clickListener = longClickListener;
    }

    @Override
    public void resetView() {
        // Both the attached animation and the fade are cancelled before alpha is forced back to 1,
        // so a half-finished fade cannot leave the item translucent.
        clearAnimation();
        fadeAnimation.cancel();
        setAlpha(1);
        visible = false;
        setEnabled(true);
    }
}
