/*
 * Gives the cache lifetime in milliseconds, read from remote config on every call.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import com.tencent.firevideo.common.global.config.RemoteConfig;

public class CacheConfig {
    public static long getCacheTime() {
        return RemoteConfig.commentCacheTime();
    }
}
