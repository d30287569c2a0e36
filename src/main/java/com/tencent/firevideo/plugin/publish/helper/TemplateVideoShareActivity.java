/*
 * Helper activity that opens the share dialog at once for a serialized ShareItem and closes as
 * soon as sharing ends in any way. onCreate validates the extra and then calls doShare.
 * ShareController then uses this activity as host, through getShareData and getShareContext, and
 * as listener. The success, failure, cancel, authentication-failure and close callbacks all finish
 * the activity. Sliding back is disabled, and the translucency conversion hook is left empty.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class TemplateVideoShareActivity extends CommonActivity implements ShareController.ShareHost, ShareManager.ShareListener {
    private static final String TEMPLATE_VIDEO_SHARE_ITEM = "templateVideoShareItem";

    private ShareItem mShareItem;

    public static void jumpToTemplateVideoShareActivity(Context context, ShareItem item) {
        Intent intent = new Intent(context, TemplateVideoShareActivity.class);
        // NEW_TASK lets callers start it from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TEMPLATE_VIDEO_SHARE_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void convertActivityFromTranslucent() {

    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any other setup.
        closePendingTransition();
        super.onCreate(savedInstanceState);
        if (checkParams()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj));
            finish();
            return;
        }
        doShare();
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.eq;
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        // mShareItem is null only when checkParams failed, and then onCreate has already finished
        // the activity.
        if (mShareItem != null) {
            ShareData shareData = new ShareData(mShareItem);
            shareData.setSourceInfo(12, mShareItem.shareDataKey);
            return shareData;
        }
        return null;
    }

    @Override
    public Activity getShareContext() {
        return this;
    }

    @Override
    public void onShareSuccess(int type, ShareData shareData) {
        finish();
    }

    @Override
    public void onShareFailed(int type, int errCode) {
        finish();
    }

    @Override
    public void onShareCanceled(int type) {
        finish();
    }

    public void onAuthenticationFailed(int type, int error, ShareData data) {
        finish();
    }

    @Override
    public void onShareClosed() {
        finish();
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        // Both share hooks defer to ShareFallback, which decides whether the video/photo module is
        // hidden and whether a share is intercepted.
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public boolean reportShare(int type, ShareIcon icon, String vid, String dataKey, List operationReportList) {
        return ShareFallback.shouldInterceptShare(this, type, icon, vid, dataKey, operationReportList);
    }

    /**
     * Returns true, meaning invalid, when there is no intent or no ShareItem extra, and stores the
     * item for getShareData and doShare.
     */
    private boolean checkParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        mShareItem = (ShareItem) getIntent().getSerializableExtra(TEMPLATE_VIDEO_SHARE_ITEM);
        return mShareItem == null;
    }

    private void doShare() {
        ShareDialogConfig shareConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        shareConfig.showCopyLink = true;
        // Adds a custom share icon with id 202 next to the copy-link entry.
        shareConfig.addCustomItem(new ShareIcon(202, R.drawable.gy,
                MiscUtils.getStringSafe(R.string.l6)));
        // This activity is passed as both the share host and the share listener, so the dialog's
        // outcome comes back through the callbacks above.
        new ShareController().share(shareConfig, this, this, mShareItem);
    }
}
