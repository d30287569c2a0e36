/*
 * URL builder for the mini-video tab. Its constructor leaves switchConfig null, so getUrl goes
 * through resolveUrl.
 */
package com.tencent.firevideo.common.global.hometab;

import java.util.HashMap;

public class MiniVideoUrlBuilder extends TabUrlBuilder {
    public MiniVideoUrlBuilder(String originUrl, HashMap<String, String> params) {
        super(originUrl, params);
    }

    @Override
    protected String resolveUrl() {
        return buildMiniVideoUrl();
    }

    @Override
    protected boolean shouldUseOrigin() {
        // Would return the original URL whenever a switchConfig has been set.
        return true;
    }
}
