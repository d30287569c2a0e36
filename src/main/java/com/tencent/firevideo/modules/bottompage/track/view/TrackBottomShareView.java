/*
 * A share button for a TelevisionBoard. Callers set the share item and board with setShareInfo,
 * the report key and params with setReportParams, and the extra key with setShareKey before
 * calling share(). share builds a link-type dialog config with copy-link and custom items, then
 * hands it to a ShareController with this view as the data source. The controller asks
 * getShareData for the payload of the chosen channel. A user action is reported after the dialog
 * is opened.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.view.ShareBaseView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ui.ShareIcon;

@SuppressWarnings("unused")
public class TrackBottomShareView extends ShareBaseView {

    private TelevisionBoard televisionBoard;
    private String reportKey;
    private String reportParams;
    private int shareFrom;
    private String shareKey;

    public TrackBottomShareView(Context context) {
        super(context);
    }

    public TrackBottomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackBottomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void share() {
        ShareDialogConfig configEx = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        configEx.showCopyLink = true;
        setReportElementData(configEx);
        // Item 202 is always added. Item 201 is added only when the board's user has a non-empty
        // account id. This reads televisionBoard.user, so setShareInfo must have supplied a
        // non-null board first.
        configEx.addCustomItem(new ShareIcon(202, R.drawable.fu, MiscUtils.getStringSafe(R.string.kk)));
        if (!TextUtils.isEmpty(UserProfileUtils.getAccountId(televisionBoard.user))) {
            configEx.addCustomItem(new ShareIcon(201, R.drawable.h5, MiscUtils.getStringSafe(R.string.j9)));
        }
        final ShareController dialog = new ShareController();
        dialog.setReportInfo(reportKey, reportParams, reportData);
        // This view is passed as the data source, which is where getShareData is called for the
        // chosen channel.
        dialog.share(configEx, this, null, shareItem);
        if (viewCallback != null) {
            viewCallback.onShare();
        }
        // Reported as soon as the dialog is opened, whatever channel the user then picks or
        // cancels.
        reportShareEvent(reportKey, reportParams);
    }

    private void reportShareEvent(String videoId, String playKey) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100600).type(6), videoId, playKey);
    }

    /**
     * 设置上报数据
     * @param shareExm
     */
    private void setReportElementData(ShareDialogConfig shareExm) {
        // Leaves the config's report data unset when the board, its poster or the poster's action
        // is missing.
        if (televisionBoard != null && televisionBoard.poster != null
                && televisionBoard.poster.action != null) {
            shareExm.setReportData(televisionBoard.poster.action.elementData);
        }
    }

    /**
     * shareSource is stored as shareFrom and later becomes the first argument of setSourceInfo.
     */
    public void setShareInfo(ShareItem shareItem, TelevisionBoard televisionBoard, int shareSource, String shareId) {
        this.shareItem = shareItem;
        this.televisionBoard = televisionBoard;
        this.shareFrom = shareSource;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setReportParams(String reportKey, String reportParams) {
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }

    @Override
    public ShareData getShareData(ShareIcon shareChannel) {
        // Returns null when no share item is set. title and content come from ShareBaseView, and
        // the title fills both the title and subtitle slots.
        ShareData shareData = null;
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(ShareContent.ShareContentType.fromValue(3));
            shareData.setTitle(title);
            shareData.setSubTitle(title);
            shareData.setImageUrl(PlayerUtils.getBoardPosterUrl(televisionBoard));
            shareData.setSourceInfo(shareFrom, shareItem.shareDataKey);
            shareData.setContent(content);
            // The vid is the report info that a successful share reports.
            shareData.setExtraInfo(shareKey);
        }
        return shareData;
    }

}
