/*
 * Clears the cached entries kept under the VideoNative app root directory through CacheKeys.
 */
package com.tencent.qqlive.video_native_impl;

import com.tencent.firevideo.common.utils.cache.CacheKeys;
import com.tencent.qqlive.vn.VNAppPath;

/**
 * descripiton:
 *      vn app 相关接口
 */

public class VnAppUtils {

    public static void clearVnAppCache() {
        CacheKeys.clear(VNAppPath.getRootDir());
    }
}
