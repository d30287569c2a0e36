/*
 * Singleton that turns a ShareContent into a Bundle of QQ share parameters and starts
 * QQShareEntryActivity with it, tagged SHARE_QQ or SHARE_QZONE. Each public share call stores the
 * caller's ShareCallback. onShareComplete, notifyError and notifyCancel fire that callback once
 * and then clear it; they are called from the entry activity's listener or from local failures
 * here. Image shares first need a local file: a path without a URI scheme is copied to a temp
 * file, and a URL is downloaded in the background behind a loading dialog. isQQInstalled compares
 * the installed package's version name with a minimum.
 */
package com.tencent.qqlive.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.ShareCallback;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.SharePicture;
import com.tencent.qqlive.share.ui.ShareDialog;
import com.tencent.qqlive.share.util.AppUtils2;
import com.tencent.qqlive.share.util.ShareFileUtil;
import com.tencent.qqlive.utils.BaseUtils;

import java.io.File;
import java.util.ArrayList;

public class QQShareManager {

    /**
     * The single pending caller callback, shared by all share routes. A new share call replaces
     * one that was never fired.
     */
    private ShareCallback shareCallback;
    /**
     * Main-thread handler. Dialog changes are posted here so they run on the main thread,
     * whichever thread calls showLoading or hideLoading.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile QQShareManager instance;
    /**
     * At most one dialog is held: showLoading dismisses the old one before replacing it, and
     * hideLoading clears the field.
     */
    private ShareDialog loadingDialog;

    /**
     * Intent extra keys and action values that QQShareEntryActivity reads back; both sides must
     * agree on them.
     */
    public static String KEY_PARAMS = "key_params";
    public static String KEY_ACTION = "key_action";
    public static String KEY_SHAREDATA = "key_sharedata";
    public static String SHARE_QQ = "share_qq";
    public static String SHARE_QZONE = "share_qzone";
    private static String MOBILE_QQ_PACKAGENAME = "com.tencent.mobileqq";

    public static QQShareManager getInstance() {
        if (instance == null) {
            synchronized (QQShareManager.class) {
                if (instance == null) {
                    instance = new QQShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否安装QQ
     */
    public boolean isQQInstalled() {
        // The minimum version is passed as the string "41". States 1 (not installed) and 3 (older
        // than the minimum) both count as not installed, so only state 2 returns true.
        int qqInstalledState = queryQQInstallState(MOBILE_QQ_PACKAGENAME, String.valueOf(41));
        return qqInstalledState != 1 && qqInstalledState != 3;
    }

    /**
     * 跳转QQ空间分享
     */
    public void shareToQZone(Activity activity, ShareContent shareContent, ShareCallback sdkShareDataCallback) {
        // Stored before branching, so both the image route and the link route report to this
        // callback.
        shareCallback = sdkShareDataCallback;
        // 如果是图片分享
        if (shareContent.getShareType() == ShareContent.ShareContentType.Image) {
            // Image content takes the local-image route with cflag 1 and is tagged SHARE_QQ, so it
            // never reaches launchQZoneShare.
            shareImageToQQ(activity, shareContent);
        } else {
            // 其他分享
            launchQZoneShare(activity, shareContent);
        }
    }

    private void launchQZoneShare(Activity activity, ShareContent shareContent) {
        Bundle b = new Bundle();
        b.putInt("req_type", 1);
        String title = shareContent.getTitle();
        // A non-empty target URL replaces the title, and the result is cut to 60 chars. For
        // example, a 75-char URL becomes its first 60 chars, while a null title with no URL stays
        // null.
        if (!TextUtils.isEmpty(shareContent.getTargetUrl())) {
            title = shareContent.getTargetUrl();
        }
        b.putString("title", title != null && title.length() > 60 ? title.substring(0, 60) : title);
        b.putString("summary", "");
        // targetUrl comes from the content's extra field; getTargetUrl only feeds the title above.
        b.putString("targetUrl", shareContent.getExtra());
        ArrayList<String> imageUrlMap = new ArrayList<>();
        ArrayList<SharePicture> list = shareContent.getPictures();
        if (!BaseUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // The first picture contributes its thumbnail URL and each later one its full URL.
                // When BaseUtils.isEmpty reports the list empty, imageUrl is sent as an empty
                // list.
                if (i == 0) {
                    imageUrlMap.add(list.get(i).getThumbUrl());
                } else {
                    imageUrlMap.add(list.get(i).getUrl());
                }
            }
        }
        b.putStringArrayList("imageUrl", imageUrlMap);
        Intent intent = new Intent(activity, QQShareEntryActivity.class);
        intent.putExtra(KEY_PARAMS, b);
        intent.putExtra(KEY_ACTION, SHARE_QZONE);
        intent.putExtra(KEY_SHAREDATA, shareContent);
        activity.startActivity(intent);
    }

    private void shareImageToQQ(Activity activity, ShareContent shareContent) {
        prepareImagePathForQQ(activity, shareContent, 1);
    }

    private void prepareImagePathForQQ(final Activity activity, final ShareContent shareContent, final int qqShareType) {
        String imagePath = shareContent.getFirstPictureUrl();
        // An empty first picture URL ends the share here, with no Intent started.
        if (BaseUtils.isEmpty(imagePath)) {
            return;
        }
        if (!AppUtils2.hasUriScheme(imagePath)) {
            //本地文件分享
            String path = ShareFileUtil.getSubDir("/Temp/") + System.currentTimeMillis() + imagePath.hashCode();
            ShareFileUtil.copyFileByPath(imagePath, path);
            // The copy is judged only by whether the target file exists afterwards. A missing file
            // reports error 1001.
            if (ShareFileUtil.fileExists(path)) {
                launchQQLocalImage(activity, path, shareContent, qqShareType);
            } else {
                notifyError(1001);
            }
        } else {
            //网络图片分享先去下载
            showLoading(activity);
            ShareFileUtil.downloadInBackground(imagePath, null, new ShareFileUtil.DownloadCallback() {

                @Override
                public void onSuccess(File file) {
                    launchQQLocalImage(activity, file.getPath(), shareContent, qqShareType);
                    hideLoading();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    hideLoading();
                    notifyError(1002);
                }
            });
        }
    }

    /**
     * cflag is passed through unchanged: 1 from the QZone image route, 2 from the QQ image route.
     * With value 1, the entry activity rebuilds the Bundle for its image call.
     */
    private void launchQQLocalImage(Activity activity, String imagePath, ShareContent shareContent, int cflag) {
        Bundle b = new Bundle();
        b.putInt("req_type", 5);
        b.putString("imageLocalUrl", imagePath);
        b.putString("appName", ShareConfig.getAppName());
        b.putInt("cflag", cflag);
        Intent intent = new Intent(activity, QQShareEntryActivity.class);
        intent.putExtra(KEY_PARAMS, b);
        intent.putExtra(KEY_ACTION, SHARE_QQ);
        intent.putExtra(KEY_SHAREDATA, shareContent);
        activity.startActivity(intent);
    }

    private void launchQQLinkShare(Activity activity, ShareContent shareContent) {
        Bundle b = new Bundle();
        b.putString("targetUrl", shareContent.getExtra());
        String title = shareContent.getTitle();
        // An empty title or summary becomes a single space, and the title is cut to 60 chars.
        // imageUrl is set only when pictures exist, taken from the first one's thumbnail.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        b.putString("title", title.length() > 60 ? title.substring(0, 60) : title);
        if (!BaseUtils.isEmpty(shareContent.getPictures())) {
            b.putString("imageUrl", shareContent.getPictures().get(0).getThumbUrl());
        }
        String summary = shareContent.getText();
        if (TextUtils.isEmpty(summary)) {
            summary = " ";
        }
        b.putString("summary", summary);
        Intent intent = new Intent(activity, QQShareEntryActivity.class);
        intent.putExtra(KEY_PARAMS, b);
        intent.putExtra(KEY_ACTION, SHARE_QQ);
        intent.putExtra(KEY_SHAREDATA, shareContent);
        activity.startActivity(intent);
    }

    private void launchQQImageShare(Activity activity, ShareContent shareContent) {
        prepareImagePathForQQ(activity, shareContent, 2);
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ(Activity activity, int qqFlag, ShareContent shareContent, ShareCallback sdkShareDataCallback) {
        shareCallback = sdkShareDataCallback;
        // Image and Emoji content both take the local-image route with cflag 2. Every other type
        // becomes a link share.
        if (shareContent.getShareType() == ShareContent.ShareContentType.Image || shareContent.getShareType() == ShareContent.ShareContentType.Emoji) {
            launchQQImageShare(activity, shareContent);
            return;
        }
        launchQQLinkShare(activity, shareContent);

    }

    public void onShareComplete() {
        // Each notifier fires the stored callback at most once and then clears it, so a second
        // notification for the same share is dropped.
        if (shareCallback != null) {
            shareCallback.onSuccess();
            shareCallback = null;
        }
    }

    public void notifyError(int errorCode) {
        if (shareCallback != null) {
            String errorReason = "";
            // Only codes 1001 and 1002 get a reason text. Any other code, such as one forwarded
            // from the entry activity's error listener, is sent with an empty reason.
            if (errorCode == 1001) {
                errorReason = "文件不存在";
            } else if (errorCode == 1002) {
                errorReason = "图片下载失败";
            }
            shareCallback.onError(errorCode, errorReason);
            shareCallback = null;
        }
    }

    public void notifyCancel() {
        if (shareCallback != null) {
            shareCallback.onCancel();
            shareCallback = null;
        }
    }

    /**
     * 查询QQ的安装状况
     *
     * @param pkgName QQ包名
     * @param version 最低版本
     * @return QQ的安装状态 1-QQ未安装 2-QQ已安装，版本大于等于指定的版本 3-QQ已安装，版本小于指定版本
     */
    private int queryQQInstallState(String pkgName, String version) {
        // Starts at 1, so NameNotFoundException leaves the result "not installed". States 2 and 3
        // are set only when package info is returned.
        int retInstallQQRet = 1;
        try {
            PackageManager packageManager = ShareConfig.getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                retInstallQQRet = 2;
                if (isVersionOlder(packageInfo.versionName, version)) {
                    retInstallQQRet = 3;
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.i("QQShareManager", "mobile qq is not installed");
        }
        return retInstallQQRet;
    }

    /**
     * Returns true when version1 is lower than version2. Both strings are reduced to their digits,
     * the shorter one is right-padded with zeros, and the two are compared as longs. For example,
     * "8.2.5" against "41" compares 825 with 410, so it is not older; "3.9" against "41" compares
     * 39 with 41, so it is older.
     */
    private boolean isVersionOlder(String version1, String version2) {
        String v1 = version1.replaceAll("[^0-9]", "");
        String v2 = version2.replaceAll("[^0-9]", "");
        v1 = v1.replace(".", "");
        v2 = v2.replace(".", "");
        if (v1.length() > v2.length()) {
            int count = v1.length() - v2.length();
            StringBuilder builder = new StringBuilder(v2);
            for (int i = 0; i < count; i++) {
                builder.append("0");
            }
            if (Long.valueOf(v1) < Long.valueOf(builder.toString())) {
                return true;
            }
        } else if (v1.length() == v2.length()) {
            if (Long.valueOf(v2) > Long.valueOf(v1)) {
                return true;
            }
        } else {
            int count = v2.length() - v1.length();
            StringBuilder builder = new StringBuilder(v1);
            for (int i = 0; i < count; i++) {
                builder.append("0");
            }
            if (Long.valueOf(v2) > Long.valueOf(builder.toString())) {
                return true;
            }
        }
        return false;
    }

    private void showLoading(final Activity activity) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Skipped once the activity is finishing, since the dialog is built on that
                // activity.
                if (activity != null && !activity.isFinishing()) {
                    Log.i("QQShareManager", "doShowLoading");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = ShareConfig.getShareUi(activity);
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }
        });
    }

    private void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("QQShareManager", "dismiss");
                // Both show and hide are posted to the same handler in call order, so a show
                // followed by a hide ends with no dialog held.
                if (loadingDialog != null) {
                    Log.i("QQShareManager", "doDismiss");
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
