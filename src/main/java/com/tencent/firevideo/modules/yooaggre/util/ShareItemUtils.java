/*
 * Tells whether a share item exists and has a shareUrl; a null item, a null url or an empty url
 * all give false.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

/**
 * 分享信息：ShareItem
 */

public class ShareItemUtils {

    public static boolean hasShareUrl(ShareItem shareItem) {
        return shareItem != null && !TextUtils.isEmpty(shareItem.shareUrl);
    }
}
