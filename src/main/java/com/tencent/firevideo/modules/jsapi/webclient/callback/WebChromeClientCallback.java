/*
 * JavaScript alert hooks for both the system WebView and the X5 WebView; MttWebChromeClient
 * cancels the alert and skips its default handling when onMttJsAlert returns true.
 */
package com.tencent.firevideo.modules.jsapi.webclient.callback;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public interface WebChromeClientCallback {

    boolean onSysJsAlert(android.webkit.WebView webView, String url, String message, android.webkit.JsResult jsResult);
    boolean onMttJsAlert(WebView webView, String url, String message, JsResult jsResult);
}
