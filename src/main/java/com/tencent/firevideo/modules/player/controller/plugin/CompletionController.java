/*
 * Decides what the player shows when a video, or one loop of it, ends. CompletionEvent and
 * OneLoopCompleteEvent both go through handleCompletion. In portrait it shows the end panel at
 * once. In horizontal screen it either returns silently, plays the next item, pauses with a toast,
 * or posts a back press and sets restoreOnPortrait so the configuration-change handler shows the
 * panel once the screen is portrait again. showCompletionPanel pauses playback, hides the
 * controls, marks completion on the shared player info, and then picks a recommendation panel or a
 * share panel from the tag and three author checks.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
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

public class CompletionController extends PlayerController {

    // 等待回到竖屏后再展示结束面板的标志
    private boolean restoreOnPortrait;

    public CompletionController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Subscribe
    public void onOnConfigurationChangedEvent(OnConfigurationChangedEvent event) {
        // The panel is shown once per deferred completion. It needs portrait, focus, and
        // horizontal screen cleared, and the flag is reset before showing.
        if (event.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && getPlayerInfo().isFocused() && !getPlayerInfo().isHorizontalScreen()
                && restoreOnPortrait) {
            restoreOnPortrait = false;
            showCompletionPanel();
        }
    }

    @Subscribe
    public void onOneLoopCompletionEvent(OneLoopCompleteEvent event) {
        // A single loop ending is handled exactly like a full completion.
        handleCompletion();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        handleCompletion();
    }

    private void handleCompletion() {
        // In horizontal screen, a shown overlay, hardware decode and a shown play list end handling silently.
        // Otherwise the page backs out and the panel waits for portrait.
        if (getPlayerInfo().isHorizontalScreen()) {
            if (getPlayerInfo().isOverlayShown()) {
                return;
            }
            if (getPlayerInfo().isHardwareDecode()) {
                return;
            }
            // 广告播放结束不做处理
            if (getPlayerInfo().isPlayListShown()) {
                return;
            }
            // 追剧播放完成处理
            if (isCurrentUIType(UIType.ManualPlayTelevision)) {
                if (getPlayerInfo().hasNext()) {
                    // With a next item, it plays without the panel.
                    postEvent(new PlayNextEvent(false));
                } else if (getPlayerInfo().isError()) {
                    // With no next item and the player in error, it pauses and shows a toast but
                    // leaves restoreOnPortrait unset, so no panel follows the rotation.
                    postEvent(new PauseEvent());
                    ToastHelper.showToast(R.string.h5);
                } else {
                    // With no next item and no error, the page backs out of horizontal screen and
                    // the panel waits for the portrait configuration change.
                    restoreOnPortrait = true;
                    postEvent(new OnBackPressedEvent());
                }
            } else {
                // Every horizontal UI type other than ManualPlayTelevision takes the same deferred
                // path.
                restoreOnPortrait = true;
                postEvent(new OnBackPressedEvent());
            }
        } else {
            // 否则，展示结束面板
            showCompletionPanel();
        }
    }

    private void showCompletionPanel() {
        // 暂停视频
        postEvent(new PauseEvent());
        // 隐藏视图
        postEvent(new HideControllerEvent());
        // Completion is recorded and auto-resume is switched off on the shared player info before
        // either panel event is posted.
        getPlayerInfo().setCompletionShown(true);
        getPlayerInfo().setCanAutoResume(false);
        
        // 没有推荐数据、已关注up主、当前用户是up主或者没有up主时展示分享面板
        if (getPlayerInfo().getTag() == null || isBlockedAuthor() || isCurrentUserAuthor() || isAuthorMissing()) {
            postEvent(new ShowCompletionShareEvent(getVideoInfo()));
        } else {
            postEvent(new ShowCompletionRcmdEvent(getPlayerInfo().getTag()));
        }

    }

    /**
     * Returns true when the board has a user whose account id FollowManager reports as followed; a
     * missing board or user returns false.
     */
    private boolean isBlockedAuthor() {
        TelevisionBoard televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        if (televisionBoard != null && televisionBoard.user != null) {
            String accountId = UserProfileUtils.getAccountId(televisionBoard.user);
            return FollowManager.getInstance().isFollowing(accountId);
        }
        return false;
    }

    /**
     * Returns true only when the logged-in id is non-empty and equals the board author's account
     * id; with no board, a null actor is passed to getAccountId.
     */
    private boolean isCurrentUserAuthor() {
        String currentFireId = LoginManager.getInstance().getFireVideoId();
        TelevisionBoard televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        ActorInfo actorInfo = televisionBoard != null ? televisionBoard.user : null;
        return currentFireId != null && currentFireId.length() > 0 && currentFireId.equals(UserProfileUtils.getAccountId(actorInfo));
    }

    /**
     * Returns true when there is no board or when the author's account id is null or empty.
     */
    private boolean isAuthorMissing() {
        TelevisionBoard televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        return televisionBoard == null || TextUtils.isEmpty(UserProfileUtils.getAccountId(televisionBoard.user));
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
