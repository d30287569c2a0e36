/*
 * Fills a bottom track bar from the video's extra when the video info is ready. The title is shown
 * only when it is non-empty, and the pick icon only when isPick equals 1. With no extra, both
 * views keep their previous state. All other lifecycle hooks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;

public class TrackBottomController extends ViewBoundController<View> {

    private ImageView pickIcon;
    private TextView titleText;

    public TrackBottomController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
        pickIcon = getView().findViewById(R.id.a97);
        titleText = getView().findViewById(R.id.a98);
    }

    @Override
    protected void onVideoInfoReady() {
        LogUtils.logInfoFormat("PlayerTrackBottomController", "onInitUIEvent: ", new Object[0]);
        PlayerExtra playerExtra = getVideoInfo().getExtra();
        if (playerExtra != null) {
            // Logs the title and pick flag that decide what the bar shows.
            LogUtils.logInfoFormat("PlayerTrackBottomController", "onInitUIEvent: videoTitle=" + playerExtra.title + ", isPick="
                    + playerExtra.isPick, new Object[0]);
            // An empty or null title hides the title view entirely rather than showing blank text.
            if (!TextUtils.isEmpty(playerExtra.title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(playerExtra.title);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // Only the exact value 1 shows the pick icon; any other value hides it.
            if (playerExtra.isPick == 1) {
                pickIcon.setVisibility(View.VISIBLE);
            } else {
                pickIcon.setVisibility(View.GONE);
            }
        }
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
}
