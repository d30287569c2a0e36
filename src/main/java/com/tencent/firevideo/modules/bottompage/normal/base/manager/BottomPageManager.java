/*
 * Builds and opens the share dialog for a board or player video, then supplies the share data once
 * the user picks an icon. share checks the player status and hands off to shareTelevisionBoard,
 * which picks an icon set by source and ownership and then calls reportAndShow; shareSimple is a
 * reduced path whose only custom icon is delete (205). Each path stores activity, shareItem, vid,
 * board, kvItems and reportKey in fields, which getShareData and onShareSuccess read later as
 * ShareHost and ShareObserver callbacks. The object registers with ShareManager only when icon 209
 * is picked, and unregisters on success, failure, cancel or release.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.InterestDislikeHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.ArrayList;

public class BottomPageManager implements ShareController.ShareHost, ShareManager.ShareObserver {
    /**
     * Reused for every dialog this object opens; release dismisses it.
     */
    private ShareController shareReporter = new ShareController();
    private Activity shareActivity;
    /**
     * Context of the most recent share call; each entry path overwrites these, so getShareData
     * only sees the last dialog's values.
     */
    private ShareItem shareItem;
    private String vid;
    private TelevisionBoard board;
    private ArrayList<KVItem> kvItems;
    private String reportKey;
    /**
     * Gates only the user-action report in reportAndShow; shareSimple reports regardless.
     */
    private boolean reportEnabled = true;

    public void setReportEnabled(boolean enabled){
        reportEnabled = enabled;
    }

    /**
     * 拿到播放器信息分享
     */
    public void share(PlayerInfo playerInfo, String vid, int source, boolean hasExtraItem, String reportKey) {
        // Nothing happens unless the player extra carries a shareItem; a null top activity also
        // ends the call silently.
        if (playerInfo != null && playerInfo.getExtra() != null && playerInfo.getExtra().shareItem != null) {
            if (ActivityListManager.getTopActivity() == null) {
                return;
            }
            FragmentActivity activity = ActivityListManager.getTopActivity();
            // checkPlayerState returns false on every status it recognises, after showing a toast
            // or opening the simpler share itself, so the full dialog opens only when none of the
            // checks match.
            if (!checkPlayerState(activity, playerInfo, vid, source)) {
                return;
            }
            // Arguments map by position: the player tag becomes the report key, the category the
            // report params, the board's extraInfo the kvItems, and the caller's reportKey the
            // stored title key.
            shareTelevisionBoard(activity, playerInfo.getExtra().shareItem, vid, source,
                    playerInfo.getTag(), playerInfo.getCategory(),
                    playerInfo.getExtra().privacyStatus != 0, playerInfo.getExtra().auditStatus,
                    UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(playerInfo.getExtra().user)),
                    playerInfo.getExtra().board == null ? null : playerInfo.getExtra().board.extraInfo,
                    playerInfo.getExtra().board, hasExtraItem, reportKey);
        }
    }

    /**
     * reportKey and reportParams go to the reporting calls, while reportKey2 is stored and later
     * set as the share data's single title.
     */
    public void shareTelevisionBoard(Activity activity, ShareItem shareItem, String vid, int source, String reportKey, String reportParams,
                                     boolean isPrivate, int auditStatus, boolean selfOwned, ArrayList<KVItem> kvItems, TelevisionBoard board,
                                     boolean hasExtraItem, String reportKey2) {
        this.shareActivity = activity;
        this.shareItem = shareItem;
        this.vid = vid;
        this.board = board;
        this.reportKey = reportKey2;
        ShareDialogConfig config = new ShareDialogConfig();
        config.showCopyLink = true;
        this.kvItems = kvItems;
        // Source 0 uses the default icons; any other source uses the player set for boards the
        // current user doesn't own and the cinema set for their own.
        if (source == 0) {
            addDefaultItems(config, board, isPrivate, selfOwned);
            // Under source 0, a private board owned by the current user only shows a toast and no
            // dialog opens, although the fields above have already been replaced.
            if (selfOwned && isPrivate) {
                ToastHelper.show(R.string.ic);
                return;
            }
        } else if (!selfOwned) {
            addPlayerItems(config, board, hasExtraItem);
        } else {
            addCinemaItems(config, isPrivate, auditStatus, board);
        }
        reportAndShow(config, shareItem, reportKey, reportParams, isPrivate, board);
    }

    private boolean checkPlayerState(Activity activity, PlayerInfo playerInfo, String vid, int source) {
        // Statuses one or three: source 0 stops with a toast, and other sources open
        // shareWithReport instead of the full dialog.
        if (PlayerUtils.isStatusOneOrThree(playerInfo)) {
            if (source == 0) {
                ToastHelper.show(R.string.aw);
                return false;
            }
            shareWithReport(activity, playerInfo.getExtra().shareItem, vid, playerInfo.getTag(), playerInfo.getCategory(), playerInfo.getExtra().privacyStatus != 0);
            return false;
        }
        // Statuses two or four follow the same split but open shareSimple directly.
        if (PlayerUtils.isStatusTwoOrFour(playerInfo)) {
            if (source == 0) {
                ToastHelper.show(R.string.av);
                return false;
            }
            shareSimple(activity, playerInfo.getExtra().shareItem, vid, playerInfo.getTag(), playerInfo.getCategory());
            return false;
        }
        // Status five always stops here, with a toast chosen by whether the attention info is
        // currently followed.
        if (PlayerUtils.isStatusFive(playerInfo)) {
            if (AttentModel.getInstance().isAttented(playerInfo.getExtra().attentInfo)) {
                ToastHelper.show(R.string.at);
            } else {
                ToastHelper.show(R.string.ar);
            }
            return false;
        }
        return true;
    }

    private void addDefaultItems(ShareDialogConfig config, TelevisionBoard board, boolean isPrivate, boolean selfOwned) {
        // Icon 202 is added first, then the board is handed to
        // TelevisionBoardUtils.updateShareIcons together with the config.
        ShareIcon copyLinkIcon = new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6));
        config.addCustomItem(copyLinkIcon);
        TelevisionBoardUtils.updateShareIcons(board, config);
    }

    private void addPlayerItems(ShareDialogConfig config, TelevisionBoard board, boolean hasExtraItem) {
        // Icons are added in the order 202, 209 (only with hasExtraItem) and 201, followed by the
        // board-driven update.
        ShareIcon copyLinkIcon = new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6));
        config.addCustomItem(copyLinkIcon);
        if (hasExtraItem) {
            ShareIcon itemInterestingIcon = new ShareIcon(209, R.drawable.mo, MiscUtils.getStringSafe(R.string.lc));
            config.addCustomItem(itemInterestingIcon);
        }
        ShareIcon saveIcon = new ShareIcon(201, R.drawable.h5, MiscUtils.getStringSafe(R.string.j9));
        config.addCustomItem(saveIcon);
        TelevisionBoardUtils.updateShareIcons(board, config);
    }

    private void addCinemaItems(ShareDialogConfig config, boolean isPrivate, int auditStatus, TelevisionBoard board) {
        // Private boards get icon 206 only for audit status 0 or 6, have their platform targets
        // cleared and the poster hidden, and skip the board update; public boards get 202, 207
        // under the same audit rule, the poster and the board update.
        if (isPrivate) {
            if ((auditStatus == 0) || (auditStatus == 6)) {
                ShareIcon setSelfVisibleIcon = new ShareIcon(206, R.drawable.my, MiscUtils.getStringSafe(R.string.l2));
                config.addCustomItem(setSelfVisibleIcon);
            }
            config.clearPlatforms();
            config.showPoster = false;
        } else {
            ShareIcon saveIcon = new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6));
            config.addCustomItem(saveIcon);
            if ((auditStatus == 0) || (auditStatus == 6)) {
                ShareIcon setPrivateIcon = new ShareIcon(207, R.drawable.mx, MiscUtils.getStringSafe(R.string.l1));
                config.addCustomItem(setPrivateIcon);
            }
            config.showPoster = true;
            TelevisionBoardUtils.updateShareIcons(board, config);
        }
        // Icon 205 is appended last in both branches.
        ShareIcon deleteIcon = new ShareIcon(205, R.drawable.mn, MiscUtils.getStringSafe(R.string.d3));
        config.addCustomItem(deleteIcon);
    }

    private void reportAndShow(ShareDialogConfig config, ShareItem shareItem, String reportKey, String reportParams, boolean isPrivate, TelevisionBoard board) {
        shareReporter.setReportInfo(
                reportKey,
                reportParams,
                "type", String.valueOf(6));
        // Runs before share so the poster's element data is already on the config when the dialog
        // is built from it.
        addElementData(config, board);
        shareReporter.withParams(board, config, shareItem, ShareDialogConfig.ShareSource.TYPE_PLAYER_CINEMA_BOARD).share(config, this, null, shareItem);
        // Only this report honours reportEnabled; the controller's report info above is set
        // regardless.
        if(reportEnabled) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create()
                            .smallPosition("7")
                            .actionId(100600).type(6),
                    reportKey,
                    reportParams);
        }
    }

    private void addElementData(ShareDialogConfig config, TelevisionBoard board) {
        // A null anywhere in the poster, action chain leaves the config without report data.
        if (board != null && board.poster != null && board.poster.action != null) {
            config.setReportData(board.poster.action.elementData);
        }
    }

    /**
     * @param activity    分享对话框的上下文
     * @param shareItem   分享字段
     * @param vid         视频id
     * @param reportKey   分享上报字段
     * @param reportParams 分享上报字段
     * @param hasExtraItem 是否有感兴趣/不感兴趣
     */
    public void shareWithReport(Activity activity, ShareItem shareItem, String vid, String reportKey, String reportParams, boolean hasExtraItem) {
        // Delegates straight to shareSimple; hasExtraItem does not reach it, so no icon 209 is
        // offered.
        shareSimple(activity, shareItem, vid, reportKey, reportParams);
    }

    /**
     * @param activity  分享对话框的上下文
     * @param shareItem 分享字段
     * @param vid       视频id
     * @param reportKey   分享上报字段
     * @param reportParams 分享上报字段
     */
    public void shareSimple(Activity activity, ShareItem shareItem, String vid, String reportKey, String reportParams) {
        // board, kvItems and reportKey are reset here so values from an earlier
        // shareTelevisionBoard do not feed getShareData and onShareSuccess.
        this.shareActivity = activity;
        this.shareItem = shareItem;
        this.vid = vid;
        this.board = null;
        this.kvItems = null;
        this.reportKey = null;
        // Reduced dialog: the copy-link flag is on, there is no poster and no platform target, and
        // icon 205 is the only custom item.
        ShareDialogConfig config = new ShareDialogConfig();
        config.showCopyLink = true;
        config.showPoster = false;
        config.clearPlatforms();
        ShareIcon deleteIcon = new ShareIcon(205, R.drawable.mn, MiscUtils.getStringSafe(R.string.d3));
        config.addCustomItem(deleteIcon);
        shareReporter.setReportInfo(
                reportKey,
                reportParams,
                "type", String.valueOf(6));

        shareReporter.share(config, this, null, shareItem);
        // Reported on every call; reportEnabled does not apply here.
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .smallPosition("7")
                        .actionId(100600).type(6),
                reportKey,
                reportParams);

    }

    public void release() {
        // Also drops a registration left by an icon-209 pick that never reached a result callback.
        ShareManager.getInstance().removeListener(this);
        shareReporter.dismiss();
    }

    @Override
    public Activity getShareContext() {
        return shareActivity;
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        // Returns null when no share call has stored an item yet.
        if (shareItem == null) {
            return null;
        }

        // Registering only for icon 209 limits the onShareSuccess handling to the interest flow;
        // any success, failure or cancel removes the listener again.
        if (shareIcon.getId() == 209) {
            ShareManager.getInstance().addListener(this);
        }

        ShareData shareData = new ShareData(shareItem);
        shareData.setExtraFlags(3);
        // The same vid feeds the share url, the content tail and the extra info.
        shareData.setShareUrl(vid);
        shareData.setContentTail(vid);
        shareData.setExtraInfo(vid);
        shareData.setSourceInfo(1, shareItem.shareDataKey);
        // kvItems and reportKey are null after shareSimple; after shareTelevisionBoard they hold
        // the board's extraInfo and the caller's report key.
        shareData.setKvList(kvItems);
        shareData.setEnabled(true);
        shareData.setSingleTitle(reportKey);
        return shareData;
    }

    @Override
    public void onShareSuccess(int platformID, ShareData shareData) {
        if (209 == platformID) {
            // Uses the board stored by the last share call, which is null after shareSimple.
            new InterestDislikeHelper().showDislike(shareActivity, board, shareData);
        }
        ShareManager.getInstance().removeListener(this);
    }

    // A success, failure or cancel ends the registration (see onShareSuccess).
    @Override
    public void onShareFailed(int errCode, int shareChannel) {
        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public void onShareCanceled(int shareChannel) {
        ShareManager.getInstance().removeListener(this);
    }

    /**
     * Closing the dialog leaves any listener registered; release removes it.
     */
    @Override
    public void onShareClosed() {
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        // Constant false, so this host never asks to hide the video/photo module.
        return false;
    }
}
