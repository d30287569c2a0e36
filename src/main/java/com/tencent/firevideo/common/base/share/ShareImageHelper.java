/*
 * Fills outgoing share data with an image taken from a stored dialog config. One of the two
 * setters must run first: each replaces the given config's shareInfo with a new Payload and keeps
 * that config, which fillShareData later reads for its thumbnail. fillShareData then tailors the
 * data by platform code, either attaching the bitmap directly or saving it to a cache file and
 * attaching the path.
 */
package com.tencent.firevideo.common.base.share;

import android.graphics.Bitmap;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.SharePicture;

import java.io.File;
import java.util.ArrayList;

public class ShareImageHelper {

    private ShareDialogConfig shareDialogConfig;

    ShareImageHelper() {
    }

    public void fillShareData(ShareData shareData, int platform) {
        // If neither setter has run, the missing config makes this return without touching the
        // share data.
        if (shareData == null || shareDialogConfig == null || shareDialogConfig.shareInfo == null) {
            return;
        }
        Bitmap bitmap = shareDialogConfig.shareInfo.getThumbnail();
        // A recycled bitmap leaves the share data exactly as it was.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The type changes to Image for every platform, including codes that match no case
            // below.
            shareData.setShareType(ShareContent.ShareContentType.Image);
            switch (platform) {
                case 101:
                case 102:
                    shareData.setThumbnail(bitmap);
                    // The resource id is reset to -1 and earlier pictures are dropped, leaving the
                    // bitmap as the only image set here.
                    shareData.setImageResId(-1);
                    ArrayList<SharePicture> pictures = shareData.getPictures();
                    if (pictures != null) {
                        pictures.clear();
                    }
                    break;
                case 103:
                case 104:
                case 105: {
                    // These codes take a file path instead of a bitmap, so the image is written as
                    // a full-quality JPEG into the cache dir, named after the current time in
                    // milliseconds.
                    String path = FirePaths.getCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
                    boolean isSuccess = ExternalStorageUtil.saveBitmapAsJpeg(bitmap, path, 100);
                    if (isSuccess) {
                        shareData.addPicture(path, path, true);
                    } else {
                        LogUtils.logError("CardShareHelper", "Share to weibo failed! save tmp file to " + path
                                + "failed!");
                    }
                    break;
                }
                case 203:
                    shareData.setThumbnail(bitmap);
                    break;
            }
        }
    }

    void setShareItemData(Object shareItemData, ShareDialogConfig shareDialogConfig, ShareItem shareItem,
                          ShareDialogConfig.ShareSource shareSource) {
        // Overwrites the caller's shareInfo; this payload carries no bitmap.
        shareDialogConfig.shareInfo = new ShareDialogConfig.Payload(null, shareItem, shareItemData, shareSource);
        this.shareDialogConfig = shareDialogConfig;
    }

    void setShareBitmap(ShareDialogConfig shareDialogConfig, Bitmap bitmap,
                        ShareDialogConfig.ShareSource shareSource) {
        // Keeps only the bitmap and source, replacing any share item data set before.
        shareDialogConfig.shareInfo = new ShareDialogConfig.Payload(bitmap, null, null, shareSource);
        this.shareDialogConfig = shareDialogConfig;
    }

}
