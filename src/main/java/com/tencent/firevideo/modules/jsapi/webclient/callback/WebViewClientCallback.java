/*
 * Hooks a web view client can consult: whether to skip its default URL-loading override, and SSL
 * errors, with one overload for each WebView type, system and X5.
 */
package com.tencent.firevideo.modules.jsapi.webclient.callback;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebViewClientCallback {

    boolean shouldInteruptDefaultOverrideUrlLoading(String url);
    boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
    boolean onReceivedSslError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError);
}
