/*
 * Pop-up activity that shows an actor-detail VideoNative page. onCreate reads actor and activity
 * identifiers from the "actionUrl" extra, starts an asynchronous page load with a URL built from
 * them, then sets the layout and attaches the container with an appear animation. Two flags settle
 * the race between the load and the activity lifecycle. pageAttached tells a finishing load that
 * the container exists and the view can be added at once. destroyed tells it to destroy the page
 * it got instead of showing it. Resume and pause are forwarded to the loaded page, and a
 * JavaScript bridge lets the page trigger back navigation.
 */
package com.tencent.firevideo.modules.vn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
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

public class YooActorDetailPopActivity extends CommonActivity {

    private String userId; //演员ID
    private int type; //演员类型
    private String activityId;  //活动唯一Id
    private String trackId;

    private ViewGroup container;
    private View pageView;
    private VNPage pageHolder;

    private boolean pageAttached;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        ActivityStackManager.register(YooActorDetailPopActivity.class, 4);
        // Must run before loadPage, which builds the page URL from the fields set here.
        parseIntent();
        // The load starts before the content view exists. If it finishes first, the page view is
        // created but not added, and setupLayoutTransition adds it.
        loadPage();
        setContentView(R.layout.b4);
        StatusBarHelper.setColor(this, 0);
        // Sets pageAttached and the container, and adds the page view if it is already loaded.
        setupLayoutTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageHolder != null) {
            // Null until the load finishes, so an early resume is simply not forwarded.
            pageHolder.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageHolder != null) {
            pageHolder.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before releasing so that a load finishing afterwards destroys its own page instead
        // of attaching it.
        destroyed = true;
        releaseView();
        container = null;
        pageAttached = false;
        super.onDestroy();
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


    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10009006";
    }

    private void setupLayoutTransition() {
        // From here on, a load that finishes adds its view straight into the container.
        pageAttached = true;
        container = findViewById(R.id.li);
        LayoutTransition transition = new LayoutTransition();
        // The animators have no target; the transition applies them to each appearing child. Alpha
        // runs 140 ms and scale runs 210 ms, all played together.
        Animator alphaAnimator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(280 / 2);
        Animator scaleXAnimator = ObjectAnimator.ofFloat(null, "scaleX", 0f, 1f).setDuration(420 / 2);
        // The second control point's y of 1.22 makes the scale pass 1 briefly before settling,
        // giving a slight overshoot.
        scaleXAnimator.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.67f, 0.83f, 1.22f));
        Animator scaleYAnimator =
                ObjectAnimator.ofFloat(null, "scaleY", 0f, 1f).setDuration(420 / 2);
        scaleYAnimator.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.67f, 0.83f, 1.22f));
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);

        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setAnimator(LayoutTransition.APPEARING, set);
        container.setLayoutTransition(transition);

        // Creates the view from an already loaded page if none exists yet.
        if (pageView == null && pageHolder != null) {
            pageView = pageHolder.createView(this);
        }
        // If the page has not loaded yet, pageView is null here and the load callback adds the
        // view later.
        if (pageView != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(pageView, layoutParams);
        }
    }

    private void parseIntent() {
        if (getIntent() != null) {
            String actionUrl = getIntent().getStringExtra("actionUrl");
            String viewPath = UrlLauncher.getViewPath(actionUrl);
            if (!TextUtils.isEmpty(viewPath)) {
                // Only this exact view path is accepted; otherwise all identifiers stay null and
                // type stays 0.
                if (viewPath.equals("YooActorDetailPop")) {
                    HashMap<String, String> keyValues = UrlLauncher.getParams(actionUrl);
                    if (keyValues != null) {
                        userId = keyValues.get("userId");
                        // "type" must be present and numeric; a missing or non-numeric value
                        // leaves type at 0.
                        try {
                            type = Integer.parseInt(keyValues.get("type"));
                        } catch (NumberFormatException e) {
                            type = 0;
                        }
                        activityId = keyValues.get("activityId");
                        trackId = keyValues.get("trackId");
                    }
                }
            }
        }
    }

    private void releaseView() {
        if (pageHolder != null) {
            pageHolder.onDestroy();
            pageHolder = null;
        }
        // The container is null until setupLayoutTransition runs, so the call from loadPage in
        // onCreate only releases the page.
        if (container != null) {
            container.removeAllViews();
            pageView = null;
        }
    }

    /**
     * 拼接url
     */
    private static String buildUrl(String urlPrefix, String... params) {
        // Params are read as name/value pairs; a pair with a null value is skipped and values are
        // appended without encoding. Example: ("rank/shortinfo", "actorId", "7", "activityId",
        // null, "trackId", "t") gives "rank/shortinfo?actorId=7&trackId=t". If every value is
        // null, the result ends with a bare '?'.
        StringBuilder stringBuilder = new StringBuilder(urlPrefix);
        if (params == null || params.length < 2)
            return stringBuilder.toString();
        stringBuilder.append('?');
        final int queryStart = stringBuilder.length();

        // i advances twice per pass, once in the body and once in the header. With 5 params the
        // pairs are (0,1) and (2,3); at i = 4 the test 4 < 4 fails, so a trailing unpaired name is
        // dropped.
        for (int i = 0; i < params.length - 1; ++i) {
            String paramName = params[i++];
            String paramValue = params[i];
            if (params[i] != null) {
                // '&' goes in only after something has been appended past the '?', so it never
                // comes right after it.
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
        // type is always turned into text, so actorType is sent as "0" when the intent lacked a
        // valid type.
        String url = buildUrl("rank/shortinfo", "actorId", userId, "actorType", type + "", "activityId", activityId, "trackId", trackId);
        PageManager.getInstance().loadPage("52", url, new LoadPageCallback() {

            @Override
            public void onLoadPageStateChange(String pageName, String from, String to, int errCode) {
            }

            @Override
            public void onLoadPageFinish(int errCode, String url, String from, String to, VNPage holder) {
                // The activity ended while loading; the late page is destroyed at once rather than
                // kept.
                if (destroyed) {
                    if (holder != null) {
                        holder.onDestroy();
                    }
                    return;
                }
                if (holder != null) {
                    pageHolder = holder;
                    // The top inset equals the status bar height, so page content starts below the
                    // status bar.
                    pageHolder.setInsets(DimenUtils.getStatusBarHeight(), 0, 0, 0);

                    // Registered before the view is created, under the name "FireVideo.RankList".
                    holder.addJavascriptInterface(new JsBackBridge(holder.getJsDelegator()), "FireVideo.RankList");
                    pageView = holder.createView(YooActorDetailPopActivity.this);
                    // Added now only if the container already exists; otherwise
                    // setupLayoutTransition adds the created view.
                    if (pageAttached) {
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        container.addView(pageView, layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Exposes onBackClick to page scripts; it runs the activity's normal back handling.
     */
    private class JsBackBridge extends BaseJsInterface {
        public JsBackBridge(JsDelegator delegator) {
            super(delegator);
        }

        @JavascriptInterface
        public void onBackClick() {
            YooActorDetailPopActivity.this.onBackPressed();
        }
    }
}
