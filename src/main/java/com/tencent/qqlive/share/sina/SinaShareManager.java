/*
 * Singleton that launches SinaShareEntryActivity with the content stored under the extra
 * key_share_data. It keeps the caller's ShareCallback until a result is reported. Only one
 * callback is held, so a second share replaces the first caller's callback.
 */
package com.tencent.qqlive.share.sina;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.qqlive.share.ShareCallback;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareContent;

public class SinaShareManager {

    private  static volatile SinaShareManager instance;

    private ShareCallback callback;

    public static SinaShareManager getInstance() {
        if (instance == null) {
            synchronized (SinaShareManager.class) {
                if (instance == null) {
                    instance = new SinaShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Availability means only that the Weibo app is installed. This is checked through a newly
     * created IWeiboShareAPI that uses the configured app key.
     */
    public static boolean isShareAvailable() {
        return isWeiboInstalled();
    }

    public static boolean isWeiboInstalled() {
        IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(ShareConfig.getApplication(), ShareConfig.sinaAppKey);
        return weiboApi.isWeiboAppInstalled();
    }


    public void share(Activity activity, ShareContent content, ShareCallback shareCallback) {
        this.callback = shareCallback;
        Intent intent = new Intent(activity, SinaShareEntryActivity.class);
        intent.putExtra("key_share_data", content);
        activity.startActivity(intent);
    }

    public void onShareSuccess(){
        // Clearing the callback after it is called turns any later success or error report for the
        // same share into a no-op.
        if (callback!=null) {
            callback.onSuccess();
            callback = null;
        }

    }

    public void onError(int code, String msg){
        if (callback!=null) {
            callback.onError(code, msg);
            callback = null;
        }
    }

    public void onShareCancel(){
        if (callback!=null) {
            callback.onCancel();
        }
    }

}
