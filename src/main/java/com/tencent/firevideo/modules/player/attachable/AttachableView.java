/*
 * Contract for a list item view that can host the shared player. It supplies the reference view
 * the player is laid over, the view used for exposure, and a play token from which the play key is
 * derived. It also receives player lifecycle callbacks: start, completion, progress, release,
 * clicks and loop completion. The optional methods are default methods that forward to
 * AttachableUtils, so implementers only need the abstract ones.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;

public interface AttachableView {
    // 获取播放器的参照view
    View getPlayerReferenceView();

    // 获取曝光区域参照view
    default View getExposureRateReferenceView() { return AttachableUtils.getExposureRateReferenceViewDefault(this); }

    //获取可播放区域占容器view的百分比
    default float getPlayableExposureRate() { return AttachableUtils.getPlayableExposureRateDefault(this); }

    //获取参照view占容器view的百分比
    default float getReferenceViewPlayableExposureRate() { return AttachableUtils.getReferenceViewPlayableExposureRateDefault(this); }

    // 获取播放token
    Object getPlayToken();

    // 获取额外参数
    default Object getExtraData() { return AttachableUtils.getExtraDataDefault(this); }

    // 绑定播放器进视频后回调（可以重绘控制条，字幕相关的）
    default void onPlayerStart(PlayerInfo player) { AttachableUtils.onPlayerStartDefault(this, player); }

    // 播放器播放完成（可以重置一些状态）
    void onPlayerCompletion(PlayerInfo player);

    //播放器进度回调（刷新进度条等）
    void onProgressRefresh(IFirePlayerInfo player);
    // 播放器释放的时候需要重置的东西（如静音）
    default void onPlayerRelease() { AttachableUtils.onPlayerReleaseDefault(this); }

    /**
     * Both click hooks default to the empty handlers in AttachableUtils.
     */
    default void onPlayerFullScreenClick() { AttachableUtils.onPlayerFullScreenClickDefault(this); }

    /**
     * AttachableAdapter calls this each time the item view attaches to the window, passing its
     * current non-null controller.
     */
    void setViewPlayController(ViewPlayController controller);

    default void onPlayerSingleClick() { AttachableUtils.onPlayerSingleClickDefault(this); }

    boolean launchPlayer();

    void onOneLoopComplete(VideoPlayer videoPlayer);

}
