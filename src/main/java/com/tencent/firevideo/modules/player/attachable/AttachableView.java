package com.tencent.firevideo.modules.player.attachable;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;

public interface AttachableView {
    // 获取播放器的参照view
    View getPlayerReferenceView();

    // 获取曝光区域参照view
    View getExposureRateReferenceView();

    //获取可播放区域占容器view的百分比
    float getPlayableExposureRate();

    //获取参照view占容器view的百分比
    float getReferenceViewPlayableExposureRate();

    // 获取播放token
    Object getPlayToken();

    // 获取额外参数
    Object getExtraData();

    // 绑定播放器进视频后回调（可以重绘控制条，字幕相关的）
    void onPlayerStart(PlayerInfo player);

    // 播放器播放完成（可以重置一些状态）
    void onPlayerCompletion(PlayerInfo player);

    //播放器进度回调（刷新进度条等）
    void onProgressRefresh(IFirePlayerInfo player);
    // 播放器释放的时候需要重置的东西（如静音）
    void onPlayerRelease();

    void onPlayerFullScreenClick();

    /**
     * AttachableAdapter calls this when the item view attaches to the window.
     */
    void setViewPlayController(ViewPlayController controller);

    void onPlayerSingleClick();

    boolean launchPlayer();

    void onOneLoopComplete(VideoPlayer videoPlayer);

}
