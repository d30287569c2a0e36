/*
 * Base screen that opens an H5 page described by the intent extra "actionUrl", optionally serving
 * it from a local offline package. onCreate parses the intent into Params and builds the page
 * listener. It then calls setupViews, where a subclass supplies the layout and assigns webView,
 * and finally either requests the offline package named by bid or loads the URL directly.
 * WebAppManager answers through onReady or onFailed, which pick a local file URL or fall back to
 * currentUrl. Page callbacks keep currentUrl, the title and the close button in step, and every
 * offline package id used is released in onDestroy.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.RelativeLayout;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.BrowserUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.jsapi.script.CompositeH5Listener;
import com.tencent.firevideo.modules.jsapi.script.H5LoadTimeReporter;
import com.tencent.firevideo.modules.jsapi.script.H5PageListener;
import com.tencent.firevideo.modules.jsapi.script.H5ViewLifecycle;
import com.tencent.firevideo.modules.jsapi.script.ViewPageReporter;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.jsapi.script.WebViewConfig;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.jsapi.view.H5TitleBar;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.webapp.OfflinePackageManager;
import com.tencent.qqlive.webapp.OfflineStatReporter;
import com.tencent.qqlive.webapp.WebAppManager;
import com.tencent.qqlive.webapp.WebAppStatus;
import com.tencent.qqlive.webapp.WebAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class H5BaseActivity extends JSApiBaseActivity implements DownloadListener, H5BaseView.H5LoadingListener,
        H5BaseView.NetworkRequestListener, H5TitleBar.OnTitleBarClickListener, WebAppManager.LoadCallback {

    /**
     * parseIntentParams replaces an empty value with "default"; H5Activity passes it to its
     * H5View.
     */
    protected String userAgent;
    /**
     * URL of the page being shown: starts as params.url and follows redirects, back navigation and
     * external opens; onReady and onFailed fall back to it.
     */
    protected String currentUrl;
    protected H5TitleBar titleBar;

    /**
     * Null until a subclass assigns it in adjustContentPadding; onCreate finishes the activity if
     * it is still null after setupViews.
     */
    @Nullable
    protected H5BaseView webView;

    protected H5PageListener jsApi;
    private H5ViewLifecycle pageLifecycle;
    /**
     * Set by showCloseIfNeeded so that method shows the close button at most once.
     */
    private boolean closeButtonShown = false;
    /**
     * Starts as an empty instance and is replaced by parseIntentParams; bid later changes on
     * redirects and is cleared by clearLocalPackageFlag.
     */
    protected H5BaseActivity.Params params = new H5BaseActivity.Params();
    /**
     * Offline package ids this screen has opened, possibly with repeats; releaseOfflinePackages
     * walks it on destroy.
     */
    private ArrayList<String> localPackageIds = new ArrayList<String>();
    /**
     * Its load results come back through onReady and onFailed; cancelAll runs in onDestroy.
     */
    private WebAppManager offlineManager = new WebAppManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解析参数
        if (!parseIntentParams()) {
            // Missing or unusable launch parameters end the screen with a toast before any view is
            // created.
            ToastHelper.show(getString(R.string.hj));
            finish();
            return;
        }

        // 初始化API变量
        jsApi = new CompositeH5Listener(
                new H5LoadTimeReporter(), new ViewPageReporter(findViewById(android.R.id.content)));
        // The composite forwards each page event to both reporters; page start is signalled before
        // the views exist.
        jsApi.onPageStart();

        setupViews();

        // A subclass that cannot find its web view leaves webView null, which ends the screen
        // here.
        if (webView == null) {
            ToastHelper.show(getString(R.string.oh));
            finish();
            return;
        }
        // 根据不同的页面类型加载界面
        if (!TextUtils.isEmpty(params.bid)) {
            // The id is recorded before loading so that onDestroy can release the package.
            localPackageIds.add(params.bid);
            openWebappPage(params.url, params.bid);
        } else {
            loadUrl(params.url); // 加载普通业务H5页面
        }
    }

    protected abstract int getLayoutId();

    /**
     * Returns false, and onCreate then finishes, unless every step passes. The steps are: a
     * non-empty actionUrl whose route path is H5Page or H5Pop, a parsable query with a non-empty
     * url, and a domain that WebUtils accepts.
     */
    protected boolean parseIntentParams() {
        Intent intent = getIntent();
        String actionUrl = intent.getStringExtra("actionUrl");
        if (TextUtils.isEmpty(actionUrl)) {
            // 没有actionUrl,无法打开H5
            return false;
        }

        String path = ActionManager.getRoutePath(actionUrl);
        if (TextUtils.isEmpty(path) || (!path.equals("H5Page") && !path.equals("H5Pop"))) {
            return false;
        }

        // 解析参数
        HashMap<String, String> paramMap = ActionManager.parseQuery(actionUrl);
        if (paramMap == null) {
            return false;
        }

        // params is replaced as soon as the query parses, so a launch rejected after this point
        // still leaves the parsed values in place.
        params = parseParams(paramMap);
        if (TextUtils.isEmpty(params.url)) {
            return false;
        }

        currentUrl = params.url;

        if (WebUtils.isDomainInvalid(currentUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "default";
        }
        LogUtils.logInfoFormat("H5BaseActivity", "initParam: userAgent = " + userAgent);
        return true;
    }

    /**
     * Copies the known query keys into a fresh Params. When url is missing it returns at once with
     * every other field null, which the caller treats as failure. bid comes only from a _bid
     * parameter inside the page URL itself; for example, a page URL ending in ?_bid=123 gives bid
     * "123".
     */
    private H5BaseActivity.Params parseParams(HashMap<String, String> paramMap) {
        H5BaseActivity.Params params = new H5BaseActivity.Params();
        params.url = paramMap.get("url");
        if (TextUtils.isEmpty(params.url)) {
            return params;
        }

        params.title = paramMap.get("title");
        params.titleBarBackgroundColor = paramMap.get("titlebar_background_color");
        params.titleBarContentColor = paramMap.get("titlebar_content_color");
        params.layoutMode = paramMap.get("h5_layout_mode");
        params.statusBarContentMode = paramMap.get("statusbar_content_mode");
        Uri uri = Uri.parse(params.url);
        if (uri != null) {
            // getQueryParameter throws on opaque URIs such as mailto:, so failures are caught and
            // leave bid null.
            try {
                String bidFromUrl = uri.getQueryParameter("_bid");
                if (!TextUtils.isEmpty(bidFromUrl)) {
                    params.bid = bidFromUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * The order matters: the title bar must exist before adjustContentPadding reads its height and
     * layout params, and webView must be assigned there before H5ViewLifecycle wraps it.
     */
    protected void setupViews() {
        setContentView(getLayoutId());
        initTitleBar(); // 初始化TitleBar
        adjustContentPadding(); // 调整WebView的Padding以及StatusBar的固定高度

        updateStatusBarMode(); // 根据参数调整状态栏的模式

        pageLifecycle = new H5ViewLifecycle(webView);

        // Only at exactly API level 19 is the status bar made translucent; initStatusBarColor
        // applies the matching light status bar for that level.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 根据离线包url打开离线包页面
     */
    private void openWebappPage(String webUrl, String bid) {
        LogUtils.logInfoFormat("H5BaseActivity", "openWebappPage:: webUrl:" + webUrl);
        // Offline loading needs a bid, the remote switch, debug mode and a webview plugin version
        // of 5 or higher; otherwise the page loads normally. On the offline path the page is
        // loaded later from onReady or onFailed.
        if (!TextUtils.isEmpty(bid)
                && RemoteConfig.getAllowUseH5OfflinePackage() && DebugConfig.isDebugOn()
                && VPlugin.getPluginVersion("plugin_webview") >= 5) {
            OfflinePackageManager.getInstance().requestPackage(bid);
            offlineManager.load(bid, this);
        } else {
            loadUrl(webUrl);
        }
    }

    /**
     * 优先使用本地离线包加载页面，离线包文件不存在时加载原始url
     */
    @Override
    public void onReady(String id) {
        String url = "";
        if (!TextUtils.isEmpty(currentUrl)) {
            url = buildLocalUrl(id, currentUrl);
            if (!fileExists(url)) {
                url = "";
            }
        } else {
            // With no current URL the package's index page is used, without an existence check.
            url = WebAppUtils.getIndexHtmlPath(id);
        }

        if (!TextUtils.isEmpty(url)) {
            url = "file://" + url;
        }

        // A non-empty url means a usable local file. Marking the package as downloaded is what
        // lets releaseOfflinePackages reset it on destroy. An empty url loads currentUrl and
        // leaves the status untouched.
        if (!TextUtils.isEmpty(url)) {
            // 改变离线包状态为DOWNLOADED
            OfflinePackageManager.getInstance().setStatus(id, WebAppStatus.STATUS_DOWNLOADED);
            LogUtils.logInfoFormat("H5BaseActivity", "使用本地离线包，url = " + url);
            if (DebugConfig.isDebugEnabled()) {
                ToastHelper.showLong("离线包ID:" + id + "\n " + "离线包版本号："
                        + OfflinePackageManager.getInstance().getVersion(id));
            }
            reportOfflinePackage(id); // 上报离线包使用
            loadUrl(url);
        } else {
            loadUrl(currentUrl);
        }
    }

    /**
     * Sends a one-entry JSON object mapping the package id to its version; if put throws, an empty
     * object is still reported.
     */
    private void reportOfflinePackage(String id) {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put(id, OfflinePackageManager.getInstance().getVersion(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OfflineStatReporter.reportEvent("5", infoJson.toString(), "", "");
    }

    /**
     * Strips the query before checking the file. For "/d/p.html?x=1", indexOf gives 9 and
     * "/d/p.html" is checked. With no '?' (-1), or a '?' at index 0, the whole string is used. Any
     * exception, including a null url, yields false.
     */
    private boolean fileExists(String url) {
        boolean exist = false;
        try {
            int seperator = url.indexOf("?");
            String path = url.substring(0, seperator > 0 ? seperator : url.length());
            File indexFile = new File(path);
            exist = indexFile.exists();
        } catch (Exception e) {
        }
        return exist;
    }

    @NonNull
    private String buildLocalUrl(String id, String url) {
        String dirPath = WebAppUtils.getAppDirPath(id);
        try {
            Uri uri = Uri.parse(url);
            return url.replace(uri.getScheme() + "://", dirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onFailed(String url) {
        clearLocalPackageFlag();
        loadUrl(currentUrl);
    }

    /**
     * Acts only when a bid is set: it empties the bid and tells the web view it no longer shows a
     * local package.
     */
    protected void clearLocalPackageFlag() {
        if (!TextUtils.isEmpty(params.bid)) {
            params.bid = "";
            if (webView != null) {
                webView.setIsLocalPackage(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                webView.hideCustomView();
            } else {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageLifecycle.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageLifecycle.pause();
    }

    @Override
    protected void onDestroy() {
        // Packages are released before the lifecycle and loader shut down. pageLifecycle is
        // null-checked because onCreate can finish before setupViews creates it.
        releaseOfflinePackages();
        if (pageLifecycle != null) {
            pageLifecycle.destroy();
        }
        offlineManager.cancelAll();
        super.onDestroy();
    }

    private void releaseOfflinePackages() {
        // Only packages still marked downloaded by onReady are reset to none, and
        // removeMarkedPackages runs once for each of them.
        for (int i = 0; i < localPackageIds.size(); i++) {
            String bid = localPackageIds.get(i);
            if (OfflinePackageManager.getInstance().getStatus(bid) == WebAppStatus.STATUS_DOWNLOADED) {
                OfflinePackageManager.getInstance().setStatus(bid, WebAppStatus.STATUS_NONE);
                OfflinePackageManager.getInstance().removeMarkedPackages();
            }
        }
    }

    @Override
    protected void initStatusBarColor() {
        // API level 19 always gets a light status bar; other levels defer to the superclass.
        if (Build.VERSION.SDK_INT == 19) {
            StatusBarCompat.setLightStatusBar(this, true);
        } else {
            super.initStatusBarColor();
        }
    }

    private void updateStatusBarMode() {
        if (hasStatusBarMode()) {
            // Runs only when statusbar_content_mode was given: "0" passes true to
            // setLightStatusBar, and any other non-empty value passes false.
            StatusBarCompat.setLightStatusBar(this, "0".equals(params.statusBarContentMode));
        }
    }

    private boolean hasStatusBarMode() {
        return !StringUtils2.isNullString(params.statusBarContentMode);
    }

    protected void initTitleBar() {
        // When the layout has no title bar, none of this setup runs, and adjustContentPadding
        // later returns early.
        titleBar = (H5TitleBar) findViewById(R.id.g7);
        if (titleBar != null) {
            titleBar.applyGuideState(getIntent().getStringExtra("actionUrl"));
            titleBar.setListener(this);
            if (!TextUtils.isEmpty(params.title)) {
                titleBar.setTitle(params.title);
            }
            applyTitleBackground();
            applyTitleContentColor();
            // The close button starts hidden; navigation shows it once the web view can go back or
            // the URL moves away from params.url.
            titleBar.setCloseVisible(false);
        }
    }

    private void applyTitleContentColor() {
        if (titleBar == null) {
            return;
        }

        if (hasTitleContentColor()) {
            int color = ColorUtils2.parseColor(params.titleBarContentColor);
            titleBar.setIconColor(color);
        }
    }

    private boolean hasTitleContentColor() {
        return !StringUtils2.isNullString(params.titleBarContentColor);
    }

    private void applyTitleBackground() {
        if (titleBar == null) {
            return;
        }
        // A custom background applies only outside full-screen layout; otherwise the default color
        // is set here, and applyFullScreenLayout later overrides it with transparent.
        if (hasTitleBackground()) {
            titleBar.setBackgroundColor(ColorUtils2.parseColor(params.titleBarBackgroundColor));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.k));
        }
    }

    private boolean hasTitleBackground() {
        return !StringUtils2.isNullString(params.titleBarBackgroundColor) && !isFullScreenLayout();
    }

    /**
     * h5_layout_mode "1" selects full screen; any other value, or none, keeps the page below the
     * title bar.
     */
    public boolean isFullScreenLayout() {
        return "1".equals(params.layoutMode);
    }

    @CallSuper
    protected void adjustContentPadding() {
        // Without a title bar or H5View no padding is applied at all.
        H5View h5View = (H5View) findViewById(R.id.g6);
        if (titleBar == null || h5View == null) {
            return;
        }

        if (isFullScreenLayout()) {
            applyFullScreenLayout(h5View);
        } else {
            // 等TitleBar测量完成后再按其高度设置顶部留白
            titleBar.post(() -> {
                h5View.setPadding(0, titleBar.getMeasuredHeight(), 0, 0);
            });
        }
    }

    /**
     * The page draws from the very top with zero padding. The title bar is pushed down by the
     * status bar height, so it sits below a transparent status bar over the page.
     */
    private void applyFullScreenLayout(H5View h5View) {
        if (titleBar == null || h5View == null) {
            return;
        }
        h5View.setPadding(0, 0, 0, 0);
        ((RelativeLayout.LayoutParams) titleBar.getLayoutParams()).topMargin = AppUiUtils.getStatusBarHeight();
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBackClick() {
        goBackOrFinish();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onCloseClick() {
        // Finishes directly, skipping the web history walk that back navigation performs.
        super.finish();
    }

    /**
     * Steps back one history entry when possible. It then shows the close button only if more back
     * steps remain, and syncs the title and currentUrl from the page now shown. Calling
     * super.onBackPressed rather than onBackPressed avoids re-entering this method.
     */
    protected void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (titleBar != null) {
                if (webView.canGoBack()) {
                    titleBar.setCloseVisible(true);
                } else {
                    titleBar.setCloseVisible(false);
                }
            }
            IH5Plugin.WebPageInfo webPageInfo = webView.getCurrentPageInfo();
            updateTitle(webPageInfo.title);
            currentUrl = webPageInfo.url;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acts only at 100 percent with a non-empty page title, when the web view's title replaces the
     * title bar text; progress 80, for example, changes nothing.
     */
    protected void onProgressChanged(int newProgress) {
        if (newProgress == 100 && titleBar != null && webView != null && !TextUtils.isEmpty(webView.getWebViewTitle())) {
            titleBar.setTitle(webView.getWebViewTitle());
        }
    }

    @Override
    public void onPageStarted(Message msg) {
        // msg.obj carries the title, and an empty one keeps the current title; the close button
        // then tracks whether the web view can go back.
        String title = (String) msg.obj;
        updateTitle(title);

        if (titleBar != null && webView != null) {
            if (webView.canGoBack()) {
                titleBar.setCloseVisible(true);
            } else {
                titleBar.setCloseVisible(false);
            }
        }
    }

    @Override
    public void onPageFinished(Message msg, boolean isRequestError) {
        // Treated as full progress so the page title is applied, then the load end is reported
        // with msg.obj.
        onProgressChanged(100);
        jsApi.onLoadEnd((String) msg.obj);
    }

    @Override
    public void onRequestError(Message msg) {
        jsApi.onLoadResult((String) msg.obj, msg.arg1);
    }

    @Override
    public void onPageReset(Message msg) {
        jsApi.onLoadStart((String) msg.obj);
    }

    @Override
    public void onPageAction(Message msg) {
        // arg1 is taken as the progress value, so only 100 updates the title.
        onProgressChanged(msg.arg1);
    }

    @Override
    public void onPageRefresh(Message msg) {
    }

    @Override
    public void onRedirect(Message msg) {
        // A redirect to a non-empty URL becomes the current URL. It is reopened through the
        // offline path when it carries a _bid, or loaded directly otherwise. A bid that differs
        // from the current one is recorded for release, and a URL without _bid sets params.bid to
        // null. An exception, such as from an opaque URI, skips both the reload and the
        // close-button update.
        onProgressChanged(100);
        String url = (String) msg.obj;
        if (!MiscUtils.isEmpty(url)) {
            currentUrl = url;

            Uri uri;
            try {
                uri = Uri.parse(currentUrl);
                String bidFromUrl = uri.getQueryParameter("_bid");
                if (!TextUtils.isEmpty(bidFromUrl) && !bidFromUrl.equals(params.bid)) {
                    localPackageIds.add(bidFromUrl);
                }
                params.bid = bidFromUrl;
                if (!MiscUtils.isEmpty(params.bid)) {
                    openWebappPage(url, params.bid);
                } else {
                    loadUrl(url);
                }
                showCloseIfNeeded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageDone(Message msg) {
        // A non-empty URL in msg.obj is handed off outside this web view.
        String url = (String) msg.obj;
        if (!MiscUtils.isEmpty(url)) {
            openUrlExternally(url);
        }
    }

    private boolean isFirevideoHome(String url) {
        return url != null && url.startsWith("firevideo://v.qq.com/");
    }

    private void openUrlExternally(String url) {
        currentUrl = url;
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
            if (isFirevideoHome(url)) {
                String targetUrl = currentUrl;
                if (!TextUtils.isEmpty(targetUrl)) {
                    Action action = new Action();
                    action.url = targetUrl;
                    ActionManager.doAction2(action, this);
                }
            } else {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Throwable e) {
            LogUtils.logErrorThrowable("H5BaseActivity", e);
        }

    }

    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleBar != null) {
                titleBar.setTitle(title);
            }

        }
    }

    private void showCloseIfNeeded() {
        // Shows the close button the first time currentUrl differs from the launch URL. The flag
        // is set only when a title bar exists, so without one the check repeats on later
        // redirects.
        if (!closeButtonShown && !TextUtils.equals(params.url, currentUrl)) {
            if (titleBar != null) {
                titleBar.setCloseVisible(true);
                closeButtonShown = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onStop();
        }
    }

    /**
     * The load paths in this class end here. An empty URL or missing web view is logged and
     * otherwise ignored, and autoplay is turned off before each load.
     */
    protected void loadUrl(String url) {
        LogUtils.logInfoFormat("H5BaseActivity", "load url: " + url);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setNeedAutoPlay(false);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Downloads never run inside the web view: URLs that WebViewConfig allows open in the
        // browser, and the rest are only logged.
        if (WebViewConfig.canDownload(url)) {
            BrowserUtils.openInBrowser(this, url);
        } else {
            LogUtils.logDebugFormat("H5BaseActivity", "onDownloadStart: can't download url (%s)", url);
        }
    }

    /**
     * Full screen removes the top padding and hides the title bar. Leaving full screen restores
     * padding equal to the title bar's measured height, unless the layout mode is itself full
     * screen, in which case the padding stays zero.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (webView != null) {
            if (isFullScreen) {
                webView.setPadding(0, 0, 0, 0);
            } else if (!isFullScreenLayout()) {
                webView.setPadding(0, titleBar.getMeasuredHeight(), 0, 0);
            }
        }
        if (titleBar != null) {
            AppUiUtils.setVisible(titleBar, !isFullScreen);
        }
    }

    /**
     * Launch options. url, title and the title bar, layout and status bar settings come from the
     * action URL query, and bid from the page URL's _bid parameter; absent keys leave fields null.
     */
    public class Params {
        String url;
        String title;
        String titleBarBackgroundColor;
        String titleBarContentColor;
        String layoutMode;
        String statusBarContentMode;
        String bid;
    }
}
