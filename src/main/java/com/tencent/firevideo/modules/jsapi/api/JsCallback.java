package com.tencent.firevideo.modules.jsapi.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.firevideo.modules.jsapi.script.WebUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * A page-side callback handed to a JS API method. apply sends the result text back to the page,
 * where the bridge script calls the function that was passed in with it.
 */
public class JsCallback {

    private final WeakReference<WebView> webViewRef;
    private final String injectedName;
    private final int index;

    public JsCallback(WebView webView, String injectedName, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.index = index;
    }

    /**
     * The script that hands result to the page's callback number index.
     */
    public static String buildCallbackJs(String injectedName, int index, String result) {
        return "javascript:" + injectedName + "._callback(" + index + "," + JSONObject.quote(result == null ? "" : result) + ");";
    }

    public void apply(String result) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView of this callback is gone");
        }
        final String js = buildCallbackJs(injectedName, index, result);
        // Answers may come from worker threads; the web view is only touched on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> WebUtils.evaluateJs(webView, js));
    }

    public int getIndex() {
        return index;
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
