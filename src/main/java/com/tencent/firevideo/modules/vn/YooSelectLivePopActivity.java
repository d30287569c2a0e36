/*
 * Pop-up activity that shows a VideoNative selection page, built from a single "data" value in the
 * "actionUrl" extra. onCreate parses the intent, starts the asynchronous page load, then sets the
 * layout and attaches the container. pageAttached and destroyed settle whether a finishing load
 * adds its view, leaves it for attachView, or destroys the page. Resume and pause are forwarded to
 * the page, and a JavaScript bridge maps a page back click to onBackPressed.
 */
package com.tencent.firevideo.modules.vn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.action.UrlLauncher;
import com.tencent.firevideo.common.utils.resource.DimenUtils;
import com.tencent.moka.statusbarcompat.StatusBarHelper;
import com.tencent.videonative.LoadPageCallback;
import com.tencent.videonative.PageManager;
import com.tencent.videonative.VNPage;
import com.tencent.videonative.js.BaseJsInterface;
import com.tencent.videonative.js.JsDelegator;

import java.util.HashMap;

public class YooSelectLivePopActivity extends CommonActivity {

    private String data;

    private ViewGroup container;
    private View pageView;
    private VNPage page;

    private boolean pageAttached;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        // Must run before loadPage, which puts the parsed data into the page URL.
        parseIntent();
        loadPage();
        setContentView(R.layout.b5);
        StatusBarHelper.setColor(this, 0);
        // Called after setContentView so the container lookup finds the inflated layout.
        attachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            // Null until the load finishes, so early resumes are not forwarded.
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once set, a load that finishes later destroys its page instead of attaching it.
        destroyed = true;
        releaseView();
        container = null;
        pageAttached = false;
    }

    private void releaseView() {
        if (page != null) {
            page.onDestroy();
            page = null;
        }
        if (container != null) {
            // The container is still null when loadPage calls this from onCreate, so that call
            // only releases the page.
            container.removeAllViews();
            pageView = null;
        }
    }

    /**
     * 拼接url
     */
    private static String buildUrl(String urlPrefix, String... params) {
        // Same pairing rules as the query builder of the actor pop-up. Example: data "abc" gives
        // "index/select/select?data=abc", unencoded; null data gives "index/select/select?".
        StringBuilder stringBuilder = new StringBuilder(urlPrefix);
        if (params == null || params.length < 2)
            return stringBuilder.toString();
        stringBuilder.append('?');
        final int queryStart = stringBuilder.length();

        for (int i = 0; i < params.length - 1; ++i) {
            String paramName = params[i++];
            String paramValue = params[i];
            if (params[i] != null) {
                if (stringBuilder.length() != queryStart) {
                    stringBuilder.append('&');
                }
                stringBuilder.append(paramName).append('=').append(paramValue);
            }
        }

        return stringBuilder.toString();
    }

    private void loadPage() {
        releaseView();
        String url = buildUrl("index/select/select", "data", data);
        PageManager.getInstance().loadPage("52", url, new LoadPageCallback() {

            @Override
            public void onLoadPageStateChange(String pageName, String from, String to, int errCode) {
            }

            @Override
            public void onLoadPageFinish(int errCode, String url, String from, String to, VNPage holder) {
                // The activity is already destroyed, so the page just delivered is released rather
                // than stored.
                if (destroyed) {
                    if (holder != null) {
                        holder.onDestroy();
                    }
                    return;
                }
                if (holder != null) {
                    page = holder;
                    page.setInsets(DimenUtils.getStatusBarHeight(), 0, 0, 0);
                    // The bridge is registered under "FireVideo.RankList", like the actor
                    // pop-up's.
                    holder.addJavascriptInterface(new YooSelectLivePopActivity.JsBackBridge(holder.getJsDelegator()), "FireVideo.RankList");
                    pageView = holder.createView(YooSelectLivePopActivity.this);
                    // Before attachView runs, the view is only created; attachView then adds it.
                    if (pageAttached) {
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        container.addView(pageView, layoutParams);
                    }
                }
            }
        });
    }

    private void attachView() {
        // Set first so that a load finishing from now on adds its view directly.
        pageAttached = true;
        container = findViewById(R.id.li);

        if (pageView == null && page != null) {
            pageView = page.createView(this);
        }
        // A null pageView means the page has not loaded; the load callback adds it later.
        if (pageView != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(pageView, layoutParams);
        }
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.gc;
    }

    private void parseIntent() {
        if (getIntent() != null) {
            String actionUrl = getIntent().getStringExtra("actionUrl");
            String viewPath = UrlLauncher.getViewPath(actionUrl);
            if (!TextUtils.isEmpty(viewPath)) {
                // Only this exact view path is accepted; otherwise data stays null and the URL
                // carries no query value.
                if (viewPath.equals("YooSelectLivePop")) {
                    HashMap<String, String> keyValues = UrlLauncher.getParams(actionUrl);
                    if (keyValues != null) {
                        data = keyValues.get("data");
                    }
                }
            }
        }
    }

    private class JsBackBridge extends BaseJsInterface {
        public JsBackBridge(JsDelegator delegator) {
            super(delegator);
        }

        @JavascriptInterface
        public void onBackClick() {
            // Runs the activity's normal back handling when the page script calls it.
            YooSelectLivePopActivity.this.onBackPressed();
        }
    }

}
