/*
 * A chrome client that puts the JsCallJava preload script into each page and answers JavaScript
 * prompts by routing their message through JsCallJava. The script is injected once progress passes
 * 25, at most once per URL per load. The flag resets at low progress, on a URL change and at 100,
 * so each reload injects again.
 */
package com.tencent.firevideo.modules.jsapi.webclient.mtt;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.firevideo.modules.jsapi.api.JsApiInterface;
import com.tencent.firevideo.modules.jsapi.api.JsCallJava;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MttInjectedChromeClient extends WebChromeClient{

    private static final String TAG = "InjectedChromeClient";

    private JsCallJava mJsCallJava;
    /**
     * True once the script has gone into the current page at the current URL.
     */
    private boolean mIsInjectedJS;
    // intercepting progress by url
    private String latestUrl;

    public MttInjectedChromeClient(Context activity, String jsBridgeName, JsApiInterface api) {
        mJsCallJava = new JsCallJava(activity, jsBridgeName, api);
    }


    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Early progress means a new document is starting, so the script must be injected again
        // rather than skipped as already done.
        if (progress <= 25) {
            mIsInjectedJS = false;
        } else {
            // A different URL means a new page, so a mid-load navigation also triggers a new
            // injection.
            if (latestUrl == null || !latestUrl.equals(webView.getUrl())) {
                mIsInjectedJS = false;
                latestUrl = webView.getUrl();
            }

            if (!mIsInjectedJS) {
                // evaluateJavascript exists only from API 19; older versions run the same script
                // through loadUrl.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(mJsCallJava.getPreloadInterfaceJS(), null);
                } else {
                    webView.loadUrl(mJsCallJava.getPreloadInterfaceJS());
                }
                mIsInjectedJS = true;
                Log.d(TAG, " inject js interface completely on progress " + progress);
            }

            // Resetting at 100 makes the next load or reload of the same URL inject again.
            if (progress == 100) {
                mIsInjectedJS = false;
            }
        }
        super.onProgressChanged(webView, progress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts are the call channel: the message goes to JsCallJava, its result string is
        // returned to the page as the prompt's value, and returning true keeps any prompt dialog
        // from showing.
        result.confirm(mJsCallJava.call(view, message));
        return true;
    }
}
