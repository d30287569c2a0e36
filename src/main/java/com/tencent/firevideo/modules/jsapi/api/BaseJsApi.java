package com.tencent.firevideo.modules.jsapi.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.plugin.IH5Plugin;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Base of the JS API objects a web view exposes: holds the page's activity and web view manager,
 * answers the page's callbacks in the {"errCode","errMsg","result"} form and pushes events to the
 * page it listens to.
 */
public class BaseJsApi implements IH5Plugin.JsApiInterface {

    private static final String TAG = "BaseJsApi";
    private static final String EVENT_WEB_VIEW_VISIBILITY_CHANGE = "webviewVisibilityChange";

    protected WeakReference<Activity> mActivityRef;
    protected IH5Plugin.IWebViewManager mWebViewManager;
    /** Event names the page has subscribed to through the bridge's on(). */
    private final Set<String> mListeners = new HashSet<>();

    public BaseJsApi(Activity activity, IH5Plugin.IWebViewManager webViewManager) {
        mActivityRef = new WeakReference<>(activity);
        mWebViewManager = webViewManager;
    }

    public Activity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    @JsApiMethod
    public void addEventListener(JSONObject obj) {
        String name = obj == null ? null : obj.optString("name");
        if (!TextUtils.isEmpty(name)) {
            synchronized (mListeners) {
                mListeners.add(name);
            }
        }
    }

    protected boolean isExistListener(String name) {
        synchronized (mListeners) {
            return mListeners.contains(name);
        }
    }

    public void publishMessageToH5(H5Message message) {
        if (mWebViewManager != null && message != null) {
            mWebViewManager.publishEventToH5(message.toString());
        }
    }

    public String getUrl() {
        return mWebViewManager == null ? null : mWebViewManager.getUrl();
    }

    public String getHost() {
        return WebUtils.getUrlHost(getUrl());
    }

    protected boolean canGoBack() {
        return mWebViewManager != null && mWebViewManager.canGoBack();
    }

    protected void goBack() {
        if (mWebViewManager != null) {
            mWebViewManager.goBack();
        }
    }

    /**
     * Answers with an error and returns true when the page's domain is not trusted.
     */
    protected boolean checkDomainInValid(JsCallback callback) {
        if (WebUtils.isDomainInvalid(getUrl())) {
            doCallbackFailureToH5(callback, 3, "invalid domain");
            return true;
        }
        return false;
    }

    protected void callbackToH5(JsCallback callback, String result) {
        if (callback == null) {
            return;
        }
        try {
            callback.apply(result);
        } catch (JsCallback.JsCallbackException e) {
            LogUtils.logErrorThrowable(TAG, e);
        }
    }

    protected void doCallbackToH5(JsCallback callback, int errCode, String errMsg, String result) {
        callbackToH5(callback, "{\"errCode\":" + errCode + ", \"errMsg\":" + JSONObject.quote(errMsg == null ? "" : errMsg)
                + ", \"result\":" + (TextUtils.isEmpty(result) ? "{}" : result) + "}");
    }

    protected void callbackSuccessToH5(JsCallback callback) {
        doCallbackToH5(callback, 0, "", "{}");
    }

    protected void doCallbackSuccessToH5(JsCallback callback) {
        callbackSuccessToH5(callback);
    }

    protected void doCallbackSuccessToH5(JsCallback callback, String result) {
        doCallbackToH5(callback, 0, "", JSONObject.quote(result == null ? "" : result));
    }

    protected void doCallbackFailureToH5(JsCallback callback, int errCode, String errMsg) {
        doCallbackToH5(callback, errCode, errMsg, "{}");
    }

    protected void callbackAppError(JsCallback callback) {
        doCallbackToH5(callback, 1, "app error", "{}");
    }

    protected void callbackParamError(JsCallback callback) {
        doCallbackToH5(callback, 2, "param error", "{}");
    }

    protected void doCallbackParamError(JsCallback callback) {
        callbackParamError(callback);
    }

    @Override
    public void rebindAttachedContext(Context context) {
        if (context instanceof Activity) {
            mActivityRef = new WeakReference<>((Activity) context);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    @Override
    public boolean isAttachedActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * Tells a page that listens whether it went to the background (state 1) or came back (2).
     */
    @Override
    public void notifyActivityState(int currentState) {
        if (isExistListener(EVENT_WEB_VIEW_VISIBILITY_CHANGE)) {
            boolean visible = currentState == ACTIVITY_STATE_BACKGROUND_TO_FOREGROUND;
            publishMessageToH5(new H5Message("event", EVENT_WEB_VIEW_VISIBILITY_CHANGE,
                    "{\"visible\":" + visible + ",\"reason\":0}"));
        }
    }

    @Override
    public void notifyPageState(int state) {
        LogUtils.logDebugFormat(TAG, "notifyPageState: %d", state);
    }

    @Override
    public Class getJsApiMethod() {
        return JsApiMethod.class;
    }
}
