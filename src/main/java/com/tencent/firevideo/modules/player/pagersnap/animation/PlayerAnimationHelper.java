/*
 * Computes how far to shift and how much to shrink a player view so that it sits centred in the
 * band between a top inset and a bottom margin. It then applies that shift and scale to a view.
 * setAttachInfo derives every number from a layout config and must run before animateTransition,
 * because animateTransition reads attachInfo. animateTransition either animates over 250 ms or
 * sets the values at once. cancelAnimation stops whatever animation is running.
 */
package com.tencent.firevideo.modules.player.pagersnap.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;

public class PlayerAnimationHelper {
    /**
     * Top edge of the usable band: the status bar height plus a dimension resource.
     */
    private static final int MIN_TOP = AppUiUtils.getStatusBarHeight()
            + AppUiUtils.getDimenPixelSize(R.dimen.iv);

    private static final int BOTTOM_MARGIN;

    static {
        BOTTOM_MARGIN = AppUiUtils.getDimenPixelSize(R.dimen.gn);
    }

    private int availableHeight;
    private int centerY;
    private int playerHeight;

    private boolean needsScale;

    private float scaleFactor;
    private float translateOffset;

    private PlayerLayoutConfig attachInfo;

    public PlayerAnimationHelper() {
        this(null);
    }

    public PlayerAnimationHelper(PlayerLayoutConfig layoutInfo) {
        if (layoutInfo != null) {
            setAttachInfo(layoutInfo);
        }
    }

    public void setAttachInfo(PlayerLayoutConfig layoutInfo) {
        if (layoutInfo == null) {
            return;
        }
        playerHeight = layoutInfo.rightMargin;
        // Example: playerHeight 2000, MIN_TOP 100 and BOTTOM_MARGIN 100 give availableHeight 1800
        // and centerY 900 + 100 = 1000.
        availableHeight = playerHeight - MIN_TOP - BOTTOM_MARGIN;
        centerY = availableHeight / 2 + MIN_TOP;
        this.attachInfo = layoutInfo;

        // A height of -1 is treated as filling the player, so it is scaled against the full
        // playerHeight. With the example numbers, scaleFactor is 1800 / 2000 = 0.9 and the offset
        // is 1000 - 1000 = 0.
        needsScale = this.attachInfo.height > availableHeight || this.attachInfo.height == -1;

        int height = this.attachInfo.height;

        if (this.attachInfo.height == -1) {
            height = playerHeight;
        }
        if (needsScale) {
            scaleFactor = 1.f * availableHeight / height;
        } else {
            scaleFactor = 0f;
        }
        if (this.attachInfo.height == -1) {
            translateOffset = height / 2f - centerY;
        } else {
            // Uses integer division. Height 1000 with topMargin 200 gives 500 + 200 - 1000 = -300,
            // which is negated below to 300. That moves the view's centre from 700 down to centerY
            // 1000.
            translateOffset = this.attachInfo.height / 2 + this.attachInfo.topMargin - centerY;
        }
        translateOffset = -translateOffset;
    }

    public void animateTransition(View target, boolean hide, boolean useAnimate, boolean needScale) {
        // Cancels any running animation first so that its end values do not overwrite the ones set
        // here.
        target.animate()
                .cancel();
        target.setPivotX(DisplayUtils.getWidthPixels(target.getContext()) / 2);
        if (attachInfo.height == -1) {
            target.setPivotY(playerHeight / 2);
        } else {
            target.setPivotY(attachInfo.height / 2);
        }
        // When no scaling is needed sf is 0, but each use below substitutes 1 in that case, so the
        // view is never scaled to zero. Showing (hide false) uses scale 1 and translation 0, which
        // restores the view.
        float sf = needsScale ? (hide ? scaleFactor : 1f) : 0f;
        float translateY = hide ? translateOffset : 0f;
        // Without animation, or below Lollipop, the values are set directly. In both branches,
        // passing needScale false leaves the view's current scale untouched.
        if (useAnimate && !DeviceUtil.isBelowLollipop()) {
            ViewPropertyAnimator animator = target.animate()
                    .translationY(translateY);
            if (needScale) {
                animator.scaleX(needsScale ? sf : 1f)
                        .scaleY(needsScale ? sf : 1f);
            }
            animator.setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(250)
                    .start();
        } else {
            if (needScale) {
                target.setScaleX(needsScale ? sf : 1f);
                target.setScaleY(needsScale ? sf : 1f);
            }
            target.setTranslationY(translateY);
        }
    }

    public void cancelAnimation(View target) {
        if (target != null) {
            target.animate()
                    .cancel();
        }
    }

}
