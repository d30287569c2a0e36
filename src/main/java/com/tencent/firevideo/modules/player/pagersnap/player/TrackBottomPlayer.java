/*
 * Page player using the live controller set, whose video can animate between a large and a normal
 * scale. Scale changes arrive from plugins as ScaleVideoViewEvent, and an event marked as from the
 * player is applied through setScaled and passed to the listener. setScaled animates the video
 * view, the cover and the a2a container through a PlayerAnimationHelper built from the layout
 * config. When animated, it also records the scale on the info data and posts a new event.
 * setExpandStruct keeps the helper's config in step, and start cancels any running animations.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.LiveControllerFactory;
import com.tencent.firevideo.modules.player.event.playerevent.PlayerViewExpandStructUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.pagersnap.animation.PlayerAnimationHelper;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

public class TrackBottomPlayer extends AbstractPageSnapPlayer implements ScalablePlayerApi {

    private View playerContainer;
    /**
     * Null until the constructor body assigns it, which the null checks in setExpandStruct, start
     * and setScaled allow for.
     */
    private PlayerAnimationHelper scaleAnimator;

    public TrackBottomPlayer(Context context, ViewGroup container, VideoPlayerHost playerHost, IFirePlayerInfo playerInfo,
                             PageSnapCallback callback, PlayerLayoutConfig attachInfo) {
        super(context, container, playerHost, playerInfo, callback, attachInfo);
        scaleAnimator = new PlayerAnimationHelper(attachInfo);
        // Looked up in the container view that the base player built during super.
        playerContainer = getContainerView().findViewById(R.id.a2a);
        // Plugins receive the initial config once here; later configs arrive through
        // setExpandStruct.
        setTag(new PlayerViewExpandStructUpdateEvent(attachInfo));
        ReportUtil2.setNonePolicy(getPlayerRoot());
    }

    @Override
    public UIType getPlayerType() {
        return UIType.TrackBottom;
    }

    @Override
    public View createRootView(Context context, ViewGroup container) {
        return inflateRootView(context, container, R.layout.ig);
    }

    @SuppressWarnings("WeakerAccess")
    @org.greenrobot.eventbus.Subscribe
    public void onScaleVideoViewEvent(ScaleVideoViewEvent e) {
        // Only events marked as from the player are handled. The view change is always animated,
        // while the listener gets the event's own animation flag.
        if (e.isFromPlayer()) {
            setScaled(e.isScaleLarge(), true);
            runOnListener(listener -> listener.onScaleChanged(this, e.isScaleLarge(), e.isNeedAnimation()));
        }
    }

    @Override
    public void setExpandStruct(PlayerLayoutConfig attachInfo) {
        // The base stores the config and updates the margins first, then the animator takes the
        // same config for later transitions.
        super.setExpandStruct(attachInfo);
        if (scaleAnimator != null) {
            scaleAnimator.setAttachInfo(attachInfo);
        }
    }

    @Override
    public void start() {
        super.start();
        if (scaleAnimator != null) {
            // Starting playback cancels pending scale animations on all three views.
            scaleAnimator.cancelAnimation((View) videoView);
            scaleAnimator.cancelAnimation(getCoverView());
            scaleAnimator.cancelAnimation(playerContainer);
        }
    }

    @Override
    public void setScaled(boolean isScaleLarge, boolean isNeedAnimation) {
        View targetView = (View) videoView;
        if (scaleAnimator != null) {
            // The helper receives the inverse of isScaleLarge. The last argument is true for the
            // video and cover and false for the container.
            scaleAnimator.animateTransition(targetView, !isScaleLarge, isNeedAnimation, true);
            scaleAnimator.animateTransition(getCoverView(), !isScaleLarge, isNeedAnimation, true);
            scaleAnimator.animateTransition(playerContainer, !isScaleLarge, isNeedAnimation, false);
        }

        // Only animated calls record the scale and post an event. Below Lollipop, the posted event
        // asks for no animation even then.
        if (isNeedAnimation) {
            final boolean isNeedAnimImpl = DeviceUtil.isBelowLollipop() ? false : isNeedAnimation;
            getPlayerInfoData().setScaleLarge(isScaleLarge);
            setTag(new ScaleVideoViewEvent(isScaleLarge, false, isNeedAnimImpl));
        }
    }

    @Override
    @NonNull
    protected ControllerFactory createControllers() {
        return new LiveControllerFactory();
    }

    @Override
    public void setPlayerInfo(PlayerInfo playerInfo) {
        super.setPlayerInfo(playerInfo);
        // The scale follows isScaleLarge. The explicit event is needed because a
        // non-animated setScaled posts none.
        setScaled(getPlayerInfoData().isScaleLarge(), false);
        setTag(new ScaleVideoViewEvent(getPlayerInfoData().isScaleLarge(), false, false));
    }

    @Override
    public void handleAction(Action action) {
        ReportUtil2.reportElementId(getPlayerRoot(), "videocard_immersive_track");
        // A null action still sets the element id but applies no element params.
        if (action != null) {
            ReportUtil2.applyElementParams(getPlayerRoot(), action.elementData);
        }
    }
}
