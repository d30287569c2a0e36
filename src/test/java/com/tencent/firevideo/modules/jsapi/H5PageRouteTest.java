package com.tencent.firevideo.modules.jsapi;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.jsapi.activity.H5Activity;
import com.tencent.firevideo.modules.jsapi.activity.H5PopupActivity;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.sdk.config.ConfigStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5Page route: the web view activity loads a page the stand-in serves, injects the JS bridge,
 * and the page's JS API calls (made through the bridge's prompt) reach InteractJSApi and are
 * answered through the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageRouteTest {

    private String pageUrl;

    @Before
    public void trustTheStandInHost() throws Exception {
        String host = TestFireApplication.server().getHost();
        pageUrl = TestFireApplication.server().getBaseUrl() + "/h5/bridge.html";
        // The remote config names the trusted H5 domains; here it names the stand-in's host.
        JSONObject suffixes = new JSONObject().put("white_list_h5_domain_suffix", new JSONArray().put(host));
        ConfigStorage.putString("config_json",
                new JSONObject().put("white_list_h5_domain_suffix", suffixes.toString()).toString());
        ReflectionHelpers.callStaticMethod(WebUtils.class, "parseDomainSuffix");
    }

    @After
    public void leaveTheApp() throws InterruptedException {
        // The next test starts like a fresh launch: no page of this one is left open.
        ActivityListManager.releaseActivity();
        // The router drops a repeat of the same link within 500 ms (a double tap); the next test's comes later.
        Thread.sleep(600);
    }

    /** The app's toasts show their text in their own view. */
    private static boolean toastSays(String text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && AppRunner.visibleTexts(toast.getView()).contains(text);
    }

    private static String route(String url) {
        return "firevideo://v.qq.com/H5Page?url=" + Uri.encode(url);
    }

    private static WebView webViewOf(Activity activity) {
        H5View h5View = activity.findViewById(R.id.g6);
        assertNotNull(h5View);
        return (WebView) h5View.getWebView();
    }

    /** Sends one bridge call the way the injected script does and returns the script run in answer. */
    private static String callFromPage(WebView webView, String method, String types, String args) {
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        String message = "{\"method\":\"" + method + "\",\"types\":" + types + ",\"args\":" + args + "}";
        // The WebView hands the prompt a result that wakes the page when confirmed.
        client.onJsPrompt(webView, webView.getUrl(), message, "", new JsPromptResult(result -> { }));
        AppRunner.idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static JSONObject answer(String script, int callbackId) throws Exception {
        String prefix = "javascript:TenvideoJSBridge._callback(" + callbackId + ",";
        assertTrue("answer was " + script, script != null && script.startsWith(prefix));
        String quoted = script.substring(prefix.length(), script.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    @Test
    public void pageLoadsAndItsJsApiCallIsAnswered() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route(pageUrl)));
        assertTrue("route led to " + activity, activity instanceof H5Activity);
        assertFalse(activity.isFinishing());
        WebView webView = webViewOf(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(pageUrl, shadow.getLastLoadedUrl());

        // Once the page has loaded, the bridge is injected with the API's methods.
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        String injected = shadow.getLastEvaluatedJavascript();
        assertTrue(injected.contains("TenvideoJSBridge"));
        assertTrue(injected.contains("'getNetworkState'"));

        JSONObject result = answer(callFromPage(webView, "getNetworkState", "[\"F\"]", "[7]"), 7);
        assertEquals(0, result.getInt("errCode"));
        assertTrue(result.getJSONObject("result").has("state"));
    }

    @Test
    public void pageCanToastAndCloseItsScreen() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route(pageUrl)));
        WebView webView = webViewOf(activity);

        JSONObject toast = answer(callFromPage(webView, "toast", "[\"O\",\"F\"]", "[{\"content\":\"Hello from the page\"},1]"), 1);
        assertEquals(0, toast.getInt("errCode"));
        assertTrue(toastSays("Hello from the page"));

        JSONObject closed = answer(callFromPage(webView, "close", "[\"F\"]", "[2]"), 2);
        assertEquals(0, closed.getInt("errCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badArgumentsAndUntrustedPagesGetErrorAnswers() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route(pageUrl)));
        WebView webView = webViewOf(activity);

        // A toast without content is a parameter error and shows nothing.
        ShadowToast.reset();
        JSONObject toast = answer(callFromPage(webView, "toast", "[\"O\",\"F\"]", "[{},3]"), 3);
        assertEquals(2, toast.getInt("errCode"));
        assertEquals(0, ShadowToast.shownToastCount());

        // Login cookies are only given to pages of trusted domains.
        JSONObject trusted = answer(callFromPage(webView, "getMainCookie", "[\"F\"]", "[4]"), 4);
        assertEquals(0, trusted.getInt("errCode"));
        webView.loadUrl("http://elsewhere.invalid/page.html");
        JSONObject untrusted = answer(callFromPage(webView, "getMainCookie", "[\"F\"]", "[5]"), 5);
        assertEquals(3, untrusted.getInt("errCode"));
    }

    @Test
    public void installUserStateWithoutParametersIsAnsweredOnlyWithAnError() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route(pageUrl)));
        WebView webView = webViewOf(activity);

        // The page's last answer is the parameter error, not a success sent after it.
        JSONObject state = answer(callFromPage(webView, "getInstallUserState", "[\"O\",\"F\"]", "[null,8]"), 8);
        assertEquals(2, state.getInt("errCode"));
    }

    @Test
    public void titleBarAndBackButtonChangesAreAnswered() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route(pageUrl)));
        WebView webView = webViewOf(activity);

        JSONObject titleBar = answer(callFromPage(webView, "setTitleBarVisible", "[\"O\",\"F\"]", "[{\"hide\":1},9]"), 9);
        assertEquals(0, titleBar.getInt("errCode"));
        JSONObject backButton = answer(callFromPage(webView, "setBackButtonVisible", "[\"O\",\"F\"]", "[{\"hide\":1},10]"), 10);
        assertEquals(0, backButton.getInt("errCode"));
    }

    @Test
    public void pageOfAnUntrustedDomainIsNotOpened() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route("http://elsewhere.invalid/page.html")));
        // The H5 screen refuses and closes; the app, left without a screen, shows its home.
        assertNull(ActivityListManager.getActivity("H5Activity"));
        assertTrue("route led to " + activity, activity instanceof HomeActivity);
        assertTrue(toastSays(activity.getString(R.string.hj)));
    }

    @Test
    public void popupPageLoadsAndItsCornerButtonClosesIt() throws Exception {
        String url = "firevideo://v.qq.com/H5Pop?url=" + Uri.encode(pageUrl) + "&ratio=3x4&showCloseBtnLocation=1";
        Activity activity = AppRunner.start(AppRunner.intentFor(url));
        // A popup opened from outside goes through home, which forwards the route once its tabs are
        // loaded (on a worker thread, so possibly after the start has settled).
        if (activity instanceof HomeActivity) {
            Activity home = activity;
            AppRunner.waitFor("home starts the popup", () -> shadowOf(home).peekNextStartedActivity() != null);
            activity = AppRunner.start(shadowOf(home).getNextStartedActivity());
        }
        assertTrue("route led to " + activity, activity instanceof H5PopupActivity);
        assertNotNull("home lies beneath", ActivityListManager.getActivity("HomeActivity"));
        assertEquals(pageUrl, shadowOf(webViewOf(activity)).getLastLoadedUrl());

        View corner = activity.findViewById(R.id.oh);
        assertEquals(View.VISIBLE, corner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.oi).getVisibility());
        corner.performClick();
        assertTrue(activity.isFinishing());
    }
}
