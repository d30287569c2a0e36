/*
 * Shows a selection popup whose content is a page loaded through VnManager from
 * index/select/select, passing one data value taken from the intent's actionUrl. onCreate parses
 * the intent, starts the load in onClear, inflates its layout and calls setupContainer. The load
 * callback and setupContainer share page, view and containerReady, so the view is attached by
 * whichever runs last. A callback arriving after onDestroy releases its page instead, and the page
 * can close the popup through onBackClick on the registered callback.
 */
package com.tencent.firevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.ui.statusbar.ImmersiveHelper;
import com.tencent.videonative.VnManager;
import com.tencent.videonative.VnMethod;
import com.tencent.videonative.VnPage;
import com.tencent.videonative.ViewBehaviors;
import com.tencent.videonative.core.VnHost;
import com.tencent.videonative.core.VnPageCallback;

import java.util.HashMap;

public class YooSelectLivePopActivity extends CommonActivity {
    private ViewGroup container;
    private VnPage page;
    private View view;
    private boolean containerReady;
    /**
     * Set in onDestroy; the load callback checks it before keeping the page.
     */
    private boolean destroyed;

    /**
     * The data parameter from the actionUrl, passed to the page unchanged; null when absent.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTransitionAnimation();
        super.onCreate(savedInstanceState);
        parseIntent();
        // Needs data from parseIntent to build the URL.
        onClear();

        setContentView(R.layout.au);

        ImmersiveHelper.setStatusBarColor(this, 0);

        // Runs after setContentView so the container can be found; it attaches the view if the
        // load has already finished.
        setupContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
        releasePage();

        container = null;
        containerReady = false;
    }

    private void releasePage() {
        if (page != null) {
            page.release();
            page = null;
        }

        if (container != null) {
            // Removes every child of the container, the page view included.
            container.removeAllViews();
            view = null;
        }
    }

    /**
     * With its one pair, a non-null data gives index/select/select?data= followed by the value,
     * while a null data skips the pair and leaves index/select/select? with a trailing '?'.
     */
    private static String buildUrl(String url, String... params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null && params.length >= 2) {
            builder.append('?');
            for (int i = 0; i < params.length - 1; i += 2) {
                String key = params[i];
                String value = params[i + 1];
                if (params[i + 1] == null) {
                    continue;
                }
                // Only separate from a pair that was already appended
                if (builder.charAt(builder.length() - 1) != '?') {
                    builder.append('&');
                }
                builder.append(key).append('=').append(value);
            }
        }
        return builder.toString();
    }

    private void onClear() {
        releasePage();

        String url = buildUrl("index/select/select",
                "data", data
        );
        VnManager.getInstance().loadPage("52", url, new ViewBehaviors() {
            @Override
            public void onLoadPageStateChange(String appId, String url, String pageId, int state) {

            }

            @Override
            public void onLoadPageFinish(int errCode, String errMsg, String pageId, String appId, VnPage vnPage) {
                // Releases a page that loads after the activity is destroyed, so it is neither
                // stored nor added to the nulled container.
                if (destroyed) {
                    if (vnPage != null) {
                        vnPage.release();
                    }
                    return;
                }
                // On a null vnPage nothing is shown; this screen has no error view.
                if (vnPage != null) {
                    page = vnPage;
                    page.setContentInsets(ViewUtils.getStatusBarHeight(), 0, 0, 0);
                    // Registered under the same FireVideo.RankList name as the rank screens, and
                    // the page reaches onBackClick by that name.
                    vnPage.registerCallback(new YooRankListVNCallback(vnPage.getHost()), "FireVideo.RankList");
                    view = vnPage.createView(YooSelectLivePopActivity.this);

                    // Before setupContainer runs, the view is only kept; setupContainer then adds
                    // it.
                    if (containerReady) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(view, layoutParams);
                    }
                }
            }
        });
    }

    private class YooRankListVNCallback extends VnPageCallback {
        public YooRankListVNCallback(VnHost component) {
            super(component);
        }

        @VnMethod
        public void onBackClick() {
            onBackPressed();
        }
    }

    /**
     * Looks up the container in the inflated layout and attaches a view that was created before
     * the container was ready.
     */
    private void setupContainer() {
        containerReady = true;

        container = (ViewGroup) findViewById(R.id.it);

        if (view == null && page != null) {
            view = page.createView(this);
        }

        if (view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, layoutParams);
        }
    }

    /**
     * Only an actionUrl whose action name is YooSelectLivePop sets data.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            String parseActionName = ActionManager.parseActionName(actionUrl);
            if (!TextUtils.isEmpty(parseActionName) && parseActionName.equals("YooSelectLivePop")) {
                HashMap<String, String> parseNeedParams = ActionManager.parseParams(actionUrl);
                if (parseNeedParams != null) {
                    data = parseNeedParams.get("data");
                }
            }
        }
    }

    @Override
    protected void initOrientation() {
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getThemeColorRes() {
        return R.color.fb;
    }
}
