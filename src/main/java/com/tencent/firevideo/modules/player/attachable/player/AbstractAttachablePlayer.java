/*
 * Base for players whose root view can be moved between host views: it builds its view from a
 * shared layout, moves the root view between parents, binds new content and turns bus events into
 * listener callbacks. An error on content that is not manual play stops the error's delivery and
 * passes a ReleasePlayerEvent to setTag; onReleasePlayerEvent handles that type by calling the
 * listener's onPlayerRecycle. A ReleaseEvent detaches the root view from its parent. Start and
 * finish reports set the player root's report policy to all only while the base report runs, and
 * to none otherwise.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.AbstractPlayer;
import com.tencent.firevideo.modules.player.FirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayableCheck;
import com.tencent.firevideo.modules.player.attachable.PlayerTouchEventDispatcher;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerEventListener;
import com.tencent.firevideo.modules.player.event.guestureevent.FullScreenClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SingleClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayPreviousEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleasePlayerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public abstract class AbstractAttachablePlayer extends AbstractPlayer<PlayerEventListener> implements AttachablePlayer {

    /**
     * Optional; while it is null, isError returns false.
     */
    private PlayableCheck attachListener;
    /**
     * Built once in the constructor after the base constructor returns, so it is still null while
     * the base is initialising.
     */
    private PlayerTouchEventDispatcher attachHelper;

    public AbstractAttachablePlayer(Context context, VideoPlayerHost playerHost, PlayerLayoutConfig configData, String vid) {
        // Each instance gets its own FirePlayerInfo, built from the context and vid.
        super(context, null, playerHost, configData, new FirePlayerInfo(context, vid));
        playerInfo.setHorizontalScreen(false);
        attachHelper = new PlayerTouchEventDispatcher(this);
    }

    @Override
    public boolean isError() {
        // True only when a listener is set and its isPlayable returns true.
        return attachListener != null && attachListener.isPlayable();
    }

    @Override
    public void setAttachListener(PlayableCheck attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    protected void initPlayer(Context context, PlayerLayoutConfig config) {
        // The cast expects the inflated layout to hold an ExposureRelativeLayout under this id
        // inside playerView.
        ExposureRelativeLayout expView = (ExposureRelativeLayout) playerView.findViewById(R.id.a2a);
        expView.setChildViewNeedReport(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expView.getLayoutParams();
        // Only height and top margin are copied, and only when layoutApplied is set; width and the
        // other margins in the config are ignored. The existing params object is changed in place.
        if (config != null && config.layoutApplied) {
            layoutParams.height = config.height;
            layoutParams.topMargin = config.topMargin;
        }
    }

    @Override
    protected View createRootView(Context context, ViewGroup playerView) {
        return inflateRootView(context, playerView, R.layout.gx);
    }

    @Override
    public View getContainerView() {
        return rootView;
    }

    @Override
    public void start() {
        // The unfocus event reaches setTag before the base start runs.
        setTag(new PlayerUnFocusEvent());
        super.start();
    }


    /**
     * Moves rootView under newParent with the given size. If it already sits under newParent,
     * nothing happens, so width and height are not reapplied. A null newParent only detaches it,
     * as onReleaseEvent relies on.
     */
    public void attachViewTo(ViewGroup newParent, int width, int height) {
        ViewParent oldParent = rootView == null ? null : rootView.getParent();
        if (oldParent instanceof ViewGroup && oldParent != newParent) {
            ((ViewGroup) oldParent).removeView(rootView);
        }
        if (newParent != null && oldParent != newParent) newParent.addView(rootView, width, height);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        playerView.setRadius(cornerRadius);
    }

    @Override
    public void setCornerRadii(int topRadius, int bottomRadius) {
        playerView.setRadius(topRadius, bottomRadius);
    }

    @Override
    public void attachPlayer(PlayerInfo playerInfo, boolean isLoop, boolean muted) {
        // A null playerInfo is ignored and leaves loop and content unchanged. Otherwise the
        // reset is sent before the new info is set and focus after it.
        if (playerInfo != null) {
            setLoop(isLoop);
            setTag(new PlayerResetEvent());
            setPlayerInfo(playerInfo);
            setTag(new PlayerFocusEvent());
            // The base implementation is called directly, so a subclass override of
            // setVideoPrepared is skipped here.
            super.setVideoPrepared(muted);
        }
    }

    @Override
    public void setPlayerInfo(PlayerInfo data) {
        super.setPlayerInfo(data);
        // Each new content puts the player root's report policy back to none.
        ReportUtil2.setNonePolicy(getPlayerRoot());
    }

    @Override
    public PlayerTouchEventDispatcher getAttachHelper() {
        return attachHelper;
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        PlayerLog.logInfo(AbstractAttachablePlayer.class.getSimpleName(), "onErrorEvent() called with: event = [" + event + "]");
        // A manual-play player lets the error event go on and is not released.
        if (getPlayerInfoData().isManualPlay()) {
            return;
        }
        // Stops this error event from reaching the remaining subscribers before the release
        // request goes out.
        eventBus.cancelEventDelivery(event);
        setTag(new ReleasePlayerEvent());
    }

    @Subscribe
    public void onReleasePlayerEvent(ReleasePlayerEvent event) {
        PlayerLog.logInfo(AbstractAttachablePlayer.class.getSimpleName(), "releasePlayerEvent() called with: event = [" + event + "]");
        if (listener != null) {
            listener.onPlayerRecycle();
        }
    }

    @Subscribe
    public void onPlayNext(PlayNextEvent event) {
        // The state code is 1 for next and 2 for previous; the manual flag is taken from the
        // event.
        if (listener != null) listener.onPlayerStateChanged(1, event.isManual());
    }

    @Subscribe
    public void onPlayPrevious(PlayPreviousEvent event) {
        if (listener != null) listener.onPlayerStateChanged(2, event.isManual());
    }


    @Override
    public Object getStateData() {
        // With a listener set, its getExtraData2 result is returned as is, even when it is null;
        // the base state is used only when there is no listener.
        if (listener != null) return listener.getExtraData2();
        return super.getStateData();
    }

    @Subscribe
    public void onSingleClickEvent(SingleClickEvent event) {
        // Does nothing when no listener is set.
        NullSafe.ifPresent(listener, PlayerEventListener::onSingleClick);
    }

    @Subscribe
    public void onFullScreenClickEvent(FullScreenClickEvent event) {
        NullSafe.ifPresent(listener, PlayerEventListener::onFullScreenClick);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Detaches only; a null parent means the view is not added anywhere.
        attachViewTo(null, 0, 0);
    }

    @Override
    protected void reportVideoStart(Map<String, ?> extraInfo) {
        // The policy is all only for the base report and then goes back to none, the same state
        // setPlayerInfo leaves.
        ReportUtil2.setAllPolicy(getPlayerRoot());
        super.reportVideoStart(extraInfo);
        ReportUtil2.setNonePolicy(getPlayerRoot());
    }

    @Override
    protected void reportVideoFinish(Map<String, ?> extraInfo) {
        // Same bracketing as reportVideoStart.
        ReportUtil2.setAllPolicy(getPlayerRoot());
        super.reportVideoFinish(extraInfo);
        ReportUtil2.setNonePolicy(getPlayerRoot());
    }
}
