/*
 * Shows a VideoNative page, loaded from a live event's URL, inside a FrameLayout that is inflated
 * on first use over the player. Each LiveVNEvent initializes the plugin helper. On success it
 * creates a VideoNative instance and loads the page asynchronously, and the loaded page replaces
 * any earlier one and slides up into view. loadGeneration is captured when a load starts and is
 * increased on release, so a load that finishes after a release destroys its page. Page pause,
 * page resume and unfocus are passed to the current page as hide and show calls.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveVNEvent;
import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;
import com.tencent.firevideo.modules.vn.plugin.VNPluginHelper;

import org.greenrobot.eventbus.Subscribe;

public class PlayerLiveVNController extends ViewBoundController<ViewStub> {
    private static final String TAG = PlayerLiveVNController.class.getSimpleName();
    private IVNPlugin.IVNPage page;
    /**
     * 用来创建page视图的容器
     */
    private FrameLayout container;
    /**
     * Counts releases. A load whose captured value differs from this one was started before the
     * latest release.
     */
    private int loadGeneration;

    /**
     * Replaced by each loadPage call, and null when creation fails.
     */
    private IVNPlugin.IVideoNative videoNative = null;

    public PlayerLiveVNController(IFirePlayerInfo playerInfo, @IdRes int pickButtonStubId) {
        super(playerInfo, pickButtonStubId);
    }

    @Subscribe
    public void onLiveVNEvent(LiveVNEvent event) {
        // Events with a null or empty URL are ignored, and the container is not inflated for them.
        if (!hasUrl(event)) {
            return;
        }
        // The container is inflated here, before plugin init, so the stub is inflated even if init
        // later fails.
        FrameLayout parent = getContainer();
        // Captured now rather than at load time, so a release during plugin init also cancels this
        // load.
        final int generation = loadGeneration;
        VNPluginHelper.getInstance().init(new VNPluginHelper.VideoNativeInitCallback() {

            @Override
            public void onSuccess() {
                loadPage(parent, event, generation);
            }

            // A failed init drops the event; nothing is shown or logged.
            @Override
            public void onFail() {

            }
        });
    }

    private boolean hasUrl(LiveVNEvent event) {
        return !TextUtils.isEmpty(event.getUrl());
    }

    @NonNull
    private FrameLayout getContainer() {
        if (container == null) {
            // The stub can inflate only once, so the result is kept for later calls.
            container = (FrameLayout) getView().inflate();
        }
        return container;
    }


    private void loadPage(@NonNull  final FrameLayout parent, LiveVNEvent event, int generation) {
        videoNative = VNPluginHelper.getInstance().createVideoNative();
        if (null == videoNative) {
            LogUtils.logError(TAG, "VideoNative plugin load failed, please check");
            return;
        }
        String url = event.getUrl();
        int page_id = 52;
        videoNative.loadAppPage(String.valueOf(page_id), url, new IVNPlugin.IVNLoadPageCallbackListener() {
            @Override
            public void onLoadPageFinish(int stateCode, String msg, String str, String appid, IVNPlugin.IVNPage page) {
                // A null page ends the callback with nothing shown; the state code and message are
                // not read.
                if (page == null) {
                    return;
                }
                // A page whose load was started before the last release is destroyed unshown.
                if (generation != loadGeneration) {
                    page.destroy();
                    return;
                }
                // The older page is destroyed and its views removed before the new one is
                // attached, so the container holds at most one page.
                if (PlayerLiveVNController.this.page != null) {
                    PlayerLiveVNController.this.page.destroy();
                    parent.removeAllViews();
                }
                PlayerLiveVNController.this.page = page;
                PlayerLiveVNController.this.page.setSafeAreaBounds(AppUiUtils.getStatusBarHeight(), 0, 0, 0);
                // Exposes LiveJsPlugin's plugin object to page scripts under this name; a back
                // call from the page reaches onBackClick.
                page.addJavascriptInterface(new LiveJsPlugin(page.getJsEngineProxy()).getPluginV8JsPlugin(), "FireVideo.LiveRankList");
                View view = page.getView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                parent.addView(view, layoutParams);
                // Slides the container up from one own height below (Y moves from 1 to 0 of its
                // size) to its place over 300 ms.
                Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 1,TranslateAnimation.RELATIVE_TO_SELF, 0);
                animation.setDuration(300);
                parent.startAnimation(animation);
            }
            @Override
            public void onLoadPageStateChange(String s, String s1, String s2, int i) {
            }
        });
    }

    /**
     * Builds the plugin object through the helper, with this listener passed in. The page
     * registers that object, not the listener itself.
     */
    private class LiveJsPlugin implements IVNPlugin.IPLV8JsPluginListener {

        Object mV8JsPlugin = null;

        LiveJsPlugin(IVNPlugin.IJsEngineProxyListener engineProxyListener) {
            mV8JsPlugin = VNPluginHelper.getInstance().createPLV8JsPluginListener(engineProxyListener, this);
        }

        public Object getPluginV8JsPlugin() {
            return mV8JsPlugin;
        }

        @Override
        public void onBackClick() {
            // Back is forwarded only when the context is an Activity; otherwise it is ignored.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    }


    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        runOnPage(IVNPlugin.IVNPage::onPageHide);
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        runOnPage(IVNPlugin.IVNPage::onPageShow);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Destroy runs before page is set to null, because runOnPage acts only on a non-null page.
        // Increasing the generation makes any pending load destroy its page when it arrives.
        runOnPage(IVNPlugin.IVNPage::destroy);
        page = null;
        loadGeneration++;
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Does nothing while no page is loaded.
     */
    private void runOnPage(Consumer<IVNPlugin.IVNPage> consumer) {
        NullSafe.ifPresent(page, consumer);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {
        // Losing focus hides the page as a page pause does, but does not destroy it.
        runOnPage(IVNPlugin.IVNPage::onPageHide);
    }

    @Override
    protected void onViewBound() {

    }
}
