/*
 * Rewrites VideoDetail route URLs whose detailStyle query value is 2 or 3 into URLs built by
 * HomeUrlBuilder or MiniVideoUrlBuilder. Every other URL gives null.
 */
package com.tencent.firevideo.common.global.manager;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.hometab.HomeUrlBuilder;
import com.tencent.firevideo.common.global.hometab.MiniVideoUrlBuilder;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.HashMap;

/**
 * Description: 影响url解析的模块
 */

public class DetailUrlResolver {

    /**
     * ExternalActionManager.handleUrl treats null as no rewrite; hasArgs is passed unchanged to
     * the builder's getUrl.
     */
    static String resolveDetailUrl(String url, boolean hasArgs) {

        String path = ActionManager.getRoutePath(url);

        if (TextUtils.equals(path, "VideoDetail")) {
            HashMap<String, String> kvMap = ActionManager.parseQuery(url);
            if (BaseUtils.isNotEmpty(kvMap)) {
                String detailStyle = kvMap.get("detailStyle");
                // Example: a VideoDetail URL with detailStyle=3 goes to MiniVideoUrlBuilder, while
                // detailStyle=1 or no detailStyle falls through to null.
                if (TextUtils.equals(detailStyle, "2")) {
                    HomeUrlBuilder moodBuilder = new HomeUrlBuilder(url, kvMap);
                    return moodBuilder.getUrl(hasArgs);

                } else if (TextUtils.equals(detailStyle, "3")) {
                    MiniVideoUrlBuilder miniBuilder = new MiniVideoUrlBuilder(url, kvMap);
                    return miniBuilder.getUrl(hasArgs);
                }
            }
        }

        return null;
    }
}
