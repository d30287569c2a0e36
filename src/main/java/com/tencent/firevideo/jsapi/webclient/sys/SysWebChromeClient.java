/*
 * Extends the file-upload chrome client to show in-page video in a separate full-screen container,
 * forward page progress and titles to a Handler, and let a host callback take over JS alerts.
 * Full-screen video needs setVideoviewFullContainer and setWebview to have been called and the
 * weakly held activity to still exist; otherwise each video hook falls back to the WebChromeClient
 * default. onShowCustomView moves the video view into the container, hides the web view, forces
 * landscape and hides the system bars through setFullScreenMode. onHideCustomView undoes those
 * steps. rebindAttachedContext can point the weak reference at a new activity.
 */
package com.tencent.firevideo.jsapi.webclient.sys;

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
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.jsapi.activity.JSApiBaseActivity;
import com.tencent.firevideo.jsapi.api.JsApiInterface;
import com.tencent.firevideo.jsapi.webclient.callback.WebChromeClientCallback;

import java.lang.ref.WeakReference;

public class SysWebChromeClient extends FileUploadInjectedChromeClient {
    /**
     * Starts true and nothing in this class sets it to false, so the video hooks in practice
     * depend only on the container, the web view and the activity.
     */
    private boolean isFullScreenEnable = true;
    /**
     * Whether the window flags are currently in full-screen mode; setFullScreenMode compares
     * against it so only real changes touch the window.
     */
    private boolean isFullScreen = false;
    /**
     * Held weakly so this client does not keep a finished activity alive; every use checks get()
     * for null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The poster bitmap and loading view below are created on first use and then reused for later
     * calls.
     */
    private Bitmap xdefaltvideo;
    private View xprogressvideo;
    private FrameLayout videoviewFullContainer;
    private View webview;
    private Handler mHandler;


    /**
     * Non-null exactly while a video is shown full screen; inCustomView reads it, and the saved
     * callback is used to tell the WebView when that view is hidden.
     */
    private View xCustomView;
    private CustomViewCallback xCustomViewCallback;

    private WebChromeClientCallback mWebChromeClientCallback;

    public SysWebChromeClient(Activity activity, String name, JsApiInterface jsApiInterface, Handler handler,
                              JSApiBaseActivity.FileChooser uploadHandler) {
        super(activity, name, jsApiInterface, uploadHandler);
        this.mHandler = handler;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean consumed = false;
        if (mWebChromeClientCallback != null) {
            // When the host callback returns true, result.cancel() completes the alert without the
            // default dialog, so the page's alert() returns. Otherwise the superclass handles it.
            if (mWebChromeClientCallback.onSysJsAlert(view, url, message, result)) {
                // consume
                consumed = true;
                result.cancel();
            }
        }

        if (!consumed) {
            consumed = super.onJsAlert(view, url, message, result);
        }

        return consumed;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // The progress value travels in arg1 of a message with code 5 to the Handler given to the
        // constructor, which must not be null.
        Message msg = mHandler.obtainMessage(5);
        msg.arg1 = progress;
        msg.sendToTarget();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title travels as obj with code 11, on the same Handler as progress.
        Message msg = mHandler.obtainMessage(11);
        msg.obj = title;
        msg.sendToTarget();
    }

    /**
     * 视频默认的封面图
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap result;
        Activity activity = activityRef.get();
        if (isFullScreenEnable && activity != null) {
            if (xdefaltvideo == null) {
                try {
                    // Decode errors are swallowed. The field then stays null, null is returned,
                    // and the next call tries to decode again.
                    xdefaltvideo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gd);
                } catch (Throwable e) {
                }
            }
            result = xdefaltvideo;
        } else {
            result = super.getDefaultVideoPoster();
        }

        return result;
    }

    /**
     * 视频加载时进程loading
     */
    @Override
    public View getVideoLoadingProgressView() {
        View result;
        Activity activity = activityRef.get();
        if (isFullScreenEnable && activity != null) {
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated without a parent, so the WebView decides where and how it is attached.
                xprogressvideo = inflater.inflate(R.layout.hj, null);
            }
            result = xprogressvideo;
        } else {
            result = super.getVideoLoadingProgressView();
        }

        return result;
    }

    @Override
    public void onHideCustomView() {
        Activity activity = activityRef.get();
        boolean conditionSatisfied = videoviewFullContainer != null
                && webview != null
                && isFullScreenEnable
                && activity != null;

        // Same four conditions as onShowCustomView; if any fails, the default hide runs instead.
        if (!conditionSatisfied) {
            super.onHideCustomView();

        } else {
            // 隐藏视频时，锁定竖屏
            try {
                // Does nothing unless a view is showing. The order restores portrait and the
                // system bars, removes the video view, hides the container, notifies the WebView
                // and then shows the page again. Any exception along the way is swallowed.
                if (xCustomView != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setFullScreenMode(false);

                    xCustomView.setVisibility(View.GONE);
                    videoviewFullContainer.removeView(xCustomView);
                    // Cleared here so inCustomView reports false from this point on.
                    xCustomView = null;
                    videoviewFullContainer.setVisibility(View.INVISIBLE);
                    xCustomViewCallback.onCustomViewHidden();
                    webview.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 播放网络视频时全屏会被调用的方法
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = activityRef.get();
        boolean conditionSatisfied = videoviewFullContainer != null
                && webview != null
                && isFullScreenEnable
                && activity != null;

        if (!conditionSatisfied) {
            super.onShowCustomView(view, callback);

        } else {
            // 如果一个视图已经存在，那么立刻终止新的视图
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreenMode(true);
            webview.setVisibility(View.GONE);
            // If a second view arrives while one is shown, the WebView is told the new one is
            // hidden at once and the first one stays in the container.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoviewFullContainer.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoviewFullContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= 11) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // Immersive sticky mode lets a swipe show the bars briefly; the listener set in
                // setFullScreenMode hides them again whenever visibility changes.
                activity.getWindow().getDecorView().setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    private void showSystemUI() {
        if (Build.VERSION.SDK_INT >= 11) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private void setFullScreenMode(boolean enable) {
        // Returns early when the state already matches, so repeated calls do not set flags or
        // install the listener twice.
        if (isFullScreen != enable) {
            if (enable) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if (Build.VERSION.SDK_INT >= 11) {
                        // For as long as full screen lasts, this listener hides the bars again
                        // each time the system UI visibility changes. It is removed when full
                        // screen ends.
                        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                                new View.OnSystemUiVisibilityChangeListener() {
                                    @Override
                                    public void onSystemUiVisibilityChange(int visibility) {
                                        if (enable) {
                                            hideSystemBars();
                                        }
                                    }
                                });
                    }
                }
                // Runs even if the activity was null above; hideSystemBars checks the activity
                // again itself.
                hideSystemBars();

            } else {
                Activity activity = activityRef.get();
                if (activity != null) {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // FLAG_FULLSCREEN is removed through the window attributes, and then
                    // FLAG_LAYOUT_NO_LIMITS is cleared as well.
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().setAttributes(attrs);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    if (Build.VERSION.SDK_INT >= 11) {
                        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                        showSystemUI();
                    }
                }
            }

            // Recorded even when the activity was gone and no window change was made.
            isFullScreen = enable;
        }
    }

    public void setVideoviewFullContainer(FrameLayout videoviewFullContainer) {
        this.videoviewFullContainer = videoviewFullContainer;
    }

    public void setWebview(View webview) {
        this.webview = webview;
    }

    /**
     * Lets a host check whether a video is full screen and leave that state with hideCustomView.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // Uses the same path as the WebView's own hide, so it does nothing unless the four
        // conditions hold and a view is shown.
        onHideCustomView();
    }

    /**
     * 给宿主提供设置回调的方法
     */
    public void setWebChromeClientCallback(WebChromeClientCallback callback) {
        this.mWebChromeClientCallback = callback;
    }

    /**
     * 重新绑定到新的activity
     * <br>使得内部基于activity的逻辑，能够操作新的activity
     */
    public void rebindAttachedContext(Context context) {
        // If a non-activity context is passed, the current activity from ActivityHelper is used
        // instead. If that is null, the video hooks fall back to their defaults.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        } else {
            this.activityRef = new WeakReference<>(ActivityHelper.getCurrentActivity());
        }
    }
}
