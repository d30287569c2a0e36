package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareDialog;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.CollectionUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.ShareBaseView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

@SuppressWarnings("unused")
public class PlayerLiveBottomShareView extends ShareBaseView {

    /**
     * Fixed source value, used by getShareData.
     */
    private int shareSource = 4;

    public PlayerLiveBottomShareView(Context context) {
        super(context);
        bindClick();
    }

    public PlayerLiveBottomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindClick();
    }

    public PlayerLiveBottomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindClick();
    }

    private void bindClick() {
        // A tap anywhere on this view opens the share dialog. Every constructor binds it.
        this.setOnClickListener(this::onViewClicked);
    }

    private void onViewClicked(View view) {
        share();
    }

    /**
     * Offers one custom icon. Listeners are notified when the dialog opens. No share event is
     * reported here.
     */
    public void share() {
        ShareDialogConfig configEx = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        configEx.enableCustom = true;
        configEx.addShareIcon(new com.tencent.qqlive.share.ui.f(202, R.drawable.fu, MiscUtils.getString(R.string.kk)));
        final ShareDialog dialog = new ShareDialog();
        dialog.setReportInfo(reportKey, reportParams, reportExtra);
        dialog.show(configEx, this, null);
        CollectionUtils.forEach(this.shareListeners, share -> share.onShare());
    }

    /**
     * A null item is ignored, so the previous item stays.
     */
    public void setShareItem(ShareItem shareItem) {
        if (shareItem != null) {
            this.shareItem = shareItem;
        }
    }

    @Override
    public ShareData getShareData(com.tencent.qqlive.share.ui.f shareChannel) {
        ShareData shareData = null;
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(3);
            shareData.setTitle(shareTitle);
            shareData.setSubTitle(shareTitle);
            shareData.setShareSource(shareSource, shareItem.shareDataKey);
            shareData.setDescription(shareDescription);
            shareData.setNeedReport(true);
        }
        return shareData;
    }
}
