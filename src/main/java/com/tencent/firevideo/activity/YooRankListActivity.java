/*
 * Shows a ranking list screen loaded through VnManager from rank/rank, with query values taken
 * from the intent's actionUrl, plus a tips view for failed loads. onCreate parses the intent,
 * starts the load in onClear, inflates the layout and then runs setupContainer; the load callback
 * and setupContainer share page, view, errorCode and containerReady, so the view or the error is
 * shown by whichever runs second. The destroyed flag makes a callback that arrives after onDestroy
 * release its page instead of showing it. Tapping the tips view clears the VnApp cache and loads
 * again.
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
import com.tencent.firevideo.view.tipsview.CommonTipsView;
import com.tencent.qqlive.video_native_impl.VnAppUtils;
import com.tencent.ui.statusbar.ImmersiveHelper;
import com.tencent.videonative.VnManager;
import com.tencent.videonative.VnMethod;
import com.tencent.videonative.VnPage;
import com.tencent.videonative.ViewBehaviors;
import com.tencent.videonative.core.VnHost;
import com.tencent.videonative.core.VnPageCallback;

import java.util.HashMap;

public class YooRankListActivity extends CommonActivity {
    private ViewGroup container;
    private VnPage page;
    private View view;
    private CommonTipsView tipsView;
    private boolean containerReady;
    /**
     * Set in onDestroy so that a load completing afterwards releases its page rather than storing
     * it.
     */
    private boolean destroyed;
    /**
     * Pending load error; 0 means nothing to show. It is set only when a load returns no page and
     * is consumed by updateEmptyTips.
     */
    private int errorCode;

    private String scene;
    private String pid;
    private String activityId3;
    private String trackId;
    private String optionId;
    private String timeDimId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // Must follow parseIntent, since the URL is built from the parsed fields.
        onClear();

        setContentView(R.layout.at);

        ImmersiveHelper.setStatusBarColor(this, 0);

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

        // Runs before container is nulled, so the page view can still be removed from it.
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
            // Removes only the page view rather than all children, because the tips view lives in
            // the same container and must stay there for retries.
            container.removeView(view);
            view = null;
        }
    }

    /**
     * Same pair rule as the other screens: a null value skips its pair and '&' goes only between
     * appended pairs, so with scence "a" and every other value null the result is
     * rank/rank?scence=a.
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

        // Clears any error from an earlier load, so an old code is not shown for this one.
        errorCode = 0;
        // The key is spelled scence, as in parseIntent, and is sent to the page unchanged.
        String url = buildUrl("rank/rank",
                "scence", scene,
                "pid", pid,
                "activityId", activityId3,
                "trackId", trackId,
                "optionId", optionId,
                "timeDimId", timeDimId
        );
        VnManager.getInstance().loadPage("52", url, new ViewBehaviors() {
            @Override
            public void onLoadPageStateChange(String appId, String url, String pageId, int state) {

            }

            @Override
            public void onLoadPageFinish(int errCode, String errMsg, String pageId, String appId, VnPage vnPage) {
                // The activity can finish before the load does; releasing here keeps the late page
                // from being held or attached to the nulled container.
                if (destroyed) {
                    if (vnPage != null) {
                        vnPage.release();
                    }
                    return;
                }
                if (vnPage != null) {
                    page = vnPage;
                    page.setContentInsets(ViewUtils.getStatusBarHeight(), 0, 0, 0);
                    vnPage.registerCallback(new YooRankListVNCallback(vnPage.getHost()), "FireVideo.RankList");
                    view = vnPage.createView(YooRankListActivity.this);

                    if (containerReady) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(view, layoutParams);
                    }
                } else {
                    // The code waits for updateEmptyTips to show it; if setupContainer has not run
                    // yet, its final updateEmptyTips call shows it.
                    errorCode = errCode;
                    updateEmptyTips();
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

    private void setupContainer() {
        containerReady = true;

        container = (ViewGroup) findViewById(R.id.it);
        // The tips view is a child of the container, which is why releasePage removes only the
        // page view.
        tipsView = (CommonTipsView) container.findViewById(R.id.iu);
        // Retry: clears cached VnApp data and reloads through onClear, which releases the current
        // page first.
        tipsView.setOnClickListener(v -> {
            VnAppUtils.clearVnAppCache();
            onClear();
        });

        if (view == null && page != null) {
            view = page.createView(this);
        }

        if (view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, layoutParams);
        }

        // Shows an error that arrived before the container was ready.
        updateEmptyTips();
    }

    @Override
    public String getReportPageId() {
        return "10009004";
    }

    @Override
    public boolean shouldReportPage() {
        return true;
    }

    /**
     * Only an actionUrl whose action name is YooRankList fills the six fields; otherwise they stay
     * null and their pairs are left out of the URL.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            String parseActionName = ActionManager.parseActionName(actionUrl);
            if (!TextUtils.isEmpty(parseActionName) && parseActionName.equals("YooRankList")) {
                HashMap<String, String> parseNeedParams = ActionManager.parseParams(actionUrl);

                if (parseNeedParams != null) {
                    scene = parseNeedParams.get("scence");
                    pid = parseNeedParams.get("pid");
                    activityId3 = parseNeedParams.get("activityId");
                    trackId = parseNeedParams.get("trackId");
                    optionId = parseNeedParams.get("optionId");
                    timeDimId = parseNeedParams.get("timeDimId");
                }
            }
        }
    }

    private void updateEmptyTips() {
        // Shows tips only when the container exists, no page view was created and an error is
        // pending, so a failed load reporting errCode 0 shows nothing.
        if (!containerReady || view != null || errorCode == 0) {
            return;
        }

        tipsView.setVisibility(View.VISIBLE);
        tipsView.showFetchError(errorCode);
        // Reset so that each error is shown once.
        errorCode = 0;
    }

}
