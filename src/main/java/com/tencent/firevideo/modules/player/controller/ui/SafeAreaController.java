/*
 * Publishes the bound view's bounds as the player's safe area and moves the view under a different
 * anchor when the orientation changes. Every layout change posts a SafeAreaChangeEvent carrying
 * the view's left, top, right and bottom in its parent. Subscribers such as the interact
 * controller compare it with the last rect they saw. The lifecycle hooks are empty.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SafeAreaChangeEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 管理安全区域
 */
public class SafeAreaController extends ViewBoundController<View> {
    public SafeAreaController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
    }

    @Override
    protected void onViewBound() {
        // Builds the rect from the new bounds and ignores the old ones; skipping repeats is left
        // to the subscribers.
        getView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect rect = new Rect(left, top, right, bottom);
            LogUtils.logDebugFormat("SafeAreaController", "onLayoutChange: area = %s", rect.toString());
            postEvent(new SafeAreaChangeEvent(rect));
        });
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // In landscape the anchor is R.id.wv, in portrait R.id.a9v.
        applyContentBelowRule(event.isHorizontalScreen() ? R.id.wv : R.id.a9v);
    }

    /**
     * Applies only when the view has RelativeLayout params. addRule stores one anchor per verb, so
     * each call replaces the previous BELOW anchor.
     */
    private void applyContentBelowRule(@IdRes int anchorId) {
        NullSafe.ifInstanceOf(getView().getLayoutParams(), RelativeLayout.LayoutParams.class, lp -> {
            lp.addRule(RelativeLayout.BELOW, anchorId);
        });

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
