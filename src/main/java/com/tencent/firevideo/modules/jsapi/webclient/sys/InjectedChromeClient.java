/*
 * WebChromeClient that injects a JS bridge script into each page once load progress passes 25, and
 * answers JavaScript prompt() calls by running them through JsCallJava. A flag and the last seen
 * URL decide whether the current page still needs the script.
 */
package com.tencent.firevideo.modules.jsapi.webclient.sys;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.jsapi.api.JsCallJava;
import com.tencent.firevideo.plugin.IH5Plugin;

public class InjectedChromeClient extends WebChromeClient {

    private static final String TAG = "InjectedChromeClient";
    /**
     * H5里面调用Java交互的对象
     */
    private JsCallJava mJsCallJava;
    /*
     * 当前页面是否已注入JS接口
     */
    private boolean mIsInjectedJS;
    /**
     * Compared with the WebView's URL, so a new page triggers a fresh injection even in the middle
     * of a load.
     */
    private String latestUrl;

    public InjectedChromeClient(Context context, String jsBridgeName, IH5Plugin.JsApiInterface jsApiInterface) {
        mJsCallJava = new JsCallJava(context, jsBridgeName, jsApiInterface);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Progress of 25 or less only clears the flag. For example, 10 clears it, 40 on a new URL
        // injects, 70 on the same URL skips, and 100 clears it again so the next load injects
        // anew.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else {
            if (latestUrl == null || !latestUrl.equals(webView.getUrl())) {
                mIsInjectedJS = false;
                latestUrl = webView.getUrl();
            }
            if (!mIsInjectedJS) {
                // evaluateJavascript needs API 19. If it throws, the script is loaded through
                // loadUrl instead, except in debug builds, where the error is rethrown.
                if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        webView.evaluateJavascript(mJsCallJava.getPreloadInterfaceJS(), null);
                    } catch (Throwable e) {
                        if (DebugConfig.isDebugEnabled()) {
                            throw e;
                        }
                        webView.loadUrl(mJsCallJava.getPreloadInterfaceJS());
                    }
                } else {
                    webView.loadUrl(mJsCallJava.getPreloadInterfaceJS());
                }
                mIsInjectedJS = true;
                Log.d(TAG, " inject js interface completely on progress " + newProgress);
            }
            // If a page jumps straight to 100, the script is still injected once above before the
            // flag is cleared.
            if (newProgress == 100) {
                mIsInjectedJS = false;
            }
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is consumed: its message goes to the bridge, the returned string becomes
        // the prompt's value, and returning true stops the default dialog.
        String res = mJsCallJava.call(view, message);
        result.confirm(res);
        return true;
    }
}
