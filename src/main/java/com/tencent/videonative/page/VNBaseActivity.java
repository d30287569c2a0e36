/*
 * Hosts one page of an app. onCreate assigns a process-wide id, reads the app id, page url and
 * params from the launching Intent, and asks PageManager to load the app. When loading finishes,
 * the activity registers itself as an attach listener on the returned PageInstance and sets the
 * soft-input mode from that page's config. bindRenderer later receives the PageRenderer, hands it
 * the params and attaches it to the content view. From then on, lifecycle callbacks, back presses,
 * activity results and new intents go to the renderer, and key-up events go to the view nodes
 * under the content view.
 */
package com.tencent.videonative.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tencent.videonative.PageInstance;
import com.tencent.videonative.PageLoadListener;
import com.tencent.videonative.PageManager;
import com.tencent.videonative.app.input.PageConfig;
import com.tencent.videonative.core.page.AppPage;
import com.tencent.videonative.core.view.ViewNode;
import com.tencent.videonative.core.view.ViewTreeWalker;
import com.tencent.videonative.core.view.ViewVisitor;
import com.tencent.videonative.render.PageRenderer;
import com.tencent.videonative.vncomponent.input.FocusableInput;
import com.tencent.videonative.vnutil.tool.ActivityUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class VNBaseActivity extends Activity implements PageAttachListener {
    /**
     * Taken from ActivityIdGenerator in onCreate and stays 0 until then.
     */
    private int activityId = 0;
    /**
     * Scratch flag for onKeyUp, written from inside the visitor, because a captured local can't be
     * reassigned from an anonymous class.
     */
    private boolean keyHandled = false;
    /**
     * Guards the ActivityUtil finish report, so finish and onDestroy together send it only once.
     */
    private boolean finishReported = false;
    protected PageInstance pageInstance;
    protected AppPage pageInfo;
    /**
     * The raw param string from the Intent, replaced by the page's default params when it is
     * absent or empty.
     */
    private String pageParams;
    /**
     * Null until bindRenderer runs, so every forwarding method checks it first.
     */
    private PageRenderer pageRenderer;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Requested before any content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activityId = ActivityIdGenerator.nextId();
        // pageInfo must be set here because the load call below reads its app id.
        readIntent(getIntent());

        PageManager.getInstance().load(pageInfo.getAppId(), new PageLoadListener() {
            @Override
            public void onLoadStart(String pageUrl, int platform) {
            }

            @Override
            public void onLoadFailed(String pageUrl, int errId) {
            }

            @Override
            public void onLoadFinished(String pageUrl, int platform, PageInstance pageInstance) {
                // A null instance skips the listener and soft-input setup but is still passed on
                // to onPageReady.
                if (pageInstance != null) {
                    VNBaseActivity.this.pageInstance = pageInstance;
                    VNBaseActivity.this.pageInstance.addAttachListener(VNBaseActivity.this);
                    PageConfig pageConfig = VNBaseActivity.this.pageInstance.getPageConfig(VNBaseActivity.this.pageInfo.getPageUrl());
                    // 检查当前activity的软键盘Mode
                    if (pageConfig != null && "pan".equals(pageConfig.getSoftInputMode())) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                    }
                }
                onPageReady(pageInstance);
            }
        });
    }

    /**
     * Hook for subclasses, called when loading finishes, with a null instance if none came back.
     */
    protected void onPageReady(PageInstance pageInstance) {
    }

    /**
     * Overwrites pageInfo and pageParams on each call, passing the extras to AppPage as they are,
     * including nulls.
     */
    private void readIntent(Intent intent) {
        String appId = intent.getStringExtra("appId");
        String pagePath = intent.getStringExtra("pageUrl");
        pageParams = intent.getStringExtra("pageParams");
        pageInfo = new AppPage(appId, pagePath);

        // For example, an Intent whose pageParams extra is missing or "" gets
        // pageInfo.getDefaultParams() instead.
        if (pageParams == null || pageParams.length() == 0) {
            pageParams = pageInfo.getDefaultParams();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest Intent before it is re-read.
        setIntent(intent);
        readIntent(intent);
        if (pageRenderer != null) {
            // Only the params reach an already bound renderer; the new app id and url replace
            // pageInfo but nothing here reloads the page.
            pageRenderer.updatePageParams(pageParams);
        }
    }

    @Override
    public void bindRenderer(AppPage page, PageRenderer pageRenderer) {
        this.pageRenderer = pageRenderer;
        this.pageRenderer.setPageParams(pageParams);
        this.pageRenderer.attach(this, (ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void finish() {
        super.finish();
        // finish can run more than once, so the flag keeps the report to a single call.
        if (!finishReported) {
            ActivityUtil.onActivityFinish(this);
            finishReported = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageRenderer != null) {
            pageRenderer.destroy();
        }

        // Covers an activity destroyed without finish having been called on it.
        if (!finishReported) {
            ActivityUtil.onActivityFinish(this);
            finishReported = true;
        }
        if (pageInstance != null) {
            // Undoes the addAttachListener made in onLoadFinished.
            pageInstance.removeAttachListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageRenderer != null) {
            pageRenderer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageRenderer != null) {
            pageRenderer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The renderer gets first chance; default back handling runs only when there is no
        // renderer or it returns false.
        if (pageRenderer == null || !pageRenderer.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying a data Intent reach the renderer, and the result_params extra may
        // still be null.
        if (data != null) {
            String resultParams = data.getStringExtra("result_params");
            if (pageRenderer != null) {
                pageRenderer.handleResult(resultParams);
            }
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        // Reset on every key-up because the field outlives the call.
        keyHandled = false;
        ViewTreeWalker.walk(findViewById(android.R.id.content), new ViewVisitor() {
            @Override
            public void visit(ViewNode viewNode) {
                // Short-circuits: once a node reports the key handled, later nodes are still
                // walked but their onKeyUp is not called.
                keyHandled = keyHandled || viewNode.onKeyUp(keyCode);
            }
        });
        // Default handling runs only when no node handled the key.
        return keyHandled || super.onKeyUp(keyCode, event);
    }

    public AppPage getPageInfo() {
        return pageInfo;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked; moves and ups pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            // Inputs that ask to keep focus are left alone.
            if (v instanceof FocusableInput && !((FocusableInput) v).isKeepFocus()) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // Raw coordinates are screen-based, like the global visible rect. A tap outside
                // the focused input's visible area therefore clears its focus and hides the
                // keyboard.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always dispatched as usual, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 一个以 1 开头的静态ID生成器。
     */
    private static class ActivityIdGenerator {
        /**
         * The atomic counter keeps ids unique across threads: the first call returns 1, the next
         * 2, and so on.
         */
        private static final AtomicInteger counter = new AtomicInteger(1);

        public static int nextId() {
            return counter.getAndIncrement();
        }
    }
}
