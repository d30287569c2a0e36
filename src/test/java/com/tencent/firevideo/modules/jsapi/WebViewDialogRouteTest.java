package com.tencent.firevideo.modules.jsapi;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.bottompage.track.view.TrackH5Dialog;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.sdk.config.ConfigStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WebViewDialog route, as an H5 page opens it through the JS bridge's openView: a bottom dialog
 * over the page loads the dialog's own page; its close area dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogRouteTest {

    @Before
    public void trustTheStandInHost() throws Exception {
        JSONObject suffixes = new JSONObject().put("white_list_h5_domain_suffix",
                new JSONArray().put(TestFireApplication.server().getHost()));
        ConfigStorage.putString("config_json",
                new JSONObject().put("white_list_h5_domain_suffix", suffixes.toString()).toString());
        ReflectionHelpers.callStaticMethod(WebUtils.class, "parseDomainSuffix");
    }

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
    }

    @Test
    public void pageOpensTheWebViewDialogWithItsUrl() throws Exception {
        String base = TestFireApplication.server().getBaseUrl();
        Activity page = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/H5Page?url=" + Uri.encode(base + "/h5/bridge.html")));
        H5View h5View = page.findViewById(R.id.g6);
        WebView webView = (WebView) h5View.getWebView();

        String dialogUrl = base + "/h5/dialog.html";
        String action = "firevideo://v.qq.com/WebViewDialog?WebViewDialogUrl=" + Uri.encode(dialogUrl);
        String message = new JSONObject().put("method", "openView").put("types", new JSONArray().put("O").put("F"))
                .put("args", new JSONArray().put(new JSONObject().put("url", action)).put(8)).toString();
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "",
                new JsPromptResult(result -> { }));
        AppRunner.idle();

        DialogFragment fragment = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("WebViewDialogUrlTag");
        assertNotNull("no dialog opened", fragment);
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog instanceof TrackH5Dialog);
        assertTrue(dialog.isShowing());
        WebView dialogWebView = (WebView) ((H5View) dialog.findViewById(R.id.j0)).getWebView();
        assertEquals(dialogUrl, shadowOf(dialogWebView).getLastLoadedUrl());

        dialog.findViewById(R.id.iz).performClick();
        AppRunner.idle();
        assertTrue(!dialog.isShowing());
        assertNull(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("WebViewDialogUrlTag"));
    }
}
