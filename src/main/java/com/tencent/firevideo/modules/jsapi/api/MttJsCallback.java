package com.tencent.firevideo.modules.jsapi.api;

import android.webkit.WebView;

/**
 * The callback the web view plug-in builds through H5PluginConfigs: the plug-in passes its web
 * view as a plain Object (the X5 web view is a WebView here).
 */
public class MttJsCallback extends JsCallback {

    public MttJsCallback(Object webView, String injectedName, int index) {
        super(webView instanceof WebView ? (WebView) webView : null, injectedName, index);
    }
}
