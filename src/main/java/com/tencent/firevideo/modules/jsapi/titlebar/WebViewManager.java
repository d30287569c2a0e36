/*
 * Wraps one platform WebView behind the plugin's web-view interface, creating and configuring it
 * once in the constructor and then forwarding loads, navigation, lifecycle and client callbacks to
 * it. Creation can fail and leave the WebView null, and destroy() nulls it too, so nearly every
 * public method checks for null and turns into a no-op or a default value. The chrome and page
 * clients are only built in initWebClient(), so the callback, upload, intercept and injection
 * setters do nothing before that call. User-agent handling is shared between setup, setUserAgent()
 * and every load or post, which can rewrite the agent just before navigating.
 */
package com.tencent.firevideo.modules.jsapi.titlebar;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.jsapi.plugin.HitTestResultFactory;
import com.tencent.firevideo.modules.jsapi.script.DefaultWebViewConstants;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.jsapi.webclient.sys.SysWebChromeClient;
import com.tencent.firevideo.plugin.IH5Plugin.IHitTestResult;
import com.tencent.firevideo.plugin.IH5Plugin.IWebViewManager;
import com.tencent.firevideo.plugin.IH5Plugin.IWebViewOverScrollCallback;
import com.tencent.firevideo.plugin.IH5Plugin.JsApiInterface;
import com.tencent.firevideo.plugin.IH5Plugin.UploadHandler;
import com.tencent.firevideo.plugin.IH5Plugin.WebChromeClientCallback;
import com.tencent.firevideo.plugin.IH5Plugin.WebPageInfo;
import com.tencent.firevideo.plugin.IH5Plugin.WebViewClientCallback;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.File;

/**
 * H5Plugin 封装SysWebView的实现
 */
public class WebViewManager implements IWebViewManager {
    /**
     * Created in initWebClient() and null before it; it gets the hosting Activity, unlike the
     * WebView, which is built on the application context.
     */
    private SysWebChromeClient chromeClient;
    /**
     * Also null until initWebClient(); the setters for intercept, page injection and client
     * callbacks check it and quietly drop calls made earlier.
     */
    private JsWebViewClient webViewClient;
    private WebView webView;

    /**
     * Starts true; the page can switch it off at runtime so the overscroll callback stops firing
     * without replacing the callback.
     */
    private boolean pageNeedOverScroll = true;
    private IWebViewOverScrollCallback overScrollCallback;
    /**
     * Read by the WebView's download listener each time a download starts, so it can be set or
     * swapped after the view exists.
     */
    private DownloadListener downloadListener = null;

    /**
     * The vertical-overscroll flag is captured once by the WebView subclass in createWebView() and
     * cannot change later; pageNeedOverScroll is the runtime switch.
     */
    public WebViewManager(Context context, boolean appCacheEnable, String userAgent, final boolean isOverScrollVertical) {
        init(context, appCacheEnable, userAgent, isOverScrollVertical);
    }


    private void init(Context context, boolean appCacheEnable, String userAgent, final boolean overScrollEnabled) {
        createWebView(context, appCacheEnable, userAgent, overScrollEnabled);
    }

    /**
     * removeJavascriptInterface needs API 11, hence the early return on older systems; any
     * exception while removing the three named interfaces is logged, not thrown.
     */
    private static void removeJsInterfaces(WebView webView) {
        if (!AndroidUtils.hasHoneycomb()) {
            return;
        }
        try {
            if (webView != null) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("AndroidUtils", e);
        }
    }

    /**
     * Whitespace-only strings count as empty, so a blank user agent takes the same path as null.
     */
    private static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Builds the WebView, applies settings, focus, interface removal, the download hook and cookie
     * sync, in that order; if construction throws, the field stays null and none of the later
     * steps run.
     */
    private void createWebView(Context context, boolean appCacheEnable, String userAgent, final boolean overScrollEnabled) {
        WebUtils.resetAccessibilityState(context);
        try {
            // The view is bound to the application context rather than the Activity; the Activity
            // only reaches the chrome client, which can be rebound later.
            webView = new WebView(context.getApplicationContext()) {
                @Override
                protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                    // All three must hold: overscroll enabled at construction, still wanted by the
                    // page, and a callback set.
                    if (overScrollEnabled && pageNeedOverScroll && overScrollCallback != null) {
                        // Reports only a downward pull while already at the top: deltaY -5 with
                        // scrollY 0 fires the callback, while deltaY -5 with scrollY 120 or any
                        // positive deltaY does not.
                        if (deltaY < 0 && scrollY <= 0) {
                            overScrollCallback.onWebViewOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                        }
                    }
                    // The callback only observes; the scroll is always handled by the superclass.
                    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                }
            };
        } catch (Exception e) {
            webView = null;
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
        if (webView == null) {
            return;
        }

        try {
            // This is the first call that reaches the WebView provider, so a missing or broken
            // provider can surface here.
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        } catch (Throwable t) {
            String str = Log.getStackTraceString(t);
            // The error is swallowed only when its stack trace text names one of three
            // missing-WebView-provider failures; any other throwable is rethrown and aborts
            // creation.
            if (str.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || str.contains("java.lang.RuntimeException: Cannot load WebView")
                    || str.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                t.printStackTrace();
            } else {
                throw t;
            }
        }

        configureSettings(context, appCacheEnable, userAgent);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        removeJsInterfaces(webView);
        // The listener reads the field when each download starts, so a null field simply drops the
        // event.
        webView.setDownloadListener(((url, userAgent1, contentDisposition, mimetype, contentLength) -> {
            if (downloadListener != null) {
                downloadListener.onDownloadStart(url, userAgent1, contentDisposition, mimetype, contentLength);
            }
        }));
        // Cookies are synced after all setup steps and before any page is loaded by this manager.
        WebUtils.syncCookies(webView.getContext(), webView);
    }

    /**
     * Does nothing if getSettings() returns null; otherwise it sets cache, zoom, storage, file
     * access and the user agent.
     */
    private void configureSettings(Context context, boolean appCacheEnable, String userAgent) {
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // appCacheEnable only picks the HTTP cache mode; the application cache itself is
            // switched on below either way.
            if (appCacheEnable) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            // API 8 is the first level that has setPluginState.
            if (Build.VERSION.SDK_INT >= 8) {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            //设置使页面的布局适应WebView控件大小
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            // Mode 0 is Context.MODE_PRIVATE; each getDir call creates the app-private directory
            // if it is missing.
            webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
            webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
            webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());

            // On API 16 and up, pages loaded from file URLs may not read other files or cross
            // origins, even though plain file access is allowed above.
            if (AndroidUtils.hasJellyBean()) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            //设置此WebView可以调试
            if (Build.VERSION.SDK_INT >= 19 && DebugConfig.isDebugEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Before API 21 there is no mixed-content setting to change.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            //UA问题
            if (hasText(userAgent)) {
                if (!"default".equals(userAgent)) {
                    webSettings.setUserAgentString(userAgent);
                }
            } else {
                String tmp = " FireVideo/" + AppUtils2.getBuildVersion();
                webSettings.setUserAgentString(webSettings.getUserAgentString() + tmp);
            }
        }
    }

    @Override
    public void setDownloadListener(DownloadListener finalDownloadListener) {
        this.downloadListener = finalDownloadListener;
    }

    //初始化webview的客户端
    @Override
    public void initWebClient(View pluginerLayout, Activity context, JsApiInterface jsInterface, Handler handler, FrameLayout mCustomViewContainer) {
        chromeClient = new SysWebChromeClient(context, "TenvideoJSBridge", jsInterface, handler, null);
        chromeClient.setVideoviewFullContainer(mCustomViewContainer);
        chromeClient.setWebview(pluginerLayout);
        webViewClient = new JsWebViewClient(handler, false, true);
        applyWebViewClient(webViewClient);
        applyWebChromeClient(chromeClient);
    }

    @Override
    public void setIsOutWeb(boolean isOutWeb) {
        if (webViewClient != null) {
            webViewClient.setPageInjectEnabled(isOutWeb);
        }

    }

    @Override
    public void setWebChromeClientCallback(WebChromeClientCallback chromeClientCallback) {
        if (chromeClient != null) {
            chromeClient.setWebChromeClientCallback(chromeClientCallback);
        }
    }

    @Override
    public void setWebViewClientCallback(WebViewClientCallback viewClientCallback) {
        if (webViewClient != null) {
            webViewClient.setWebViewClientCallback(viewClientCallback);
        }
    }

    private void applyWebViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    private void applyWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public void rebindAttachedContext(Activity context) {
        if (context != null && chromeClient != null) {
            chromeClient.rebindAttachedContext(context);
        }
    }

    @Override
    public void setIsLocalPackage(boolean isLocalPackage) {
        if (webViewClient != null) {
            webViewClient.setInterceptEnabled(isLocalPackage);
        }
    }

    @Override
    public String parseHost(String url) {
        return WebUtils.getUrlHost(url);
    }


    @Override
    public void setUploadHandler(UploadHandler handler) {
        if (chromeClient != null) {
            chromeClient.setUploadHandler(handler);
        }
    }

    @Override
    public void hideCustomView() {
        if (chromeClient != null && chromeClient.inCustomView()) {
            chromeClient.hideCustomView();
        }
    }

    @Override
    public View getWebView() {
        return webView;
    }

    private boolean isUrlValid(String url) {
        boolean checkResult = true;
        if (TextUtils.isEmpty(url)) {
            checkResult = false;
        } else {
            // Only the checks use the lower-cased, trimmed form; the real path below is taken from
            // the original url.
            String lowerUrl = url.toLowerCase().trim();
            String realPath;
            boolean isAssetUrl = lowerUrl.startsWith("file:///android_asset")
                    && !String.valueOf(Uri.parse(lowerUrl).getPath()).contains("..");
            if (!isAssetUrl && lowerUrl.startsWith("file://")) {
                // 本地 file url 只允许位于 webapp 根目录之下
                realPath = getRealPath(url);
                LogUtils.logInfoFormat("WebViewManager", "realPath  : " + realPath);
                // A link or ".." step that leaves the root resolves, through the canonical path,
                // to a location that no longer starts with the root directory.
                checkResult = realPath.startsWith(DefaultWebViewConstants.webappRootDir);
            }
        }

        LogUtils.logInfoFormat("WebViewManager", "checkUrlValid : checkResult: " + checkResult + " url: " + url);
        return checkResult;
    }

    /**
     * Returns the canonical filesystem path of the URL's path, or an empty string when the path is
     * empty, the file does not exist, or resolving throws.
     */
    private String getRealPath(String url) {
        String realPath = "";
        try {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    realPath = file.getCanonicalPath();
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
        return realPath;
    }


    @Override
    public void loadUrl(String url) {
        // A rejected URL is not silently ignored: the view navigates to about:blank instead.
        if (isUrlValid(url)) {
            loadUrlInternal(url);
        } else {
            loadUrlInternal("about:blank");
        }
    }

    @Override
    public void postUrl(String url, String postData) {
        if (!TextUtils.isEmpty(url)) {
            String realUserAgent = null;
            if (url.contains(".qq.com")) {
                realUserAgent = getUserAgent();
                if (!realUserAgent.contains("FireVideo/")) {
                    String tmp = " FireVideo/" + AppUtils2.getBuildVersion();
                    realUserAgent += tmp;
                }
            }

            if (webView != null) {
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null && !TextUtils.isEmpty(realUserAgent)) {
                    webSettings.setUserAgentString(realUserAgent);
                }
                try {
                    WebUtils.postUrl(webView, url, postData);
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("WebViewManager", e);
                }
            }
        }
    }

    /**
     * For URLs containing the checked host suffix, the current agent gains the version token
     * unless it already has one, so repeat loads do not stack it; other URLs keep whatever agent
     * is set.
     */
    private void loadUrlInternal(String url) {
        if (!TextUtils.isEmpty(url)) {
            String realUserAgent = null;
            if (url.contains(".qq.com")) {
                realUserAgent = getUserAgent();
                if (!realUserAgent.contains("FireVideo/")) {
                    String tmp = " FireVideo/" + AppUtils2.getBuildVersion();
                    realUserAgent += tmp;
                }
            }

            if (webView != null) {
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null && !TextUtils.isEmpty(realUserAgent)) {
                    webSettings.setUserAgentString(realUserAgent);
                }
                try {
                    WebUtils.loadUrl(webView, url);
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("WebViewManager", e);
                }
            }
        }
    }

    @Override
    public void stopLoading() {
        try {
            if (webView != null) {
                webView.stopLoading();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void clearHistory() {
        try {
            if (webView != null) {
                webView.clearHistory();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        try {
            if (webView != null) {
                webView.clearCache(includeDiskFiles);
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void removeAllViews() {
        try {
            if (webView != null) {
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeView(webView);
                }
                webView.removeAllViews();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void freeMemory() {
        try {
            if (webView != null) {
                webView.freeMemory();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void destroy() {
        //回收内存中创建的webview
        try {
            if (webView != null) {
                if (!OemUtils.isXiaomi()) {
                    webView.destroy();
                }
                webView = null;
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void onResume() {
        try {
            // WebView.onResume and onPause exist from API 11, hence the Honeycomb check.
            if (webView != null && AndroidUtils.hasHoneycomb()) {
                webView.onResume();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void onPause() {
        try {
            if (webView != null && AndroidUtils.hasHoneycomb()) {
                webView.onPause();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void reload() {
        try {
            if (webView != null) {
                webView.reload();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public boolean canGoBack() {
        try {
            if (webView != null) {
                return webView.canGoBack();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }

        return false;
    }

    @Override
    public void goBack() {
        try {
            if (webView != null) {
                webView.goBack();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void gotoTopPage() {
        try {
            if (webView != null) {
                //回退到历史记录中的第一页
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                int index = -webBackForwardList.getCurrentIndex();
                webView.goBackOrForward(index);
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void clearView() {
        //clearView不是让清空内存，而是让内容为空白而已
        try {
            if (webView != null) {
                webView.clearView();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public String getTitle() {
        String webTitle = "";
        try {
            if (webView != null) {
                webTitle = webView.getTitle();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
        return webTitle;
    }

    @Override
    public String getUrl() {
        String webTitle = "";
        try {
            if (webView != null) {
                webTitle = webView.getUrl();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }

        return webTitle;
    }

    /**
     * Returns an empty string when there is no WebView or settings access throws, so callers can
     * call contains() on the result without a null check.
     */
    private String getUserAgent() {
        String result = "";
        try {
            if (webView != null) {
                result = webView.getSettings().getUserAgentString();
            }
        } catch (Throwable e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
        return result;
    }

    @Override
    public void setUserAgent(String ua) {
        String realUserAgent;
        try {
            if (hasText(ua)) {
                if ("default".equals(ua)) {
                    realUserAgent = null;
                } else {
                    realUserAgent = ua;
                }

            } else {
                if (webView != null) {
                    String tmp = " FireVideo/" + AppUtils2.getBuildVersion();
                    realUserAgent = webView.getSettings().getUserAgentString() + tmp;
                } else {
                    realUserAgent = null;
                }
            }

            if (!TextUtils.isEmpty(realUserAgent) && webView != null) {
                webView.getSettings().setUserAgentString(realUserAgent);
            }
        } catch (Throwable e) {
            LogUtils.logErrorThrowable("WebViewManager", e);
        }
    }

    @Override
    public void setNeedAutoPlay(boolean autoPlay) {
        if (webView != null && webView.getSettings() != null && AndroidUtils.hasJellyBeanMR1()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(!autoPlay);
        }
    }

    @Override
    public void setBgWithAlpha(int defaultBg, int alpha) {
        if (webView != null) {
            webView.setBackgroundColor(defaultBg);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(alpha);
            }
        }
    }

    @Override
    public void setWebViewOverScrollCallback(IWebViewOverScrollCallback callback) {
        overScrollCallback = callback;
    }

    @Override
    public void setPageNeedOverScroll(boolean pageNeedOverScroll) {
        this.pageNeedOverScroll = pageNeedOverScroll;
    }

    @Override
    public WebPageInfo getCurrentPageInfo() {
        WebPageInfo webPageInfo = new WebPageInfo();
        if (webView != null) {
            WebHistoryItem webHistoryItem = webView.copyBackForwardList().getCurrentItem();
            if (webHistoryItem != null) {
                webPageInfo.url = webHistoryItem.getUrl();
                webPageInfo.title = webHistoryItem.getTitle();
            }
        }
        return webPageInfo;
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (webView != null) {
            webView.setFocusable(focusable);
        }
    }

    @Override
    public IHitTestResult getHitTestResult() {
        if (webView != null) {
            return HitTestResultFactory.wrap(webView.getHitTestResult());
        }
        return null;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enable);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enable);
        }
    }

    @Override
    public void publishEventToH5(WebView view, String eventString) {
        WebUtils.sendMessageToWebView(view, eventString);
    }

    @Override
    public void publishEventToH5(String eventString) {
        WebUtils.sendMessageToWebView(this, eventString);
    }

    @Override
    public int getScrollY() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return -1;
    }

    @Override
    public boolean setX5VideoParams(Bundle bundle) {
        return true;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        // Forwards straight to the chrome client with no null check, so this must come after
        // initWebClient().
        chromeClient.setFullScreenStateListener(fullScreenListener);
    }

    @Override
    public int getWebViewType() {
        return 0;
    }
}
