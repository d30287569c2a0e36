/*
 * Chrome client that adds alert interception, progress and title messages, and HTML5 full-screen
 * video on top of file upload and JS injection. Progress and title reach the host as Handler
 * messages with what 5 and 11. onShowCustomView moves the video view into a separate container,
 * hides the web view and turns the activity landscape, and onHideCustomView undoes this. Both need
 * setVideoviewFullContainer and setWebview called first and otherwise fall back to the platform
 * default.
 */
package com.tencent.firevideo.modules.jsapi.webclient.sys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.jsapi.activity.H5BaseActivity;
import com.tencent.firevideo.plugin.IH5Plugin;

import java.lang.ref.WeakReference;

/**
 * 重写ChromeClient，实现全屏播放效果<br/>
 */
public class SysWebChromeClient extends FileUploadInjectedChromeClient {

    private boolean isFullScreenEnable = true;
    /**
     * Weak, so the activity can be collected while this client lives; each full-screen path checks
     * it for null first.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Decoded on first request and reused afterwards; it stays null if decoding throws, so the
     * next call tries again.
     */
    private Bitmap xdefaltvideo;
    /**
     * Inflated once from the activity current at that time and reused, even after
     * rebindAttachedContext.
     */
    private View xprogressvideo;
    /**
     * Non-null exactly while a custom view is shown in the container; inCustomView and
     * onHideCustomView rely on this.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout videoviewFullContainer;
    private View webview;
    private FullScreenListener mFullScreenStateListener;
    /**
     * Must be non-null, because every progress and title update posts a message through it.
     */
    private Handler handler;
    private IH5Plugin.WebChromeClientCallback mWebChromeClientCallback;
    /**
     * 是否处于全屏模式
     */
    private boolean isFullScreen = false;

    public SysWebChromeClient(Activity activity, String jsBridgeName, IH5Plugin.JsApiInterface jsApiInterface, Handler handler, IH5Plugin
        .UploadHandler uploadHandler) {
        super(activity, jsBridgeName, jsApiInterface, uploadHandler);
        this.handler = handler;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The callback may take over the alert. When it returns true the result is cancelled here;
        // otherwise the default handling runs.
        if (mWebChromeClientCallback != null && mWebChromeClientCallback.onSysJsAlert(view, url, message, result)) {
            result.cancel();
            return true;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // super runs first, so script injection for this progress value happens before the host is
        // told about it.
        super.onProgressChanged(webView, newProgress);
        Message msg = handler.obtainMessage(5);//5 对应 PROGRESS
        msg.arg1 = newProgress;
        msg.sendToTarget();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Message msg = handler.obtainMessage(11);//11 对应 update title
        msg.obj = title;
        msg.sendToTarget();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Activity activity = activityRef.get();
        if (!isFullScreenEnable || activity == null) {
            return super.getDefaultVideoPoster();
        }
        if (xdefaltvideo == null) {
            try {
                xdefaltvideo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gq);
            } catch (Throwable ignored) {
            }
        }
        return xdefaltvideo;
    }

    @Override
    public View getVideoLoadingProgressView() {
        Activity activity = activityRef.get();
        if (!isFullScreenEnable || activity == null) {
            return super.getVideoLoadingProgressView();
        }
        if (xprogressvideo == null) {
            xprogressvideo = LayoutInflater.from(activity).inflate(R.layout.lw, null);
        }
        return xprogressvideo;
    }

    @Override
    public void onHideCustomView() {
        Activity activity = activityRef.get();
        // Without the container, web view or activity, the platform default runs. With them but no
        // custom view shown, nothing happens and the orientation is left alone.
        if (videoviewFullContainer == null || webview == null || !isFullScreenEnable || (activity == null)) {
            super.onHideCustomView();
            return;
        }
        try {
            if (xCustomView == null) {
                return;
            }
            // Steps run in order: portrait, leave full screen, detach the video view, notify the
            // WebView, then show the web view again. xCustomView is cleared before the callback,
            // so inCustomView already reports false.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullScreenMode(false);
            xCustomView.setVisibility(View.GONE);
            videoviewFullContainer.removeView(xCustomView);
            xCustomView = null;
            videoviewFullContainer.setVisibility(View.INVISIBLE);
            xCustomViewCallback.onCustomViewHidden();
            webview.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        Activity activity = activityRef.get();
        if (videoviewFullContainer == null || webview == null || !isFullScreenEnable || (activity == null)) {
            super.onShowCustomView(view, viewCallback);
            return;
        }
        // Orientation, full-screen mode and hiding the web view happen before the check below, so
        // they are applied even when a view is already shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreenMode(true);
        webview.setVisibility(View.GONE);
        if (xCustomView != null) {
            // Only one custom view at a time: a new one is declined at once through its own
            // callback, and the existing one stays.
            viewCallback.onCustomViewHidden();
            return;
        }
        videoviewFullContainer.addView(view);
        xCustomView = view;
        xCustomViewCallback = viewCallback;
        videoviewFullContainer.setVisibility(View.VISIBLE);
    }

    private void setFullScreenMode(boolean isFullScreen) {
        // Repeated calls with the same value do nothing, so the listener hears each change once.
        if (this.isFullScreen == isFullScreen) {
            return;
        }
        Activity activity = activityRef.get();
        // An H5BaseActivity gets statusable false and is also told directly; any other activity
        // gets statusable true.
        boolean statusable = !(activity instanceof H5BaseActivity);
        AppUiUtils.setFullScreen(activity, isFullScreen, statusable, true);
        if (activity instanceof H5BaseActivity) {
            ((H5BaseActivity) activity).setFullScreen(isFullScreen);
        }
        if (mFullScreenStateListener != null) {
            mFullScreenStateListener.setFullScreenModel(isFullScreen);
        }
        this.isFullScreen = isFullScreen;
    }

    public void setVideoviewFullContainer(FrameLayout videoviewFullContainer) {
        this.videoviewFullContainer = videoviewFullContainer;
    }

    public void setWebview(View webview) {
        this.webview = webview;
    }

    public void setFullScreenStateListener(FullScreenListener fullScreenStateListener) {
        mFullScreenStateListener = fullScreenStateListener;
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        onHideCustomView();
    }

    public void setWebChromeClientCallback(IH5Plugin.WebChromeClientCallback callback) {
        this.mWebChromeClientCallback = callback;
    }

    public void rebindAttachedContext(Activity activity) {
        // Only the weak reference changes; the cached poster and loading view made from the old
        // activity are kept.
        activityRef = new WeakReference<>(activity);
    }

}
