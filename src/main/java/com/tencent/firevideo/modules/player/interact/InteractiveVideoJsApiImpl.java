/*
 * Bridges an H5 interactive-video page and the native player in both directions. Methods marked
 * JsApiMethod are entry points the page calls. Each one logs, then reads data through the
 * caller-supplied InteractiveVideoJsApiCallback or passes the request to the registered
 * OnInteractiveVideoJsApiListener set, and most answer through the JsCallback. The notify methods
 * and the dialog result handlers go the other way and publish named "event" messages with JSON
 * payloads to the page. The callback and the listener set are shared state that the owner sets up
 * through setCallback and registerListeners.
 */
package com.tencent.firevideo.modules.player.interact;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.modules.jsapi.api.H5Message;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.modules.jsapi.api.JsApiMethod;
import com.tencent.firevideo.modules.jsapi.api.JsCallback;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.player.interact.dialog.WebViewDialogFragment;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.firevideo.plugin.publish.helper.PublishShareDialogFragment;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对互动视频提供的JS API实现
 */
public class InteractiveVideoJsApiImpl extends InteractJSApi implements InteractiveVideoJsApi {
    private static final String TAG = "InteractiveVideoJsApi";
    /**
     * Event names published to the page, which has to listen under these exact strings.
     */
    private static final String LISTENER_TYPE_SAFE_AREA_CHANGE = "safeAreaChange";
    private static final String LISTENER_WEB_VIEW_VISIBILITY_CHANGE = "webviewVisibilityChange";
    private static final String LISTENER_RED_PACKET_SHARE_ICON_CLICK = "redPacketShareIconClick";
    private static final String LISTENER_RED_PACKET_SHARE_CLOSE = "redPacketShareDialogClose";
    private static final String LISTENER_WEB_VIEW_DIALOG_HIDE = "webviewDialogHide";
    /**
     * Base fragment tag for the web view dialog; this instance's hashCode is appended both when
     * showing the dialog and when looking it up.
     */
    private static final String TAG_WEB_VIEW_DLG_FRAGMENT = "WEB_VIEW_DIALOG";
    /**
     * Holds the listeners that notifyListener passes each page request to.
     */
    private ListenerMgr<OnInteractiveVideoJsApiListener> mListenerMgr = new ListenerMgr<>();
    /**
     * Source for interactive info, safe area and web view visibility; it is null until setCallback
     * is called, so all reads go through invokeCallback.
     */
    private InteractiveVideoJsApiCallback mCallback;


    /**
     * Only the base class is set up here, so setCallback and registerListeners must follow before
     * page calls can get data or reach the player.
     */
    public InteractiveVideoJsApiImpl(Activity activity, IH5Plugin.IWebViewManager webViewManager) {
        super(activity, webViewManager);
    }

    @Override
    public void setCallback(InteractiveVideoJsApiCallback callback) {
        // Replaces any earlier callback, because only one is held at a time.
        mCallback = callback;
    }

    @Override
    public void registerListeners(OnInteractiveVideoJsApiListener listener) {
        mListenerMgr.register(listener);
    }

    @Override
    public void unregisterListeners(OnInteractiveVideoJsApiListener listener) {
        mListenerMgr.unregister(listener);
    }

    @Override
    public void notifySafeAreaChange(Rect safeArea) {
        LogUtils.logDebugFormat(TAG, "notifySafeAreaChange: ");

        // A null area publishes nothing, so the page keeps whatever area it last received.
        if (safeArea == null) {
            return;
        }

        //publish message
        try {
            // The payload has the four Rect edges, so Rect(0, 80, 1080, 1920) gives
            // {"left":0,"top":80,"right":1080,"bottom":1920}.
            String info = getAreaString(safeArea);
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_SAFE_AREA_CHANGE, info));
        } catch (JSONException e) {
            LogUtils.logErrorWithThrowable(TAG, "notifySafeAreaChange: ", e);
        }
    }

    @Override
    public void notifyWebViewVisibilityChange(boolean visible, @Reason int reason) {
        LogUtils.logDebugFormat(TAG, "notifyWebViewVisibilityChange: visible = %b, reason = %d", visible, reason);

        try {
            // For example, visible = false with reason FOCUS_CHANGE (1) gives
            // {"visible":false,"reason":1}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("visible", visible);
            jsonObject.put("reason", reason);
            String msgString = jsonObject.toString();
            LogUtils.logDebugFormat(TAG, "notifyWebViewVisibilityChange: message = %s", msgString);

            publishMessageToH5(new H5Message("event", LISTENER_WEB_VIEW_VISIBILITY_CHANGE, msgString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向H5提供当前视频互动信息
     *
     * @param message  消息
     * @param callback 调用回调
     */
    @JsApiMethod
    public void getInteractiveInfo(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "getInteractiveInfo: object = %s", message == null ? "null" : message.toString());
        // The info is passed to the page as an already serialized string and is not parsed here.
        String interactiveInfo = invokeCallback(InteractiveVideoJsApiCallback::getInteractiveInfo);
        LogUtils.logDebugFormat(TAG, "getInteractiveInfo: info.length = %d",
                interactiveInfo == null ? -1 : interactiveInfo.length());

        // Null and empty strings both count as missing and answer code -1.
        if (TextUtils.isEmpty(interactiveInfo)) {
            fireFailure(callback, -1, "empty info");
        } else {
            fireSuccess(callback, interactiveInfo);
        }
    }

    /**
     * 当前互动视频所处结点信息改变时，由H5进行上报
     *
     * @param message  消息
     * @param callback 调用回调
     */
    @JsApiMethod
    public void setCurrentInteractiveNodeInfo(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "setCurrentInteractiveNodeInfo: object = %s", message == null ? "null" : message.toString());
        // Only a null message is rejected; a message without nodeInfo reaches the listeners as an
        // empty string, because optString defaults to "".
        if (message == null) {
            fireFailure(callback, -1, "null message");
        } else {
            // notify listener
            notifyListener(listener -> listener.onCurrentNodeChange(message.optString("nodeInfo")));
            fireSuccess(callback);
        }
    }

    /**
     * H5显示可选项Popup
     *
     * @param callback 调用回调
     */
    @JsApiMethod
    public void showInteractivePopup(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "showInteractivePopup: ");
        // Showing and hiding the popup carry no payload, and both answer success whether or not
        // any listener is registered.
        notifyListener(listener -> listener.onSwitchPopupVisibility(true));
        fireSuccess(callback);
    }

    /**
     * H5隐藏可选项Popup
     *
     * @param callback 调用回调
     */
    @JsApiMethod
    public void hideInteractivePopup(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "hideInteractivePopup: ");
        notifyListener(listener -> listener.onSwitchPopupVisibility(false));
        fireSuccess(callback);
    }

    @JsApiMethod
    public void getSafeArea(JsCallback callback) {
        // A null Rect answers -1; an error while building the JSON answers -2.
        Rect safeArea = invokeCallback(InteractiveVideoJsApiCallback::getSafeArea);
        LogUtils.logDebugFormat(TAG, "getSafeArea: safeArea = %s", safeArea == null ? null : safeArea.toString());
        if (safeArea == null) {
            fireFailure(callback, -1, "empty safe area");
            return;
        }

        try {
            fireSuccess(callback, getAreaString(safeArea));
        } catch (Throwable throwable) {
            LogUtils.logErrorWithThrowable(TAG, "getSafeArea", throwable);
            fireFailure(callback, -2, "error generate json string");
        }
    }

    /**
     * Serializes the four edges, shared by getSafeArea answers and safe-area change events so that
     * both use the same shape.
     */
    private String getAreaString(Rect safeArea) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("left", safeArea.left);
        json.put("top", safeArea.top);
        json.put("right", safeArea.right);
        json.put("bottom", safeArea.bottom);
        String info = json.toString();
        return info;
    }

    /**
     * H5告知native显示指定的控件
     */
    @JsApiMethod
    public void showNativeWidget(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "showNativeWidget: object = %s", message == null ? "null" : message.toString());
        // Nothing is validated here: a missing message or type field becomes widget type 0, and
        // success is sent in every case.
        switchWidgetVisibility(message, true);
        fireSuccess(callback);
    }

    /**
     * H5告知native隐藏指定的控件
     */
    @JsApiMethod
    public void hideNativeWidget(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "hideNativeWidget: object = %s", message == null ? "null" : message.toString());
        switchWidgetVisibility(message, false);
        fireSuccess(callback);
    }

    private void switchWidgetVisibility(JSONObject message, boolean visible) {
        // The default 0 is neither WIDGET_TYPE value, TOP (1) or BOTTOM (2), so listeners can tell
        // when the input was absent.
        int widgetType = message != null ? message.optInt("type", 0) : 0;
        notifyListener(listener -> listener.onSwitchNativeWidgetVisibility(widgetType, visible));
    }

    /**
     * 关闭屏幕旋转功能
     */
    @JsApiMethod
    public void disableScreenRotation(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "disableScreenRotation: ");
        // The rotation toggles answer through doCallbackSuccessToH5 directly, with no data.
        notifySwitchScreenEnabled(false);
        doCallbackSuccessToH5(callback);
    }

    /**
     * 打开屏幕旋转功能
     */
    @JsApiMethod
    public void enableScreenRotation(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "enableScreenRotation: ");
        notifySwitchScreenEnabled(true);
        doCallbackSuccessToH5(callback);
    }

    @JsApiMethod
    public void getWebviewVisibilityState(JsCallback callback) {
        Boolean visible = invokeCallback(InteractiveVideoJsApiCallback::getWebViewVisibilityState);
        LogUtils.logDebugFormat(TAG, "getWebviewVisibilityState: visible = %s", visible == null ? "null" : visible.toString());
        // Answers the string "true" or "false"; a null from the callback becomes "false", so this
        // query never reports failure.
        fireSuccess(callback, String.valueOf(visible != null && visible));
    }

    private void notifySwitchScreenEnabled(boolean enabled) {
        notifyListener(listener -> listener.onSwitchScreenRotationEnabled(enabled));
    }

    /**
     * H5加载完成后，通知自己信息
     */
    @JsApiMethod
    public void onInteractInfoLoaded(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "onInteractInfoLoaded: object = %s", message == null ? "null" : message.toString());

        // A null message returns at once, without notifying the listeners.
        if (message == null) {
            return;
        }

        // -1 marks a missing or non-numeric videoType; any other value builds an InteractVideoData
        // for the listeners.
        int videoType = message.optInt("videoType", -1);
        if (videoType != -1) {
            // 告诉listener视频的属性
            notifyListener(listener -> listener.onInteractInfoLoaded(new InteractVideoData(videoType)));
        }
    }

    /**
     * 互动选项出现时，通知listener
     */
    @JsApiMethod
    public void onInteractOptionsAppear(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "onInteractOptionsAppear: ");
        notifyListener(OnInteractiveVideoJsApiListener::onInteractOptionsAppear);
    }

    /**
     * 触发分享红包功能
     */
    @JsApiMethod
    public void showRedPacketShare(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "showRedPacketShare: object = %s", message == null ? "null" : message.toString());

        // Input is checked first because every later step reads fields from message.
        if (checkJsInput(message, callback)) {
            return;
        }

        // A missing ShareControl, or one without shareData, shows a toast and answers -2 before
        // any dialog is built.
        ShareControl shareControl = createShareControl(message);
        if (shareControl == null || shareControl.shareData == null) {
            ToastHelper.showToast(R.string.l8);
            LogUtils.logDebugFormat(TAG, "showRedPacketShare: shareData create failed");
            fireFailure(callback, -2, "shareData create failed");
            return;
        }

        PublishShareDialogFragment shareDialogFragment = new PublishShareDialogFragment();
        shareDialogFragment.setShareData(shareControl.shareData);
        shareDialogFragment.setClickDismiss(true);
        // The result listener turns the dialog's icon clicks and its dismissal into events for the
        // page; the original JsCallback is answered only once, at the end of this method.
        shareDialogFragment.setResultListener(new PublishShareDialogFragment.OnResultListener() {
            @Override
            public void onClickShare(int index) {
                LogUtils.logDebugFormat(TAG, "showRedPacketShare: onClickShare");
                // 给H5回调点击了那个图标
                String jsonString = "{\"type\":\"" + WebUtils.getPlatformName(index) + "\"}";
                publishMessageToH5(new H5Message("event", LISTENER_RED_PACKET_SHARE_ICON_CLICK, jsonString));
            }

            @Override
            public void onDismiss() {
                LogUtils.logDebugFormat(TAG, "showRedPacketShare: onDismiss");
                // 给H5回调关闭事件
                publishMessageToH5(new H5Message("event", LISTENER_RED_PACKET_SHARE_CLOSE, "{}"));
            }
        });
        // Channels and message are optional; an empty channel list or an empty message leaves that
        // setting of the dialog untouched.
        List<Integer> shareChannels = ShareUtils.parseChannelIcons(message.optString("shareChannel"));
        if (!BaseUtils.isEmpty(shareChannels)) {
            shareDialogFragment.setShareTypeList(shareChannels);
        }
        String shareMessage = message.optString("shareMessage");
        if (!TextUtils.isEmpty(shareMessage)) {
            shareDialogFragment.setShowMessage(shareMessage);
        }
        // The dialog is shown only when the current activity is a FragmentActivity; the success
        // answer below does not depend on that.
        NullSafe.ifInstanceOf(getActivity(), FragmentActivity.class, activity -> {
            shareDialogFragment.show(activity.getSupportFragmentManager(), "RED_PACKET_SHARE_DIALOG");
        });
        fireSuccess(callback);
    }

    /**
     * H5要求显示一个新的WebView。
     */
    @JsApiMethod
    public void showWebviewDialog(JSONObject message, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "showWebviewDialog: object = %s", message == null ? "null" : message.toString());

        // The checks run in this order, and each answers with its own result: rejected input, then
        // -2 for an empty url, -3 when there is no FragmentActivity, and -4 when a dialog is
        // already showing.
        if (checkJsInput(message, callback)) {
            return;
        }

        String url = message.optString("url");
        if (checkEmptyParams(callback, url, -2, "empty url")) {
            return;
        }

        Activity activity = getActivity();
        if (!(activity instanceof FragmentActivity)) {
            // activity null or not a FragmentActivity
            LogUtils.logDebugFormat(TAG, "showWebviewDialog: activity is invalid");
            doCallbackFailureToH5(callback, -3, "invalid activity");
            return;
        }

        // At most one web view dialog exists per API instance, because the tag lookup finds the
        // one this instance showed earlier.
        if (findCurrentWebViewDialog() != null) {
            // a web view dialog already exists
            LogUtils.logDebugFormat(TAG, "showWebviewDialog: a web view dialog already exist!");
            doCallbackFailureToH5(callback, -4, "a web view dialog already exist!");
            return;
        }

        // Listeners hear about the dialog before it is shown, and only after every check has
        // passed.
        notifyListener(OnInteractiveVideoJsApiListener::onShowWebViewDialog);

        WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(url, getMessageKey());
        // When the dialog is dismissed, the page receives webviewDialogHide with an empty object.
        fragment.setOnDismissListener(() -> {
            LogUtils.logDebugFormat(TAG, "showWebviewDialog: onDismiss");
            //给H5回调关闭事件
            publishMessageToH5(new H5Message("event", LISTENER_WEB_VIEW_DIALOG_HIDE, "{}"));
        });
        // The tag must match the one built in findCurrentWebViewDialog, or the duplicate check and
        // hideWebviewDialog would not find this dialog.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG_WEB_VIEW_DLG_FRAGMENT + hashCode());

        //给H5回调成功
        doCallbackSuccessToH5(callback);
    }

    /**
     * Looks up this instance's tag in the activity's support fragment manager. It returns null
     * when the activity is not a FragmentActivity, when no fragment has that tag, or when the
     * fragment under the tag is of another type.
     */
    private WebViewDialogFragment findCurrentWebViewDialog() {
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(TAG_WEB_VIEW_DLG_FRAGMENT + hashCode());
            if (fragment instanceof WebViewDialogFragment) {
                LogUtils.logDebugFormat(TAG, "findCurrentWebViewDialog: found");
                return (WebViewDialogFragment) fragment;
            }
        }

        LogUtils.logDebugFormat(TAG, "findCurrentWebViewDialog: not found");
        return null;
    }

    @JsApiMethod
    public void hideWebviewDialog(JsCallback callback) {
        // With no dialog found this answers -1; otherwise it dismisses the dialog and answers
        // success.
        WebViewDialogFragment fragment = findCurrentWebViewDialog();
        if (fragment != null) {
            LogUtils.logDebugFormat(TAG, "hideWebviewDialog: dismiss!");
            fragment.dismiss();
            doCallbackSuccessToH5(callback);
        } else {
            LogUtils.logDebugFormat(TAG, "hideWebviewDialog: no web view dialog found");
            doCallbackFailureToH5(callback, -1, "no web view dialog found");
        }
    }

    /**
     * Single point for reading from mCallback; each query method treats a null result as missing
     * data.
     */
    private <T> T invokeCallback(Function<InteractiveVideoJsApiCallback, T> function) {
        return NullSafe.mapNonNull(mCallback, function);
    }

    /**
     * Hands the consumer to ListenerMgr.startNotify, which delivers it to the registered
     * listeners.
     */
    private void notifyListener(final Consumer<OnInteractiveVideoJsApiListener> consumer) {
        mListenerMgr.startNotify(consumer::accept);
    }

    /**
     * Plain success with no data, used for commands; the overload with data is used for queries.
     */
    private void fireSuccess(JsCallback callback) {
        doCallbackSuccessToH5(callback);
    }

    /**
     * Success is code 0 with an empty error message.
     */
    private void fireSuccess(JsCallback callback, String data) {
        fireResult(callback, 0, "", data);
    }

    /**
     * Failures carry an empty data string; every code this class passes is negative.
     */
    private void fireFailure(JsCallback callback, int code, String errorMessage) {
        fireResult(callback, code, errorMessage, "");
    }

    /**
     * Both fireSuccess with data and fireFailure end in the base class's doCallbackToH5 with a
     * code, a message and data.
     */
    private void fireResult(JsCallback callback, int code, String errorMessage, String data) {
        doCallbackToH5(callback, code, errorMessage, data);
    }

    /**
     * Sends raw data with no code, and only when checkDomainInValid returns false; exceptions from
     * the callback are logged, not rethrown.
     */
    private void fireResult(JsCallback callback, String data) {
        if (checkDomainInValid(callback)) {
            return;
        }

        try {
            callback.apply(data);
        } catch (JsCallback.JsCallbackException e) {
            LogUtils.logErrorWithThrowable(TAG, "fireResult", e);
        }
    }
}
