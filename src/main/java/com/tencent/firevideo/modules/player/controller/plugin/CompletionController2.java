package com.tencent.firevideo.modules.player.controller.plugin;

import android.content.res.Configuration;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.PlayItem;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionRcmdEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionShareEvent;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

/**
 * Decides what happens when playback ends: a completion panel, the next item, or leaving full
 * screen first.
 */
public class CompletionController2 extends PlayerController {

    /**
     * Set when full screen must be left before the panel; the panel then waits for the portrait
     * configuration change.
     */
    private boolean pendingExitFullScreen;

    public CompletionController2(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Subscribe
    public void onOnConfigurationChangedEvent(OnConfigurationChangedEvent event) {
        // Acts only on a portrait configuration while isFocused() is true, full-screen mode is off and
        // an exit is pending; the flag clears before the panel is shown.
        if(Configuration.ORIENTATION_PORTRAIT == event.getConfiguration().orientation
                && getPlayerInfo().isFocused() && !getPlayerInfo().isFullScreenMode()
                && pendingExitFullScreen) {
            pendingExitFullScreen = false;
            showCompletionPanel();
        }
    }

    @Subscribe
    public void onOneLoopCompletionEvent(OneLoopCompleteEvent event) {
        // A finished loop and a final completion take the same path.
        checkCompletionState();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        checkCompletionState();
    }

    private void checkCompletionState() {
        // A shown overlay and a shown play list take no completion action.
        if(getPlayerInfo().isOverlayShown()) {
            return;
        }

        if(getPlayerInfo().isPlayListShown()) {
            return;
        }

        // A null detail item means no next item; a next item marked special also counts as none.
        PlayItem playItem = ((PlayItem)getVideoInfo().getExtra().detailItem);
        boolean hasNext = playItem != null && !playItem.isNextSpecial();
        boolean canAutoPlayNext = (RemoteConfig.yootubeAutoplayNext() || getPlayerInfo().isFullScreenMode());

        // A next item that cannot auto-play goes straight to the completion path. Otherwise the
        // checks run in order: hardware decode, a next item (plays next), error (pause with
        // toast), then the completion path.
        if(hasNext && !canAutoPlayNext) {
            exitFullScreenOrShowCompletion();
        } else {
            if(getPlayerInfo().isHardwareDecode()) {
                showCompletionPanel();
            } else if(getPlayerInfo().hasNext()) {
                postEvent(new PlayNextEvent(false));
            } else if(getPlayerInfo().isError()) {
                postEvent(new PauseEvent());
                ToastHelper.showToast(R.string.o7);
            } else {
                exitFullScreenOrShowCompletion();
            }
        }
    }

    private void exitFullScreenOrShowCompletion() {
        // In full-screen mode, a back press leaves full screen and the panel is deferred;
        // without full screen, vertical full screen is cleared first.
        if(getPlayerInfo().isFullScreenMode()) {
            if(getPlayerInfo().isHorizontalScreen()) {
                pendingExitFullScreen = true;
                postEvent(new OnBackPressedEvent());
            } else {
                postEvent(new VerticalStreamFullScreenEvent(false));
                showCompletionPanel();
            }
        } else {
            showCompletionPanel();
        }
    }

    /**
     * Playback pauses and the controls hide before completionShown is set and canAutoResume cleared.
     */
    private void showCompletionPanel() {
        postEvent(new PauseEvent());

        // 结束后，隐藏控制器与暂停等待样式
        postEvent(new HideControllerEvent());
        getPlayerInfo().setCompletionShown(true);
        getPlayerInfo().setCanAutoResume(false);

        // Recommendations need a tag and a board user the account neither follows nor owns;
        // otherwise sharing is shown.
        if (getPlayerInfo().getTag() != null && !isTelevisionOwnedByUser() && !isCurrentUserOwner()) {
            postEvent(new ShowCompletionRcmdEvent(getPlayerInfo().getTag()));
        } else {
            postEvent(new ShowCompletionShareEvent(getVideoInfo()));
        }
    }

    private boolean isTelevisionOwnedByUser() {
        TelevisionBoard televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        ActorInfo user = (televisionBoard != null ? televisionBoard.user : null);
        if (user != null) {
            return FollowManager.getInstance().isFollowing(UserProfileUtils.getAccountId(user));
        }
        return false;
    }

    private boolean isCurrentUserOwner() {
        String currentUserAccount = LoginManager.getInstance().getFireVideoId();
        TelevisionBoard televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        ActorInfo user = (televisionBoard != null ? televisionBoard.user : null);
        // A null or empty account never counts as the owner.
        return (currentUserAccount != null && currentUserAccount.length() > 0
                && currentUserAccount.equals(UserProfileUtils.getAccountId(user)));
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {}

    @Override
    protected void onUnFocus() {

    }
}
