/*
 * A share button. A click opens a link-type share dialog with one extra custom icon, and
 * getShareData turns the stored ShareItem into ShareData with dataKey attached as extra info. The
 * item and key are set from outside before sharing. A null item is ignored, so the last item set
 * stays.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.ShareBaseView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.share.ShareContent;

/**
 * 热度榜分享按钮
 */
public class RaceRankShareView extends ShareBaseView {
    private String dataKey;

    public RaceRankShareView(Context context) {
        this(context, null);
    }

    public RaceRankShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaceRankShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClick();
    }

    private void setupClick() {
        // A view holds only one click listener, so a later setOnClickListener call, such as the
        // one in RaceRankTitleView, replaces this one.
        setOnClickListener(this::onViewClicked);
    }

    final void onViewClicked(View v) {
        share();
    }


    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setShareItem(ShareItem shareItem) {
        if (shareItem != null) {
            this.shareItem = shareItem;
        }
    }

    public void share() {
        // Each call builds a new dialog config and a new controller, so nothing is kept between
        // shares.
        ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        shareDialogConfig.addCustomItem(
                new ShareIcon(202, R.drawable.fz, MiscUtils.getStringSafe(R.string.pv)));
        ShareController manager = new ShareController();
        // reportData is inherited from ShareBaseView and is passed in as the report info.
        manager.setReportInfo(null, null, reportData);
        manager.share(shareDialogConfig, this, null, shareItem);
    }

    @Override
    public ShareData getShareData(ShareIcon item) {
        // Stays null if no share item has ever been set.
        ShareData shareData = null;
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(ShareContent.ShareContentType.fromValue(3));
            // The source is the share scene with the item's own shareDataKey, which is separate
            // from dataKey; dataKey goes with the share as its report info.
            shareData.setSourceInfo(shareScene, shareItem.shareDataKey);
            shareData.setExtraInfo(dataKey);
        }
        return shareData;
    }
}
