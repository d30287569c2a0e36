/*
 * Gives a share board with no attention item. Its custom items are copy link (when enabled) and
 * item 201, and item 202 is added to the main board's list only. When the board opens and closes,
 * and how items are set up, comes from the parent controller.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

/**
 * 拥有简化分享面板的分享Contorller
 *
 */

public class PlayerSimpleShareController extends PlayerFullScreenShareController implements ShareController.ShareHost {
    public PlayerSimpleShareController(IFirePlayerInfo playerInfo, int viewStubId) {
        super(playerInfo, viewStubId);
    }

    @Override
    protected void buildShareConfig() {
        ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);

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
                getContext().getString(R.string.l6)));
        setupBoards(shareDialogConfig, shareItemList);
    }

    // No attention item on the simple board, nothing to refresh
    @Override
    protected void refreshShareItems() {

    }
}
