/*
 * Adapts the platform WebView.HitTestResult to the plugin's IH5Plugin.IHitTestResult interface by
 * wrapping it and forwarding getType and getExtra unchanged.
 */
package com.tencent.firevideo.modules.jsapi.plugin;

import android.webkit.WebView;

import com.tencent.firevideo.plugin.IH5Plugin;

public class HitTestResultFactory {

    public static IH5Plugin.IHitTestResult wrap(WebView.HitTestResult result) {
        return new HitTestResultWrapper(result);
    }


    /**
     * Holds the result it was given without checking it, so a null result fails on the first
     * getter call.
     */
    static class HitTestResultWrapper implements IH5Plugin.IHitTestResult {

        private final WebView.HitTestResult result;

        HitTestResultWrapper(WebView.HitTestResult result) {
            this.result = result;
        }

        @Override
        public int getType() {
            return result.getType();
        }

        @Override
        public String getExtra() {
            return result.getExtra();
        }
    }
}
