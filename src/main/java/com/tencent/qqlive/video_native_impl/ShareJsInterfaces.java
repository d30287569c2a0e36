/*
 * Lets JavaScript open the app's share dialog for a ShareItem parsed from JSON, with this object
 * serving as the dialog's data provider. The parsed item is stored in mShareItem, and getShareData
 * reads it whenever a menu item is chosen, so each share call replaces the data the dialog sees.
 */
package com.tencent.qqlive.video_native_impl;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareDialog;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ui.ShareMenuItem;
import com.tencent.videonative.jsapi.BaseJsInterfaces;
import com.tencent.videonative.jsapi.ICustomEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsInterfaces extends BaseJsInterfaces implements ShareDialog.ShareDataProvider {
    private static final String TAG = "ShareJsInterfaces";
    /**
     * Null until the first successful parse; getShareData dereferences it without a check.
     */
    private ShareItem mShareItem;

    public ShareJsInterfaces(ICustomEnv iCustomEnv) {
        super(iCustomEnv);
    }

    @JavascriptInterface
    public void shareWithShareItem(String shareItemJson) {
        try {
            JSONObject jsonObject = new JSONObject(shareItemJson);
            mShareItem = JsJsonUtil.createShareItem(jsonObject);
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig();
            shareDialogConfig.hideVideoPhotoModule = true;
            // Adds an extra menu entry with id 202 on top of the dialog's default items.
            shareDialogConfig.addItem(new ShareMenuItem(202, R.drawable.ix,
                    ResourceUtils.getString(R.string.os)));
            new ShareDialog().show(shareDialogConfig, this, null);
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public ShareData getShareData(ShareMenuItem menuItem) {
        ShareData shareData = new ShareData(mShareItem);
        // Adds the item's shareDataKey under key 5 to the data built from the stored ShareItem.
        shareData.put(5, mShareItem.shareDataKey);
        return shareData;
    }

    @Override
    public Activity getShareContext() {
        // Shares from whichever activity is on top of the stack when the dialog asks.
        return ActivityStackManager.getTopActivity();
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }
}
