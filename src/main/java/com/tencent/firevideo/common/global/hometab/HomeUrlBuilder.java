/*
 * Chooses the URL for the home tab. When the params carry no forward or behind action, it loads a
 * remote switch that can keep the original URL.
 */
package com.tencent.firevideo.common.global.hometab;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;

import java.util.HashMap;

public class HomeUrlBuilder extends TabUrlBuilder {
    public HomeUrlBuilder(String originUrl, HashMap<String, String> params) {
        super(originUrl, params);

        // With a jump action present, switchConfig stays null, so getUrl always resolves to the
        // home URL.
        if (!hasJumpAction()) {
            switchConfig = SwitchConfig.parse(RemoteConfig.undertakeBaseHome());
        }
    }

    @Override
    protected String resolveUrl() {
        return buildHomeUrl();
    }

    @Override
    protected boolean shouldUseOrigin() {
        // Only the switch value "VideoDetail" keeps the original URL; any other value builds the
        // home URL.
        return TextUtils.equals(switchConfig.switchValue, "VideoDetail");
    }
}
