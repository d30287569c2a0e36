/*
 * Shows an actor detail popup whose content is a page loaded through VnManager from the relative
 * URL rank/shortinfo, with query values built from parameters of the intent's actionUrl. onCreate
 * parses the intent (onClear), starts the page load (loadPage), inflates the layout and then
 * prepares the container (onBack2). The load callback and onBack2 share the page, view and
 * containerReady fields, so whichever of them runs second attaches the created view to the
 * container. The page follows the activity lifecycle through resume, pause and release, and it can
 * close the popup by calling onBackClick on the registered callback.
 */
package com.tencent.firevideo.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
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

public class YooActorDetailPopActivity extends CommonActivity {
    private ViewGroup container;
    private VnPage page;
    /**
     * View created from page; it is kept here when the load finishes before the container exists,
     * so onBack2 can attach it later.
     */
    private View view;
    /**
     * Set true in onBack2 and false in onDestroy; it tells the load callback whether container can
     * take the view yet.
     */
    private boolean containerReady;

    private String userId;
    /**
     * Parsed from the "type" parameter and sent to the page as actorType.
     */
    private int type;
    private String activityId2;
    private String trackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTransitionAnimation();
        super.onCreate(savedInstanceState);
        ActivityHelper.registerActivity(YooActorDetailPopActivity.class, 4);
        // Parsing must come before loadPage, because loadPage reads userId, type, activityId2 and
        // trackId to build the URL.
        onClear();
        loadPage();

        setContentView(R.layout.at);

        ImmersiveHelper.setStatusBarColor(this, 0);
        // Runs after setContentView because it looks up the container in the inflated layout; if
        // the load has already finished, this is where the view gets attached.
        onBack2();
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
        // Clearing containerReady here keeps a load callback that arrives later from adding a view
        // to the container.
        releasePage();
        container = null;
        containerReady = false;
        super.onDestroy();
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

    private void onBack2() {
        containerReady = true;

        container = (ViewGroup) findViewById(R.id.it);

        // Fade and scale in the page view when it is added to the container
        LayoutTransition layoutTransition = new LayoutTransition();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "alpha", 0, 1);
        alpha.setDuration(140);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(null, "scaleX", 0.0f, 1.0f);
        scaleX.setDuration(210);
        // The second control point's y of 1.22 makes the scale rise briefly past 1.0 before
        // settling, a small overshoot; alpha finishes at 140 ms while the scale takes 210 ms.
        scaleX.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.67f, 0.83f, 1.22f));
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(null, "scaleY", 0.0f, 1.0f);
        scaleY.setDuration(210);
        scaleY.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.67f, 0.83f, 1.22f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY);
        // Zero delay starts the appear animation as soon as the view is added; only APPEARING is
        // customised, so other change types keep the LayoutTransition defaults.
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0L);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, set);
        // Installed before any addView, here or in the load callback, so the page view animates in
        // either path.
        container.setLayoutTransition(layoutTransition);


        if (view == null && page != null) {
            view = page.createView(this);
        }

        // A view exists here only if the page has already loaded; otherwise the load callback adds
        // it once it finishes, since containerReady is now true.
        if (view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, layoutParams);
        }

    }

    /**
     * Reads the actionUrl string extra and, only when its action name is YooActorDetailPop, copies
     * userId, type, activityId and trackId from its parameters; any other action or a null
     * parameter map leaves all four fields at their defaults.
     */
    private void onClear() {
        Intent intent = getIntent();
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            String parseActionName = ActionManager.parseActionName(actionUrl);
            if (!TextUtils.isEmpty(parseActionName) && parseActionName.equals("YooActorDetailPop")) {
                HashMap<String, String> parseNeedParams = ActionManager.parseParams(actionUrl);

                if (parseNeedParams != null) {
                    userId = parseNeedParams.get("userId");
                    // "type" must be a decimal integer. A missing or non-numeric value leaves
                    // type at 0.
                    try {
                        type = Integer.parseInt(parseNeedParams.get("type"));
                    } catch (NumberFormatException e) {
                        type = 0;
                    }
                    activityId2 = parseNeedParams.get("activityId");
                    trackId = parseNeedParams.get("trackId");
                }
            }
        }
    }

    /**
     * Releases the page and empties the container; view is reset only when the container exists.
     */
    private void releasePage() {
        if (page != null) {
            page.release();
            page = null;
        }

        if (container != null) {
            container.removeAllViews();
            view = null;
        }
    }

    /**
     * Turns params into key, value pairs of a query string, skipping any pair whose value is null
     * and appending keys and values exactly as given. For example ("rank/shortinfo", "actorId",
     * "7", "actorType", "0", "activityId", null) gives rank/shortinfo?actorId=7&actorType=0, and
     * with every value null the result ends in a bare '?'. A trailing key with no value is ignored
     * by the i < length - 1 bound.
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

    private void loadPage() {
        // Drops any earlier page and view before starting a new load.
        releasePage();
        String url = buildUrl("rank/shortinfo",
                "actorId", userId,
                "actorType", "" + type,
                "activityId", activityId2,
                "trackId", trackId
        );
        VnManager.getInstance().loadPage("52", url, new ViewBehaviors() {
            @Override
            public void onLoadPageStateChange(String appId, String url, String pageId, int state) {

            }

            @Override
            public void onLoadPageFinish(int errCode, String errMsg, String pageId, String appId, VnPage vnPage) {
                // When vnPage is null nothing is stored or shown; errCode and errMsg are not used.
                if (vnPage != null) {
                    page = vnPage;
                    // Pushes the page content down by the status bar height.
                    page.setContentInsets(ViewUtils.getStatusBarHeight(), 0, 0, 0);
                    // Exposes onBackClick to the page under the FireVideo.RankList name.
                    vnPage.registerCallback(new YooRankListVNCallback(vnPage.getHost()), "FireVideo.RankList");
                    view = vnPage.createView(YooActorDetailPopActivity.this);

                    // If onBack2 has not run yet, the view stays in the field and onBack2 attaches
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
}
