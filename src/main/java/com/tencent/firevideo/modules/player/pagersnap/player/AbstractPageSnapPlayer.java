/*
 * Base for page-snapping video players: it builds on AbstractPlayer with a PageSnapCallback as the
 * player unit, and it turns most page calls into events posted through setTag so that plugins on
 * the bus can react. The constructor captures the container's first child as the content view, and
 * setPlayerInfo binds that view to the player root for reporting. Layout comes from a
 * PlayerLayoutConfig: initPlayer sizes the cover from it, and setExpandStruct stores it in
 * playerConfig. updateMargins then switches the video view and its container between the
 * configured top margin and height and a full-parent size. Loading and error state come from the
 * listener whenever one is set.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.AbstractPlayer;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.event.pageevent.OnReRenderEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayerViewExpandStructUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public abstract class AbstractPageSnapPlayer extends AbstractPlayer<PageSnapCallback> implements PagePlayerApi {

    /**
     * Container's first child, captured once in the constructor and bound to the player root for
     * reporting in setPlayerInfo.
     */
    private View contentView;

    AbstractPageSnapPlayer(Context context, ViewGroup container,
                           VideoPlayerHost playerHost, IFirePlayerInfo playerInfo,
                           PageSnapCallback callback, PlayerLayoutConfig attachInfo) {
        super(context, container, playerHost, attachInfo, playerInfo);
        setPlayerUnit(callback);
        // Assumes the container already holds the content view at index 0. In debug builds, any
        // child that is not an IONAView, including null from an empty container, throws a
        // RuntimeException. Release builds keep whatever is there.
        contentView = container.getChildAt(0);
        if (DebugConfig.isDebugEnabled() && !(contentView instanceof IONAView)) {
            throw new RuntimeException("有问题，请找alexchen当面对沟通");
        }
    }

    @Override
    public void initPlayer(Context context, PlayerLayoutConfig attachInfo) {
        // Starts from the video container's current params, and the cover reuses that same params
        // object unless an applied config replaces it.
        ExposureRelativeLayout videoContainer = (ExposureRelativeLayout) playerView.findViewById(R.id.a2a);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // An applied config yields a fresh full-width params object with the configured height and
        // top margin. For example, height 600 and topMargin 120 place the cover 120 px down and
        // 600 px tall.
        if (attachInfo != null && attachInfo.layoutApplied) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, attachInfo.height);
            layoutParams.topMargin = attachInfo.topMargin;
        }
        if (attachInfo != null) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayer",
                    "hashCode=" + this.hashCode() + ",topMargin = " + attachInfo.topMargin + ", videoHeight = " + attachInfo.height);
        }
        getCoverView().setLayoutParams(layoutParams);
    }

    @Override
    public void setPlayerInfo(PlayerInfo playerInfo) {
        setLoop(true);//对于分页播放器，默认循环播放
        // The mode follows the mute state of the info data already held, not the argument, and it
        // is set before super applies the new info: muted gives mode 2, otherwise 0.
        if (this.playerInfo.isMuted()) setPlayMode(2);
        else {
            setPlayMode(0);
        }
        // Plugins are told to reset before super loads the new info, and reporting is bound only
        // after it.
        setTag(new PlayerResetEvent());
        super.setPlayerInfo(playerInfo);
        ReportUtil2.bindView(getPlayerRoot(), contentView);
    }

    @Override
    public void pausePlayer() {
        // This only marks a user pause and posts PauseEvent. Plugins on the bus do the
        // actual pausing.
        playerInfo.setUserTriggerPause(true);
        setTag(new PauseEvent());
    }

    @Override
    public int getPlayMode() {
        // An unmuted player always reports mode 0, whatever mode was set. A muted or info-less one
        // defers to super, so a muted player given mode 2 in setPlayerInfo reports 2.
        if (playerInfo == null || playerInfo.isMuted()) {
            return super.getPlayMode();
        }
        return 0;
    }

    @Override
    public void setExpandStruct(PlayerLayoutConfig attachInfo) {
        // The config is stored first because updateMargins reads playerConfig. An unapplied config
        // selects the full-parent branch, and an applied one restores its own margin and height;
        // attachInfo must be non-null.
        this.playerConfig = attachInfo;
        setTag(new PlayerViewExpandStructUpdateEvent(attachInfo));
        updateMargins(!attachInfo.layoutApplied);
    }

    @Override
    public void setFullScreen3(boolean fullScreen) {
        // Full screen uses the full-parent layout. Leaving it restores the stored config's margin
        // and height, or changes nothing if no applied config is stored.
        updateMargins(fullScreen);
    }

    @Override
    public void onReRender() {
        // The proxy is handed back to the helper before plugins hear of the re-render.
        playerHelper.setMediaPlayer(playerProxy);
        setTag(new OnReRenderEvent());
    }

    @Override
    public void hideMobileTip() {
        setTag(new HideMobileTipEvent());
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        LogUtils.logDebugFormat("AbstractPageSnapPlayer", "setIsPreload: player = %08x, isPreload = %b", this.hashCode(), isPreload);
        playerHelper.setIsPreload(isPreload);
    }

    @Override
    public void onFocus() {
        // Focus is ignored while the info is already focused. Otherwise preload is cleared, the player
        // is unlocked, released is cleared, and only then is focus posted.
        if (!getPlayerInfoData().isFocused()) {
            setIsPreload(false);
            setMuted(false);
            getPlayerInfoData().setReleased(false);
            setTag(new PlayerFocusEvent());
        }
    }

    @Override
    public void onUnFocus() {
        // Unfocus always runs, in this order: preload on, user pause cleared, event, listener.
        setIsPreload(true);
        getPlayerInfoData().setUserTriggerPause(false);
        setTag(new PlayerUnFocusEvent());
        runOnListener(listener -> listener.onPlayerUnFocus(this));
    }

    @SuppressWarnings("WeakerAccess")
    @org.greenrobot.eventbus.Subscribe
    public void onMobilePlayConfirmedEvent(MobilePlayConfirmedEvent e) {
        // Each confirmation seen on the bus is forwarded to the callback with confirmed set to
        // true; nothing here reports false.
        runOnListener(callback -> callback.onMobilePlayConfirmed(this, true));
    }

    @Override
    public boolean isLoading() {
        // A set listener fully decides the loading state and super's state is not consulted; the
        // same holds for isError below.
        if (listener != null) {
            return listener.isLoading();
        }
        return super.isLoading();
    }

    @Override
    public boolean isError() {
        if (listener != null) {
            return listener.isError();
        }
        return super.isError();
    }

    /**
     * Gives the video view and the a2a container the same layout, so that they stay aligned:
     * full-parent with zero top margin when isScaleLarge, otherwise the stored config's margin and
     * height. Both views need RelativeLayout params for the casts to succeed.
     */
    private void updateMargins(boolean isScaleLarge) {
        View targetView = (View) videoView;
        ViewGroup videoContainer = (ViewGroup) playerView.findViewById(R.id.a2a);
        if (isScaleLarge) {
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            targetView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            containerLayoutParams.topMargin = 0;
            containerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(containerLayoutParams);
        } else {
            // Without an applied config there is nothing to restore, and both views keep their
            // current layout. With topMargin 120 and height 600, both views get exactly those
            // values.
            if (playerConfig == null || !playerConfig.layoutApplied) return;
            PlayerLayoutConfig attachInfo = playerConfig;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            layoutParams.topMargin = attachInfo.topMargin;
            layoutParams.height = attachInfo.height;
            targetView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            containerLayoutParams.topMargin = attachInfo.topMargin;
            containerLayoutParams.height = attachInfo.height;
            videoContainer.setLayoutParams(containerLayoutParams);
        }
    }

    @Override
    public String toString() {
        return hashCode() + ",vid=" + getVid();
    }

    @Override
    public boolean isVideoPlayer() {
        // Marks these players as real video players, in contrast to InteractPlayer, which returns
        // false.
        return true;
    }
}
