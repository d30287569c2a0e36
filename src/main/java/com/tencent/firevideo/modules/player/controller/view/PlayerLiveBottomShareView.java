/*
 * A share button for a live room. Every constructor binds a click listener that receives this
 * view. share opens a link-type dialog with one custom item and this view as the data source.
 * getShareData then builds the payload from the share item and the inherited title and content,
 * with the room id as extra info. Callers supply the report info, room id and share item before
 * sharing.
 */
package com.tencent.firevideo.modules.player.controller.view;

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
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.Collections;

@SuppressWarnings("unused")
public class PlayerLiveBottomShareView extends ShareBaseView {

    /**
     * Defaults to 4 and no setter here changes it. It is passed as the source to setSourceInfo.
     */
    private int shareSource = 4;
    private String roomId;
    private String reportKey;
    private String reportParams;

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
        // Called from each constructor, so every way of creating the view gets the click listener.
        this.setOnClickListener(new PlayerLiveBottomShareClickListener(this));
    }

    void onShareClicked(View view) {
        share();
    }

    public void share() {
        ShareDialogConfig configEx = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        configEx.addCustomItem(new ShareIcon(202, R.drawable.fu, MiscUtils.getString(R.string.kk)));
        final ShareController dialog = new ShareController();
        // An empty list stands in when reportData is null, so the controller always gets a list.
        dialog.setReportInfo(reportKey, reportParams, reportData == null ? Collections.<String>emptyList() : reportData);
        dialog.share(configEx, this, null, shareItem);
        if (viewCallback != null) {
            viewCallback.onShare();
        }
    }

    public void setReportInfo(String reportKey, String reportParams) {
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShareItem(ShareItem shareItem) {
        // A null item is ignored, which keeps the previously set item.
        if (shareItem != null) {
            this.shareItem = shareItem;
        }
    }

    @Override
    public ShareData getShareData(ShareIcon shareChannel) {
        ShareData shareData = null;
        // Returns null when no share item has been set. The title fills both the title and
        // subtitle slots.
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(ShareContent.ShareContentType.fromValue(3));
            shareData.setTitle(title);
            shareData.setSubTitle(title);
            shareData.setSourceInfo(shareSource, shareItem.shareDataKey);
            shareData.setContent(content);
            // The room id is the report info that a successful share reports.
            shareData.setExtraInfo(roomId);
        }
        return shareData;
    }
}
