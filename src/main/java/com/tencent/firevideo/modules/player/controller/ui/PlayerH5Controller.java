/*
 * Shows a web page over the player. ShowH5Event inflates the H5 view from the stub if needed,
 * cancels any earlier slide-in, loads the event URL and slides the view up from below over 400 ms.
 * ReleaseEvent never inflates; it stops the animation and hides the view. h5Animation keeps the
 * last slide-in so the next event can cancel it.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowH5Event;

import org.greenrobot.eventbus.Subscribe;

public class PlayerH5Controller extends ViewBoundController<ViewStub> {
    /**
     * Null until the first ShowH5Event. While it is null, resetH5View does nothing.
     */
    private Animation h5Animation;
    private H5View h5View;

    public PlayerH5Controller(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onUnFocus() {
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onFocus() {
    }

    @Subscribe
    public void onShowH5Event(ShowH5Event event) {
        NullSafe.ifPresent(getOrInflateH5View(true), h5View -> {
            resetH5View(h5View);
            // Type 1 is Animation.RELATIVE_TO_SELF. The view starts one full view height below its
            // place and ends in place, with x unchanged.
            this.h5Animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            h5View.loadUrl(event.getUrl());
            this.h5Animation.setDuration(400L);
            h5View.setAnimation(this.h5Animation);
        });
    }

    private void resetH5View(@NonNull H5View h5View) {
        // Runs only after a first show. It also sets the view back to VISIBLE, which undoes the
        // GONE set on release.
        NullSafe.ifPresent(this.h5Animation, animation -> {
            h5View.clearAnimation();
            animation.cancel();
            h5View.setVisibility(0);
        });
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        NullSafe.ifPresent(getOrInflateH5View(false), h5View -> {
            resetH5View(h5View);
            // 8 is View.GONE.
            h5View.setVisibility(8);
        });
    }

    private H5View getOrInflateH5View(boolean autoCreate) {
        // Passing false only returns the existing view, so release does not inflate a view that
        // was never shown.
        if (this.h5View == null && autoCreate) {
            this.h5View = (H5View) getView().inflate();
        }
        return this.h5View;
    }
}
