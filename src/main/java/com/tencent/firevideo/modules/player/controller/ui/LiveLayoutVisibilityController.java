/*
 * Shows its bound linear layout only while the video view is scaled large and removes it from
 * layout with GONE otherwise. The scale event is its only input, and its lifecycle hooks are
 * empty.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;

import org.greenrobot.eventbus.Subscribe;

public class LiveLayoutVisibilityController extends ViewBoundController<LinearLayout> {

    public LiveLayoutVisibilityController(IFirePlayerInfo iFirePlayerCallback, @IdRes int id) {
        super(iFirePlayerCallback, id);
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        // Until the first scale event arrives, the layout keeps whatever visibility it was laid
        // out with.
        if (event.isScaleLarge()) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewBound() {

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
