package com.tencent.firevideo.modules.player.pagersnap.player;

import com.tencent.firevideo.modules.player.PlayerStateListener;

public interface PageSnapCallback extends PlayerStateListener {

    /**
     * For AbstractPageSnapPlayer, this answer replaces the player's own loading state.
     */
    boolean isLoading();

    boolean isError();

    /**
     * @param player    播放器
     */
    void onPlayerUnFocus(PagePlayerApi player);

    /**
     * @param player    播放器
     */
    void onMobilePlayConfirmed(PagePlayerApi player, boolean confirmed);

    /**
     * 显示模式改变
     *
     * @param player    播放器
     * @param isScaled  是否放大
     * @param animated  是否伴随动画过程
     */
    void onScaleChanged(PagePlayerApi player, boolean isScaled, boolean animated);
}
