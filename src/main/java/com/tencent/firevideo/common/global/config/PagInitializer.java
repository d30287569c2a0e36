package com.tencent.firevideo.common.global.config;

import android.content.Context;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.modules.pag.PAGResDownloadManager;
import com.tencent.firevideo.modules.pag.PAGSoDownloadManager;
import com.tencent.firevideo.modules.pag.PAGStrategyManager;

/**
 * PAG 初始化：机型不在黑名单时(isSystemBlacklisted 为 false)，开始下载 PAG 的 so 与资源(已下载过的直接报告就绪)。
 */
public class PagInitializer {

    public static void init(Context context) {
        // The image cache holds the context that PAG's strategy store and the thumbnail calls use.
        ImageCacheManager.getInstance().init(context);
        if (!PAGStrategyManager.isSystemBlacklisted()) {
            PAGSoDownloadManager.getInstance().startDownload();
            PAGResDownloadManager.getInstance().startDownload();
        }
    }
}
