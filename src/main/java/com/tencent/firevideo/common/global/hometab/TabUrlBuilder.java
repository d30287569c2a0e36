/*
 * Base class for tab URL builders. It holds the original URL, a params map and an optional switch
 * config, and builds tab URLs through ActionManager. The builders change both the caller's map and
 * the ChannelInsertCache state on every call.
 */
package com.tencent.firevideo.common.global.hometab;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.home.channel2.ChannelInsertCache;

import java.util.HashMap;

public abstract class TabUrlBuilder {
    protected SwitchConfig switchConfig;
    private String originUrl;
    private HashMap<String, String> params;

    TabUrlBuilder(String originUrl, HashMap<String, String> params) {
        this.originUrl = originUrl;
        this.params = params;
    }

    public String getUrl(boolean fetchConfig) {
        // With no config, or when fetchConfig is true, the subclass decides through resolveUrl.
        if (switchConfig == null || fetchConfig) {
            return resolveUrl();
        }

        if (shouldUseOrigin()) {
            return originUrl;
        } else {
            // Uses the home URL directly rather than resolveUrl.
            return buildHomeUrl();
        }
    }

    protected abstract String resolveUrl();

    protected abstract boolean shouldUseOrigin();


    @NonNull
    String buildHomeUrl() {
        String dataKey = params.get("dataKey");
        // Sets static insert-cache state as a side effect each time a home URL is built.
        ChannelInsertCache.setInsertActionKey("10001003");
        ChannelInsertCache.setInsertActionData(dataKey);
        // Writes into the map passed by the caller, so later builds and the caller see these keys.
        params.put("tabName", "HomeRecommend");
        params.put("channelId", "10001003");
        return ActionManager.buildUrlWithMap("HomeTab", params);
    }

    @NonNull
    String buildMiniVideoUrl() {
        String dataKey = params.get("dataKey");
        ChannelInsertCache.setVideoDetailKey("MiniVideo");
        ChannelInsertCache.setInsertActionData(dataKey);
        params.put("tabName", "MiniVideo");
        params.put("VideoDetailRedirectMiniVideo", "true");
        // Keeps the original URL inside the params so the target tab receives it.
        params.put("origin_url", originUrl);
        return ActionManager.buildUrlWithMap("HomeTab", params);
    }


    boolean hasJumpAction() {
        // A non-empty value for either key counts as a jump action.
        return !TextUtils.isEmpty(params.get("forwardAction")) || !TextUtils.isEmpty(params.get("behindAction"));
    }
}
