/*
 * Shows a live-stream notice that danmaku sending is forbidden. The tip text comes from the live
 * info's process extra data, and the view is shown only in horizontal screen.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.LiveProcessInfo;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * 禁止发射弹幕
 */

public class DanmakuForbidController extends LiveStatusController<TextView> {

    public DanmakuForbidController(IFirePlayerInfo playerInfo, int layoutId) {
        super(playerInfo, layoutId);
    }

    @Override
    protected void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        LiveProcessInfo processBoardInfoItem = liveInfoEvent.getLiveInfo().processInfo;
        if (processBoardInfoItem != null) {
            Map<String, String> map = processBoardInfoItem.extraData;
            if (!MiscUtils.isEmpty(map)) {
                String fullDMForbide = map.get("fullDMForbide");
                if (!MiscUtils.isEmpty(fullDMForbide) && fullDMForbide.equals("1")) {
                    String forbideTip = map.get("DMForbideTip");
                    if (MiscUtils.isEmpty(forbideTip)) {
                        return;
                    }
                    getView().setText(forbideTip);
                }
            }
        }
    }

    /**
     * Visibility follows orientation alone, whether or not any tip text has been set.
     */
    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent orientationChangeEvent) {
        if (orientationChangeEvent.isHorizontalScreen()) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * These hooks do nothing; the view changes only through handleLiveInfo and orientation events.
     */
    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }
}
