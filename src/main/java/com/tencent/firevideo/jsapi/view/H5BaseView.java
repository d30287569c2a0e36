/*
 * Hosts a web view created by WebViewManager inside an inflated layout and wires in a JS bridge,
 * both system and Mtt chrome clients and delegates, all of which report page events back through
 * one main-looper Handler. That Handler turns message codes into loading and error tips, listener
 * callbacks and retries. The loadError flag is shared between the load methods and the Handler
 * cases. Subclasses supply the JS API through getJsApiInterface, which runs during construction.
 * Touch interception and overscroll hooks give the page a damped pull that snaps back on release,
 * and destroy must be called to blank the page, drop pending messages and release the manager.
 */
package com.tencent.firevideo.jsapi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.device.DeviceCapability;
import com.tencent.firevideo.jsapi.activity.JSApiBaseActivity;
import com.tencent.firevideo.jsapi.api.JsApiInterface;
import com.tencent.firevideo.jsapi.model.PageInfo;
import com.tencent.firevideo.jsapi.webclient.callback.WebChromeClientCallback;
import com.tencent.firevideo.jsapi.webclient.callback.WebViewClientCallback;
import com.tencent.firevideo.jsapi.webclient.mtt.MttWebChromeClient;
import com.tencent.firevideo.jsapi.webclient.sys.SysWebChromeClient;
import com.tencent.firevideo.jsapi.webview.MttWebViewDelegate;
import com.tencent.firevideo.jsapi.webview.SysWebViewDelegate;
import com.tencent.firevideo.jsapi.webview.WebViewManager;
import com.tencent.firevideo.view.tipsview.CommonTipsView;
import com.tencent.qqlive.utils.DeviceUtils;
import com.tencent.qqlive.utils.NetworkUtils;
import com.tencent.smtt.sdk.TbsDownloader;

/**
 * 基础的H5页面View，用于处理WebViewManger、WebClients等
 */

public abstract class H5BaseView extends RelativeLayout implements WebViewManager.WebViewCallback {

    /**
     * Created in initWebView before getJsApiInterface is called, so subclasses can already read it
     * from inside that method.
     */
    protected WebViewManager webViewManager;
    private ViewGroup webContainer;
    private CommonTipsView tipsView;
    private View loadingView;
    private String userAgent;
    /**
     * Kept for the retry path (Handler case 6), which only retries when it is non-empty.
     */
    protected String url;
    private JsApiInterface jsApiInterface;
    private SysWebViewDelegate sysDelegate;
    private MttWebViewDelegate mttDelegate;
    /**
     * Must be set before a retry with a non-empty url, or before a JS message arrives with no
     * HtmlLoadingListener, because Handler cases 6 and 12 call it without a null check.
     */
    private SwitchStateListener switchStateListener;

    private SysWebChromeClient sysChromeClient;
    // MTT WebView使用的Chrome Client
    private MttWebChromeClient mttChromeClient;

    private HtmlLoadingListener htmlLoadingListener;
    private boolean needShowLoadingView = true;
    /**
     * Current vertical offset applied to this layout with scrollTo; non-zero means the view is
     * displaced and must snap back.
     */
    private int overScrollY; // 过度滚动的距离
    /**
     * 200dp converted to pixels, e.g. 600px at density 3; passed as the maximum vertical
     * overscroll.
     */
    private int overScrollMaxDistance;
    /**
     * Read once at construction when the manager is created; after that, changing it only decides
     * whether destroy clears the cache and deletes the web databases.
     */
    private boolean userCache = true;
    /**
     * True when the url starts with "file:"; updated by both load methods and setUrl.
     */
    protected boolean isFileUrl;
    /**
     * True only while the latest intercepted event is ACTION_MOVE, so overscroll reacts only
     * during a drag.
     */
    private boolean touchMoving; // 触摸移动中

    public void setSwitchStateChangeListener(SwitchStateListener listener) {
        switchStateListener = listener;
    }

    /**
     * The three inflation-style constructors pass -1 so the web view type comes from
     * getWebViewType.
     */
    public H5BaseView(Context context) {
        super(context);
        initDefaults(context, null);
    }

    public H5BaseView(Context context, AttributeSet attr) {
        super(context, attr);
        initDefaults(context, attr);
    }

    public H5BaseView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initDefaults(context, attr);
    }

    /**
     * With an explicit type and no attributes, hardware acceleration stays off and userCache stays
     * true.
     */
    public H5BaseView(Context context, int webViewType) {
        super(context);
        initView(context, null, webViewType);
    }

    private void initDefaults(Context context, AttributeSet attrs) {
        initView(context, attrs, -1);
    }

    /**
     * The layout must be inflated before the tips view, container and loading view are looked up.
     * Attributes are read before initWebView so the cache and hardware flags reach the manager.
     * userAgent is still null at this point, which is why setUserAgent pushes the agent to the
     * manager later.
     */
    private void initView(Context context, AttributeSet attrs, int webViewType) {
        boolean isUseHardWare = false;
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.gd, this);
        initTipsView();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    AppStyleables.Styleable.H5BaseView);

            // Index 0 is the hardware flag (default false); index 1 keeps the current userCache
            // (true) when absent.
            isUseHardWare = a.getBoolean(0, false);
            userCache = a.getBoolean(1, userCache);
            a.recycle();
        }

        if (webViewType == -1) {
            // Called from the constructor, so an override runs before any subclass field
            // initializers.
            webViewType = getWebViewType();
        }
        initWebView(isUseHardWare, webViewType);
        // For example, a density of 2.0 gives 400 pixels.
        overScrollMaxDistance = (int) (200 * context.getResources().getDisplayMetrics().density);
        findLoadingView();
    }

    private void findLoadingView() {
        loadingView = findViewById(R.id.xs);
    }

    /**
     * Default core type handed to WebViewManager when none is given explicitly.
     */
    protected int getWebViewType() {
        return 1;
    }

    /**
     * The manager's view is added to the container before the clients are created so both chrome
     * clients can be bound to it. Cookies are synced only for logged-out users.
     */
    private void initWebView(boolean isUseHardWare, int webViewType) {
        webContainer = findViewById(R.id.xr);
        webViewManager = new WebViewManager(getContext(), webViewType, userCache, userAgent, isUseHardWare);
        webViewManager.setWebViewCallback(this);
        webContainer.addView(webViewManager.getWebView(), new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webContainer.setBackgroundColor(Color.WHITE);
        showLoading(false);
        if (!LoginManager.getInstance().isLogin()) {
            syncCookies();
        }
        jsApiInterface = getJsApiInterface();
        // Both chrome client variants are built whatever the type, with the same bridge name, JS
        // API, Handler and fullscreen container, and both are handed to the manager.
        sysChromeClient = new SysWebChromeClient(getActivity(),
                "TenvideoJSBridge", jsApiInterface, messageHandler, null);
        sysChromeClient.setVideoviewFullContainer((FrameLayout) findViewById(R.id.xu));
        sysChromeClient.setWebview(webViewManager.getWebView());

        mttChromeClient = new MttWebChromeClient(getActivity(),
                "TenvideoJSBridge", jsApiInterface, messageHandler, null);
        mttChromeClient.setVideoviewFullContainer((FrameLayout) findViewById(R.id.xu));
        mttChromeClient.setWebview(webViewManager.getWebView());
        if (DeviceCapability.isSupported()) {
        }
        // Both delegates post page events to the same Handler.
        sysDelegate = new SysWebViewDelegate(messageHandler, false, true);
        mttDelegate = new MttWebViewDelegate(messageHandler, false, true);
        webViewManager.setDelegates(sysDelegate, mttDelegate);
        webViewManager.setChromeClients(sysChromeClient, mttChromeClient);
        // 30 * 60 = 1800 seconds between TBS download retries.
        TbsDownloader.setRetryIntervalInSeconds(FireApplication.getInstance(), 30 * 60);
    }


    protected abstract JsApiInterface getJsApiInterface();

    /**
     * Falls back to ActivityHelper.current() when the context is not an Activity, e.g. a wrapped
     * context.
     */
    private Activity getActivity() {
        return (getContext() instanceof Activity) ? (Activity) getContext() : ActivityHelper.current();
    }

    public void setWebViewBackgroundColor(int colorBack) {
        webContainer.setBackgroundColor(colorBack);
        webViewManager.getWebView().setBackgroundColor(colorBack);
    }

    private void initTipsView() {
        tipsView = findViewById(R.id.xt);
        // Tapping the tips view posts code 6, the retry case in the Handler.
        tipsView.setOnClickListener(v -> messageHandler.sendEmptyMessage(6));
        tipsView.setLoading(true);
    }

    /**
     * When needShowLoadingView is false, the tips view is hidden whatever show says.
     */
    public void showLoading(boolean show) {
        if (tipsView != null) {
            if (needShowLoadingView) {
                if (show) {
                    tipsView.setVisibility(VISIBLE);
                    tipsView.setLoading(true);
                } else {
                    tipsView.setLoading(false);
                    tipsView.setVisibility(GONE);
                }
            } else {
                tipsView.setLoading(false);
                tipsView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the error even when needShowLoadingView is false; the Handler always passes -800.
     */
    public void showError(int resId, int errorCode) {
        if (tipsView != null) {
            tipsView.setVisibility(VISIBLE);
            tipsView.showFetchError(errorCode);
        }
    }

    private boolean loadError = false;

    /**
     * The url must not be null because startsWith is called on it. The in-progress load is stopped
     * and loadError cleared so the next finish message (case 1) does not show a stale error.
     */
    public void loadUrl(String url) {
        this.url = url;
        this.isFileUrl = url.startsWith("file:");
        webViewManager.stopLoading();
        loadError = false;
        webViewManager.load(url);
    }

    /**
     * Same steps as loadUrl but forwards the header string to the manager.
     */
    public void loadUrlWithParam(String url, String header) {
        this.url = url;
        this.isFileUrl = url.startsWith("file:");
        webViewManager.stopLoading();
        loadError = false;
        webViewManager.load(url, header);
    }

    /**
     * The manager is resumed whether or not visible is true; only the page notification (state 2)
     * and the cookie sync depend on visible.
     */
    public void setActivityVisible(boolean visible) {
        if (visible && !LoginManager.getInstance().isLogin()) {
            syncCookies();
        }
        if (webViewManager != null && DeviceUtils.isAvailable()) {
            webViewManager.resume();
        }
        if (visible) {
            jsApiInterface.notifyActivityState(2);
        }
    }

    /**
     * Called from the activity's onPause: pauses the web view and tells the page it went to the
     * background (state 1).
     */
    public void onActivityResume() {
        if (webViewManager != null && DeviceUtils.isAvailable()) {
            webViewManager.pause();
        }
        if (jsApiInterface != null) {
            jsApiInterface.notifyActivityState(1);
        }
    }

    public void onActivityPause() {

    }

    /**
     * Navigates to about:blank and stops loading. The cache and databases are cleared only when
     * userCache is false. Pending Handler messages are removed so no late page event touches the
     * views being torn down. The container is emptied, ignoring any exception, before the manager
     * is destroyed, released and recycled.
     */
    public void destroy() {
        if (webViewManager != null) {
            webViewManager.load("about:blank");
            webViewManager.stopLoading();
            if (!userCache) {
                webViewManager.setClearCache(true);
                webViewManager.stop();
                clearWebDatabase();
            }
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
            try {
                if (webContainer != null) {
                    webContainer.removeAllViews();
                }
            } catch (Exception e) {
                // nothing
            }
            webViewManager.onDestroy();
            webViewManager.release();
            webViewManager.recycle();
        }
        if (jsApiInterface != null) {
            jsApiInterface.onDestroy();
        }
    }

    public void exitFullscreen() {
        // Only the system chrome client's custom view is checked.
        if (sysChromeClient != null && sysChromeClient.inCustomView()) {
            sysChromeClient.hideCustomView();
        }
    }

    public String getUrl() {
        return webViewManager != null ? webViewManager.getUrl() : null;
    }

    /**
     * Set on both delegates so the flag holds for whichever core the manager uses.
     */
    public void setIsOutWeb(boolean isOutWeb) {
        if (sysDelegate != null) {
            sysDelegate.setOutWeb(isOutWeb);
        }
        if (mttDelegate != null) {
            mttDelegate.setOutWeb(isOutWeb);
        }
    }

    /**
     * Updates the retry url and file flag without loading anything.
     */
    public void setUrl(String url) {
        this.url = url;
        isFileUrl = url.startsWith("file:");
    }

    public CommonTipsView getTipsView() {
        return tipsView;
    }

    public void setIsUserCache(boolean userCache) {
        this.userCache = userCache;
    }


    /**
     * Stored for later and pushed straight to the manager when it exists.
     */
    public void setUserAgent(String agent) {
        this.userAgent = agent;
        if (webViewManager != null) {
            webViewManager.setUserAgent(agent);
        }
    }

    /**
     * 设置下载监听器，用于通知外部HTML里面的下载操作
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        webViewManager.setDownloadListener(downloadListener);
    }

    public void setHtmlLoadingListener(HtmlLoadingListener htmlLoadingListener) {
        this.htmlLoadingListener = htmlLoadingListener;
    }

    /**
     * 设置是否需要显示loading页面
     */
    public void setIsNeedShowLoadingView(boolean needShowLoadingView) {
        this.needShowLoadingView = needShowLoadingView;
    }

    /**
     * Deletes the two web databases through the app context; used by destroy when userCache is
     * false.
     */
    private void clearWebDatabase() {
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
    }

    /**
     * Run for logged-out users: it removes session cookies and syncs. Any exception is printed and
     * ignored, and it returns early when there is no web view.
     */
    private void syncCookies() {
        if (webViewManager.getWebView() == null) {
            return;
        }
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(
                    webViewManager.getWebView().getContext().getApplicationContext());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieSyncManager.sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUploadHandler(JSApiBaseActivity.FileChooser fileChooser) {
        if (sysChromeClient != null) {
            sysChromeClient.setUploadHandler(fileChooser);
        }
        if (mttChromeClient != null) {
            mttChromeClient.setUploadHandler(fileChooser);
        }
    }

    /**
     * Receives codes from the delegates and chrome clients, plus code 6 from the tips view. As a
     * field initializer it runs before the constructor body, so it is non-null when initWebView
     * hands it out.
     */
    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Page finished: hide loading and show the error if case 2 or case 3 set
                // loadError, then report the flag.
                case 1:
                    showLoading(false);
                    if (loadError) {
                        showError(R.string.d8, -800);
                    }
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onPageFinished(msg, loadError);
                    }
                    break;
                // Offline, this records an error; otherwise it hides loadingView and clears the
                // flag. The listener and the manager are told of success in both branches.
                case 2:
                    showLoading(true);
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        loadError = true;
                        showError(R.string.d8, -800);
                    } else {
                        loadingView.setVisibility(GONE);
                        loadError = false;
                    }
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onLoadSuccess(msg);
                    }
                    if (webViewManager != null) {
                        webViewManager.notifyLoadSuccess();
                    }
                    break;
                // Load error: shows loadingView, hides the tips spinner and stops the load.
                case 3:
                    loadError = true;
                    loadingView.setVisibility(VISIBLE);
                    showLoading(false);
                    if (webViewManager != null) {
                        webViewManager.stopLoading();
                    }
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onLoadError(msg);
                    }

                    break;
                // Retry: offline shows an error; with a url it stops loading and asks
                // switchStateListener to get the web view ready rather than reloading here; with
                // an empty url it shows an error.
                case 6:
                    showLoading(true);
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        showError(R.string.d8, -800);
                        loadError = true;
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            if (webViewManager != null) {
                                webViewManager.stopLoading();
                                switchStateListener.onWebViewReady(webViewManager);
                                loadError = false;
                            }
                            if (htmlLoadingListener != null) {
                                htmlLoadingListener.onRetry(msg);
                            }
                        } else {
                            showError(R.string.d8, -800);
                        }
                    }
                    break;
                // Page update also hides the loading tips.
                case 10:
                    showLoading(false);
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onPageUpdate(msg);
                    }
                    break;
                case 5:
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onPageStarted(msg);
                    }
                    break;
                case 11:
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onPageProgress(msg);
                    }
                    break;
                // msg.obj is the url String. It goes to htmlLoadingListener when one is set,
                // otherwise switchStateListener loads it.
                case 12:
                    if (htmlLoadingListener != null) {
                        htmlLoadingListener.onJsMessage(msg);
                    } else {
                        String data = (String) msg.obj;
                        switchStateListener.onWebViewLoadUrl(webViewManager, data);
                    }
                    break;
            }
        }
    };

    public boolean canGoBack() {
        return webViewManager.canGoBack();
    }

    public void goBack() {
        webViewManager.goBack();
    }

    public void setNeedAutoPlay(boolean autoPlay) {
        if (webViewManager != null) {
            webViewManager.setNeedAutoPlay(autoPlay);
        }
    }

    public String getWebViewTitle() {
        // Returns an empty string when there is no manager.
        return webViewManager == null ? "" : webViewManager.getTitle();
    }

    public WebViewManager getWebViewManager() {
        return webViewManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN, UP and CANCEL all clear the flag, so overscroll stops as soon as the drag ends.
        touchMoving = event.getAction() == MotionEvent.ACTION_MOVE;
        // An offset either way, a pull past the top or the bottom, snaps back to 0 when the touch
        // ends or is cancelled.
        if (overScrollY != 0 && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            scrollTo(0, 0);
            overScrollY = 0;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (touchMoving) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            overScrollY = scrollY;
            scrollTo(scrollX, overScrollY);
        }
    }

    @Override
    public void overScrollByHalf(int deltaX, int deltaY, int scrollX, int scrollY,
                                 int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (touchMoving) {
            int halfDeltaY = (int) (0.5f * deltaY);
            deltaY = halfDeltaY == 0 ? deltaY : halfDeltaY;
            overScrollBy(deltaX, deltaY, scrollX, overScrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, overScrollMaxDistance, isTouchEvent);
        }
    }

    /**
     * Forwarded to both delegates.
     */
    public void setIsLocalPackage(boolean isLocalPackage) {
        if (sysDelegate != null) {
            sysDelegate.setLocalPackage(isLocalPackage);
        }
        if (mttDelegate != null) {
            mttDelegate.setLocalPackage(isLocalPackage);
        }
    }

    /**
     * Called from Handler cases 6 (retry) and 12 (JS url).
     */
    public interface SwitchStateListener {
        void onWebViewReady(WebViewManager manager);

        void onWebViewLoadUrl(WebViewManager manager, String url);
    }

    /**
     * Every method gets the raw Message from the Handler.
     */
    public interface HtmlLoadingListener {
        void onRetry(Message message);// 刷新网页

        void onLoadError(Message message);// 页面加载错误通知

        void onPageFinished(Message message, boolean loadError);// 页面加载完成

        /**
         * Sent for code 10, after the loading tips are hidden.
         */
        void onPageUpdate(Message message);

        void onPageStarted(Message message);// 页面开始加载

        void onPageProgress(Message message);// 页面加载进度

        void onJsMessage(Message message);// js内部跳转，有业务自行加载

        /**
         * Sent for code 2, even when the network check fails.
         */
        void onLoadSuccess(Message message);
    }

    public void setPageNeedOverScroll(boolean needOverScroll) {
        if (webViewManager != null) {
            webViewManager.setPageNeedOverScroll(needOverScroll);
        }
    }

    public int getWebViewCoreType() {
        // Returns 0 when there is no manager.
        return webViewManager != null ? webViewManager.getCoreType() : 0;
    }

    public View getWebView() {
        return webViewManager != null ? webViewManager.getWebView() : null;
    }

    public void setWebChromeClientCallback(WebChromeClientCallback clientCallback) {
        if (sysChromeClient != null) {
            sysChromeClient.setWebChromeClientCallback(clientCallback);
        }
        if (mttChromeClient != null) {
            mttChromeClient.setWebChromeClientCallback(clientCallback);
        }
    }

    public void setWebViewClientCallback(WebViewClientCallback callback) {
        if (sysDelegate != null) {
            sysDelegate.setClientCallback(callback);
        }

        if (mttDelegate != null) {
            mttDelegate.setClientCallback(callback);
        }
    }

    public PageInfo getCurrentPageInfo() {
        // Returns PageInfo.EMPTY instead of null when there is no manager.
        return webViewManager != null ? webViewManager.getPageInfo() : PageInfo.EMPTY;
    }

    /**
     * Applied to this view, the container and the manager together.
     */
    public void setWebViewFocusable(boolean value) {
        setFocusable(value);
        if (webContainer != null) {
            webContainer.setFocusable(value);
        }
        if (webViewManager != null) {
            webViewManager.setFocusable(value);
        }
    }
}
