/*
 * Adapts the shared bottom board to a video unlock item. The share button, share animation helper
 * and poster image are set up when content is bound, and the comment and like areas follow the
 * board's ban flags. The attention view is created as a VideoUnlockAttentController, and unlock
 * data reaches it through the bind, update and exposure methods. The share dialog is link-typed
 * and carries one or two extra items, depending on who owns the board. Share data from the parent
 * is marked local-only.
 */
package com.tencent.firevideo.modules.topic.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BottomBoardController;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.qqlive.share.ui.ShareIcon;

public class VideoUnlockBottomViewController extends BottomBoardController {

    /**
     * Unlock data is forwarded only when the attention view from createAttentView is the
     * VideoUnlockAttentController subtype; for any other controller type the call does nothing.
     */
    public void bindUnlock(VideoUnlock videoUnlock, final ONAViewTools.ItemHolderWrapper itemHolderWrapper) {
        if (attentView instanceof VideoUnlockAttentController) {
            ((VideoUnlockAttentController)attentView).bindUnlock(videoUnlock, itemHolderWrapper);
        }
    }

    public void updateAttentInfo(final VideoUnlock videoUnlock, final ONAViewTools.ItemHolderWrapper itemHolderWrapper) {
        // The whole chain videoUnlock, tvBoard and attentInfo must be non-null; a null at any link
        // silently skips both the unlock bind and the attention bind.
        if (videoUnlock != null && videoUnlock.tvBoard != null && videoUnlock.tvBoard.attentInfo != null) {
            LogUtils.logDebug("jdoe_VideoUnlockBottomViewController", "更新点赞信息");
            // The unlock data goes to the controller before bindAttentItem runs with the board's
            // attention info.
            bindUnlock(videoUnlock,itemHolderWrapper);
            attentView.bindAttentItem(videoUnlock.tvBoard.attentInfo);
        }
    }

    public void reportExposure() {
        // Delegates to the controller's attentAfterLogin, and does so only for the unlock
        // controller subtype.
        if (attentView instanceof VideoUnlockAttentController) {
            ((VideoUnlockAttentController)attentView).attentAfterLogin();
        }
    }

    @Override
    protected void bindContent() {
        shareButton.setVisibility(View.VISIBLE);
        // The null checks build the animation helper and poster reference once per controller, so
        // repeated bindContent calls reuse them instead of creating new ones.
        if (shareAnimator == null) {
            shareAnimator = new ShareAnimHelper(rootView.findViewById(R.id.q4),
                    (BaseShareAnimView) rootView.findViewById(R.id.q7), shareButton);
        }
        if (posterImage == null) {
            posterImage = (TXImageView) rootView.findViewById(R.id.q8);
        }
    }

    @Override
    protected void updateButtons() {
        // A banned comment or like flag on the board hides the matching button area; otherwise it
        // is shown.
        AppUiUtils.setVisible(commentButton, !TelevisionBoardUtils.isCommentBanned(board));
        AppUiUtils.setVisible(attentContainer, !TelevisionBoardUtils.isLikeBanned(board));
    }

    @NonNull
    @Override
    protected AttentButtonController createAttentView() {
        // Reads its context from rootView, so rootView must already be set when the parent asks
        // for the attention view; the fourth argument is passed as an empty string.
        return new VideoUnlockAttentController(rootView.getContext(), titleText, iconView, "", attentContainer);
    }

    @Override
    protected ShareDialogConfig createShareConfig() {
        return new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
    }

    @Override
    protected ShareDialogConfig buildShareConfig(View view, ShareDialogConfig shareDialogConfig) {
        // This first custom share item is added for every dialog.
        shareDialogConfig.addCustomItem(new ShareIcon(202,
                R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
        // The second item is added only when the board's user is not the signed-in account and
        // sharing is enabled. For example, a user viewing their own board gets just the first
        // item.
        if (!UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(board.user)) && shareEnabled) {
            shareDialogConfig.addCustomItem(new ShareIcon(209,
                    R.drawable.mo, MiscUtils.getStringSafe(R.string.lc)));
        }
        return shareDialogConfig;
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        ShareData shareData = super.getShareData(shareIcon);
        // A null result from the parent is returned as is; any other result is flagged local-only
        // before it is handed back.
        if (shareData != null) {
            shareData.setLocalOnly(true);
        }
        return shareData;
    }
}
