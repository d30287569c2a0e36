/*
 * Enforces a teenager-mode play time limit. Every play event checks whether the limit has been
 * reached, and if so posts a player release and opens password verification. Every finished video
 * adds its reported play duration to the accumulated time.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleasePlayerEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoFinishEvent;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 青少年模式 播放器控制器
 */
public class TeenagerPlayerController extends PlayerController {

    public TeenagerPlayerController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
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

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        LogUtils.logDebug("TeenagerPlayerController", "onPlayEvent");
        if (TeenagerModeManager.getInstance().isTimeLimitReached()) {
            // 播放限时到后，拦截播放事件，并关闭播放器
            postEvent(new ReleasePlayerEvent());
            // 打开输入密码
            TeenagerModeManager.getInstance().openPasswordVerify(getContext());
        }
    }


    @Subscribe
    public final void onVideoFinishEvent(VideoFinishEvent event) {
        // The report parameters carry play_duration as a string, read with an unchecked cast.
        Map<String, Object> data = event.getReportParams();
        long playDuration = 0;
        try {
            // If the value does not parse as a long, for example "12a", the caught exception
            // leaves playDuration at 0 and the total gains nothing.
            playDuration = Long.valueOf(((String)data.get("play_duration")));
        } catch (NumberFormatException e) {
            LogUtils.logError("TeenagerPlayerController", "parse playDuration Error");
            e.printStackTrace();
        }
        TeenagerModeManager.getInstance().addPlayedTime(playDuration);
    }

}
