/*
 * Drives the right-hand board of the small-screen player: comment, share and follow actions.
 * onFocus makes this controller the view's listener, sets the share title and registers on the
 * global event bus. onUnFocus releases any share manager and unregisters, so the @Subscribe
 * handlers run only between those two calls. onVideoInfoReady caches the extra's comment info and
 * binds the view, and later attention and comment update events are merged into copies of the
 * extra's structs. A comment tap passes a chain of status checks, any of which shows a toast and
 * stops before the report or popup, while share taps reuse one lazily built BottomPageManager.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageManager;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerCinemaBoardRightView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateAttentItemEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateCommentInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

import org.greenrobot.eventbus.Subscribe;

/**
 * 小屏右边玩法页面: 评论、分享等
 */

public class PlayerCinemaBoardRightController extends ViewBoundController<PlayerCinemaBoardRightView>
        implements PlayerCinemaBoardRightView.BottomListener {

    /**
     * Video id read from the player info once, at construction; it is handed to the view binders,
     * the share manager and the interaction report.
     */
    private String pageId;

    /**
     * Read by onCommentClick; it is set from the extra when video info is ready and replaced by
     * the merged copy on each UpdateCommentInfoEvent.
     */
    private CommentInfo commentInfo;
    /**
     * Created on the first share tap and reused after that; reset and unfocus release it and set
     * it to null, so the next tap builds a fresh one.
     */
    private BottomPageManager bottomPageManager;

    public PlayerCinemaBoardRightController(IFirePlayerInfo playerInfo, @IdRes int containerId) {
        super(playerInfo, containerId);
        pageId = playerInfo.getVideoId();
    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onReset() {
        // Null when no share has happened since the last release.
        if (bottomPageManager != null) {
            bottomPageManager.release();
            bottomPageManager = null;
        }
    }

    @Override
    protected void onFocus() {
        getView().setBottomListener(this);
        getView().setFocus(true);

        // shareItem is null when there is no video info or no extra, and it is passed on to the
        // title helper as is.
        ShareItem shareItem = NullSafe.mapNonNull(getCurrentPlayerInfo(), playerExtra -> playerExtra.shareItem);
        getView().setShareTitle(ShareAnimHelper.getShareTitle(shareItem));

        // Registration comes last, so bus events reach this controller only after the listener and
        // share title are in place.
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
        // The extra's comment info, or null when there is no extra, is cached so the click handler
        // need not read it again.
        commentInfo = NullSafe.mapNonNull(getVideoInfo().getExtra(), playerExtra -> playerExtra.commentInfo);
        getView().bindData(getVideoInfo(), pageId);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Landscape hides the board with GONE, so it takes no layout space; portrait shows it
        // again.
        if (event.isHorizontalScreen()) {
            getView().setVisibility(View.GONE);

        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        final IFirePlayerInfo currentPlayerInfo = event.getPlayerInfo();
        if (currentPlayerInfo == null) {
            return;
        }

        // Progress is the buffered position as a fraction of getLastPosition(); the 1.0f factor
        // forces float division, so 30000 over 60000 gives 0.5, not integer 0.
        getView().setPlayerProgress(1.0f * currentPlayerInfo.getBufferedPosition() / currentPlayerInfo.getLastPosition());
    }

    @Subscribe
    public void onUpdateAttentItemEvent(UpdateAttentItemEvent event) {
        withPlayerInfo(playerExtra -> {
            // The extra's attention item is copied into a new struct; when copyStruct reports
            // failure, the event's item is shown whole instead.
            AttentItem origin = new AttentItem();
            if (!JceUtils.copyStruct(playerExtra.attentItem, origin)) {
                origin = null;
            }
            final AttentItem newItem = event.getAttentItem();
            final AttentItem attentItem = origin == null ? newItem : origin;
            // When the copy worked, the event supplies only its source key, and only if that key
            // is non-empty; every other field keeps the extra's value.
            if (origin != null) {
                if (!TextUtils.isEmpty(newItem.sourceKey)) {
                    origin.sourceKey = newItem.sourceKey;
                }
            }
            getView().bindAttentInfo(getVideoInfo().getTitle(), playerExtra, attentItem, pageId);
        });
    }

    @Subscribe
    public void onUpdateCommentInfoEvent(UpdateCommentInfoEvent event) {
        withPlayerInfo(playerExtra -> {
            // Same copy-then-merge as the attention handler: if the copy fails, the event's
            // comment info is used whole.
            CommentInfo origin = new CommentInfo();
            if (!JceUtils.copyStruct(playerExtra.commentInfo, origin)) {
                origin = null;
            }
            final CommentInfo newInfo = event.getCommentInfo();
            final CommentInfo info = origin == null ? newInfo : origin;
            if (origin != null) {
                // A copy with no action takes the event's action object; if both have one, only
                // the URL comes from the event; an event with no action leaves the copy unchanged.
                if (info.action == null) {
                    info.action = newInfo.action;
                } else if (newInfo.action != null) {
                    info.action.url = newInfo.action.url;
                }
            }
            // Only the cached field changes; the view is not rebound here.
            commentInfo = info;
        });
    }

    @Override
    public void onFollowChanged(boolean isAttented) {
        // In the report, a follow maps to status 1 and an unfollow to status 2.
        int followStatus = isAttented ? 1 : 2;
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .actionId(100502)
                .smallPosition("5")
                .actionStatus(followStatus)
                .type(6), getVideoInfo().getExtra().reportData);
    }

    @Override
    public void onCommentClick() {
        // The checks run in this order, and each shows its toast and returns, so the report and
        // popup happen only when none match; the status-five toast depends on whether AttentModel
        // counts the extra's attention item as followed.
        if (PlayerUtils.isStatusFive(getVideoInfo())) {
            if (getVideoInfo() != null && getVideoInfo().getExtra() != null &&
                    AttentModel.getInstance().isAttented(getVideoInfo().getExtra().attentItem)) {
                ToastHelper.show(R.string.at);
            } else {
                ToastHelper.show(R.string.ar);
            }
            return;
        }

        if (PlayerUtils.isStatusOneOrThree(getVideoInfo())) {
            ToastHelper.show(R.string.ax);
            return;
        }
        if (PlayerUtils.isStatusTwoOrFour(getVideoInfo())) {
            ToastHelper.show(R.string.au);
            return;
        }

        if (PlayerUtils.isSpecialFlagged(getVideoInfo())) {
            ToastHelper.show(R.string.ib);
            return;
        }

        // The report is sent before the URL check, so a tap is logged even when no popup opens.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .smallPosition("6")
                .actionId(100400)
                .type(6), getVideoInfo().getExtra().reportData);
        // The popup and the interaction report need cached comment info with an action and a
        // non-empty URL.
        if (commentInfo != null && commentInfo.action != null && !TextUtils.isEmpty(commentInfo.action.url)) {
            CommentPopupRouter.getInstance().open(getContext(), commentInfo.action.url, null);
            InteractionReporter.reportComment(pageId, getVideoIdOrEmpty());
        }
    }

    @Override
    public void onShareClick() {
        if (bottomPageManager == null) {
            bottomPageManager = new BottomPageManager();
        }
        bottomPageManager.share(getVideoInfo(), getVideoIdOrEmpty(), 0, false, pageId);
    }

    /**
     * Returns the video info's getTitle(), or "" when there is no video info.
     */
    private String getVideoIdOrEmpty() {
        return getVideoInfo() == null ? "" : getVideoInfo().getTitle();
    }

    @Subscribe
    public void onSharePrivacyChangeEvent(VideoShareInfo event) {
        // Events without a video id are ignored.
        if (event == null || MiscUtils.isEmpty((CharSequence) event.getVideoId())) {
            return;
        }

        // An event applies only when its id equals this video's title.
        if (!event.getVideoId().equals(getVideoInfo().getTitle())) {
            return;
        }
        if (getVideoInfo().getExtra() == null) {
            return;
        }
        // Enabled maps to privacy status 1 and disabled to 0; the status is written to the extra
        // and to its video item when present, then the view is rebound to show it.
        getVideoInfo().getExtra().privacyStatus = event.getEnabled() ? 1 : 0;
        if (getVideoInfo().getExtra().videoItem != null) {
            getVideoInfo().getExtra().videoItem.privacyStatus = event.getEnabled() ? 1 : 0;
        }
        getView().bindData(getVideoInfo(), pageId);
    }

    private void withPlayerInfo(final Consumer<PlayerExtra> action) {
        NullSafe.ifPresent(getCurrentPlayerInfo(), action);
    }

    private PlayerExtra getCurrentPlayerInfo() {
        return NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getExtra);
    }
}
