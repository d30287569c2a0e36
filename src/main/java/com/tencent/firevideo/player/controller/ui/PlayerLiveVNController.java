/*
 * Shows a VideoNative page over the player whenever a LiveVNEvent with a URL arrives. The overlay
 * container comes from a ViewStub, inflated on first use and then reused. Pages load
 * asynchronously, and a generation counter, bumped on release, lets a load that finishes after a
 * release discard its page. A finished page replaces the current one, gets a status-bar inset and
 * a JS plugin that can trigger a back press, and slides in from below. Page pause, resume and
 * release events are forwarded to whichever page is current.
 */
package com.tencent.firevideo.player.controller.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.controller.BasePlayerController2;
import com.tencent.firevideo.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.player.event.pluginevent.LiveVNEvent;
import com.tencent.firevideo.utils.ScreenUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.videonative.JsMethod;
import com.tencent.videonative.PageListener;
import com.tencent.videonative.VNPage;
import com.tencent.videonative.VideoNative;
import com.tencent.videonative.jsapi.JsPlugin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerLiveVNController extends BasePlayerController2 {
    private ViewStub viewStub;
    private FrameLayout container;
    private VNPage livePage;
    /**
     * Counts releases; each load captures it so results from before the latest release can be told
     * apart.
     */
    private int loadGeneration;

    public PlayerLiveVNController(EventBus eventBus, IFirePlayerInfo playerInfo, RelativeLayout container) {
        super(eventBus, playerInfo, container);
    }

    @Override
    protected void initViews(RelativeLayout container) {
        // Only the stub is located here; nothing is inflated until a page is actually needed.
        viewStub = (ViewStub) container.findViewById(R.id.z9);
    }

    @Subscribe
    public void onLiveVNEvent(LiveVNEvent event) {
        // Events without a URL are ignored and do not inflate the container.
        if (hasUrl(event)) {
            loadLivePage(ensureContainer(), event);
        }
    }

    private boolean hasUrl(LiveVNEvent event) {
        return !TextUtils.isEmpty(event.getUrl());
    }

    @NonNull
    private FrameLayout ensureContainer() {
        // A ViewStub can be inflated only once, so its result is cached and returned on later
        // calls.
        if (container == null) {
            container = (FrameLayout) viewStub.inflate();
        }

        return container;
    }

    private void loadLivePage(@NonNull FrameLayout container, LiveVNEvent event) {
        String url = event.getUrl();
        // Snapshot compared in the callback; loads started in the same generation are all
        // accepted, in completion order.
        final int generation = loadGeneration;
        VideoNative.getInstance().loadPage("52", url, new PageListener() {
            @Override
            public void onLoadPageStateChange(String appId, String pageUrl, String state, int errorCode) {
            }

            @Override
            public void onLoadPageFinish(int resultCode, String appId, String pageUrl, String jsonInfo, VNPage vnPage) {
                // A failed load (null page) changes nothing, and any current page stays shown.
                if (vnPage != null) {
                    // Example: a load starts at generation 0, a release raises it to 1, so the
                    // finishing page sees 0 != 1 and is released unused.
                    if (generation != loadGeneration) {
                        vnPage.onRelease();
                        return;
                    }
                    // The previous page is released and its views removed before the new one is
                    // installed, so only one page is live at a time.
                    runOnLivePage(VNPage::onRelease);
                    container.removeAllViews();
                    livePage = vnPage;
                    // Top inset equals the status bar height so page content starts below it.
                    livePage.setInsets(ScreenUtils.getStatusBarHeight(), 0, 0, 0);
                    // Registered under this name so the page's scripts can reach onBackClick.
                    vnPage.addJsPlugin(new LiveJsPlugin(vnPage), "FireVideo.LiveRankList");
                    View tempView = vnPage.getView(getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    container.addView(tempView, layoutParams);

                    // Y moves from 1 (one full own height below) to 0, so the overlay slides up
                    // into place over 300 ms.
                    Animation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0,
                            Animation.RELATIVE_TO_SELF,
                            0,
                            Animation.RELATIVE_TO_SELF,
                            1,
                            Animation.RELATIVE_TO_SELF,
                            0);
                    animation.setDuration(300);
                    container.startAnimation(animation);
                }
            }
        });
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        // Forwarded through runOnLivePage, which receives the current page even when none has
        // loaded yet.
        runOnLivePage(VNPage::onPause);
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        runOnLivePage(VNPage::onResume);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Besides releasing the page, the generation bump makes any load still in flight discard
        // its result; the inflated container is kept for reuse.
        runOnLivePage(VNPage::onRelease);
        livePage = null;
        loadGeneration++;

        if (container != null) {
            container.removeAllViews();
        }
    }

    private void runOnLivePage(Consumer<VNPage> consumer) {
        // Passes the current page, which may be null, to ListenerUtils.runIfPresent.
        ListenerUtils.runIfPresent(livePage, consumer);
    }

    private class LiveJsPlugin extends JsPlugin {

        LiveJsPlugin(VNPage page) {
            super(page.getContext());
        }

        @JsMethod
        public void onBackClick() {
            // Hands the controller's context to ListenerUtils.runIfPresent with
            // Activity::onBackPressed.
            ListenerUtils.runIfPresent(PlayerLiveVNController.this.getContext(), Activity::onBackPressed);
        }
    }
}
