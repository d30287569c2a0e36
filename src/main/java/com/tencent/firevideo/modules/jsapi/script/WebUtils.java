/*
 * Static helpers for WebViews: they send JS bridge messages, copy login cookies into the system
 * cookie store, load or post URLs, and check URLs against three whitelists. The URL-prefix,
 * domain-suffix and JS-bridge-host lists are parsed from remote config JSON in the static
 * initializer. The config listener parses them again after each load event 0. Each list is
 * replaced and read only while holding a lock on the list itself. isDomainInvalid combines the
 * prefix and suffix checks, and isUnsafeJsBridgeDomain adds an exact host match against the bridge
 * list on top of it.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.plugin.IH5Plugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webview的工具集合
 */
public class WebUtils {
    private static final String TAG = "WebUtils";
    /**
     * syncSysCookies sets every login cookie once for each of these two domain strings.
     */
    private static final String[] qqDomainSuffixes = {".qq.com", "qq.com"};
    /**
     * These three lists are never reassigned; the parse methods clear and refill them in place, so
     * other code can keep its references to them.
     */
    private static final ArrayList<String> bridgeDomains = new ArrayList<>();
    private static final ArrayList<String> urlPrefixes = new ArrayList<>();
    private static final ArrayList<String> domainSuffixes = new ArrayList<>();

    // 配置加载完成后重新解析白名单
    private static CommonConfigManager.ConfigLoadListener configListener = event -> {
        // Only event code 0 triggers reparsing; any other code leaves all three lists as they
        // were.
        if (event == 0) {
            parseUrlPrefix();
            parseJsBridgeDomain();
            parseDomainSuffix();
        }
    };

    static {
        // The lists are filled before the listener is registered, so they hold whatever config is
        // available at class load even if no load event fires later.
        parseUrlPrefix();
        parseJsBridgeDomain();
        parseDomainSuffix();
        CommonConfigManager.getInstance().addListener(configListener);
    }

    /**
     * webview调用网页上的js方法，并且回传message
     */
    public static void sendMessageToWebView(final WebView webView, final String message) {
        if (webView != null) {
            StringBuilder buf = new StringBuilder();
            // The message is pasted in unescaped, so it must already be a valid JS expression. For
            // example, a JSON object text {"a":1} gives
            // javascript:TenvideoJSBridge._handleMessageFromQQLive({"a":1}).
            buf.append("javascript:TenvideoJSBridge._handleMessageFromQQLive(").append(message).append(")");
            String url = buf.toString();
            LogUtils.logDebug(TAG, url);
            try {
                // evaluateJs picks evaluateJavascript on API 19 and up and loadUrl below that; any
                // exception is logged, not thrown.
                evaluateJs(webView, url);
            } catch (Exception e) {
                LogUtils.logErrorThrowable(TAG, e);
            }
        }
    }

    /**
     * 通过IH5Plugin.IWebViewManager向WebView发消息
     */
    public static void sendMessageToWebView(final IH5Plugin.IWebViewManager webView, final String message) {
        if (webView != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("javascript:TenvideoJSBridge._handleMessageFromQQLive(").append(message).append(")");
            String url = buf.toString();
            LogUtils.logDebug(TAG, url);
            try {
                // This overload always goes through loadUrl, whatever the API level.
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtils.logErrorThrowable(TAG, e);
            }
        }
    }

    /**
     * 读取Asset中的文件，按UTF-8解码后返回，读取失败时返回空串
     *
     * @param assetName 文件名
     */
    public static String readAssetFile(Context context, String assetName) {
        InputStream input = null;
        String result = "";
        try {
            byte[] bytes;
            input = context.getResources().getAssets().open(assetName);
            //获取文件的字节数  
            int length = input.available();
            //创建byte数组  
            bytes = new byte[length];
            input.read(bytes);
            result = EncodingUtils.getString(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 同步cookies
     */
    public static void syncCookies(Context context) {
        // Passes the application context and a null view, so third-party cookie settings are left
        // untouched.
        if (context != null)
            syncSysCookies(context.getApplicationContext(), null);
    }

    /**
     * 同步cookies，并开启view上的第三方cookie
     */
    public static void syncCookies(Context context, WebView view) {
        if (context != null)
            syncSysCookies(context.getApplicationContext(), view);
    }

    /**
     * 同步系统的cookies
     * syncCookies方法会调用这个方法进行同步
     * @param context 上下文
     */
    public static void syncSysCookies(Context context, WebView view) {
        LogUtils.logInfoFormat(TAG, "-->synSysWebCookies()");
        try {
            // createInstance has to run before CookieSyncManager.getInstance() at the sync step,
            // which otherwise throws IllegalStateException.
            CookieSyncManager.createInstance(context.getApplicationContext());
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 使file scheme的本地网页也具有cookies
            CookieManager.setAcceptFileSchemeCookies(true);
            // 使WebView上第三方cookie可用
            if(view != null && Build.VERSION.SDK_INT >= 21) {
                // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
                CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
            }
            // 没有登陆，就清掉全部的cookies
            if (!LoginManager.getInstance().isLogined()) {
                cookieManager.removeAllCookie();
            // 登陆了才存cookies
            } else {
                String loginCookie = LoginManager.getInstance().getLoginCookies();
                if (!TextUtils.isEmpty(loginCookie)) {
                    // For example, "uin=o1; skey=ab" splits into "uin=o1" and " skey=ab". Trim is
                    // used only for the emptiness test, so each piece that contains '=' is set as
                    // it is, for both domains.
                    String[] cookies = loginCookie.split(";");
                    for (String cookie : cookies) {
                        if (!TextUtils.isEmpty(cookie.trim()) && cookie.contains("=")) {
                            for (String domain : qqDomainSuffixes) {
                                cookieManager.setCookie(domain, cookie); // 设置cookies
                            }
                        }
                    }
                }
            }
            // Flushes whichever happened above, the removal of all cookies or the new login
            // cookies.
            CookieSyncManager.getInstance().sync(); // 同步cookies
        } catch (Exception e) {
            // An exception part way through leaves any cookies already set in place; it is only
            // logged.
            LogUtils.logErrorThrowable(TAG, e);
        }
    }

    // Android 4.2（API 17）上若无障碍服务已开启，通过反射将其状态置为关闭
    public static void resetAccessibilityState(Context context) {
        try{
            // Runs only on API 17 exactly and with a non-null context; on other versions it does
            // nothing, and it returns early when accessibility is not enabled.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1
                    && context != null) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

                if(!accessibilityManager.isEnabled()){
                    return;
                }
                // setState is reached by reflection because it is not public API; any reflection
                // failure is caught below and printed.
                Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                setStateMethod.setAccessible(true);
                setStateMethod.invoke(accessibilityManager, 0);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A null WebView or empty script is ignored. From API 19 the script is evaluated with no
     * result callback; below that it goes through loadUrl.
     */
    public static void evaluateJs(WebView webView, String js) {
        if (null == webView || TextUtils.isEmpty(js))
            return;
        if (Build.VERSION.SDK_INT >= 19) {

            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * The length test uses the raw URL, and the prefix test is case-insensitive on the trimmed
     * URL. "JavaScript:f()" returns true, while "javascript:" alone returns false because its
     * length is not greater than the prefix length.
     */
    private static boolean isJavascriptUrl(String url) {
        final String tmp = "javascript:";
        return url.length() > tmp.length()
                && url.trim().substring(0, tmp.length()).toLowerCase().equals(tmp);
    }

    /**
     * Thin public entry point; JS URLs and page URLs are told apart in loadUrlOrJs.
     */
    public static void loadUrl(WebView WebView, String url) {
        loadUrlOrJs(WebView, url);
    }

    public static void postUrl(WebView WebView, String url, String data) {
        postData(WebView, url, data);
    }

    private static void loadUrlOrJs(WebView webview, String url) {
        if (null == webview || TextUtils.isEmpty(url)) {
            return;
        }

        // javascript: URLs go through evaluateJs so they can use evaluateJavascript on newer APIs;
        // everything else is a normal page load.
        if (isJavascriptUrl(url)) {
            evaluateJs(webview, url);
        } else {
            webview.loadUrl(url);
        }
    }

    private static void postData(WebView webview, String url, String data) {
        // Returns without posting only when data is empty or the view is null; the url itself is
        // passed on unchecked.
        if (null == webview || TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // StringEntity turns the form data into UTF-8 bytes for WebView.postUrl; any exception
            // is printed and nothing is posted.
            final StringEntity s = new StringEntity(data, "UTF-8");
            s.setContentType("application/x-www-form-urlencoded");
            webview.postUrl(url, EntityUtils.toByteArray(s));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取url的主机名(Host)
     */
    @SuppressWarnings("unused")
    public static String getUrlHost(String url){
        // Returns null for an empty or malformed URL; otherwise it returns the host as parsed by
        // java.net.URL.
        if( TextUtils.isEmpty(url) ){
            return null;
        }

        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 向WebView注入js接口对象
     * @param object 接口对象
     * @param name 接口名称
     */
    public static void addJsInterface(Object object, String name) {
        WebViewPluginHelper.loadJavaScript(object, name);
    }

    private static void parseUrlPrefix() {
        String remoteCfg = RemoteConfig.whiteListH5UrlPrefix();
        if (!TextUtils.isEmpty(remoteCfg)) {
            try {
                JSONObject jo = new JSONObject(remoteCfg);
                JSONArray ja = jo.getJSONArray("white_list_h5_url_prefix");
                if (ja != null) {
                    final ArrayList<String> ret = new ArrayList<>(ja.length());
                    for (int i = 0; i < ja.length(); i++) {
                        ret.add(ja.getString(i));
                    }
                    synchronized (urlPrefixes) {
                        urlPrefixes.clear();
                        urlPrefixes.addAll(ret);
                        LogUtils.logInfoFormat(TAG, "parseUrlPrefix url prefix = " + urlPrefixes.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logInfoFormat(TAG, "parseUrlPrefix ");
            synchronized (urlPrefixes) {
                urlPrefixes.clear();
            }
        }
    }

    /**
     * Unlike the other two parsers, an empty config does not clear bridgeDomains, so the last
     * parsed hosts stay in effect.
     */
    private static void parseJsBridgeDomain() {
        String remoteCfg = RemoteConfig.whileListJsBridgeDomain();
        if (!TextUtils.isEmpty(remoteCfg)) {
            try {
                JSONObject jo = new JSONObject(remoteCfg);
                JSONArray ja = jo.getJSONArray("while_list_js_bride_domain");
                if (ja != null) {
                    final ArrayList<String> ret = new ArrayList<>(ja.length());
                    for (int i = 0; i < ja.length(); i++) {
                        ret.add(ja.getString(i));
                    }
                    synchronized (bridgeDomains) {
                        bridgeDomains.clear();
                        bridgeDomains.addAll(ret);
                        LogUtils.logInfoFormat(TAG, "parseDomain domain = " + bridgeDomains.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as parseUrlPrefix. An empty config clears the suffix list, which turns the suffix
     * check off, and bad JSON keeps the previous list.
     */
    private static void parseDomainSuffix() {
        String remoteCfg = RemoteConfig.whiteListH5DomainSuffix();
        if (!TextUtils.isEmpty(remoteCfg)) {
            try {
                JSONObject jo = new JSONObject(remoteCfg);
                JSONArray ja = jo.getJSONArray("white_list_h5_domain_suffix");
                if (ja != null) {
                    final ArrayList<String> ret = new ArrayList<>(ja.length());
                    for (int i = 0; i < ja.length(); i++) {
                        ret.add(ja.getString(i));
                    }
                    synchronized (domainSuffixes) {
                        domainSuffixes.clear();
                        domainSuffixes.addAll(ret);
                        LogUtils.logInfoFormat(TAG, "parseDomainSuffix domain suffix = " + domainSuffixes.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logInfoFormat(TAG, "parseDomainSuffix ");
            synchronized (domainSuffixes) {
                domainSuffixes.clear();
            }
        }
    }

    public static boolean isDomainInvalid(String url){
        LogUtils.logInfoFormat(TAG, "checkDomainInValid url = " + url);
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (url.startsWith("file://")) {
            return false;
        }

        String host = extractHost(url);
        LogUtils.logInfoFormat(TAG, "checkDomainInValid host = " + host);
        return isUrlPrefixDisallowed(url) || isDomainSuffixDisallowed(host);
    }

    /**
     * An empty prefix list allows every URL; otherwise the URL must start with at least one listed
     * prefix.
     */
    private static boolean isUrlPrefixDisallowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        synchronized (urlPrefixes) {
            if (urlPrefixes.isEmpty()) {
                return false;
            }
            for (String prefix : urlPrefixes) {
                if (url.startsWith(prefix)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty host, for example from a URL that extractHost could not parse, is rejected before
     * the list is checked, so it fails even when the list is empty.
     */
    private static boolean isDomainSuffixDisallowed(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        synchronized (domainSuffixes) {
            if (domainSuffixes.isEmpty()) {
                return false;
            }
            for (String domainSuffix : domainSuffixes) {
                if (host.endsWith(domainSuffix)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断当前URL的domain是否不在JsBridge安全domain列表里，不在的话会打印调用栈
     */
    public static boolean isUnsafeJsBridgeDomain(String url) {
        if (isDomainInvalid(url)) {
            return true;
        }

        if (url.startsWith("file://")) {
            return false;
        }

        String host = extractHost(url);
        synchronized (bridgeDomains) {
            if (bridgeDomains.contains(host)) {
                return false;
            }
        }
        LogUtils.logStackTrace(TAG);
        return true;
    }

    // 获取host
    private static String extractHost(String url) {
        String host = "";
        try {
            url = url.replaceAll("[\\\\#]", "");
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * 将平台ID转为平台名称
     */
    public static String getPlatformName(int platform) {
        // Only the five codes listed map to names; any other code gives an empty name.
        switch (platform) {
            case 101:
                return "weixin";
            case 102:
                return "wxcircle";
            case 103:
                return "qq";
            case 104:
                return "qzone";
            case 105:
                return "sinaweibo";
            default:
                return "";
        }
    }
}
