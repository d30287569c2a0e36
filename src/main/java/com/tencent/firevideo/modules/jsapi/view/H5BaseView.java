/*
 * Base RelativeLayout that hosts a web view behind an IH5Plugin.IWebViewManager, choosing either
 * the plugin-backed core or the system WebViewManager during construction and wiring a
 * subclass-supplied JS API object into it. Page events arrive as Message codes on mUIHandler,
 * which runs on the main looper. The handler drives the shared tips view (spinner or error code),
 * the mIsRequestError flag, and callbacks to H5LoadingListener and NetworkRequestListener. Most
 * public methods delegate straight to the manager, which construction always creates. Owners
 * forward onResume, onPause and onDestroy, and onDestroy tears things down in a fixed order. Touch
 * interception and the manager's over-scroll callback together let the whole layout stretch past
 * the page edge and snap back on release.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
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
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.global.debug2.DebugSwitch;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.bitmap.ImageTypeDetector;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.jsapi.api.H5Message;
import com.tencent.firevideo.modules.jsapi.config.H5PluginConfigs;
import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.jsapi.script.DestroyStrategy;
import com.tencent.firevideo.modules.jsapi.script.X5ErrorCheck;
import com.tencent.firevideo.modules.jsapi.titlebar.WebViewManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * H5页面基类
 */

public abstract class H5BaseView extends RelativeLayout implements IH5Plugin.IWebViewOverScrollCallback {

    private static final String TAG = "H5BaseView";

    /**
     * Sentinel meaning no core type was chosen; initView then falls back to getWebViewType.
     */
    private static final int CORE_TYPE_NULL = -1;
    /**
     * In createWebViewManager, CORE_TYPE_MTT selects the plugin manager when the helper is
     * available, and any other value selects the system manager.
     */
    protected static final int CORE_TYPE_SYSTEM = 0;
    protected static final int CORE_TYPE_MTT = 1;

    /**
     * 最大页面顶部过度滚动距离
     */
    private static final int MAX_Y_OVER_SCROLL_DISTANCE = 200;
    /**
     * Scales the web view's over-scroll delta so the layout moves at half the finger distance; see
     * onWebViewOverScrollBy for how small deltas are kept.
     */
    private static final float OVER_SCROLL_RATIO = 0.5f;
    /**
     * Created only together with a plugin manager, so every use goes through NullSafe.ifPresent.
     */
    private X5ErrorCheck mX5ErrorCheck;
    /**
     * url地址
     */
    protected String mUrl;
    /**
     * True when the last URL given to loadUrl, postUrl or setUrl starts with file:.
     */
    protected boolean mIsLocalPage;
    /**
     * Read when the manager is created during construction, so there the styleable attribute
     * decides it; a later setIsUserCache only changes the cache clearing in onDestroy.
     */
    private boolean mIsUseCache = true;
    protected IH5Plugin.IWebViewManager mWebViewManager;
    /**
     * Stays null if construction stopped early because the manager had no web view; onResume,
     * onPause, onDestroy and rebindAttachedContext check for that.
     */
    private IH5Plugin.JsApiInterface mWebAppInterface;
    private NetworkRequestListener mSwitchStateChangeListener;
    private H5LoadingListener mHtml5LoadingListener;
    private ViewGroup mWebViewContainer;
    /**
     * Set by message 3 and by a refresh without network; cleared by loadUrl, postUrl and a refresh
     * that passes its checks. Message 1 reads it to decide whether to show the error view.
     */
    private boolean mIsRequestError = false;
    /**
     * Returned by the long-click listener for non-image hits; true consumes the long click so the
     * web view's own long-click handling does not run.
     */
    private boolean mDisableNormalLongClick = false;

    /**
     * Asked to issue the actual page request: the one-argument form on a refresh (message 6), the
     * URL form on a redirect (message 12) when no H5LoadingListener is set.
     */
    public interface NetworkRequestListener {
        void sendNetworkRequest(IH5Plugin.IWebViewManager webView);

        void sendNetworkRequest(IH5Plugin.IWebViewManager webView, String url);
    }

    /**
     * 自定义loading页的text与icon
     */
    private CommonTipsView mTipsView;

    /**
     * 自定义错误页时，设置自定义页面的背景色
     */
    private int mTipsBackgroundColor = Color.WHITE;

    /**
     * 自定义ua
     */
    private String mUserAgent;

    /**
     * 显示webView对应的js页面错误界面
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper()) {

        // Refresh and the tips view click send code 6 themselves; the manager's web client also
        // receives this handler in initWebClient. Running on the main looper keeps the tips view
        // and flag updates on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: // 页面加载完成
                    showWaitingProgress(false);
                    NullSafe.ifPresent(mX5ErrorCheck, X5ErrorCheck::resetLoadStart);
                    // A message 3 earlier in this load set the flag; the error view is shown here,
                    // after showWaitingProgress(false) hid the tips, using the custom tips
                    // background.
                    if (mIsRequestError) {
                        showNetError(-800);
                        mTipsView.setBackgroundColor(mTipsBackgroundColor);
                    }

                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageFinished(msg, mIsRequestError);
                    }
                    break;
                case 2: // 页面重置
                    showWaitingProgress(true);
                    NullSafe.ifPresent(mX5ErrorCheck, X5ErrorCheck::markLoadStart);
                    // Clears the tips background for the loading state; the error paths set
                    // mTipsBackgroundColor again.
                    mTipsView.setBackgroundColor(Color.TRANSPARENT);
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageReset(msg);
                    }
                    mWebViewManager.clearView();
                    break;
                case 3: // 请求出错
                    // Only records the error and stops the load; the error view itself waits for
                    // message 1, which sees this flag.
                    mIsRequestError = true;
                    mTipsView.setBackgroundColor(mTipsBackgroundColor);
                    showWaitingProgress(false);
                    NullSafe.ifPresent(mX5ErrorCheck, X5ErrorCheck::resetLoadStart);
                    mWebViewManager.stopLoading();
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onRequestError(msg);
                    }
                    break;

                case 5: // 页面开始加载
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageStarted(msg);
                    }
                    break;
                case 6: // 刷新页面
                    showWaitingProgress(true);
                    // Without network the error shows at once and the flag stays set, so the next
                    // message 1 keeps it visible.
                    if (!CommonHelper.checkNetworkForPage()) {
                        showNetError(-800);
                        mIsRequestError = true;
                        return;
                    }
                    // An empty URL shows the error but leaves the flag unchanged.
                    if (TextUtils.isEmpty(mUrl)) {
                        showNetError(-800);
                        return;
                    }
                    // Refresh does not reload by itself: after stopping the current load it relies
                    // on NetworkRequestListener to send the request, and with none set only the
                    // flag and the loading callback change.
                    mWebViewManager.stopLoading();

                    if (mSwitchStateChangeListener != null) {
                        mSwitchStateChangeListener.sendNetworkRequest(mWebViewManager);
                    }

                    mIsRequestError = false;
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageRefresh(msg);
                    }
                    break;
                // Hides the loading state and forwards to onPageDone; unlike message 1 it leaves
                // the error flag and X5ErrorCheck alone.
                case 10:
                    showWaitingProgress(false);
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageDone(msg);
                    }
                    break;
                case 11:
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onPageAction(msg);
                    }
                    break;

                case 12: // 页面跳转
                    // When an H5LoadingListener is set it alone handles the redirect; the
                    // NetworkRequestListener gets the target URL from msg.obj only when no loading
                    // listener exists.
                    if (mHtml5LoadingListener != null) {
                        mHtml5LoadingListener.onRedirect(msg);
                        break;
                    }
                    if (mSwitchStateChangeListener != null) {
                        mSwitchStateChangeListener.sendNetworkRequest(mWebViewManager, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * When false, showWaitingProgress hides the tips view even for show == true.
     */
    private boolean mIsNeedShowWaitingView = true;
    /**
     * MAX_Y_OVER_SCROLL_DISTANCE converted from dp to pixels in initView, for example 600 px at
     * density 3.0; stays 0 if initView returned early.
     */
    private int mMaxYOverScrollDistance;
    /**
     * True only while the last intercepted event was ACTION_MOVE; both over-scroll hooks ignore
     * calls otherwise.
     */
    private boolean mIsTouchMoving;
    /**
     * Vertical offset of this layout itself, not of the page; nonzero while stretched by
     * over-scroll.
     */
    private int mScrollY;

    public H5BaseView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Explicit core type, which the debug override in initView can still replace.
     */
    public H5BaseView(Context context, int coreType) {
        super(context);
        initView(context, null, coreType);
    }

    public H5BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public H5BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setSwitchStateChangeListener(NetworkRequestListener listener) {
        mSwitchStateChangeListener = listener;
    }

    /**
     * 使用自定义ua需要在initWebView前调用
     */
    public void initView(Context context, AttributeSet attrs) {
        // Passes CORE_TYPE_NULL so the debug override or getWebViewType picks the core.
        initView(context, attrs, CORE_TYPE_NULL);
    }

    /**
     * coreType CORE_TYPE_SYSTEM 系统内核
     * coreType CORE_TYPE_MTT mtt 内核
     */
    private void initView(Context context, AttributeSet attrs, int coreType) {
        int level = DebugConfig.getLogLevel();
        boolean hasDebugWebView = DebugSwitch.isDebugEnabled();
        // The override applies to every constructor: log level 1 forces the plugin core, and any
        // other level except -1 forces the system core.
        if (hasDebugWebView && level != -1) {
            if (level == 1) {
                coreType = CORE_TYPE_MTT;
            } else {
                coreType = CORE_TYPE_SYSTEM;
            }
        }
        ///要去除拖动到顶部显示类似微信中的弹性滚动效果需要将此属性设置为 View.OVER_SCROLL_NEVER
        this.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // The inflated layout holds the tips view and the containers looked up by id below, so it
        // must come before initTipsAndLoadingViews and initWebView.
        LayoutInflater.from(context).inflate(R.layout.k0, this);
        boolean compatible = false;
        initTipsAndLoadingViews();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.ResourceStyleable.H5BaseView);
            // Styleable index 0 gives the compatible flag passed to the manager and index 1 the
            // cache flag; without attrs both keep their defaults.
            compatible = typedArray.getBoolean(0, false);
            /**
             * 是否使用缓存
             */
            mIsUseCache = typedArray.getBoolean(1, true);
            typedArray.recycle();
        }

        if (coreType == CORE_TYPE_NULL) {
            coreType = getWebViewType();
        }
        // After this the manager is never null, because createWebViewManager falls back to the
        // system manager.
        createWebViewManager(compatible, coreType);

        // Without a web view the rest is skipped: no JS API object, no client setup, zero
        // over-scroll distance and no long-click listener.
        if (mWebViewManager.getWebView() == null) {
            return;
        }
        // Subclass hook, called once the manager exists and before initWebView, because
        // initWebClient receives its result.
        mWebAppInterface = getJsApiInterface();
        initWebView();

        mMaxYOverScrollDistance = (int) (context.getResources().getDisplayMetrics().density * MAX_Y_OVER_SCROLL_DISTANCE);
        initLongClickSaveImage();
    }

    private void initLongClickSaveImage() {
        View webView = getWebView();

        // Returning false lets the web view's own long-click handling run; a missing manager or
        // hit-test result always falls through to it.
        webView.setOnLongClickListener(v -> {
            IH5Plugin.IHitTestResult result = null;
            if (mWebViewManager != null) {
                result = mWebViewManager.getHitTestResult();
            }
            if (null == result) {
                return false;
            }

            LogUtils.logDebugFormat(TAG, "onLongClick: type = %d", result.getType());
            int type = result.getType();
            // 只有图片类型(5、8)才保存图片
            if (type != 5 && type != 8) {
                return mDisableNormalLongClick;
            }

            LogUtils.logDebugFormat(TAG, "onLongClick: imageType, extra = %s", result.getExtra());

            // saveImage returns true once its dialog is shown, consuming the long click; an empty
            // extra or an undecodable image returns false.
            return saveImage(result.getExtra());
        });
    }

    public void setDisableNormalLongClick(boolean disableNormalLongClick) {
        mDisableNormalLongClick = disableNormalLongClick;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        // Mirrors the setting onto the web view through the manager.
        mWebViewManager.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * Decodes the image from the hit-test URL in this call, then offers a one-item dialog on the
     * top activity. Returns false without a dialog when the URL is empty or decoding yields null.
     */
    public boolean saveImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final Bitmap bitmap = ImageTypeDetector.decodeBitmap(url);
        if (bitmap == null) {
            return false;
        }

        final Activity activity = ActivityListManager.getTopActivity();
        ArrayList<ListDialogFragment.ListItem> list = new ArrayList<>(1);
        list.add(new ListDialogFragment.ListItem(getResources().getString(R.string.kg)));

        // Position 0 is the only item; the captured bitmap is saved through the
        // permission-checking storage helper only when it is chosen.
        ListDialogFragment.ItemClickListener itemClickListener = (position, item) -> {
            if (position == 0) {
                ExternalStorageUtil.saveBitmapWithPermission(activity, bitmap);
            }
        };

        ListDialogFragment.newBuilder(activity).setItems(list).setItemClickListener(itemClickListener).show();

        return true;
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        mWebViewManager.setHorizontalScrollBarEnabled(enabled);
    }

    /**
     * 初始化webview相关对象
     */
    private void initWebView() {
        // Registers this view for the web view's over-scroll events, which onWebViewOverScrollBy
        // turns into scrolling of the whole layout.
        mWebViewManager.setWebViewOverScrollCallback(this);
        // 添加webView
        mWebViewContainer = (ViewGroup) findViewById(R.id.a87);
        mWebViewContainer.addView(
                mWebViewManager.getWebView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewContainer.setBackgroundColor(Color.WHITE);
        // 初始化视频缓冲动画
        showWaitingProgress(false);
        // 初始化webview相关
        if (!LoginManager.getInstance().isLogined()) {
            // Session cookies are removed whenever no user is logged in; onResume repeats this
            // when the app returns to the foreground.
            clearCookie();
        }

        // The web client receives mUIHandler here, along with the hosting activity, the JS API
        // object and the container found by R.id.a89.
        mWebViewManager.initWebClient(mWebViewManager.getWebView(), getActivity(), mWebAppInterface, mUIHandler,
                (FrameLayout) findViewById(R.id.a89));
    }

    /**
     * The plugin manager is tried only when the helper reports it available and the core is
     * CORE_TYPE_MTT. If that returns null, or another core was asked for, the system
     * WebViewManager is used. The current mUserAgent and mIsUseCache go into either one.
     */
    private void createWebViewManager(boolean compatible, int coreType) {
        if (WebViewPluginHelper.isAvailable() && coreType == CORE_TYPE_MTT) {
            LogUtils.logDebug(TAG, "使用插件的webView");
            mWebViewManager = WebViewPluginHelper.createWebViewManager(getContext(), mIsUseCache, mUserAgent,
                    compatible, DebugConfig.getLogLevel(), H5PluginConfigs.createLoginInfo(),
                    H5PluginConfigs.createWebViewConstants());
            if (mWebViewManager != null) {
                mX5ErrorCheck = new X5ErrorCheck();
            }
        } else {
            LogUtils.logDebug(TAG, "使用系统的webView");
            mWebViewManager = new WebViewManager(getContext(), mIsUseCache, mUserAgent, compatible);
        }
        if (mWebViewManager == null) {
            LogUtils.logDebug(TAG, "create mtt webViewManager filed");
            mWebViewManager = new WebViewManager(getContext(), mIsUseCache, mUserAgent, compatible);
        }
    }

    private Activity getActivity() {
        // Uses the view's own context when it is an Activity, otherwise the top activity from the
        // list manager.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else {
            return ActivityListManager.getTopActivity();
        }
    }

    /**
     * Default core, used only when neither a constructor argument nor the debug override chose
     * one.
     */
    protected int getWebViewType() {
        return CORE_TYPE_MTT;
    }

    /**
     * Colors both the container and the web view, so the page background and the area around it
     * match.
     */
    public void setWebViewBackgroundColor(int color) {
        mWebViewContainer.setBackgroundColor(color);
        mWebViewManager.getWebView().setBackgroundColor(color);
    }

    /**
     * 初始化TipsView，点击后刷新页面
     */
    private void initTipsAndLoadingViews() {
        // Found in the inflated layout, so this must run after inflate; it starts in the loading
        // state.
        mTipsView = findViewById(R.id.a88);
        // Tapping the tips view, spinner or error alike, posts message 6, the same path as
        // refresh.
        mTipsView.setOnClickListener(v -> mUIHandler.sendEmptyMessage(6));
        mTipsView.setLoading(true);
    }

    /**
     * 显示加载动画界面
     */
    public void showWaitingProgress(boolean show) {
        // Skipped once the hosting activity is destroyed, so late handler messages do not touch
        // its views.
        if (isActivityDestroyed()) {
            return;
        }

        if (mTipsView != null) {
            if (mIsNeedShowWaitingView) {
                if (show) {
                    mTipsView.setVisibility(View.VISIBLE);
                    mTipsView.setLoading(true);
                } else {
                    mTipsView.setLoading(false);
                    mTipsView.setVisibility(View.GONE);
                }
            } else {
                mTipsView.setLoading(false);
                mTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The code goes straight to the tips view; every call in this class passes -800.
     */
    public void showNetError(int errorStr) {
        if (isActivityDestroyed()) {
            return;
        }

        if (mTipsView != null) {
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.showErrorCode(errorStr);
        }
    }

    private boolean isActivityDestroyed() {
        // Unwraps the context first, so a view built with a wrapped context still finds its
        // Activity; any non-Activity context counts as not destroyed.
        Context context = ActivityTranslucency.unwrapContext(getContext());
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }

        return false;
    }

    public void refresh() {
        // Goes through the handler rather than reloading directly, so it gets the network and URL
        // checks of message 6.
        mUIHandler.sendEmptyMessage(6);
    }

    public void load() {
        // Loads the stored mUrl as is, without the empty check, stop and flag reset that loadUrl
        // does.
        mWebViewManager.loadUrl(mUrl);
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        mIsLocalPage = url.startsWith("file:");
        // Stopping first and then clearing the flag means the new load starts with no error
        // recorded.
        mWebViewManager.stopLoading();
        mIsRequestError = false;
        mWebViewManager.loadUrl(url);
    }

    /**
     * Same steps as loadUrl but sends postData; it has no empty check, so url must be non-null.
     */
    public void postUrl(String url, String postData) {
        mUrl = url;
        mIsLocalPage = url.startsWith("file:");
        mWebViewManager.stopLoading();
        mIsRequestError = false;
        mWebViewManager.postUrl(url, postData);
    }

    private void loadJavascript() {
        loadUrl(mUrl);
    }

    public void reload() {
        mWebViewManager.reload();
    }

    public void publishMessageToH5(H5Message message) {
        // A null message is ignored; otherwise its toString form is what the page receives.
        if (message == null) {
            return;
        }
        mWebViewManager.publishEventToH5(message.toString());
    }

    /**
     * Clears session cookies again only in the foreground with nobody logged in. The JS API gets
     * state 2 only when isAppForeground is true, while onPause always reports 1.
     */
    public void onResume(boolean isAppForeground) {
        if (isAppForeground && !LoginManager.getInstance().isLogined()) {
            clearCookie();
        }

        //判断Android版本是否大于等于3.0
        if (AndroidUtils.hasHoneycomb()) {
            mWebViewManager.onResume();
        }
        if (isAppForeground && mWebAppInterface != null) {
            mWebAppInterface.notifyActivityState(2);
        }
    }

    public void onPause() {
        //判断Android版本是否大于等于3.0
        if (AndroidUtils.hasHoneycomb()) {
            mWebViewManager.onPause();
        }
        if (mWebAppInterface != null) {
            mWebAppInterface.notifyActivityState(1);
        }
    }

    public void onStop() {
    }

    /**
     * Teardown order: blank the page when DestroyStrategy allows, stop loading, and wipe cache,
     * history and the webview databases when caching is off. Pending handler messages are then
     * dropped so none run after destruction, the web view is detached, and the manager is freed
     * and destroyed before the JS API is told. The view is not usable afterwards.
     */
    public void onDestroy() {
        if (DestroyStrategy.allowLoadAboutBlank()) {
            mWebViewManager.loadUrl("about:blank");
        }
        mWebViewManager.stopLoading();

        if (!mIsUseCache) {
            mWebViewManager.clearCache(true);
            mWebViewManager.clearHistory();
            clearWebViewCache();
        }

        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }

        // Wrapped so that a failure while removing children does not stop the manager from being
        // destroyed below.
        try {
            if (mWebViewContainer != null) {
                mWebViewContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebViewManager.removeAllViews();
        mWebViewManager.freeMemory();
        mWebViewManager.destroy();

        if (mWebAppInterface != null) {
            mWebAppInterface.onDestroy();
        }
        // markLoadStart runs on message 2 and resetLoadStart on 1 or 3, so this last check sees
        // whether a started load was still open; it runs only with the plugin core.
        NullSafe.ifPresent(mX5ErrorCheck, X5ErrorCheck::checkX5LoadTimeout);
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebViewManager.clearCache(includeDiskFiles);
    }

    public void hideCustomView() {
        if (mWebViewManager != null) {
            mWebViewManager.hideCustomView();
        }
    }

    /**
     * webView清空内容
     */
    public void clearView() {
        // mUrl stays unchanged, so refresh's empty-URL check still passes afterwards.
        mWebViewManager.loadUrl("about:blank");
    }

    public String getUrl() {
        // Asks the web view for its current URL, which can differ from mUrl after navigation
        // inside the page.
        return mWebViewManager.getUrl();
    }

    public String getHost() {
        return mWebViewManager.parseHost(getUrl());
    }

    /**
     * Records the URL without loading it, for a later load(); url must be non-null.
     */
    public void setUrl(String url) {
        mUrl = url;
        mIsLocalPage = url.startsWith("file:");
    }

    /**
     * 返回web的根页
     */
    public void gotoTopPage() {
        // gotoTopPage is called only when there is history to go back through.
        if (mWebViewManager.canGoBack()) {
            mWebViewManager.gotoTopPage();
        }
    }

    /**
     * 暴露view，用于外部设置显示样式
     **/
    public View getTipsView() {
        return mTipsView;
    }

    /**
     * After construction only the cache clearing in onDestroy sees a change, because the manager
     * was created with the earlier value.
     */
    public void setIsUserCache(boolean isUseCache) {
        mIsUseCache = isUseCache;
    }

    public void setUserAgent(String userAgent) {
        // Stored and also applied to the existing manager right away.
        mUserAgent = userAgent;
        mWebViewManager.setUserAgent(userAgent);
    }

    /**
     * 设置是否出外网
     *
     * @param isOutWeb 是否出外网
     */
    public void setIsOutWeb(boolean isOutWeb) {
        if (mWebViewManager != null) {
            mWebViewManager.setIsOutWeb(isOutWeb);
        }
    }

    public void setIsLocalPackage(boolean isLocalPage) {
        if (mWebViewManager != null) {
            mWebViewManager.setIsLocalPackage(isLocalPage);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        mWebViewManager.setDownloadListener(listener);
    }

    public void setHtmlLoadingListener(H5LoadingListener listener) {
        mHtml5LoadingListener = listener;
    }

    /**
     * 请求数据时是否显示加载视图
     */
    public void setIsNeedShowLoadingView(boolean isNeedShow) {
        mIsNeedShowWaitingView = isNeedShow;
    }

    /**
     * 清除webview的缓存
     */
    private void clearWebViewCache() {
        //清理webview的缓存
        Context context = getContext();
        // Deletes these webview databases by file name through the Context; called only from
        // onDestroy when caching is off.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * 清除webview的cookie
     */
    private void clearCookie() {
        View webView = mWebViewManager.getWebView();
        if (webView == null) {
            return;
        }

        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext()
                    .getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies stay accepted; only session cookies are removed, and persistent ones remain.
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            // Flushes the removal through the sync manager created above.
            cookieSyncManager.sync();
        } catch (Exception e) {
            // Any failure is logged and ignored, so cookie clearing never interrupts setup or
            // resume.
            e.printStackTrace();
        }
    }

    public void setUploadHandler(IH5Plugin.UploadHandler uploadHandler) {
        if (mWebViewManager != null) {
            mWebViewManager.setUploadHandler(uploadHandler);
        }
    }

    public boolean canGoBack() {
        return mWebViewManager.canGoBack();
    }

    public void goBack() {
        mWebViewManager.goBack();
    }

    public void setNeedAutoPlay(boolean needAutoPlay) {
        mWebViewManager.setNeedAutoPlay(needAutoPlay);
    }

    public void setBgWithAlpha(int color, int alpha) {
        mWebViewManager.setBgWithAlpha(color, alpha);
    }

    public String getWebViewTitle() {
        return mWebViewManager.getTitle();
    }

    /**
     * 取出WebViewManager可有获取更多h5操作
     *
     * @return 当前的
     */
    public IH5Plugin.IWebViewManager getWebViewManager() {
        return mWebViewManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE enables the over-scroll hooks; a DOWN or UP between moves turns them
        // off.
        mIsTouchMoving = ev.getAction() == MotionEvent.ACTION_MOVE;
        boolean actionUp = ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL;
        // If the layout was left pulled past its top or bottom, it snaps back to 0 when the finger
        // lifts or the gesture is cancelled.
        if (mScrollY != 0 && actionUp) {
            scrollTo(0, 0);
            mScrollY = 0;
        }
        // Only observes the gesture; whether to intercept is left to the default.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!mIsTouchMoving) {
            return;
        }
        // overScrollBy reports the clamped offset here; it is stored and applied to this layout,
        // so the whole view, web page included, moves.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        mScrollY = scrollY;
        scrollTo(scrollX, mScrollY);
    }

    @Override
    public void onWebViewOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                      int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!mIsTouchMoving) {
            return;
        }

        // Halves the delta unless that truncates to 0: deltaY 7 becomes 3 and -9 becomes -4, while
        // 1 or -1 stays as is, so slow drags still move.
        deltaY = (int) (deltaY * OVER_SCROLL_RATIO) == 0 ? deltaY : (int) (deltaY * OVER_SCROLL_RATIO);
        // Uses this layout's own offset mScrollY and the density-scaled limit in place of the web
        // view's values, so the stretch is clamped to mMaxYOverScrollDistance beyond the range
        // passed in.
        overScrollBy(deltaX, deltaY, scrollX, mScrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverScrollDistance, isTouchEvent);
    }

    public void setPageNeedOverScroll(boolean pageNeedOverScroll) {
        mWebViewManager.setPageNeedOverScroll(pageNeedOverScroll);
    }

    public int getWebViewCoreType() {
        return mWebViewManager.getWebViewType();
    }

    /**
     * Called once from initView while the base constructor runs, before any subclass constructor
     * body or field initializer, so implementations can rely only on state the base class has set.
     */
    protected abstract IH5Plugin.JsApiInterface getJsApiInterface();

    public View getWebView() {
        return mWebViewManager.getWebView();
    }

    public void setWebChromeClientCallback(IH5Plugin.WebChromeClientCallback callback) {
        if (mWebViewManager != null)
            mWebViewManager.setWebChromeClientCallback(callback);
    }

    public void setWebViewClientCallback(IH5Plugin.WebViewClientCallback callback) {
        if (mWebViewManager != null) {
            mWebViewManager.setWebViewClientCallback(callback);
        }
    }

    /**
     * A null activity is ignored; otherwise both the manager and the JS API object are rebound to
     * it.
     */
    public void rebindAttachedContext(Activity context) {
        if (context == null) {
            return;
        }
        if (mWebViewManager != null) {
            mWebViewManager.rebindAttachedContext(context);
        }
        if (mWebAppInterface != null) {
            mWebAppInterface.rebindAttachedContext(context);
        }
    }

    /**
     * 自定义错误页时，设置自定义页面的背景色
     */
    public void setTipsViewBackgroundColor(@ColorInt int tipsBackgroundColor) {
        // Used only when an error is shown, in messages 1 and 3; message 2 resets the tips to
        // transparent.
        mTipsBackgroundColor = tipsBackgroundColor;
    }

    public IH5Plugin.WebPageInfo getCurrentPageInfo() {
        return mWebViewManager.getCurrentPageInfo();
    }

    public void setWebViewFocusable(boolean focusable) {
        setFocusable(focusable);
        if (mWebViewContainer != null) {
            mWebViewContainer.setFocusable(focusable);
        }
        // Applied to this layout, the container and the web view, so focus can be turned off at
        // every level.
        mWebViewManager.setFocusable(focusable);
    }

    /**
     * 使用x5内核时，禁用小窗播放
     */
    public void disableLiteWindow() {
        Bundle bundle = new Bundle(1);
        // Sends supportLiteWnd=false to the manager as a one-entry Bundle.
        bundle.putBoolean("supportLiteWnd", false);
        mWebViewManager.setX5VideoParams(bundle);
    }

    public void setFullScreenStateListener(FullScreenListener listener) {
        // Only the system WebViewManager takes this listener; with the plugin manager the call
        // does nothing.
        if (mWebViewManager instanceof WebViewManager) {
            ((WebViewManager) mWebViewManager).setFullScreenListener(listener);
        }
    }

    /***
     * Html5页面的各种事件通知
     */
    public interface H5LoadingListener {
        /**
         * Each method matches one handler code: refresh 6, finished 1, started 5, error 3, reset
         * 2, action 11, redirect 12, done 10.
         */
        void onPageRefresh(Message msg);

        /**
         * isRequestError tells whether message 3 or a failed refresh marked this load; when it is
         * true the error view is already visible.
         */
        void onPageFinished(Message msg, boolean isRequestError);

        void onPageStarted(Message msg);

        void onRequestError(Message msg);

        void onPageReset(Message msg);

        void onPageAction(Message msg);

        // 跳转到另一个页面
        void onRedirect(Message msg);

        /**
         * Called for message 10, after the loading state is hidden.
         */
        void onPageDone(Message msg);
    }
}
