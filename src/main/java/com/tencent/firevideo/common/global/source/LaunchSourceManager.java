package com.tencent.firevideo.common.global.source;

import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;

/**
 * 本次启动的来源(from)：取自启动深链信息。
 */
public class LaunchSourceManager {

    private static final LaunchSourceManager sInstance = new LaunchSourceManager();

    public static LaunchSourceManager getInstance() {
        return sInstance;
    }

    public String getFrom() {
        return DeepLinkInfoHelper.getFromSource();
    }
}
