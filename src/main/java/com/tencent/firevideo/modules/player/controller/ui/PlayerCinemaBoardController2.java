/*
 * Drives the board shown under the player in portrait. It binds video, comment and follow info
 * into PlayerCinemaBoardBottomView and handles that view's follow, comment and share callbacks.
 * onFocus sets the view's listener and registers with GlobalEventBus; onUnFocus unregisters and
 * releases the share manager, so the two must run in pairs. onVideoInfoReady and
 * onUpdateCommentInfoEvent cache the comment info in a field, which is read when the comment
 * button is clicked. Controller show/hide events and orientation changes switch the board between
 * VISIBLE and GONE.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageManager;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerCinemaBoardBottomView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateAttentItemEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateCommentInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

import org.greenrobot.eventbus.Subscribe;

/**
 * 影视看板的Controller
 */

public class PlayerCinemaBoardController2 extends ViewBoundController<PlayerCinemaBoardBottomView>
        implements PlayerCinemaBoardBottomView.BottomActionListener {

    /**
     * Latest comment info, replaced when video info is ready and on comment updates.
     * onCommentClick opens the popup only when its action url is non-empty.
     */
    private CommentInfo commentInfo;
    /**
     * Created on the first share click, then released and set to null on reset and on unfocus, so
     * each focus period starts without one.
     */
    private BottomPageManager bottomPageManager;
    /**
     * Taken once from the player info at construction and never refreshed afterwards.
     */
    private String videoId;

    public PlayerCinemaBoardController2(IFirePlayerInfo playerInfo,
                                        @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
        videoId = playerInfo.getVideoId();
    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onReset() {
        if (bottomPageManager != null) {
            bottomPageManager.release();
            bottomPageManager = null;
        }
    }

    @Override
    protected void onFocus() {
        getView().setBottomListener(this);
        getView().setFocus(true);
        ShareItem shareItem = NullSafe.mapNonNull(getVideoInfo().getExtra(), info -> info.shareItem);
        getView().setShareTitle(ShareAnimHelper.getShareTitle(shareItem));
        GlobalEventBus.register(this);
    }

    @Override
    protected void onUnFocus() {
        if (bottomPageManager != null) {
            bottomPageManager.release();
            bottomPageManager = null;
        }
        getView().setFocus(false);
        GlobalEventBus.unregister(this);
    }

    @Override
    protected void onVideoInfoReady() {
        commentInfo = NullSafe.mapNonNull(getVideoInfo().getExtra(), info -> info.commentInfo);
        getView().bindPlayerInfo(getVideoInfo(), videoId);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent orientationChangeEvent) {
        // Hidden in landscape. In portrait it shows only while the media is not opened,
        // matching the show/hide handlers below.
        if (orientationChangeEvent.isHorizontalScreen()) {
            getView().setVisibility(View.GONE);
        } else {
            if (!getPlayerInfo().isMediaOpened()) {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        IFirePlayerInfo playerInfo = refreshEvent.getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        // Progress is a plain float ratio: position 30000 of 120000 gives 0.25. A last position of
        // 0 throws nothing but gives NaN or infinity.
        long curPos = playerInfo.getCurrentPosition();
        long duration = playerInfo.getLastPosition();
        getView().setPlayerProgress((float) curPos * 1.0f / duration);
    }

    @Subscribe
    public void onUpdateAttentItemEvent(UpdateAttentItemEvent updateAttentItemEvent) {
        runWithPlayerInfo(playerInfo -> {
            // The stored item is deep-copied so the merge below never changes the player's own
            // AttentItem. If the copy fails, the event's item is bound unchanged.
            AttentItem oldAttentItem = new AttentItem();
            if (!JceUtils.copyStruct(playerInfo.attentItem, oldAttentItem)) {
                oldAttentItem = null; // 深拷贝失败
            }
            AttentItem attentItem = updateAttentItemEvent.getAttentItem();
            if (oldAttentItem != null) {
                // Only the sourceKey comes from the event, and only when it is non-empty; every
                // other field keeps the stored value.
                if (!TextUtils.isEmpty(attentItem.sourceKey)) {
                    // 以最新的sourceKey为准
                    oldAttentItem.sourceKey = attentItem.sourceKey;
                }
                attentItem = oldAttentItem;
            }
            getView().bindAttent(getVideoInfo().getTitle(), playerInfo, attentItem, videoId);
        });
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent showControllerEvent) {
        // While the player controller is shown, the board is removed from layout.
        getView().setVisibility(View.GONE);
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent hideControllerEvent) {
        // When the controller hides, the board comes back in portrait and stays GONE in landscape.
        getView().setVisibility(getPlayerInfo().isHorizontalScreen() ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onUpdateCommentInfoEvent(UpdateCommentInfoEvent commentInfoEvent) {
        runWithPlayerInfo(playerInfo -> {
            CommentInfo oldComment = new CommentInfo();
            // Same copy-then-merge as for the follow item. The stored comment info is the base,
            // and the event gives only its action: the whole action when the stored one has none,
            // otherwise just the url.
            if (!JceUtils.copyStruct(playerInfo.commentInfo, oldComment))
                oldComment = null; //深拷贝失败
            CommentInfo comment = commentInfoEvent.getCommentInfo();
            if (oldComment != null) {
                if (oldComment.action == null) {
                    oldComment.action = comment.action;
                } else if (comment.action != null) {
                    oldComment.action.url = comment.action.url;
                }
                comment = oldComment;
            }
            // The merged result goes only into this controller's field; the player's extra keeps
            // its own comment info.
            this.commentInfo = comment;
        });
    }

    /**
     * Passes the extra of the current video info to the consumer through the NullSafe helpers.
     */
    private void runWithPlayerInfo(Consumer<PlayerInfo.PlayerExtra> await) {
        NullSafe.ifPresent(getPlayerInfo3(), await);
    }

    private PlayerInfo.PlayerExtra getPlayerInfo3() {
        return NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getExtra);
    }

    @Override
    public void onAttentChange(boolean isAttent) {
        int actionStatus = isAttent ? 1 : 2; // 1 关注，2 取消关注
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .actionId(100502).smallPosition("5").actionStatus(actionStatus).type(6), getVideoInfo().getExtra().reportParams);
    }

    @Override
    public void onCommentClick() {
        // Stops here when tryShowBlockToast returns false. Past this point the click is reported
        // even if no comment url exists.
        if (!PlayerUtils.tryShowBlockToast(getVideoInfo())) {
            return;
        }
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .smallPosition("6").actionId(100400).type(6), getVideoInfo().getExtra().reportParams);
        if (commentInfo != null
                && commentInfo.action != null
                && !TextUtils.isEmpty(commentInfo.action.url)) {
            CommentPopupRouter.getInstance().open(getContext(), commentInfo.action.url, null);
            // 发送埋点
            InteractionReporter.reportComment(videoId, getVideoId());
        }
    }

    @Override
    public void onShareClick() {
        if (bottomPageManager == null) {
            bottomPageManager = new BottomPageManager();
        }
        // Passes getVideoId(), which returns the video info's title, together with the videoId
        // field taken at construction.
        bottomPageManager.share(getVideoInfo(), getVideoId(), 0, false, videoId);
    }

    private String getVideoId() {
        // Returns an empty string when there is no video info.
        return getVideoInfo() == null ? "" : getVideoInfo().getTitle();
    }

    @Subscribe
    public void onSharePrivacyChangeEvent(VideoShareInfo videoShareInfo) {
        // Acts only when the event's video id is non-empty, equals the current title, and the
        // extra exists.
        if (videoShareInfo != null && !MiscUtils.isEmpty(videoShareInfo.getVideoId())
                && videoShareInfo.getVideoId().equals(getVideoInfo().getTitle()) && getVideoInfo().getExtra() != null) {
            // Enabled maps to privacy status 1 and disabled to 0. The status is written to the
            // extra and to its video item, and the view is then rebound to show it.
            getVideoInfo().getExtra().privacyStatus = videoShareInfo.getEnabled() ? 1 : 0;
            if (getVideoInfo().getExtra().videoItem != null) {
                getVideoInfo().getExtra().videoItem.privacyStatus = videoShareInfo.getEnabled() ? 1 : 0;
            }
            getView().bindPlayerInfo(getVideoInfo(), videoId);
        }
    }
}
