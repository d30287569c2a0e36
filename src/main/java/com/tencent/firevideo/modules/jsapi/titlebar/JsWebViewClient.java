/*
 * Forwards WebView page events to the owner's Handler and can serve some resource requests itself.
 * Page start, page finish, load error and URL-loading events each become a Message with a fixed
 * what code (1, 2, 3, and 4, 12 or 10) and the URL in obj, so the Handler passed to the
 * constructor must not be null. An optional plugin callback gets first say on SSL errors and on
 * whether URL loading is taken over. When interception is on, GET requests to hosts ending in
 * ".media.example" are fetched by a separate HTTP client that shares cookies with CookieManager,
 * and the result is handed back to the WebView as its response.
 */
package com.tencent.firevideo.modules.jsapi.titlebar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsWebViewClient extends WebViewClient {

    /**
     * Read on every onPageFinished; the constructor and setPageInjectEnabled overwrite this
     * default.
     */
    private boolean pageInjectEnabled = true;
    /**
     * Picks the what code for valid URLs in shouldOverrideUrlLoading: 12 when true, 4 when false.
     */
    private boolean useAltMessage;

    /**
     * Receives every event message and is used without a null check.
     */
    private Handler messageHandler = null;
    /**
     * False by default, so no request is intercepted until setInterceptEnabled(true) is called.
     */
    private boolean interceptEnabled;

    /**
     * May be null; null means the base SSL handling runs and the Handler takes over every URL
     * load.
     */
    private IH5Plugin.WebViewClientCallback webViewClientCallback;

    public JsWebViewClient(Handler messageHandler, boolean pageInjectEnabled, boolean useAltMessage) {
        super();
        this.pageInjectEnabled = pageInjectEnabled;
        this.messageHandler = messageHandler;
        this.useAltMessage = useAltMessage;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A callback returning true has handled the error itself; otherwise the base WebViewClient
        // handling runs.
        if (webViewClientCallback == null || !webViewClientCallback.onReceivedSslError(view, handler, error)) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        String javaScript;
        // Appends a script element for Embed.js to document.body, so the page needs a body; this
        // repeats on every page finish while the flag is set.
        if (pageInjectEnabled) {
            String cpJSEmbedUrl = "https://static.media.example/js/video/Embed.js";

            // 执行JS
            javaScript = "javascript:"
                    + "var newscript = document.createElement(\"script\"); newscript.src = \"" + cpJSEmbedUrl + "\"; document.body.appendChild(newscript);";

            WebUtils.evaluateJs(webView, javaScript);
            LogUtils.logInfoFormat("QQliveWebViewClient", "This is out web, injected javascript file Embed.js");
        }


        // 1: page finished
        Message msg = messageHandler.obtainMessage(1);
        // The finished URL travels in obj so the Handler can tell which page loaded.
        msg.obj = url;

        msg.sendToTarget();
        LogUtils.logInfoFormat("QQliveWebViewClient", "onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 2: page started
        Message msg = messageHandler.obtainMessage(2);
        msg.obj = url;

        msg.sendToTarget();
        LogUtils.logInfoFormat("QQliveWebViewClient", "onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 3: received error
        Message msg = messageHandler.obtainMessage(3);
        // The error code goes in arg1 and the failing URL in obj; the description is only logged.
        msg.arg1 = errorCode;
        msg.obj = failingUrl;

        msg.sendToTarget();
        LogUtils.logInfoFormat("QQliveWebViewClient", "onReceivedError-errCode:" + errorCode + "  description:" + description + "  failingUrl:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logInfoFormat("QQliveWebViewClient", "shouldOverrideUrlLoading:" + url);
        // With no callback, or a callback returning true, the app takes over: a message is sent
        // and true stops the WebView loading the URL itself.
        if (webViewClientCallback == null || webViewClientCallback.shouldInteruptDefaultOverrideUrlLoading(url)) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = url;

            // Example: a valid URL with useAltMessage false gives what 4, with it true gives 12;
            // an invalid URL gives 10 whatever the flag.
            if (AppUtils2.isValidUrl(url)) {
                if (useAltMessage) {
                    msg.what = 12;
                } else {
                    msg.what = 4;
                }
            } else {
                msg.what = 10;
            }

            msg.sendToTarget();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Takes effect at the next onPageFinished; a page already finished is not injected again.
     */
    public void setPageInjectEnabled(boolean pageInjectEnabled) {
        this.pageInjectEnabled = pageInjectEnabled;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        logResourceRequest(request);
        if (isInterceptable(request)) {

            // isInterceptable already required Lollipop, so null here only means the request
            // carries no URL.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? request.getUrl() : null;

            if (uri == null) {
                return null;
            }


            LogUtils.logInfoFormat("QQliveWebViewClient", "shouldInterceptRequest url:" + uri.toString());

            try {
                HttpGet requestForResource = new HttpGet(uri.toString());

                // Sends the WebView's cookies for this URL so the server sees the same session.
                requestForResource.addHeader("Cookie", CookieManager.getInstance().getCookie(uri.toString()));
                HttpParams httpParams = new BasicHttpParams();
                // Three seconds to connect and five seconds between reads bound how long the
                // resource can stall.
                HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpClient.execute(requestForResource);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode < 200 || statusCode >= 300) {
                    // A non-2xx status is left to the WebView, which loads the resource itself.
                    httpClient.getConnectionManager().shutdown();
                    return null;
                }
                // The stream is not closed here; the WebView reads the body from it through the
                // returned response.
                InputStream input = response.getEntity().getContent();
                Header[] setCookieHeaders = response.getHeaders("Set-Cookie");
                // Each Set-Cookie value is stored back under the request URL; one failing cookie
                // does not stop the rest.
                if (setCookieHeaders != null) {
                    for (Header setCookieHeader : setCookieHeaders) {
                        try {
                            CookieManager.getInstance().setCookie(uri.toString(), setCookieHeader.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                String encoding = null;
                String mimeType = "";
                Header contentType = response.getEntity().getContentType();
                if (contentType != null) {
                    String contentTypeString = contentType.getValue();
                    // Example: "text/html; charset=utf-8" gives mimeType "text/html" and encoding
                    // "utf-8"; "text/css" gives "text/css" and null; no Content-Type leaves "" and
                    // null.
                    String[] items1 = contentTypeString.split(";");
                    if (items1.length > 0) {
                        mimeType = items1[0].trim();
                    }
                    if (items1.length > 1) {
                        String[] items2 = items1[1].trim().split("=");
                        if (items2.length > 1) {
                            encoding = items2[1];
                        }
                    }
                }
                return new WebResourceResponse(mimeType, encoding, input);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorWithThrowable("QQliveWebViewClient", "shouldInterceptRequest", e);
                return null;
            }
        }

        return null;
    }

    /**
     * 设置是否开启对资源请求的拦截
     */
    public void setInterceptEnabled(boolean interceptEnabled) {
        // Only requests made after this call see the new setting.
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * lollipop以上才有对资源拦截的能力
     */
    private boolean isInterceptable(WebResourceRequest request) {
        // Below Lollipop, or with interception off, nothing is intercepted.
        if (!AndroidUtils.hasLollipop() || !interceptEnabled) {
            return false;
        }

        return request != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || "GET".equals(request.getMethod()))
                && !TextUtils.equals((request.getUrl() == null) ? null : request.getUrl().getScheme(), "file")
                && endsWith((request.getUrl() == null) ? null : request.getUrl().getHost(), ".media.example");
    }

    /**
     * A null host counts as no match, so requests without a host are not intercepted.
     */
    private boolean endsWith(String str, String suffix) {
        return str != null && str.endsWith(suffix);
    }


    /**
     * Logs only .js and .css paths; other requests and those without a URL or path produce
     * nothing.
     */
    private void logResourceRequest(WebResourceRequest request) {
        if (request == null) {
            return;
        }

        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? request.getUrl() : null;
        if (uri == null) {
            return;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (path.endsWith(".js") || path.endsWith(".css")) {
            LogUtils.logInfoFormat("QQliveWebViewClient", "resource url: " + uri.getHost() + "/" + path);
        }
    }

    /**
     * Passing null restores the default SSL and URL-loading behavior.
     */
    public void setWebViewClientCallback(IH5Plugin.WebViewClientCallback webViewClientCallback) {
        this.webViewClientCallback = webViewClientCallback;
    }
}
