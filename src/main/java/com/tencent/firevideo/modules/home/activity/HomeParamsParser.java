/*
 * Turns a home-screen launch intent into an ActionUrlParams by parsing the intent's actionUrl
 * extra. Only a route whose path is HomeTab has its query read into the tab, channel, refresh and
 * redirect fields. Any other route, a missing URL or a null intent yields params with at most
 * rawUrl set.
 */
package com.tencent.firevideo.modules.home.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.HashMap;

class HomeParamsParser {

    static ActionUrlParams parseFromIntent(Intent intent) {
        ActionUrlParams params;
        // A null intent gives default params with no rawUrl; otherwise an absent extra reaches
        // parseFromUrl as null and is handled there.
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            params = parseFromUrl(actionUrl);
        } else {
            params = new ActionUrlParams();
        }
        return params;
    }

    static ActionUrlParams parseFromUrl(String actionUrl) {
        ActionUrlParams params = new ActionUrlParams();
        params.rawUrl = actionUrl;
        if (!TextUtils.isEmpty(params.rawUrl)) {
            params.target = ActionManager.getRoutePath(params.rawUrl);
            if (TextUtils.equals("HomeTab", params.target)) {
                HashMap<String, String> param = ActionManager.parseQuery(params.rawUrl);
                // An empty query marks the plain recommend tab and leaves every other field at its
                // default. For example, HomeTab with channelId=abc&HomeRefresh=true gives
                // channelId abc, refreshChannel true and empty strings for the other text fields.
                params.recommendTab = BaseUtils.isEmpty(param);
                if (!params.recommendTab) {
                    params.tabKey = StringUtils2.emptyIfNull(param.get("tabName"));
                    params.channelId = StringUtils2.emptyIfNull(param.get("channelId"));
                    // Boolean flags are true only for the exact lowercase string true; an absent
                    // key or any other value gives false.
                    params.refreshChannel = TextUtils.equals("true", param.get("HomeRefresh"));
                    params.extraUrl = StringUtils2.emptyIfNull(param.get("forwardAction"));
                    params.isVideoFlowPage = TextUtils.equals("true", param.get("VideoDetailRedirectMiniVideo"));
                    params.fallbackUrl = StringUtils2.emptyIfNull(param.get("origin_url"));
                    params.secondaryTab = parseRefreshModel(param);
                }
            }
        }
        return params;
    }

    private static int parseRefreshModel(HashMap<String, String> param) {
        try {
            String value = param.get("HomeRefreshModel");
            // A missing or empty HomeRefreshModel yields 0. A non-numeric value such as abc makes
            // Integer.valueOf throw NumberFormatException, which is logged and also mapped to 0.
            return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : 0;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("HomeOuterParamsParser", e);
            return 0;
        }
    }
}
