/*
 * Routes a share to a platform-specific manager by channel and forwards the result to a single
 * ShareListener. Each share method takes a new request id, starts the share with a callback that
 * createCallback builds for one of the fixed channel numbers 101 to 105, and returns the id at
 * once, before the share completes.
 */
package com.tencent.qqlive.share;

import android.app.Activity;

import com.tencent.qqlive.share.qq.QQShareManager;
import com.tencent.qqlive.share.sina.SinaShareManager;
import com.tencent.qqlive.share.weixin.WeixinShareManager;

/**
 * Description：管理各自分享平台的分享
 */

public class ShareManager {

    /**
     * Static, so ids keep increasing across all ShareManager instances; the id is only returned
     * and never reaches the callbacks, which identify a share by channel and content instead.
     */
    private static int nextRequestId = 1;
    private ShareListener listener;

    public int shareToChannel101(Activity activity, ShareContent content) {
        int id = nextRequestId++;
        WeixinShareManager.getInstance().share(activity, 101, content, createCallback(101, content));
        return id;
    }

    public int shareToChannel102(Activity activity, ShareContent content) {
        int id = nextRequestId++;
        WeixinShareManager.getInstance().share(activity, 102, content, createCallback(102, content));
        return id;
    }

    public int shareToQq(Activity activity, ShareContent content) {
        int id = nextRequestId++;
        QQShareManager.getInstance().shareToQQ(activity, 103, content, createCallback(103, content));
        return id;
    }

    public int shareToQZone(Activity activity, ShareContent content) {
        int id = nextRequestId++;
        // The manager call here receives no channel number; 104 is used only for the callback, as
        // 105 is below.
        QQShareManager.getInstance().shareToQZone(activity, content, createCallback(104, content));
        return id;
    }

    public int shareToSina(Activity activity, ShareContent content) {
        int id = nextRequestId++;
        SinaShareManager.getInstance().share(activity, content, createCallback(105, content));
        return id;
    }

    public static boolean isChannel101Ready() {
        return WeixinShareManager.getInstance().isWxAppSupported();
    }

    public static boolean isQqReady() {
        return QQShareManager.getInstance().isQQInstalled();
    }

    public static boolean isSinaReady() {
        return SinaShareManager.isShareAvailable();
    }

    /**
     * The listener field is read when a result arrives, not when the share starts, so setListener
     * also affects pending shares, and a null listener drops results without notice.
     */
    private ShareCallback createCallback(int channel, ShareContent content) {
        return new ShareCallback() {

            @Override
            public void onSuccess() {
                if(listener != null){
                    listener.onShareSuccess2(channel, content);
                }
            }

            @Override
            public void onError(int error_code, String error_message) {
                if(listener != null){
                    listener.onShareFailed2(channel, error_code, content, error_message);
                }
            }

            @Override
            public void onCancel() {
                if(listener != null){
                    listener.onShareCancelled(channel, content);
                }
            }
        };
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
