/*
 * Shows the share panel for a television board and supplies the share data for it. bindBoard
 * stores the board, the red-packet flag and the share scene. showShareDialog builds the dialog
 * config and hands it to ShareController with this object as host, which then asks getShareData
 * for the payload. Choosing the 209 item registers this object with ShareManager so that
 * onShareSuccess can follow up, and a success callback unregisters it again.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.app.Activity;
import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.InterestDislikeHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.ShareUnregisterHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class BoardShareDialog implements ShareController.ShareHost, ShareManager.ShareObserver {

    private TelevisionBoard board;
    private boolean redPacketEnabled;
    private Context context;
    /**
     * Stays -1 until bindBoard supplies a scene; it is passed as the source scene in getShareData.
     */
    private int shareScene = -1;

    public BoardShareDialog(Context context) {
        this.context = context;
    }

    public void bindBoard(TelevisionBoard board, boolean redPacketEnabled, int scene) {
        // A null board is ignored, keeping any previously bound board and flags.
        if (board == null) {
            return;
        }
        this.board = board;
        this.redPacketEnabled = redPacketEnabled;
        this.shareScene = scene;
    }

    public void showShareDialog() {
        ShareDialogConfig config = new ShareDialogConfig();
        config.showCopyLink = true;
        TelevisionBoardUtils.updateShareIcons(board, config);
        // Custom items are added in a fixed order: 202, then 209 only when the board's author is
        // not the signed-in user and red packets are enabled, then 201.
        config.addCustomItem(new ShareIcon(202,
                R.drawable.gy,
                MiscUtils.getStringSafe(R.string.l6)));
        if (!UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(board.user)) && redPacketEnabled) {
            config.addCustomItem(new ShareIcon(209,
                    R.drawable.mo, MiscUtils.getStringSafe(R.string.lc)));
        }
        config.addCustomItem(new ShareIcon(201,
                R.drawable.h5, MiscUtils.getStringSafe(R.string.j9)));
        // Without a share item nothing is shown, since both the controller and the share data need
        // it.
        if (board == null || board.shareItem == null) {
            return;
        }
        ShareController controller = new ShareController(board.poster.action, "type", String.valueOf(6));
        controller.withParams(board, config, board.shareItem, ShareDialogConfig.ShareSource.TYPE_PLAYER_CINEMA_BOARD) // 上报参数
                .share(config, this, null, board.shareItem);
    }

    @Override
    public Activity getShareContext() {
        return ActivityListManager.getTopActivity();
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        ShareItem shareItem = board == null ? null : board.shareItem;
        if (board == null || shareItem == null) {
            return null;
        }
        // Only the 209 item needs the follow-up in onShareSuccess, so only it registers this
        // object as a ShareManager observer.
        if (icon.getId() == 209) {
            ShareManager.getInstance().addListener(this);
        }
        ShareData data = new ShareData(shareItem);
        data.setExtraFlags(3);
        // The share URL is the board's video id, and the same value is copied into the extra info.
        data.setShareUrl(CommonHelper.getTelevisionVid(board));
        data.setExtraInfo(data.getShareUrl());
        data.setCopyLinkVisible(true);
        data.setKvList(board != null ? board.extraInfo : null);
        data.setSourceInfo(shareScene, shareItem.shareDataKey);
        return data;
    }

    @Override
    public void onShareSuccess(int shareId, ShareData shareData) {
        // A successful 209 share opens the dislike prompt for this board; any success then
        // unregisters this object.
        if (209 == shareId) {
            new InterestDislikeHelper().showDislike(context, board, shareData);
        }
        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public void onShareCanceled(int shareId) {
        ShareUnregisterHelper.unregister(this, shareId);
    }

    @Override
    public void onShareClosed() {
        ShareNoopHelper.ignore(this);
    }

    @Override
    public void onShareFailed(int shareId, int errorCode) {
        ShareUnregisterHelper.unregister(this, shareId, errorCode);
    }

    @Override
    public boolean reportShare(int reportType, ShareIcon clickIcon, String cdnPoster, String qrPoster, List extraPosters) {
        return ShareFallback.shouldInterceptShare(this, reportType, clickIcon, cdnPoster, qrPoster, extraPosters);
    }
}
