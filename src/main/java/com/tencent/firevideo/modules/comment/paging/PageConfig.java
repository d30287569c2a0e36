/*
 * Reads the comment page size from remote config, falling back to 100 when the value is zero or
 * negative.
 */
package com.tencent.firevideo.modules.comment.paging;

import com.tencent.firevideo.common.global.config.RemoteConfig;

public class PageConfig {

    public static int getPageSize() {
        int size = RemoteConfig.getCommentInputLimit();
        if (size <= 0) {
            // 默认值
            return 100;
        }
        return size;
    }

    public static int getLoadMoreThreshold() {
        // Ten below the page size, for example 90 with the default.
        return getPageSize() - 10;
    }
}
