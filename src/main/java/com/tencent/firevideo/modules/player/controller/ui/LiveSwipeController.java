/*
 * Binds the live player view's close button and swipe-clean behaviour. The close button finishes
 * the hosting Activity, swiping fades two layouts, and swipe cleaning is enabled only while the
 * live is active.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;

public class LiveSwipeController extends LiveStatusController<PlayerView> {
    private View closeView;

    public LiveSwipeController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    @Override
    protected void onViewBound() {
        closeView = getView().findViewById(R.id.a4o);
        closeView.setOnClickListener(new CloseClickListener(this));
        AppUiUtils.offsetByStatusBar(closeView);
        View layout1 = getView().findViewById(R.id.a4l);
        View layout2 = getView().findViewById(R.id.a4m);
        // The listener value fades both layouts linearly: 0 leaves them opaque, 0.5 makes them
        // half transparent and 1 hides them fully.
        getView().setPositionChangeListener(value -> {
            layout1.setAlpha(1 - value);
            layout2.setAlpha(1 - value);
        });
    }

    final void onCloseClick(View v) {
        NullSafe.ifPresent(getContext(), context -> {
            // Only an Activity context is finished; any other context makes the click do nothing.
            if (!(context instanceof Activity)) {
                return;
            }

            final Activity activity = (Activity) context;
            activity.finish();
        });
    }

    @Override
    protected void refreshLiveState() {
        getView().setSwipeCleanEnabled(isLiveActive());
    }

    @Override
    protected void handleLiveStatus(LiveStatusEvent event) {
        // Status 3 hides the close button only when the event does not ask for end-of-live tips.
        if (event.getStatus() == 3 && !event.getShowLiveEndTips()) {
            AppUiUtils.setVisible(closeView, false);
        }
    }

    @Override
    protected void onVideoInfoReady() {

    }
}
