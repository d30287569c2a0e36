/*
 * Manages a share board inflated from a ViewStub. It opens over the player on a "more"
 * show-controller event in horizontal screen and closes on any other show event, on portrait
 * requests and on reset. The board is inflated once, on first open. New video info marks the share
 * items pending, and the next open rebuilds them. The main board gets the built items plus one
 * extra item, and the link board gets only the custom items. An attention item toggles following
 * through an AttentButtonController, and its icon and name are refreshed from the follow state on
 * every open.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.DoubleClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.DismissOverlay;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.local.ONAShareActorBoardView;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.share.ui.ShareIcon;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 视频播放中点击更多按钮后的分享面板
 *
 */
public class PlayerFullScreenShareController extends ViewBoundController<ViewStub> implements ShareController.ShareHost {

    @Override
    public boolean isHideVideoPhotoModule() {
        // The decision is delegated to ShareFallback, which is also used by reportShare below.
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public boolean reportShare(int sharePlatform, ShareIcon shareItem, String contentId, String shareUrl, List dataKey) {
        return ShareFallback.shouldInterceptShare(this, sharePlatform, shareItem, contentId, shareUrl, dataKey);
    }

    /**
     * getShareData matches this id to send the tap to the attention button instead of sharing.
     */
    protected static final int ATTENTION_SHARE_ID = 210;
    /**
     * Copy-link item id; the item is added only when the video's extra data enables showCopyLink.
     */
    protected static final int LINK_COPY_ID = 209;

    private ONAShareActorBoardView shareBoard;
    private ONAShareActorBoardView linkShareBoard;
    private AttentButtonController attentionButton;
    private View boardContainer;

    /**
     * Created by buildShareConfig and updated by refreshShareItems; it is null from new video info
     * until the next build.
     */
    private ShareIcon attentionShareItem;
    private TelevisionBoard televisionBoard;

    /**
     * Set by new video info and cleared once items are built, so the first open after each video
     * rebuilds the boards.
     */
    private boolean shareItemsPending;

    public PlayerFullScreenShareController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
        // The anonymous subclass reports selected as the button's current follow state.
        attentionButton = new AttentButtonController(FireApplication.getInstance()
                , null, null, playerInfo.getVideoId(), null) {
            @Override
            public boolean selected() {
                return this.isAttented();
            }
        };
    }

    @Override
    protected void onReset() {
        hideBoard();
    }

    @Override
    protected void onVideoInfoReady() {
        // Points the attention button at the new video and reads the television board that
        // supplies its follow data.
        attentionButton.setPageIdentifier(getPlayerInfo().getVideoId());
        televisionBoard = PlayerUtils.getTelevisionBoard(getVideoInfo());
        // The old item is dropped, and the shareItemsPending flag ensures buildShareConfig makes a
        // new one before refreshShareItems runs.
        attentionShareItem = null;
        shareItemsPending = true;
    }

    @Override
    protected void onViewBound() {
    }

    @Subscribe
    public void onDismissOverlay(DismissOverlay dismissOverlay) {
        requestShowController();
    }

    @Override
    public ShareData getShareData(ShareIcon shareItem) {
        // Any tapped item first asks for the controller to be shown again.
        requestShowController();
        if (shareItem.getId() == ATTENTION_SHARE_ID) {
            // When not yet following and the player is locked, a double-click event is posted at
            // the container's center. With x 100, width 400, y 0 and height 200, it lands at (300,
            // 100).
            if (!attentionButton.isAttented() && getPlayerInfo().isLocked()) {
                float x = boardContainer.getX();
                float left = x + boardContainer.getWidth()/2f;
                float y = boardContainer.getY() + boardContainer.getHeight()/2f;
                postEvent(new DoubleClickEvent(left, y, 0, 0, false));
            }
            attentionButton.handleClick(null);
            // Returns null for every item; the attention tap is handled entirely by the button.
            return null;
        }
        return null;
    }

    private void hideBoard() {
        // Before the first inflation there is no board to hide.
        if (boardContainer != null) {
            // Undoes the setOverlayShown(true) applied while the board is shown.
            getPlayerInfo().setOverlayShown(false);
            boardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    private void requestShowController() {
        postEvent(new ShowControllerEvent(true, 2));
    }

    private void bindAttentionData() {
        if (televisionBoard != null && attentionButton != null) {
            attentionButton.bindAttentItem(televisionBoard.attentInfo);
            attentionButton.setVid(televisionBoard.videoData.vid);
        }
    }

    private void initBoards() {
        // A ViewStub can be inflated only once, so this runs at most once, and it does nothing
        // while no stub is bound.
        if (getView() == null || boardContainer != null) {
            return;
        }
        boardContainer = getView().inflate();
        // Clickable, so the container consumes taps that land on it.
        boardContainer.setClickable(true);
        shareBoard = (ONAShareActorBoardView) boardContainer.findViewById(R.id.ww);
        shareBoard.setElementDynamicParams(ReportParams.SceneParams.fullscreenParams());
        // Both boards use 48 dp icons, e.g. 96 px at a density of 2.0.
        int iconSize = DensityUtils.dipToPxRounded(boardContainer.getContext(), 48f);
        ImageView closeShareBoard = (ImageView) boardContainer.findViewById(R.id.ph);
        closeShareBoard.setColorFilter(closeShareBoard.getResources().getColor(R.color.n));
        // The close button and the container both end up in requestShowController through these
        // two handlers.
        closeShareBoard.setOnClickListener(v -> this.onShareBackgroundClick(v));
        boardContainer.setOnClickListener(v -> this.onShareIconClick(v));
        shareBoard.setChildLayoutRes(R.layout.d7);
        shareBoard.setIconSize(iconSize);
        shareBoard.setShareParamsListener(this);
        linkShareBoard = (ONAShareActorBoardView) boardContainer.findViewById(R.id.wx);
        linkShareBoard.setElementDynamicParams(ReportParams.SceneParams.fullscreenParams());
        linkShareBoard.setIconSize(iconSize);
        linkShareBoard.setChildLayoutRes(R.layout.d7);
        linkShareBoard.setShareParamsListener(this);
    }

    final void onShareBackgroundClick(View v) {
        requestShowController();
    }

    final void onShareIconClick(View v) {
        requestShowController();
    }

    /**
     * Order of custom items: attention first (unless likes are banned), then copy link (if
     * enabled), then 201. Item 202 is appended to the main board's list only. attentionShareItem
     * is created even when not added, so refreshShareItems can always update it.
     */
    protected void buildShareConfig() {
        // Cleared first so items are built once per video.
        shareItemsPending = false;
        ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        attentionShareItem = new ShareIcon(ATTENTION_SHARE_ID, R.drawable.mt,
                MiscUtils.getStringSafe(R.string.fr));
        if (!TelevisionBoardUtils.isLikeBanned(televisionBoard)) {
            shareDialogConfig.addCustomItem(attentionShareItem);
        }

        if (getVideoInfo().getExtra().showCopyLink) {
            shareDialogConfig.addCustomItem(new ShareIcon(LINK_COPY_ID, R.drawable.mp,
                    MiscUtils.getStringSafe(R.string.lc)));
        }
        shareDialogConfig.addCustomItem(new ShareIcon(201,
                R.drawable.n0,
                MiscUtils.getStringSafe(R.string.j9)));

        List<ShareIcon> shareItemList = shareDialogConfig.buildShareItems();
        shareItemList.add(new ShareIcon(202,
                R.drawable.ml,
                this.boardContainer.getContext().getString(R.string.l6)));
        setupBoards(shareDialogConfig, shareItemList);
    }

    void setupBoards(final ShareDialogConfig shareDialogConfig, final List<ShareIcon> shareItemList) {
        // Old icons are removed before the new list is set, so a rebuild does not stack icons.
        shareBoard.removeAllViews();
        shareBoard.setupShareIcon(shareItemList);
        shareBoard.setFireVideoInfo(getVideoInfo());

        linkShareBoard.removeAllViews();
        // The link board shows only the custom items: attention (when added), copy link (when
        // enabled) and 201.
        linkShareBoard.setupShareIcon(shareDialogConfig.getCustomItems());
        linkShareBoard.setFireVideoInfo(getVideoInfo());
    }

    @Override
    public Activity getShareContext() {
        return null;
    }
    
    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        // Only portrait requests close the board; landscape requests leave it open.
        if (event.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            hideBoard();
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // The board opens only for a "more" show in horizontal screen. Any other
        // show event hides it.
        if (event.isMore() && getPlayerInfo().isHorizontalScreen()) {
            // The order matters: inflate first, then build items (needs the boards), then refresh
            // (needs attentionShareItem).
            initBoards();
            if (shareItemsPending) {
                bindAttentionData();
                buildShareConfig();
            }
            if (boardContainer != null) {
                refreshShareItems();
                boardContainer.setVisibility(View.VISIBLE);
                // Marks the overlay as shown; hideBoard clears the mark.
                getPlayerInfo().setOverlayShown(true);
            }
            ReportUtil2.reportImpressions(shareBoard, null);
            ReportUtil2.reportImpressions(linkShareBoard, null);
        } else {
            hideBoard();
        }
    }

    protected void refreshShareItems() {
        // Following gives icon mv, the "like" tag and action status 2. Not following gives mt,
        // "unlike" and status 1.
        boolean status = attentionButton.isAttented();
        attentionShareItem.setImageRes(status ? R.drawable.mv : R.drawable.mt);
        attentionShareItem.setName(attentionButton.getAttentText());
        linkShareBoard.refreshShareIcon(attentionShareItem, status ? "like" : "unlike");
        linkShareBoard.setActionStatus(status ? 2 : 1);
    }
}
