/*
 * Static hooks behind the default ShareController.ShareHost methods. Both return false, so no
 * report is intercepted and the flag they feed stays false.
 */
package com.tencent.firevideo.common.base.share;

import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public abstract class ShareFallback {

    public static boolean shouldInterceptShare(ShareController.ShareHost host){
        return false;
    }
    public static boolean shouldInterceptShare(ShareController.ShareHost shareHost, int actionType,
                                               ShareIcon shareIcon, String reportKey,
                                               String reportParams, List<String> params){
        return false;
    }
}
