package com.tencent.firevideo.modules.bottompage.track.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ShareDialog;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.image.TopicTagImageLoader;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.ui.CommonUtils;
import com.tencent.firevideo.modules.personal.utils.UserUtils;
import com.tencent.firevideo.modules.view.ShareBaseView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

@SuppressWarnings("unused")
public class TrackBottomShareView extends ShareBaseView {

    private TelevisionBoard televisionBoard;

    public TrackBottomShareView(Context context) {
        super(context);
    }

    public TrackBottomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackBottomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setShareInfo must have been called with a non-null board first, because the board's user is
     * read unguarded.
     */
    public void share() {
        ShareDialogConfig configEx = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        configEx.enableCustom = true;
        // Element data is attached before any icons are added or the dialog is shown.
        setReportElementData(configEx);
        configEx.addShareIcon(new com.tencent.qqlive.share.ui.f(202, R.drawable.fu, CommonUtils.getString(R.string.kk)));
        // The second custom icon is offered only when the board's user has a non-empty id.
        if (!TextUtils.isEmpty(UserUtils.getUserId(televisionBoard.user))) {
            configEx.addShareIcon(new com.tencent.qqlive.share.ui.f(201, R.drawable.g1, CommonUtils.getString(R.string.ip)));
        }
        final ShareDialog dialog = new ShareDialog();
        dialog.setReportInfo(reportKey, reportParams, reportExtra);
        dialog.show(configEx, this, null);
        // Listeners are notified when the dialog opens, not when a share completes.
        Collections2.forEach(shareListeners, share -> share.onShare());
        // reportKey and reportParams are passed as the two report arguments.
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
        // Leaves the config's element data as it was when the board, its poster or the poster's
        // action is missing.
        if (televisionBoard != null && televisionBoard.poster != null
                && televisionBoard.poster.action != null) {
            shareExm.setElementData(televisionBoard.poster.action.elementData);
        }
    }

    /**
     * shareId is not stored.
     */
    public void setShareInfo(ShareItem shareItem, TelevisionBoard televisionBoard, int shareSource, String shareId) {
        this.shareItem = shareItem;
        this.televisionBoard = televisionBoard;
        this.shareFrom = shareSource;
    }

    @Override
    public ShareData getShareData(com.tencent.qqlive.share.ui.f shareChannel) {
        ShareData shareData = null;
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(3);
            shareData.setTitle(shareTitle);
            shareData.setSubTitle(shareTitle);
            shareData.setImageUrl(TopicTagImageLoader.getImageUrl(televisionBoard));
            shareData.setShareSource(shareFrom, shareItem.shareDataKey);
            shareData.setDescription(shareDescription);
            shareData.setNeedReport(true);
        }
        return shareData;
    }

}
