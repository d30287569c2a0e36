/*
 * Shows a dimmed overlay only when the video-support check reports the video as unsupported.
 * Tapping it posts a ShowUpdateEvent, and this class's subscriber answers that event with a toast.
 * Its lifecycle hooks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoSupportCheckEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerUpdateUIController extends ViewBoundController<View> {

    public PlayerUpdateUIController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
        getView().setOnClickListener(this::onUpdateClick);
        // init background color and alpha
        getView().setBackgroundColor(0xFF000000);
        // The alpha applies to the whole overlay, children included, on top of the black
        // background.
        getView().setAlpha(0.6f);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    final void onUpdateClick(View view) {
        // Goes through the event bus, so any other subscriber to this event also reacts to the
        // tap.
        postEvent(new ShowUpdateEvent());
    }

    @Subscribe
    public void onShowUpdateEvent(final ShowUpdateEvent showUpdateEvent) {
        ToastHelper.show(R.string.ni, R.drawable.nr);
    }

    @Subscribe
    public void onVideoSupportCheckEvent(final VideoSupportCheckEvent videoSupportCheckEvent) {
        // Visible exactly when the check reports the video as unsupported, hidden otherwise.
        AppUiUtils.setVisible(getView(), !videoSupportCheckEvent.getVideoSupported());
    }
}
