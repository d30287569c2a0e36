/*
 * An X5 chrome client that adds full-screen video for the case without the X5 extension, forwards
 * progress and title to a Handler, and lets a callback take over alerts. Each video method first
 * asks hasX5Extension, and when the extension is present it defers to the superclass. Otherwise
 * onShowCustomView moves the video view into the full-screen container, hides the WebView, turns
 * landscape and hides the system bars, and onHideCustomView undoes those steps.
 * setVideoviewFullContainer and setWebview must be called first, or the superclass handles the
 * video. The activity is held weakly and can be rebound.
 */
package com.tencent.firevideo.modules.jsapi.webclient.mtt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
import com.tencent.firevideo.common.global.prefs.AppPreferences;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.jsapi.base.MttWebView;
import com.tencent.firevideo.modules.jsapi.activity.JSApiBaseActivity;
import com.tencent.firevideo.modules.jsapi.api.JsApiInterface;
import com.tencent.firevideo.modules.jsapi.webclient.callback.WebChromeClientCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class MttWebChromeClient extends MttFileUploadInjectedChromeClient {

    /**
     * This holds the video view while in full screen; while it is null, show and hide fall back to
     * the superclass.
     */
    private FrameLayout videoviewFullContainer;
    /**
     * This is kept from onShowCustomView so onHideCustomView can tell the player that its view has
     * left.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * While this is non-null, a full-screen video is showing; it is cleared on hide.
     */
    private View xCustomView;
    /**
     * The loading view is inflated once and reused on later calls.
     */
    private View xprogressvideo;
    /**
     * The poster is decoded once and cached.
     */
    private Bitmap xdefaltvideo;
    private MttWebView webview;
    private WebChromeClientCallback mWebChromeClientCallback;
    public static boolean initX5Core = false;
    private boolean isFullScreenEnable = true;
    /**
     * This tracks the window state so setFullScreenMode acts only on real transitions.
     */
    private boolean isFullScreen = false;

    /**
     * The activity is held weakly so this client does not keep it alive; every use checks for
     * null.
     */
    private WeakReference<Activity> activityRef;

    private Handler handler;


    public MttWebChromeClient(Activity activity, String jsBridgeName, JsApiInterface api, Handler handler, JSApiBaseActivity.UploadHandler handler1) {
        super(activity, jsBridgeName, api, handler1);
        this.handler = handler;
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // When the callback reports the alert as handled, the alert is cancelled and true
        // returned, so the WebView shows no dialog.
        if (mWebChromeClientCallback != null && mWebChromeClientCallback.onMttJsAlert(webView, s, s1, jsResult)) {
            jsResult.cancel();
            return true;
        }

        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // The superclass runs first and handles script injection; the percentage then reaches the
        // handler in arg1.
        super.onProgressChanged(webView, i);
        // 5: progress changed
        Message msg = handler.obtainMessage(5);
        msg.arg1 = i;
        msg.sendToTarget();
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        // 11: title received
        Message msg = handler.obtainMessage(11);
        // The title travels in obj.
        msg.obj = s;
        msg.sendToTarget();
    }


    @Override
    public View getVideoLoadingProgressView() {
        Activity activity = activityRef.get();
        View videoLoading = null;
        // Without X5 and with full screen enabled, the loading view is the cached inflated layout;
        // with X5 it is a fresh empty match-parent FrameLayout; if the activity is gone, the
        // superclass view is used.
        if (!hasX5Extension() && activity != null) {
            if (isFullScreenEnable) {
                if (xprogressvideo == null) {
                    xprogressvideo = LayoutInflater.from(activity).inflate(R.layout.kk, null);
                }
                videoLoading = xprogressvideo;

            } else {
                videoLoading = super.getVideoLoadingProgressView();
            }
        } else {
            if (activity != null) {
                videoLoading = new FrameLayout(activity);
                videoLoading.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                videoLoading = super.getVideoLoadingProgressView();
            }
        }
        return videoLoading;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Activity activity = activityRef.get();
        Bitmap result = null;
        // A failed decode is swallowed and leaves the cache null, so this call returns null and
        // the next call tries again.
        if (!hasX5Extension() && isFullScreenEnable && activity != null) {
            if (xdefaltvideo == null) {
                try {
                    xdefaltvideo = BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.i0);
                } catch (Throwable e) {

                }
            }
            result = xdefaltvideo;
        } else {
            result = super.getDefaultVideoPoster();
        }
        return result;
    }

    @Override
    public void onHideCustomView() {
        Activity activity = activityRef.get();
        // This is the same condition as in onShowCustomView, so hide only reverses what show did.
        if (!hasX5Extension() && videoviewFullContainer != null && webview != null && isFullScreenEnable && activity != null) {
            try {
                // Returns when no video is in full screen.
                if (xCustomView == null)
                    return;
                // The steps mirror show: back to portrait, leave full screen, detach the view and
                // clear the reference, hide the container, notify the player, and only then show
                // the WebView again.
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setFullScreenMode(false);
                xCustomView.setVisibility(View.GONE);
                videoviewFullContainer.removeView(xCustomView);
                xCustomView = null;
                videoviewFullContainer.setVisibility(View.INVISIBLE);
                xCustomViewCallback.onCustomViewHidden();
                webview.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public void onShowCustomView(View view,
                                 IX5WebChromeClient.CustomViewCallback customViewCallback) {
        Activity activity = activityRef.get();
        if (!hasX5Extension() && videoviewFullContainer != null && webview != null && isFullScreenEnable && activity != null) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreenMode(true);
            webview.setVisibility(View.GONE);

            // A second show while one video is displayed is refused by hiding the new callback at
            // once, and the first view stays in the container.
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                videoviewFullContainer.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;
                videoviewFullContainer.setVisibility(View.VISIBLE);
            }
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    // 隐藏系统栏
    private void hideSystemBars() {
        // 判断Android版本是否不低于3.0
        if (Build.VERSION.SDK_INT >= 11) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // These flags hide the status and navigation bars, keep the layout stable so
                // content does not jump, and in sticky immersive mode let the bars reappear only
                // briefly after a swipe.
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        }
    }

    // 显示系统栏
    private void showSystemUI() {
        if (Build.VERSION.SDK_INT >= 11) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    // 设置全屏显示模式
    private void setFullScreenMode(final boolean enable) {
        Activity activity = activityRef.get();
        // This acts only when the state changes and an activity exists; otherwise isFullScreen is
        // left unchanged too.
        if (isFullScreen != enable && activity != null) {
            if (enable) {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= 11) {
                    // Whenever the system bars become visible again, this listener hides them
                    // again for as long as full screen lasts.
                    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int paramInt) {
                            if (enable)
                                hideSystemBars();
                        }
                    });
                }
                hideSystemBars();
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // FLAG_FULLSCREEN is cleared by editing the window attributes, then
                // FLAG_LAYOUT_NO_LIMITS is cleared as well.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                if (Build.VERSION.SDK_INT >= 11) {
                    // The listener is removed before the bars are shown, or it would hide them
                    // again at once.
                    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                    showSystemUI();
                }
            }

            isFullScreen = enable;
        }
    }

    public void setVideoviewFullContainer(
            FrameLayout videoviewFullContainer) {
        this.videoviewFullContainer = videoviewFullContainer;
    }

    public void setWebview(View webview) {
        // Any view that is not an MttWebView is ignored and the earlier value is kept, so the
        // video methods treat that case as having no X5 extension.
        if (webview instanceof MttWebView) {
            this.webview = (MttWebView) webview;
        }
    }

    /**
     * Each call has side effects: it sets the static flag, rewrites the is_x5_use preference and
     * logs; the video methods call it every time, so the stored value follows the latest check.
     * With no webview it returns false.
     */
    public boolean hasX5Extension() {
        initX5Core = true;
        boolean isRealUseX5 = (webview != null && webview.getX5WebViewExtension() != null);
        AppPreferences.getInstance().edit().putBoolean("is_x5_use", isRealUseX5).apply();
        Logger.log("X5_INFO", "sdk get x5 info = " + WebView.getCrashExtraMessage(FireApplication.getAppContext()) + "  isRealUseX5 = " + isRealUseX5, new Object[0]);
        return isRealUseX5;
    }

    public void setWebChromeClientCallback(WebChromeClientCallback callback) {
        this.mWebChromeClientCallback = callback;
    }

    public void rebindAttachedContext(Context context) {
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        } else {
            // When the context is not an activity, the top activity is used; if that is null too,
            // the video and full-screen methods see no activity and defer to the superclass or do
            // nothing.
            activityRef = new WeakReference<>(ActivityStackManager.getTopActivity());
        }
    }
}
