// Stand-in for the X5 SDK's WebView: the system android.webkit.WebView; no X5 core is ever loaded.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No X5 extension: the system web view does all the work. */
    public Object getX5WebViewExtension() {
        return null;
    }

    public static String getCrashExtraMessage(Context context) {
        return "x5 core: none (system WebView)";
    }

    /** Hands the X5-style chrome client on to the system web view. */
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client == null ? null : client.toSystemClient(this));
    }
}
