/*
 * Bridges JavaScript in an H5 page and the host app. Each @JsApiMethod takes a JSON argument and a
 * JsCallback, does login, sharing, storage, permission, device-info, title-bar or navigation work,
 * and usually answers with a string of the form {"errCode":n, "errMsg":"...", "result":...}. The
 * constructor registers the object with the login, share, follow and network singletons, and their
 * notifications become "event" H5Messages published to the page; onDestroy undoes that
 * registration. Requests answered later (login, logout, share) park their callback in
 * mcCallbackMap under a fixed key, and the matching listener method takes it out. Title,
 * back-button, share and close handling is passed to the TitleBarControl instances added through
 * registerJsApiListener.
 */
package com.tencent.firevideo.modules.jsapi.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.base.push.NotificationHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.H5RefreshHelper;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.bitmap.ImageTypeDetector;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.JsonUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.UriUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.track.activity.TrackVideoBottomPageActivity;
import com.tencent.firevideo.modules.follow.FollowCallbackRegistry;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.jsapi.activity.H5Activity;
import com.tencent.firevideo.modules.jsapi.activity.H5BaseActivity;
import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.jsapi.script.ProcessStorageManager;
import com.tencent.firevideo.modules.jsapi.script.WebMessageManager;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarControl;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;
import com.tencent.firevideo.modules.lbs.SystemLocationManager;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.userinfo.QQUserAccount;
import com.tencent.firevideo.modules.login.userinfo.WXUserAccount;
import com.tencent.firevideo.modules.personal.binding.PhoneBindManager;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.operation.OperationPollManager;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.firevideo.plugin.lbs.ILBSPlugin;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.share.SharePicture;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners are registered on shared getInstance() singletons, so notifications can come from
 * logins, shares and follow changes started outside this page; onLoginFinish tells the two cases
 * apart by whether a login callback is pending.
 */
public class InteractJSApi extends BaseJsApi implements ShareManager.ShareListener, FollowManager.FollowStateListener, LoginManager.LoginCallback, NetworkMonitor.ConnectivityChangeListener {

    private static final String TAG = "InteractJSApi";

    /**
     * 关闭标记
     */
    private static final String CLOSE = "close";

    /**
     * Key read from the top-level JS argument in openView and openUrl. SHARE_URL has the same text
     * but is read from the nested shareInfo object.
     */
    private static final String URL = "url";

    /**
     * requestSlideIntercept locks sliding only for this exact string; any other value, including a
     * missing one, unlocks.
     */
    private static final String VALUE_TRUE = "true";

    /**
     * Keys read from the nested shareInfo object in createShareControl. title and subTitle may
     * contain a {nick} placeholder that is replaced with the current user's nickname.
     */
    private static final String SHARE_DATA_KEY = "shareDataKey";
    private static final String SHARE_TITLE = "title";
    private static final String SHARE_SUBTITLE = "subTitle";
    private static final String SHARE_URL = "url";
    private static final String SHARE_PATH = "path";
    private static final String SHARE_IMAGE = "imageUrl";
    private static final String SHARE_SINGLE_TITLE = "singleTitle";
    private static final String SHARE_CONTENT = "content";
    private static final String SHARE_CONTENT_TAIL = "contentTail";
    private static final String SHARE_MINI_VIDEO_ID = "miniVideoId";
    private static final String SHARE_PROGRAM_NAME = "programName";

    /**
     * An array of objects, each with imgUrl and thumbUrl. Entries with an empty imgUrl are dropped
     * when the picture list is built.
     */
    private static final String SHARE_PICK_LIST = "picList";

    /**
     * Name of the nested object in a setMoreInfo or openShareDialog argument. Without it the
     * resulting ShareControl has no ShareData, and platform and function keep their field default
     * of 0.
     */
    private static final String MORE_INFO_SHARE = "shareInfo";
    private static final String SHARE_BANNER_URL = "banner_url";
    private static final String SHARE_PLATFORM = "platform";
    private static final String SHARE_FUNCTION = "function";
    /**
     * Sentinel for a platform or function missing from shareInfo. openShareDialog then uses the
     * default platform set, or the single default custom item.
     */
    private static final int SHARE_DEFAULT_NUM = -1;

    /**
     * Accepted "type" values for actionLogin, compared case-sensitively. getMainLoginType also
     * reuses the qq and wx strings as its result.
     */
    private static final String LOGIN_TYPE_QQ = "qq";
    private static final String LOGIN_TYPE_WX = "wx";
    private static final String LOGIN_TYPE_TV = "tv";

    /**
     * Entries of the "type" array in getUserInfo. They are compared after lowercasing, so "QQ"
     * also matches. "hg" selects the profile of whichever account is logged in.
     */
    private static final String USER_INFO_TYP_QQ = "qq";
    private static final String USER_INFO_TYP_WX = "wx";
    private static final String USER_INFO_TYP_HG = "hg";

    //注册需要通知js的event field
    private static final String LISTENER_TYPE_TOOLS_DIALOG_CLOSE = "onToolsDialogClose";
    private static final String LISTENER_TYPE_TOOLS_DIALOG_SHOW = "onToolsDialogShow";
    private static final String LISTENER_TYPE_WEB_VIEW_VISIBILITY_CHANGE = "webviewVisibilityChange";
    private static final String LISTENER_TYPE_SHARE_ICON_CLICK = "onShareIconClick";
    /**
     * Published from callbackShare only when isExistListener reports that the page registered for
     * it.
     */
    private static final String LISTENER_TYPE_SHARE_FINISH = "onShareFinish";
    /**
     * Login and logout finish events go out for every finished login or logout, whether or not
     * this page started it. For logins this holds only for types 1 and 2.
     */
    private static final String LISTENER_TYPE_ACTION_LOGIN_FINISH = "onActionLoginFinish";
    private static final String LISTENER_TYPE_ACTION_LOGINOUT_FINISH = "onActionLogoutFinish";

    /**
     * Bound to the Looper of the thread that constructs this object. Logout, login starts,
     * platform shares and save-image results are posted through it.
     */
    private Handler handler;
    /**
     * Last share configuration stored by setMoreInfo. openToolsDialog does nothing until this is
     * set.
     */
    private ShareControl mShareControl;
    /**
     * Controls notified for title, back button, title bar, share and close requests. Several
     * methods act once for each registered control.
     */
    private ListenerMgr<TitleBarControl> mJsApiListeners;
    /**
     * Optional explicit message key. When it is empty, getMessageKey derives a key from the
     * activity.
     */
    private String mMessageKey;

    /**
     * Parsed form of a setMoreInfo or openShareDialog argument. platform and function hold
     * SHARE_DEFAULT_NUM when shareInfo lacks them. hasShare and hasRefresh default to true.
     */
    public static class ShareControl {
        public int style;
        public int platform;
        public int function;
        public ShareData shareData;
        boolean hasRefresh;
        boolean hasShare;

        protected ShareControl() {

        }
    }

    public InteractJSApi(Activity activity, IH5Plugin.IWebViewManager webViewManager) {
        super(activity, webViewManager);
        init();
    }

    /**
     * Called only from the constructor. The registrations made here stay active until onDestroy
     * calls unregisterListener.
     */
    private void init() {
        handler = new Handler();
        mJsApiListeners = new ListenerMgr<>();
        registerListener();
    }

    /**
     * Must stay paired one-to-one with unregisterListener; a new listener interface needs a call
     * in both methods.
     */
    private void registerListener() {
        LoginManager.getInstance().addLoginListener(this);
        ShareManager.getInstance().addListener(this);
        FollowManager.getInstance().addListener(this);
        NetworkMonitor.getInstance().register(this);
    }

    private void unregisterListener() {
        LoginManager.getInstance().removeLoginListener(this);
        ShareManager.getInstance().removeListener(this);
        FollowManager.getInstance().removeListener(this);
        NetworkMonitor.getInstance().unregister(this);
    }

    /**
     * Replaces the weak activity reference kept by BaseJsApi. getActivity() and the derived
     * message key then follow the new activity, and nothing here keeps that activity alive.
     */
    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void setMessageKey(String messageKey) {
        this.mMessageKey = messageKey;
    }

    /**
     * 未设置时以页面类名和hashCode作为消息key
     */
    public String getMessageKey() {
        // Precedence is: the explicit key, then "<ActivitySimpleName>_<hashCode>", then this
        // class's simple name once the activity is gone. For example, an activity class H5Activity
        // with hash code 1234 gives "H5Activity_1234", so two open pages of the same class get
        // distinct keys.
        if (!TextUtils.isEmpty(mMessageKey)) {
            return mMessageKey;
        }
        Activity activity = NullSafe.mapNonNull(mActivityRef, Reference::get);
        if (activity != null) {
            return activity.getClass().getSimpleName() + "_" + activity.hashCode();
        }
        return getClass().getSimpleName();
    }

    /**
     * Pending callbacks under "callback_type_login" or "callback_type_share". There is one slot
     * per key, so a second request of the same kind replaces the earlier callback, which then gets
     * no answer through this map.
     */
    private HashMap<String, JsCallback> mcCallbackMap = new HashMap<>();


    /**
     * Created on the first setLike call and reused after that.
     */
    private H5AttentController mH5AttentController;

    /**
     * A registered control receives every title-bar notification until it is unregistered.
     */
    public void registerJsApiListener(TitleBarControl jsApiListener) {
        mJsApiListeners.register(jsApiListener);
    }

    public void unregisterJsApiListener(TitleBarControl jsApiListener) {
        mJsApiListeners.unregister(jsApiListener);
    }

    //------------------------------------------------LoginManager.LoginCallback-----------------------------------------------

    @Override
    public void onLoginFinish(boolean isMainAccount, int loginType, int errCode, String errMsg) {
        // Cookies are synced into both web view stacks before the page is told about the login.
        WebUtils.syncCookies(getActivity());
        WebViewPluginHelper.syncCookies(getActivity());
        // A stored login callback means this page started the login through actionLogin. Otherwise
        // only the finish event is published.
        if (mcCallbackMap.containsKey("callback_type_login")) {
            onLoginFinishInCurrentScene(isMainAccount, loginType, errCode, errMsg);
        } else {
            onLoginFinishOutside(isMainAccount, loginType, errCode, errMsg);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onLogoutFinish(boolean isMainAccount, int loginType, int errCode) {
        WebUtils.syncCookies(getActivity());
        WebViewPluginHelper.syncCookies(getActivity());
        // This callback was stored by the logout branch of actionLogin. It is null when the logout
        // started elsewhere.
        JsCallback jsCallback = getAndRemoveCallBack("callback_type_login");
        // loginType 1 maps to "wx" and every other value to "qq" in the event payload.
        String logoutType = loginType == 1 ? "wx" : "qq";
        // If an account is still logged in once logout finishes, the reported errCode is forced to
        // -17, whatever the manager passed.
        if (LoginManager.getInstance().isLogined()) {
            errCode = -17;
        }
        doCallbackToH5(jsCallback, errCode,
                "", "{\"actionType\":\"logout\"}");
        // Example: isMainAccount true, loginType 1, errCode 0 gives {"errCode":0, "errMsg":"",
        // "result":{"isMainAccount":true,"type":"wx"}}.
        publishMessageToH5(new H5Message("event", LISTENER_TYPE_ACTION_LOGINOUT_FINISH,
                String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", errCode, "",
                        "{\"isMainAccount\":" + isMainAccount + ",\"type\":\"" + logoutType + "\"}")));
    }

    @Override
    public void onLoginCancel(boolean isMainAccount, int loginType) {
        // A cancel answers the waiting login or logout request with -16 and publishes no event.
        JsCallback jsCallback = getAndRemoveCallBack("callback_type_login");
        doCallbackToH5(jsCallback, -16, "登录取消", null);
    }

    //------------------------------------------------同主场景以内处理-----------------------------------------------

    /**
     * 由当前页面发起的登录完成后，回调并通知js
     *
     * @param isMainAccount 是否主登录账号
     */
    private void onLoginFinishInCurrentScene(boolean isMainAccount, int loginType, int errCode, String msg) {
        // Type 1 is handled as wx and type 2 as qq. Other types get neither a callback nor an
        // event, and the stored callback stays in the map.
        if (loginType == 1) {
            JsCallback jsCallback = null;
            try {
                jsCallback = getAndRemoveCallBack("callback_type_login");
                if (jsCallback != null) {
                    // The callback result is the account fields merged with actionType, type and
                    // isMainAccount, for example
                    // {"nickname":"...","actionType":"login","type":"wx","isMainAccount":true}.
                    JSONObject json = getWXUserInfo();
                    json.put("actionType", "login");
                    json.put("type", "wx");
                    json.put("isMainAccount", isMainAccount);
                    doCallbackToH5(jsCallback, errCode, msg, json.toString());
                }
                // The event follows the callback, so the page hears of the login on both channels.
                publishLoginFinishMessageForWX(errCode, msg, isMainAccount);
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                // On a failure the callback, if it was already taken, gets app error, and the
                // event may not have been published.
                callbackAppError(jsCallback);
            }
        } else if (loginType == 2) {
            JsCallback jsCallback = null;
            try {
                jsCallback = getAndRemoveCallBack("callback_type_login");
                if (jsCallback != null) {
                    JSONObject json = getQQUserInfo();
                    json.put("actionType", "login");
                    json.put("type", "qq");
                    json.put("isMainAccount", isMainAccount);
                    doCallbackToH5(jsCallback, errCode, msg, json.toString());
                }
                publishLoginFinishMessageForQQ(errCode, msg, isMainAccount);
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                callbackAppError(jsCallback);
            }
        }
    }

    //------------------------------------------------不同场景以外处理-----------------------------------------------

    /**
     * 非当前页面发起的登录完成后，只通过event通知js
     *
     * @param isMainAccount 是否主登录账号
     */
    private void onLoginFinishOutside(boolean isMainAccount, int loginType, int errCode, String msg) {
        // Only the event is sent; no callback is involved. Types other than 1 and 2 are ignored.
        if (loginType == 1) {
            publishLoginFinishMessageForWX(errCode, msg, isMainAccount);
        } else if (loginType == 2) {
            publishLoginFinishMessageForQQ(errCode, msg, isMainAccount);
        }
    }

    /**
     * 发送微信event消息，告诉js侧，运行中登录完成
     */
    @SuppressLint("DefaultLocale")
    private void publishLoginFinishMessageForWX(int errCode, String msg, boolean isMainAccount) {
        // userInfo is stored as a JSON string inside the result, not as a nested object, unlike
        // the callback payload in onLoginFinishInCurrentScene.
        try {
            JSONObject json = new JSONObject();
            json.put("isMainAccount", isMainAccount);
            json.put("type", "wx");
            json.put("userInfo", getWXUserInfo().toString());
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_ACTION_LOGIN_FINISH,
                    String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}",
                            errCode, msg, json.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送QQ event消息，告诉js侧，运行中登录完成
     */
    @SuppressLint("DefaultLocale")
    private void publishLoginFinishMessageForQQ(int errCode, String msg, boolean isMainAccount) {
        // Mirrors publishLoginFinishMessageForWX. The userInfo string also carries uin, which the
        // wx info lacks.
        try {
            JSONObject json = new JSONObject();
            json.put("isMainAccount", isMainAccount);
            json.put("type", "qq");
            json.put("userInfo", getQQUserInfo().toString());
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_ACTION_LOGIN_FINISH,
                    String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}",
                            errCode, msg, json.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------------接口实现----------------------------------------------

    @JsApiMethod
    public void openView(JSONObject obj, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "openView: message = %s", obj.toString());
        handleOpenView(obj, jsCallback);
    }

    private void handleOpenView(JSONObject obj, JsCallback jsCallback) {
        Activity activity = getActivity();
        if (activity == null) {
            callbackAppError(jsCallback);
            return;
        }
        String url = null;
        if (obj != null && obj.has(URL)) {
            url = obj.optString(URL);
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("firevideo://v.qq.com/")) {
            doCallbackParamError(jsCallback);
            return;
        }

        try {
            Action action = new Action();
            action.url = url;
            ActionManager.doAction2(action, activity);
            // A "close" value of "1" finishes the current page after the jump, except on
            // HomeActivity, which is never finished. A missing close defaults to "0".
            if ("1".equals(obj.optString(CLOSE, "0"))
                    && !(activity instanceof HomeActivity)) {
                activity.finish();
            }
        } catch (Exception e) {
            // Action failures are only logged. No callback is sent on the success path either.
            e.printStackTrace();
        }
    }


    @JsApiMethod
    public void doAction(JSONObject obj, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "doAction: message = %s", obj.toString());
        handleDoAction(obj, jsCallback);
    }

    private void handleDoAction(JSONObject obj, JsCallback jsCallback) {
        // Unlike openView, any non-empty URL is passed to ActionManager.jump with no prefix check.
        String url = obj.optString(URL);
        if (TextUtils.isEmpty(url)) {
            doCallbackParamError(jsCallback);
            return;
        }
        if (getActivity() == null) {
            callbackAppError(jsCallback);
            return;
        }
        ActionManager.jump(url, getActivity());
        // When the route path is "HomeTab", the page closes itself through close(null). This uses
        // the same control-then-activity logic as a JS close, but sends no answer.
        if ("HomeTab".equals(ActionManager.getRoutePath(url))) {
            close(null);
        }
    }

    @JsApiMethod
    public void setMoreInfo(JSONObject obj, JsCallback jsCallback) {
        // A null argument yields no ShareControl. The earlier mShareControl is then kept and
        // announced again.
        ShareControl info = createShareControl(obj);
        if (info != null) {
            this.mShareControl = info;
        }

        // Every registered control is told about the share data. An empty ShareData is sent when
        // nothing has been configured.
        mJsApiListeners.startNotify(titleBarControl -> {
            if (mShareControl != null && mShareControl.shareData != null) {
                titleBarControl.onShare(mShareControl.shareData);
            } else {
                titleBarControl.onShare(new ShareData());
            }
        });

        callbackSuccessToH5(jsCallback);
    }

    @Nullable
    protected ShareControl createShareControl(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ShareControl info = new ShareControl();

        // Both flags default to true when absent. Of the two, only hasShare is read elsewhere in
        // this class, by openToolsDialog.
        info.hasRefresh = obj.optBoolean("hasRefresh", true);
        info.hasShare = obj.optBoolean("hasShare", true);

        // When shareInfo is missing, style, platform and function stay at the field default of 0,
        // not SHARE_DEFAULT_NUM, and shareData stays null.
        JSONObject share = obj.optJSONObject(MORE_INFO_SHARE);
        if (share != null) {
            info.style = share.optInt("style", 0);
            info.platform = share.optInt(SHARE_PLATFORM, SHARE_DEFAULT_NUM);
            info.function = share.optInt(SHARE_FUNCTION, SHARE_DEFAULT_NUM);
            String bannerUrl = share.optString(SHARE_BANNER_URL, "");
            //昵称
            String nickName = UserProfileManager.getInstance().getNickname();
            //标题
            String title = share.optString(SHARE_TITLE, "").replaceAll("\\{nick\\}", nickName);
            //副标题
            String subTitle = share.optString(SHARE_SUBTITLE, "").replaceAll("\\{nick\\}", nickName);
            String singleTitle = share.optString(SHARE_SINGLE_TITLE, "");

            String content = share.optString(SHARE_CONTENT, "");
            String contentTail = share.optString(SHARE_CONTENT_TAIL, "");

            String imageUrl = share.optString(SHARE_IMAGE, "");
            String url = share.optString(SHARE_URL, "");
            share.optString(SHARE_MINI_VIDEO_ID, "");
            String programName = share.optString(SHARE_PROGRAM_NAME, "");
            String path = share.optString(SHARE_PATH, "");
            String shareDataKey = share.optString(SHARE_DATA_KEY, "");

            JSONArray pics = share.optJSONArray(SHARE_PICK_LIST);
            ArrayList<SharePicture> sharePictures = null;
            // The list is built only when picList is present. It may end up empty if no entry has
            // an imgUrl.
            if (pics != null) {
                int size = pics.length();
                sharePictures = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject sharePic = pics.optJSONObject(i);
                    if (sharePic != null) {
                        String imgUrl = sharePic.optString("imgUrl");
                        String thumbUrl = sharePic.optString("thumbUrl");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            SharePicture sharePicture = new SharePicture(imgUrl, thumbUrl);
                            sharePictures.add(sharePicture);
                        }
                    }
                }
            }

            ShareData shareData = new ShareData();
            shareData.setTitle(title);
            shareData.setSubTitle(subTitle);
            // The same imageUrl is passed for both image arguments.
            shareData.setImageUrls(imageUrl, imageUrl, true);
            shareData.setUrl(url);
            shareData.setSingleTitle(singleTitle);
            shareData.setContent(content);
            shareData.setContentTail(contentTail);
            shareData.setProgramName(programName);
            shareData.setPath(path);
            // A picture list is attached only when at least one entry had a non-empty imgUrl.
            if (!MiscUtils.isEmpty(sharePictures)) {
                shareData.setPicList(sharePictures);
            }

            // Runs before the setLocalOnly(false) below, so localOnly ends up false in every case.
            setShareLocalData(shareData, shareDataKey);

            shareData.setLocalOnly(false);
            //打点
            ShareItem shareItem = new ShareItem();
            Map<String, String> configs = new ArrayMap<>(1);
            configs.put(SHARE_BANNER_URL, bannerUrl);
            shareItem.shareConfigs = configs;

            shareData.setShareItem(shareItem);

            info.shareData = shareData;
        }

        return info;
    }

    /**
     * Only pages hosted in TrackVideoBottomPageActivity tag the share with source 9 and the
     * shareDataKey. Other hosts leave the source unset.
     */
    private void setShareLocalData(ShareData shareData, String shareDataKey) {
        if (shareData == null) {
            return;
        }
        if (getActivity() instanceof TrackVideoBottomPageActivity) {
            shareData.setSourceInfo(9, shareDataKey);
            shareData.setLocalOnly(false);
        }
    }

    @JsApiMethod
    @SuppressLint("DefaultLocale")
    public void getMainLoginType(JsCallback jsCallback) {
        // Returns early when checkDomainInValid reports true. The same gate guards getUserInfo,
        // getDeviceInfo, getPushSwitch, getUserLinkPhoneType, getAppInfo, getInstallUserState and
        // getMainCookie.
        if (checkDomainInValid(jsCallback)) {
            return;
        }
        try {
            int errCode;
            String errMsg, loginType = "";
            // Example: logged in with major type 2 gives {"errCode":0, "errMsg":"",
            // "result":"qq"}. A major type other than 1 or 2 gives result "". Not logged in gives
            // errCode 1, "not login", result "".
            if (LoginManager.getInstance().isLogined()) {
                int mainType = LoginManager.getInstance().getMajorLoginType();
                if (2 == mainType) {
                    loginType = LOGIN_TYPE_QQ;
                } else if (1 == mainType) {
                    loginType = LOGIN_TYPE_WX;
                }
                errCode = 0;
                errMsg = "";
            } else {
                errCode = 1;
                errMsg = "not login";
            }
            // The result is a quoted JSON string, not an object.
            jsCallback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}",
                    errCode, errMsg, "\"" + loginType + "\""));
        } catch (Exception e) {
            callbackToH5(jsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Overload for calls made without a callback. It behaves like the two-argument form with no
     * callback stored.
     */
    @JsApiMethod
    public void actionLogin(JSONObject jsonObject) {
        actionLogin(jsonObject, null);
    }

    @JsApiMethod
    public void actionLogin(JSONObject jsonObject, JsCallback jsCallback) {
        String loginType = null, actionType = null;
        if (jsonObject != null) {
            loginType = jsonObject.optString("type");
            actionType = jsonObject.optString("actionType");
        }
        // Logout is checked before type, so {"actionType":"logout"} works with no type. The work
        // is posted to handler, and the answer comes later from onLogoutFinish.
        if ("logout".equals(actionType)) {
            handler.post(() -> {
                if (LoginManager.getInstance().isLogined()) {
                    if (jsCallback != null) {
                        mcCallbackMap.put("callback_type_login", jsCallback);
                    }
                    LoginManager.getInstance().doLogout();
                } else {
                    // Already logged out: a toast is shown and the callback gets -18 "already
                    // logout" at once.
                    ToastHelper.show(R.string.fj);
                    doCallbackToH5(jsCallback, -18, "already logout", "");
                }
            });
        } else if (TextUtils.isEmpty(loginType)) {
            callbackParamError(jsCallback);
        } else if ((LOGIN_TYPE_QQ.equals(loginType) || LOGIN_TYPE_WX
                .equals(loginType) || LOGIN_TYPE_TV.equals(loginType))) {
            // The callback is stored before login starts. This lets onLoginFinish see that this
            // page started the login, and lets onLoginCancel answer it.
            if (jsCallback != null) {
                mcCallbackMap.put("callback_type_login", jsCallback);
            }
            login(loginType.toLowerCase());
        } else {
            callbackParamError(jsCallback);
        }
    }

    /**
     * Starts the platform login on the handler's thread. Results come back asynchronously through
     * onLoginFinish or onLoginCancel.
     */
    private void login(String loginType) {
        Activity activity = getActivity();
        // With no activity nothing starts, and a callback stored by actionLogin stays in the map.
        if (activity == null) {
            return;
        }

        handler.post(() -> {
            // If someone is already logged in, no login starts. The stored callback is answered at
            // once with -19 and the logged-in account's info, with qq checked before wx.
            if (LoginManager.getInstance().isLogined()) {
                JsCallback jsCallback = getAndRemoveCallBack("callback_type_login");
                if (jsCallback != null) {
                    if (LoginManager.getInstance().isQQLogined()) {
                        ToastHelper.show(R.string.fk);
                        doCallbackToH5(jsCallback, -19, "already login", getQQUserInfo().toString());
                    } else if (LoginManager.getInstance().isWXLogined()) {
                        ToastHelper.show(R.string.fl);
                        doCallbackToH5(jsCallback, -19, "already login", getWXUserInfo().toString());
                    }
                }
            } else if (loginType.equals(LOGIN_TYPE_QQ)) {
                LoginManager.getInstance().doQQLogin(activity, LoginSource.H5, false);
            } else if (loginType.equals(LOGIN_TYPE_WX)) {
                LoginManager.getInstance().doWXLogin(activity, LoginSource.H5, false);
            } else if (loginType.equals(LOGIN_TYPE_TV)) {
                // The "tv" type uses the generic doLogin entry point with a null third argument.
                LoginManager.getInstance().doLogin(activity, LoginSource.H5, null);
            }
        });
    }

    @JsApiMethod
    @SuppressLint("DefaultLocale")
    public void getUserInfo(JSONObject jsonObject, JsCallback jsCallback) {
        if (checkDomainInValid(jsCallback)) {
            return;
        }
        JSONObject userInfos = new JSONObject();
        String result;
        if (jsonObject != null) {
            // Preset so that a JSONException while building the result falls through to this app
            // error answer.
            result = "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}";
            try {
                JSONArray types = jsonObject.optJSONArray("type");
                boolean hasValidType;
                // Each known type adds its block only when that account is logged in, but it still
                // counts as valid; unknown strings are skipped. For example, ["QQ","foo"] with no
                // qq login answers errCode 0 with result {}, while ["foo"] alone gets a param
                // error.
                if (types != null) {
                    hasValidType = false;
                    for (int i = 0; i < types.length(); i++) {
                        String type = types.optString(i);
                        if (USER_INFO_TYP_QQ.equals(type.toLowerCase())) {
                            if (LoginManager.getInstance().isQQLogined()) {
                                userInfos.put(USER_INFO_TYP_QQ, getQQUserInfo());
                            }
                        } else if (USER_INFO_TYP_WX.equals(type.toLowerCase())) {
                            if (LoginManager.getInstance().isWXLogined()) {
                                userInfos.put(USER_INFO_TYP_WX, getWXUserInfo());
                            }
                        } else if (USER_INFO_TYP_HG.equals(type.toLowerCase())) {
                            if (LoginManager.getInstance().isLogined()) {
                                userInfos.put(USER_INFO_TYP_HG, getHGUserInfo());
                            }
                        } else {
                            continue;
                        }
                        hasValidType = true;
                    }
                } else {
                    // Without a type array, the answer holds the hg block when someone is logged
                    // in, or {} otherwise.
                    if (LoginManager.getInstance().isLogined()) {
                        userInfos.put(USER_INFO_TYP_HG, getHGUserInfo());
                    }
                    hasValidType = true;
                }
                result = hasValidType
                        ? String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "",
                        userInfos.toString())
                        : "{\"errCode\":-1, \"errMsg\":\"param error\", \"result\":{}}";
            } catch (JSONException e) {
                // 解析失败时返回 app error
            }
        } else {
            result = "{\"errCode\":-1, \"errMsg\":\"param error\", \"result\":{}}";
        }
        try {
            // A failure in apply is retried through callbackToH5 with a fixed app error string.
            jsCallback.apply(result);
        } catch (JsCallback.JsCallbackException e) {
            callbackToH5(jsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
            e.printStackTrace();
        }
    }

    //-----------------------------------登录成功后数据转发涉及到的公用函数-------------------------

    /**
     * 取出并移除缓存的JsCallback
     */
    private JsCallback getAndRemoveCallBack(String field) {
        // Returns null when nothing is pending. Taking the callback removes it, so each stored
        // callback is answered at most once through this method.
        if (mcCallbackMap.containsKey(field)) {
            return mcCallbackMap.remove(field);
        }
        return null;
    }

    /**
     * 获取qq用户的信息
     */
    private JSONObject getQQUserInfo() {
        // Returns an empty object when the qq account is not logged in, its account object is
        // null, or a put fails, so callers can always call toString on the result.
        JSONObject userInfo = new JSONObject();
        if (LoginManager.getInstance().isQQLogined()) {
            try {
                QQUserAccount accountInfo = LoginManager.getInstance().getQQUserAccount();
                if (accountInfo != null) {
                    userInfo.put("uin", accountInfo.getUin());
                    userInfo.put("nickname", accountInfo.getNickName());
                    userInfo.put("headImgUrl", accountInfo.getHeadImgUrl());
                    userInfo.put("hgUserId", accountInfo.getFireVideoId());
                    userInfo.put("openId", accountInfo.getOpenId());
                }
            } catch (JSONException e) {
                userInfo = new JSONObject();
            }
        }
        return userInfo;
    }

    /**
     * 获取微信用户的信息
     */
    private JSONObject getWXUserInfo() {
        // Same shape as getQQUserInfo but without the uin field, and under the wx login check.
        JSONObject userInfo = new JSONObject();
        if (LoginManager.getInstance().isWXLogined()) {
            try {
                WXUserAccount accountInfo = LoginManager.getInstance().getWXUserAccount();
                if (accountInfo != null) {
                    userInfo.put("nickname", accountInfo.getNickName());
                    userInfo.put("headImgUrl", accountInfo.getHeadImgUrl());
                    userInfo.put("openId", accountInfo.getOpenId());
                    userInfo.put("hgUserId", accountInfo.getFireVideoId());
                }
            } catch (JSONException e) {
                userInfo = new JSONObject();
            }
        }
        return userInfo;
    }

    /**
     * 获取当前登录用户的信息
     */
    private JSONObject getHGUserInfo() {
        // Reads profile data from UserProfileManager rather than from an account object. The
        // OrEmpty getters keep nickname and headImgUrl non-null.
        JSONObject userInfo = new JSONObject();
        if (LoginManager.getInstance().isLogined()) {
            try {
                userInfo.put("nickname", UserProfileManager.getInstance().getNicknameOrEmpty());
                userInfo.put("headImgUrl", UserProfileManager.getInstance().getFaceUrlOrEmpty());
                userInfo.put("hgUserId", LoginManager.getInstance().getFireVideoId());
            } catch (JSONException e) {
                userInfo = new JSONObject();
            }
        }
        return userInfo;
    }
    //------------------------------------------------------------------------------------------------------------

    /**
     * 将分享结果回调给H5
     *
     * @param sharePlatform 分享平台
     * @param errCode       errCode, 0为分享成功，非0则失败
     * @param msg           错误消息
     */
    @SuppressLint("DefaultLocale")
    private void callbackShare(int sharePlatform, int errCode, String msg) {

        // Takes whatever share callback is pending. When the share started without a callback,
        // this is null and only the event path remains.
        JsCallback jsCallback = getAndRemoveCallBack("callback_type_share");
        // Example: platform 101 gives result {"type":"weixin"}. An unmapped platform gives
        // {"type":""}.
        String result = "{\"type\":\"" + getShareStringType(sharePlatform) + "\"}";

        doCallbackToH5(jsCallback, errCode, msg, result);
        if (isExistListener(LISTENER_TYPE_SHARE_FINISH)) {
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_SHARE_FINISH,
                    String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", errCode, msg, result)));
        }
    }

    /**
     * Maps platform ids to the names sent to the page. Unmapped ids, including custom dialog items
     * such as 202 and 203, map to "".
     */
    public static String getShareStringType(int sharePlatform) {
        String ret = "";
        switch (sharePlatform) {
            case 103:
                ret = "qq";
                break;
            case 104:
                ret = "qzone";
                break;
            case 101:
                ret = "weixin";
                break;
            case 102:
                ret = "wxcircle";
                break;
            case 105:
                ret = "sinaweibo";
                break;
        }
        return ret;
    }

    @Override
    public void onShareClosed() {
        // Closing the platform share UI is ignored here. The per-dialog listeners in doShare and
        // shareImage react to dialog close for the dialogs they opened.
        ShareNoopHelper.ignore(this);
    }

    @Override
    public void onShareSuccess(int sharePlatform, ShareData shareData) {
        callbackShare(sharePlatform, 0, "");
    }

    @Override
    public void onShareFailed(int reason, int sharePlatform) {
        callbackShare(sharePlatform, reason, "share failed");
    }

    @Override
    public void onShareCanceled(int sharePlatform) {
        // A cancel is reported with errCode 0; only the message "share canceled" tells it apart
        // from success.
        callbackShare(sharePlatform, 0, "share canceled");
    }

    public void onAuthenticationFailed(int code, int sharePlatform, ShareData shareData) {
        // Authentication failures pass their own code through as errCode.
        callbackShare(sharePlatform, code, "authentication failed");
    }

    @JsApiMethod
    public void getNetworkState(JsCallback jsCallback) {
        // Returns with no answer when there is no callback.
        if (jsCallback == null) {
            return;
        }
        try {
            String stateString = getNetworkStateString();
            doCallbackToH5(jsCallback, 0, "", stateString);
        } catch (JSONException e) {
            callbackAppError(jsCallback);
            e.printStackTrace();
        }
    }

    private String getNetworkStateString() throws JSONException {
        JSONObject json = new JSONObject();

        // Local codes sent as "state". No active network is 0, ReportHelper types 1 to 4 pass
        // through unchanged, and any other type becomes 5. For example, an active network with
        // ReportHelper type 3 yields {"state":3,"carrierSubscriptionValid":...}.
        final int STATE_NONE = 0;
        final int STATE_WIFI = 1;
        final int STATE_2G = 2;
        final int STATE_3G = 3;
        final int STATE_4G = 4;
        final int STATE_OTHER = 5;

        int networkState, networkType;
        if (!AppNetworkUtils.isNetworkActive()) {
            networkState = STATE_NONE;
        } else if ((networkType = ReportHelper.getNetworkType()) == 1) {
            networkState = STATE_WIFI;
        } else if (networkType == 2) {
            networkState = STATE_2G;
        } else if (networkType == 3) {
            networkState = STATE_3G;
        } else if (networkType == 4) {
            networkState = STATE_4G;
        } else {
            networkState = STATE_OTHER;
        }
        json.put("state", networkState);
        // Also reports whether the current network counts as free-flow according to
        // FreeFlowManager.
        json.put("carrierSubscriptionValid", FreeFlowManager.getInstance().isCurrentFreeFlowNetwork());
        return json.toString();
    }

    @JsApiMethod
    public void openToolsDialog(JsCallback jsCallback) {
        // Until setMoreInfo has stored a ShareControl and an activity is available, nothing
        // happens and no answer is sent.
        if (mShareControl != null && getActivity() != null) {
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
            // When hasShare is false, the platform entries are cleared, leaving only custom items
            // in the dialog.
            if (!mShareControl.hasShare) {
                shareDialogConfig.clearPlatforms();
            }

            if (jsCallback != null) {
                // Stored so that callbackShare can answer when a platform share reports its result
                // through this object's ShareManager listener methods.
                mcCallbackMap.put("callback_type_share", jsCallback);
            }

            ShareData shareData = null;
            if (mShareControl != null && mShareControl.shareData != null) {
                shareData = mShareControl.shareData;
            } else {
                shareData = new ShareData();
            }

            // The show event goes out unconditionally here, before the dialog opens.
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_TOOLS_DIALOG_SHOW, "{}"));
            // The custom item with id 202 is added to every tools dialog opened here.
            ShareIcon shareIcon = new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6));
            shareDialogConfig.addCustomItem(shareIcon);

            doShare(shareDialogConfig, shareData, jsCallback);
        }
    }

    @JsApiMethod
    public void openShareDialog(JSONObject obj, JsCallback jsCallback) {
        ShareControl shareControl = createShareControl(obj);
        if (shareControl != null && getActivity() != null) {
            if (jsCallback != null) {
                mcCallbackMap.put("callback_type_share", jsCallback);
            }

            publishMessageToH5(new H5Message("event", LISTENER_TYPE_TOOLS_DIALOG_SHOW, "{}"));
            ShareDialogConfig shareDialogConfig;
            // A platform of -1 means the default platform set; any other value goes to
            // ShareDialogConfig. An argument without shareInfo at all passes 0 explicitly.
            if (shareControl.platform == SHARE_DEFAULT_NUM) {
                shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
            } else {
                shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK, shareControl.platform);
            }
            // A function of -1 adds only the 202 item. Any other value, 0 included, goes to
            // addCustomItemsByFlags as a flag set.
            if (shareControl.function == SHARE_DEFAULT_NUM) {
                shareDialogConfig.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
            } else {
                shareDialogConfig.addCustomItemsByFlags(shareControl.function);
            }

            // shareData is null only when shareInfo was absent; an empty ShareData is substituted.
            doShare(shareDialogConfig, shareControl.shareData == null ? new ShareData() : shareControl.shareData, jsCallback);
        }
    }

    /**
     * Opens a dialog through a new ShareController each call. The host supplies the activity and
     * the fixed share data, and the listener reacts only to the dialog closing.
     */
    private void doShare(ShareDialogConfig shareDialogConfig, ShareData shareData, JsCallback jsCallback) {
        new ShareController().share(shareDialogConfig, new ShareController.ShareHost() {
            @Override
            public Activity getShareContext() {
                return getActivity();
            }

            @Override
            public boolean isHideVideoPhotoModule() {
                return false;
            }

            @Override
            @SuppressLint("DefaultLocale")
            public ShareData getShareData(ShareIcon shareItem) {
                // Each icon pick publishes onShareIconClick with that icon's platform name before
                // the fixed shareData is returned. This path does not check isExistListener.
                String info = "{\"type\":\"" + getShareStringType(shareItem.getId()) + "\"}";
                publishMessageToH5(new H5Message("event", LISTENER_TYPE_SHARE_ICON_CLICK,
                        String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", info)));
                return shareData;
            }

            @Override
            public boolean reportShare(int shareId, ShareIcon shareIcon, String title, String subtitle, List list) {
                // The decision whether to intercept the share report is delegated to
                // ShareFallback.
                return ShareFallback.shouldInterceptShare(this, shareId, shareIcon, title, subtitle, list);
            }
        }, new ShareManager.ShareListener() {
            @Override
            public void onShareClosed() {
                // Closing the dialog answers the callback with errCode 0 "share dialog cancel".
                // The close event follows only when the page listens for it.
                doCallbackToH5(jsCallback, 0, "share dialog cancel", "{}");
                if (isExistListener(LISTENER_TYPE_TOOLS_DIALOG_CLOSE)) {
                    publishMessageToH5(new H5Message("event", LISTENER_TYPE_TOOLS_DIALOG_CLOSE, "{}"));
                }
            }

            @Override
            public void onShareSuccess(int sharePlatform, ShareData shareData) {

            }

            @Override
            public void onShareFailed(int reason, int sharePlatform) {

            }

            @Override
            public void onShareCanceled(int sharePlatform) {
            }

            public void onAuthenticationFailed(int code, int sharePlatform, ShareData shareData) {

            }
        }, shareData.getShareItem());
    }

    @JsApiMethod
    public void getDeviceInfo(JsCallback jsCallback) {
        if (checkDomainInValid(jsCallback)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // Gathers identifiers from DeviceUtil, LoginHelper and AppUtils2 into one object. Any
            // JSON or callback failure is answered with app error.
            jsonObject.put("deviceId", DeviceUtil.getAndroidId(FireApplication.getInstance()));
            jsonObject.put("guid", LoginHelper.getInstance().getDeviceId());
            jsonObject.put("imei", DeviceUtil.getDeviceId(FireApplication.getInstance()));
            jsonObject.put("imsi", DeviceUtil.getSubscriberId(FireApplication.getInstance()));
            jsonObject.put("mac", DeviceUtil.getMacAddress(FireApplication.getInstance()));
            jsonObject.put("deviceName", DeviceUtil.getPhoneModel());
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("omgid", AppUtils2.getOmgIdEnsured());
            jsonObject.put("omgbizid", AppUtils2.getExtraInfo());
            jsCallback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", jsonObject.toString()));
        } catch (JsCallback.JsCallbackException | JSONException e) {
            LogUtils.logErrorThrowable(TAG, e);
            callbackToH5(jsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    @JsApiMethod
    public void toast(JSONObject obj, JsCallback jsCallback) {
        // Needs an activity and a "content" key. An empty content string is still shown.
        if (getActivity() == null || obj == null || !obj.has("content")) {
            callbackParamError(jsCallback);
            return;
        }

        String content = obj.optString("content");
        ToastHelper.show(content);
        callbackSuccessToH5(jsCallback);
    }

    /**
     * 立即触发一次运营事件轮询
     */
    @JsApiMethod
    public void pollEventNow(JSONObject json, JsCallback callback) {
        // Starts the poll and answers success at once, without waiting for the poll's result.
        OperationPollManager.getInstance().forcePoll();
        callbackSuccessToH5(callback);
    }

    @JsApiMethod
    public void getPushSwitch(JsCallback jsCallback) {
        if (checkDomainInValid(jsCallback)) {
            return;
        }
        // isOpen is true only when checkNotificationState returns code 1.
        boolean systemEnable = NotificationHelper.checkNotificationState(FireApplication.getInstance()).code == 1;
        try {
            JSONObject data = new JSONObject();
            data.put("isOpen", systemEnable);
            String result = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", data.toString());
            LogUtils.logInfoFormat("TAG", "InteractJSApi:getPushSwitch: result = " + result + ", systemEnable = " + systemEnable);
            jsCallback.apply(result);
        } catch (Exception e) {
            callbackToH5(jsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    @JsApiMethod
    public void openPushSwitch(JSONObject object, JsCallback jsCallback) {
        Activity activity = getActivity();
        // Returns silently for null input or no activity. enable defaults to true, and false does
        // nothing. No path answers the callback.
        if (object == null || activity == null) {
            return;
        }
        boolean enable = object.optBoolean("enable", true);
        LogUtils.logInfoFormat("TAG", "InteractJSApi:openPushSwitch: enable = " + enable);
        if (enable) {
            NotificationHelper.openNotificationSettings(activity);
        }
    }

    @JsApiMethod
    public void close(JsCallback jsCallback) {
        // Tries handlers in order: a TitleBarControl that claims the close, then finishing an
        // H5BaseActivity, then dismissing a DialogFragment tagged "WebViewDialogUrlTag". If none
        // applies, the answer is app error.
        Activity activity = getActivity();
        // A fresh notifier per call keeps one close's handled flag from carrying over into the
        // next.
        CloseNotifier notifier = new CloseNotifier();
        mJsApiListeners.startNotify(notifier);
        if (notifier.isCloseHandled()) {
            callbackSuccessToH5(jsCallback);
        } else {
            if (activity instanceof H5BaseActivity) {
                activity.finish();
                callbackSuccessToH5(jsCallback);
            } else if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                Fragment fragment = fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("WebViewDialogUrlTag");
                // Only a dialog fragment that is still attached is dismissed.
                if (fragment instanceof DialogFragment && !fragment.isDetached()) {
                    ((DialogFragment) fragment).dismiss();
                    callbackSuccessToH5(jsCallback);
                } else {
                    callbackAppError(jsCallback);
                }
            } else {
                callbackAppError(jsCallback);
            }
        }
    }

    @JsApiMethod
    public void requestSlideIntercept(JSONObject obj, JsCallback callback) {
        if (obj != null) {
            // No callback is sent on success, or when the host is not a CommonActivity. Only a
            // null argument gets a param error.
            String request = obj.optString("request");
            Activity activity = getActivity();
            if (activity instanceof CommonActivity) {
                if (VALUE_TRUE.equals(request)) {
                    ((CommonActivity) activity).lockSlidr();
                } else {
                    ((CommonActivity) activity).unLockSlidr();
                }
            } else {
                LogUtils.logDebug("InteractJSApi", "requestSlideIntercept failed " + activity + " is not CommonActivity");
            }
        } else {
            callbackParamError(callback);
        }
    }

    @JsApiMethod
    public void getUserLinkPhoneType(JsCallback callback) {
        if (checkDomainInValid(callback)) {
            return;
        }

        try {
            // The result object is PhoneBindManager's own JSON form, passed through unchanged.
            JSONObject result = PhoneBindManager.getInstance().toJson();
            callback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", result.toString()));
        } catch (JsCallback.JsCallbackException e) {
            LogUtils.logErrorThrowable(TAG, e);
            callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    @JsApiMethod
    public void actionUserLinkFinish(JSONObject jsonObject, JsCallback jsCallback) {
        try {
            // Any exception from onLinkFinish, including one from malformed input, is reported as
            // a param error.
            PhoneBindManager.getInstance().onLinkFinish(jsonObject);
            callbackSuccessToH5(jsCallback);
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e);
            callbackParamError(jsCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the four singletons and from WebMessageManager, so they stop calling
        // into this object once the page is gone.
        unregisterListener();
        WebMessageManager.getInstance().unregister(this);
    }

    @JsApiMethod
    public void registerMessageReceiver(JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "registerMessageReceiver: ");
        // This registration is undone only in onDestroy. Calling it again repeats the register
        // call on WebMessageManager.
        WebMessageManager.getInstance().register(this);
        doCallbackSuccessToH5(callback);
    }

    @JsApiMethod
    public void postMessage(JSONObject object, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "postMessage: object = %s", object == null ? "null" : object.toString());
        if (checkJsInput(object, callback)) {
            return;
        }

        // The message is required. A missing one is answered with -1 "null message", the same code
        // as null input.
        String message = object.optString("message");
        if (checkEmptyParams(callback, message, -1, "null message")) {
            return;
        }
        // sameWindow defaults to true when absent.
        boolean sameWindow = object.optBoolean("sameWindow", true);
        JSONArray targetArray = object.optJSONArray("target");
        List<String> targets = new ArrayList<>();
        // Empty target entries are dropped. A missing array gives an empty target list.
        for (int i = 0, size = targetArray == null ? 0 : targetArray.length(); i < size; i++) {
            String target = targetArray.optString(i);
            if (!TextUtils.isEmpty(target)) {
                targets.add(target);
            }
        }

        WebMessageManager.getInstance().postMessage(this, targets, message, sameWindow);
        doCallbackSuccessToH5(callback);
    }

    @JsApiMethod
    public void getProcessStorage(JSONObject object, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "getProcessStorage: object = %s", object == null ? "null" : object.toString());
        if (checkJsInput(object, callback)) {
            return;
        }

        String key = object.optString("key");
        if (checkEmptyParams(callback, key, -2, "null key")) {
            return;
        }

        // Storage is partitioned by the page's host, so keys saved by one host are fetched only
        // under that host. Error codes: -1 null input, -2 empty key, -4 host not parsed.
        String host = getHost();
        if (checkEmptyParams(callback, host, -4, "failed to parse url")) {
            return;
        }

        String value = ProcessStorageManager.getInstance().fetch(host, key);
        // A key with no stored value is answered as "".
        doCallbackSuccessToH5(callback, BaseUtils.nullAs(value, ""));
    }

    /**
     * Returns true after answering -1 "null input"; callers return at once on true.
     */
    protected boolean checkJsInput(JSONObject object, JsCallback callback) {
        if (object == null) {
            doCallbackFailureToH5(callback, -1, "null input");
            return true;
        }
        return false;
    }

    @JsApiMethod
    public void setProcessStorage(JSONObject object, JsCallback callback) {
        LogUtils.logDebugFormat(TAG, "saveProcessStorage: object = %s", object == null ? "null" : object.toString());
        if (checkJsInput(object, callback)) {
            return;
        }

        String key = object.optString("key");
        if (checkEmptyParams(callback, key, -2, "null key")) {
            return;
        }

        // An empty value is rejected with -3, so a key cannot be set to the empty string through
        // this method.
        String value = object.optString("value");
        if (checkEmptyParams(callback, value, -3, "null value")) {
            return;
        }

        String host = getHost();
        if (checkEmptyParams(callback, host, -4, "failed to parse url")) {
            return;
        }

        ProcessStorageManager.getInstance().save(host, key, value);
        doCallbackSuccessToH5(callback);
    }

    @JsApiMethod
    public void getAppInfo(JsCallback callback) {
        if (checkDomainInValid(callback)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pkgName", FireApplication.getInstance().getPackageName());
            jsonObject.put("version", AppUtils2.getBuildVersion());
            jsonObject.put("buildVersion", AppUtils2.getBuildNumber());
            jsonObject.put("installTime", AppUtils2.getApkModifiedTime());
            // Always false in this build of the bridge.
            jsonObject.put("isOemBranch", false);
            jsonObject.put("channelID", ChannelConfig.getInstance().getChannelId());
            // bucketId is sent as a string, not a number.
            jsonObject.put("bucketId", String.valueOf(CommonConfigManager.getInstance().getSessionKey()));
            callback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", jsonObject.toString()));
        } catch (JsCallback.JsCallbackException | JSONException e) {
            callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    @JsApiMethod
    public void checkPermission(JSONObject object, final JsCallback callback) {
        if (object == null) {
            callbackParamError(callback);
            return;
        }

        String permission = object.optString("permission");
        if (TextUtils.isEmpty(permission)) {
            callbackParamError(callback);
            return;
        }

        // Answer codes are 0 for already granted, 1 for granted after the request, and 2 for
        // denied or permanently denied.
        if (PermissionManager.getInstance().isGranted(getActivity(), permission)) {
            onPermissionCheckCallBack(0, callback);
        } else {
            PermissionManager.getInstance().request(getActivity(), permission, new PermissionManager.PermissionListener() {
                @Override
                public void onRequestPermissionResult(String permission, boolean isGrant, boolean isEverDeny) {
                    if (isGrant) {
                        onPermissionCheckCallBack(1, callback);
                    } else {
                        onPermissionCheckCallBack(2, callback);
                    }
                }

                @Override
                public void onRequestPermissionEverDeny(String permission) {
                    onPermissionCheckCallBack(2, callback);
                }
            });
        }
    }

    @JsApiMethod
    public void getInstallUserState(JSONObject object, JsCallback callback) {
        if (checkDomainInValid(callback)) {
            return;
        }

        try {
            int valideDuration = 1;
            if (object != null) {
                // Example: {"new_user_valide_duration":3} passes 3; an empty object passes 1. A
                // null argument gets a param error.
                valideDuration = object.optInt("new_user_valide_duration", 1);
            } else {
                callbackParamError(callback);
                return;
            }

            int userType = AppUtils2.getUserType(valideDuration);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userType", userType);
            callback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "",
                    jsonObject.toString()));
        } catch (Exception e) {
            callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    @JsApiMethod
    public void isInstalled(JSONObject obj, JsCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }

        String pkgName = null;
        if (obj != null && obj.has("pkgName")) {
            pkgName = obj.optString("pkgName");
        }
        String result;
        if (!TextUtils.isEmpty(pkgName)) {
            // Example: an installed package answers {"errCode":0, "errMsg":"",
            // "result":{"installed":true}}.
            String install = "{\"installed\":" + MiscUtils.isPackageInstalled(pkgName) + "}";
            result = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", install);
        } else {
            result = "{\"errCode\":-1, \"errMsg\":\"param error\", \"result\":{}}";
        }
        JsCallback callback = jsCallback;
        callbackToH5(callback, result);
    }

    @JsApiMethod
    public void openUrl(JSONObject obj, JsCallback jsCallback) {
        if (getActivity() == null) {
            callbackAppError(jsCallback);
            return;
        }

        String url = null;
        if (obj != null && obj.has(URL)) {
            url = obj.optString(URL);
        }
        if (!TextUtils.isEmpty(url)) {
            // Opens H5Activity with the URL wrapped into an H5Page deep link, encoded by
            // UriUtils2.encodeOrEmpty. Unlike openView, any non-empty URL is accepted, and success
            // sends no answer.
            Intent intent = new Intent(getActivity(), H5Activity.class);
            String actionUrl = "firevideo://v.qq.com/H5Page?url=" + UriUtils2.encodeOrEmpty(url);
            intent.putExtra("actionUrl", actionUrl);
            getActivity().startActivity(intent);
            // close "1" finishes the current page unless it is HomeActivity.
            if ("1".equals(obj.optString(CLOSE, "0"))) {
                try {
                    Activity activity = getActivity();
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            callbackParamError(jsCallback);
        }
    }

    @JsApiMethod
    public void refreshTitle(JSONObject jsonObject, JsCallback jsCallback) {
        try {
            // getString throws when "title" is missing; the exception is only logged and no answer
            // is sent. Otherwise every registered control gets the title.
            String title = jsonObject.getString(SHARE_TITLE);
            mJsApiListeners.startNotify(titleBarControl -> titleBarControl.setTitle(title));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsApiMethod
    public void isViewVisible(JsCallback jsCallback) {
        // The callback is answered once for each registered control with "1" or "0". With no
        // controls registered, no answer is sent.
        mJsApiListeners.startNotify(titleBarControl -> {
            doCallbackToH5(jsCallback, 0, "", titleBarControl.isViewVisible() ? "1" : "0");
        });
    }

    @JsApiMethod
    public void download3rdApp(JSONObject jsonObject, JsCallback jsCallback) {
        String pkgName;
        try {
            pkgName = jsonObject.getString("packageName");
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
            callbackToH5(jsCallback, String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "拉起成功", "{}"));
        } catch (Exception e) {
            LogUtils.logWarn(TAG, e.getMessage());
            callbackAppError(jsCallback);
        }
    }

    @JsApiMethod
    public void copyToClipBoard(JSONObject obj, JsCallback jsCallback) {
        String content;
        // The content is required. It is copied to the clipboard and echoed back as
        // {"content":...}.
        if (obj != null && obj.has("content")) {
            content = obj.optString("content");
            AppUtils.setClipTxt(content);
            JSONObject data = new JSONObject();
            try {
                data.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackToH5(jsCallback, String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", data.toString()));
        } else {
            callbackParamError(jsCallback);
            return;
        }
    }

    @JsApiMethod
    public void getLocation(JsCallback jsCallback) {
        // Created before the permission check so both paths use the same manager. It may be null,
        // which requestLocation handles with system location.
        ILBSPlugin.ILocationManager manager = LBSPluginHelper.createLocationManager();
        if (!PermissionManager.getInstance().isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionManager.getInstance().request(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionManager.PermissionListener() {
                @Override
                public void onRequestPermissionResult(String permission, boolean isGrant, boolean isEverDeny) {
                    if (isGrant) {
                        requestLocation(manager, jsCallback);
                    } else {
                        callbackAppError(jsCallback);
                    }
                }

                @Override
                public void onRequestPermissionEverDeny(String permission) {
                    // After a permanent denial only the settings dialog is shown; this branch
                    // sends no answer.
                    PermissionManager.showSettingsDialog(getActivity(), MiscUtils.getStringSafe(R.string.fz));
                }
            });
        } else {
            requestLocation(manager, jsCallback);
        }
    }

    @JsApiMethod
    public void goBack(JsCallback jsCallback) {
        // After a history step, landing on "about:blank" triggers a further activity back press,
        // so the blank entry is not left showing. Success is always answered.
        if (canGoBack()) {
            goBack();
            if ("about:blank".equals(getUrl())) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        callbackSuccessToH5(jsCallback);

    }

    @JsApiMethod
    public void setBackButtonVisible(JSONObject jsonObject, JsCallback jsCallback) {
        if (jsCallback == null) {
            LogUtils.logError(TAG, "hideBackButton callback is null");
            return;
        }
        if (jsonObject == null) {
            doCallbackParamError(jsCallback);
            return;
        }

        try {
            // "hide" must be an int: 0 shows the button and any other value hides it. For example,
            // {"hide":1} calls setBackVisible(false); a missing hide gets a param error.
            int hide = jsonObject.getInt("hide");
            mJsApiListeners.startNotify(titleBarControl -> titleBarControl.setBackVisible(hide == 0));
            callbackSuccessToH5(jsCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            doCallbackParamError(jsCallback);
        }
    }

    @JsApiMethod
    public void setBackTextVisible(JSONObject jsonObject, JsCallback jsCallback) {
        if (jsCallback == null) {
            LogUtils.logError(TAG, "hideBackButton callback is null");
            return;
        }
        if (jsonObject == null) {
            doCallbackParamError(jsCallback);
            return;
        }

        try {
            // Same hide rule as setBackButtonVisible, applied to the back text.
            int hide = jsonObject.getInt("hide");
            mJsApiListeners.startNotify(titleBarControl -> titleBarControl.setBackTextVisible(hide == 0));
            callbackSuccessToH5(jsCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            doCallbackParamError(jsCallback);
        }
    }

    //如果他是远程图片url我们就传url进来 如果是base64string就传String进来.
    @JsApiMethod
    public void saveImage(JSONObject jsonObject, JsCallback jsCallback) {
        // Accepts either a remote url or a base64 string. When both are empty, a toast is shown
        // and the answer is a param error.
        if (jsonObject == null) {
            callbackParamError(jsCallback);
            return;
        }
        String url = jsonObject.optString("url");
        final String base64String = jsonObject.optString("imgbase64String");
        jsonObject.optBoolean("needSaveToAlbum", true);

        // Storage permission is checked once. If it is missing, it is requested, and the save runs
        // from the grant callback.
        boolean isPermission = PermissionManager.getInstance().hasStoragePermission();

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(base64String)) {
            ToastHelper.showMessage(R.string.ka);
            callbackParamError(jsCallback);
            return;
        }
        if (isPermission) {
            saveImage(jsCallback, url, base64String);
        } else {
            PermissionManager.getInstance().request(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionManager.PermissionListener() {
                @Override
                public void onRequestPermissionResult(String permission, boolean isGrant, boolean isEverDeny) {
                    if (isGrant) {
                        saveImage(jsCallback, url, base64String);
                    } else {
                        ToastHelper.showMessage(R.string.ka);
                        callbackAppError(jsCallback);
                    }
                }

                @Override
                public void onRequestPermissionEverDeny(String permission) {
                    // After a permanent denial only the settings dialog is shown, and no answer is
                    // sent.
                    PermissionManager.showSettingsDialog(getActivity(), MiscUtils.getStringSafe(R.string.fz));
                }
            });
        }
    }

    private void saveImage(JsCallback jsCallback1, final String url, final String base64String) {
        // An http url wins when both inputs are given. The work runs on an IO thread, and the
        // result is posted to handler, so toasts and the answer run on its thread.
        if (AppUtils.isHttpUrl(url)) {
            JsCallback jsCallback = jsCallback1;
            ThreadManager.getInstance().execIo(() -> {
                String path = downloadImage(url);
                handler.post(() -> {
                    // On success the answer is {"filePath":"<path>"}, followed by
                    // ExternalStorageUtil.scanMediaFile on the saved file.
                    if (!TextUtils.isEmpty(path)) {
                        //回调H5保存后的图片路径
                        doCallbackToH5(jsCallback, 0, "", "{\"filePath\":\"" +
                                path + "\"}");
                        ExternalStorageUtil.scanMediaFile(path);
                        ToastHelper.showMessage(R.string.ke);
                    } else {
                        ToastHelper.showMessage(R.string.ka);
                        callbackAppError(jsCallback);
                    }
                });
            });
        } else if (!TextUtils.isEmpty(base64String)) {
            JsCallback jsCallback = jsCallback1;
            ThreadManager.getInstance().execIo(() -> {
                String path = ExternalStorageUtil.saveBase64Image(base64String);
                handler.post(() -> {
                    if (!TextUtils.isEmpty(path)) {
                        //回调H5保存后的图片路径
                        doCallbackToH5(jsCallback, 0, "", "{\"filePath\":\"" +
                                path + "\"}");
                        ExternalStorageUtil.scanMediaFile(path);
                        ToastHelper.showMessage(R.string.ke);
                    } else {
                        ToastHelper.showMessage(R.string.ka);
                        callbackAppError(jsCallback);
                    }
                });
            });
        } else {
            // A non-empty url rejected by AppUtils.isHttpUrl, with no base64 string, is answered
            // with errCode 2 "no supported file".
            doCallbackToH5(jsCallback1, 2, "no supported file", "{}");
        }
    }

    @JsApiMethod
    public void configStatusBar(JSONObject object, JsCallback jsCallback) {
        if (object == null) {
            callbackParamError(jsCallback);
            return;
        }

        // backgroundColor must be parseable by Color.parseColor, for example "#FF0000". A bad or
        // empty color throws IllegalArgumentException, which becomes a param error. Success sends
        // no answer.
        String backgroundColor = object.optString("backgroundColor");
        int titleColor = object.optInt("titleColor");
        try {
            if (titleColor != 1 && titleColor != 2) { // titleColor 只支持 1 或 2
                callbackParamError(jsCallback);
                return;
            }
            // On KITKAT and lower nothing changes and the answer is app error.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor(backgroundColor), titleColor == 2);
            } else {
                callbackAppError(jsCallback);
            }

        } catch (IllegalArgumentException e) {
            callbackParamError(jsCallback);
            e.printStackTrace();
        }
    }

    @JsApiMethod
    public void shareQQUser(JSONObject jsonObject, JsCallback jsCallback) {
        // Each share-to-platform method builds ShareData from the same flat fields with a
        // one-element image list and stores the callback under callback_type_share. It then posts
        // a direct share to one platform id, and this object's ShareManager listener methods
        // answer through callbackShare.
        String imageUrl = jsonObject.optString("imageUrl");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ShareData shareData = new ShareData(jsonObject.optString("title"), jsonObject.optString("subTitle"),
                jsonObject.optString("singleTitle"), jsonObject.optString("content"),
                jsonObject.optString("contentTail"), imageUrls,
                jsonObject.optString("url"));
        if (jsCallback != null) {
            mcCallbackMap.put("callback_type_share", jsCallback);
        }
        handler.post(() -> {
            // Platform 103, which getShareStringType reports as "qq".
            ShareManager.getInstance().share(getActivity(), 103, shareData);
        });
    }


    @JsApiMethod
    public void shareWeixinUser(JSONObject jsonObject, JsCallback jsCallback) {
        String imageUrl = jsonObject.optString("imageUrl");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ShareData shareData = new ShareData(jsonObject.optString("title"), jsonObject.optString("subTitle"),
                jsonObject.optString("singleTitle"), jsonObject.optString("content"),
                jsonObject.optString("contentTail"), imageUrls,
                jsonObject.optString("url"));
        if (jsCallback != null) {
            mcCallbackMap.put("callback_type_share", jsCallback);
        }

        // Platform 101, reported as "weixin".
        handler.post(() ->
                        ShareManager.getInstance().share(getActivity(), 101, shareData)
        );
    }

    @JsApiMethod
    public void shareWeixinTimeline(JSONObject jsonObject, JsCallback jsCallback) {
        String imageUrl = jsonObject.optString("imageUrl");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ShareData shareData = new ShareData(jsonObject.optString("title"), jsonObject.optString("subTitle"),
                jsonObject.optString("singleTitle"), jsonObject.optString("content"),
                jsonObject.optString("contentTail"), imageUrls,
                jsonObject.optString("url"));
        if (jsCallback != null) {
            mcCallbackMap.put("callback_type_share", jsCallback);
        }

        // Platform 102, reported as "wxcircle".
        handler.post(() ->
                        ShareManager.getInstance().share(getActivity(), 102, shareData)
        );
    }

    @JsApiMethod
    public void shareSinaWeibo(JSONObject jsonObject, JsCallback jsCallback) {
        String imageUrl = jsonObject.optString("imageUrl");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ShareData shareData = new ShareData(jsonObject.optString("title"), jsonObject.optString("subTitle"),
                jsonObject.optString("singleTitle"), jsonObject.optString("content"),
                jsonObject.optString("contentTail"), imageUrls,
                jsonObject.optString("url"));
        if (jsCallback != null) {
            mcCallbackMap.put("callback_type_share", jsCallback);
        }

        // Platform 105, reported as "sinaweibo".
        handler.post(() ->
                        ShareManager.getInstance().share(getActivity(), 105, shareData)
        );
    }


    @JsApiMethod
    public void shareQzone(JSONObject jsonObject, JsCallback jsCallback) {
        String imageUrl = jsonObject.optString("imageUrl");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ShareData shareData = new ShareData(jsonObject.optString("title"), jsonObject.optString("subTitle"),
                jsonObject.optString("singleTitle"), jsonObject.optString("content"),
                jsonObject.optString("contentTail"), imageUrls,
                jsonObject.optString("url"));
        if (jsCallback != null) {
            mcCallbackMap.put("callback_type_share", jsCallback);
        }

        // Platform 104, reported as "qzone".
        handler.post(() ->
                        ShareManager.getInstance().share(getActivity(), 104, shareData)
        );
    }

    /**
     * The callback gets the bare {"checkResult":n} with no errCode envelope. The same value is
     * then published, wrapped in the envelope, as the onPermissionCheckCallBack event.
     */
    private void onPermissionCheckCallBack(int result, JsCallback jsCallback) {
        /*
         * 0：已有权限
         * 1：请求后允许
         * 2：拒绝
         */
        callbackToH5(jsCallback, "{\"checkResult\":" + result + "}");

        String info = "{\"checkResult\":" + result + "}";
        String reslut = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}",
                0, "", info);
        publishMessageToH5(new H5Message("event", "onPermissionCheckCallBack",
                reslut));
    }

    /**
     * Returns true after answering a failure for empty input; callers stop on true.
     */
    protected boolean checkEmptyParams(JsCallback jsCallback, String input, int errCode, String errMsg) {
        if (TextUtils.isEmpty(input)) {
            doCallbackFailureToH5(jsCallback, errCode, errMsg);
            return true;
        }
        return false;
    }

    @JsApiMethod
    public void followUser(JSONObject object, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "followUser: object = %s", object == null ? "null" : object.toString());
        changeFollowState(object, true, jsCallback);
    }

    @JsApiMethod
    public void unfollowUser(JSONObject object, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "unfollowUser: object = %s", object == null ? "null" : object.toString());
        changeFollowState(object, false, jsCallback);
    }

    /**
     * Null input gets -1 and an empty relationKey gets -2. The result arrives asynchronously: 0 is
     * success, and anything else gives -3 with the code. For example, key "u1" with code 5 gives
     * "follow u1 failed: (5)", and unfollow uses the same wording.
     */
    private void changeFollowState(JSONObject object, boolean follow, JsCallback jsCallback) {
        if (checkJsInput(object, jsCallback)) {
            return;
        }

        String relationKey = object.optString("relationKey");
        if (checkEmptyParams(jsCallback, relationKey, -2, "null relationKey")) {
            return;
        }

        FollowCallbackRegistry.getInstance().requestFollow(relationKey, follow, (errorCode, errMsg) -> {
            LogUtils.logDebugFormat(TAG, "changeFollowState: relationKey = %s, errCode = %d", relationKey, errorCode);
            if (errorCode == 0) {
                doCallbackSuccessToH5(jsCallback);
            } else {
                doCallbackFailureToH5(jsCallback, -3, "follow " + relationKey + " failed: (" + errorCode + ")");
            }
        });
    }

    @Override
    public void onFollowStateChanged(int errorCode, String userId, String extra) {
        LogUtils.logDebugFormat(TAG, "onFollowStateChanged: userId = %s, errCode = %d", userId, errorCode);
        // Failed changes publish no event.
        if (errorCode != 0) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            // The event carries the follow state read back from FollowManager as 1 or 0, plus the
            // relation key built from the user id.
            json.put("isFollowed", FollowManager.getInstance().isFollowing(userId) ? 1 : 0);
            json.put("relationKey", FollowManager.buildRelationKey(userId));
            LogUtils.logDebugFormat(TAG, "onFollowStateChanged: params = %s", json.toString());
            publishMessageToH5(new H5Message("event", "userFollowChange", json.toString()));
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "onFollowStateChanged: ", e);
        }
    }

    @Override
    public void onFollowStatesLoadFinish(int errorCode) {
        LogUtils.logDebugFormat(TAG, "onFollowStatesLoadFinish: errorCode = %d", errorCode);
        // Published for every load finish, whatever errorCode is.
        publishMessageToH5(new H5Message("event", "followStatesLoadFinish"));
    }

    @JsApiMethod
    public void isFollowedFromMe(JSONObject object, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "isFollowedFromMe: message = %s", object == null ? "null" : object.toString());
        if (checkJsInput(object, jsCallback)) {
            return;
        }

        String relationKey = object.optString("relationKey");
        if (checkEmptyParams(jsCallback, relationKey, -2, "empty relationKey")) {
            return;
        }

        // Answers with the string "true" or "false".
        doCallbackSuccessToH5(jsCallback, String.valueOf(FollowManager.getInstance().isFollowingByKey(relationKey)));
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo netInfo) {
        LogUtils.logDebugFormat(TAG, "onConnected: ");
        notifyNetworkStateChange();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo netInfo) {
        LogUtils.logDebugFormat(TAG, "onDisconnected: ");
        notifyNetworkStateChange();
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo newNetInfo) {
        LogUtils.logDebugFormat(TAG, "onConnectivityChanged: ");
        notifyNetworkStateChange();
    }

    /**
     * Every connectivity callback ends here. The state is computed on the calling thread, and
     * publishing happens on the main thread through FireApplication.postToMainThread.
     */
    private void notifyNetworkStateChange() {
        try {
            String stateString = getNetworkStateString();
            FireApplication.postToMainThread(() -> {
                LogUtils.logDebugFormat(TAG, "notifyNetworkStateChange: stateString = %s", stateString);
                publishMessageToH5(new H5Message("event", "networkStateChange", stateString));
            });
        } catch (JSONException e) {
            LogUtils.logErrorWithThrowable(TAG, "notifyNetworkStateChange", e);
        }
    }

    @JsApiMethod
    public void shareImage(JSONObject object, JsCallback jsCallback) {
        LogUtils.logDebugFormat(TAG, "shareImage: object = %s", object == null ? "null" : "not null");
        if (checkJsInput(object, jsCallback)) {
            return;
        }

        // imageUrl holds encoded image data, which ImageTypeDetector decodes. Only the first 30
        // characters are logged, so a 1000-character string logs characters 0 to 29.
        String encoded = object.optString("imageUrl");
        if (!TextUtils.isEmpty(encoded)) {
            int encodedLength = encoded.length();
            LogUtils.logDebugFormat(TAG, "shareImage: encoded.length = %d, encoded = %s",
                    encodedLength, encoded.substring(0, Math.min(30, encodedLength)));

            Bitmap bitmap = ImageTypeDetector.decodeBitmap(encoded);
            String reportParams = object.optString("reportParams");
            // Checks run in this order: empty data (-2), decode failure (-3), missing activity
            // (-4).
            if (bitmap == null) {
                LogUtils.logDebugFormat(TAG, "shareImage: error decode bitmap");
                doCallbackFailureToH5(jsCallback, -3, "error decode bitmap");
                return;
            }

            Activity activity = getActivity();
            if (activity == null) {
                LogUtils.logDebugFormat(TAG, "shareImage: null activity");
                doCallbackFailureToH5(jsCallback, -4, "null activity");
                return;
            }

            // Title-bar controls are told before the dialog opens. Success is answered once the
            // dialog has started, not when sharing finishes.
            mJsApiListeners.startNotify(TitleBarControl::onShareImage);
            shareImage(activity, bitmap, reportParams);
            LogUtils.logDebugFormat(TAG, "shareImage: do share");
            doCallbackSuccessToH5(jsCallback);
        } else {
            LogUtils.logDebugFormat(TAG, "shareImage: empty encoded data");
            doCallbackFailureToH5(jsCallback, -2, "empty encoded data");
        }
    }

    private void shareImage(@NonNull Activity activity, @NonNull Bitmap bitmap, String reportParams) {
        // A poster-type dialog with copy-link and custom item 203. The ShareData stays empty
        // because the image is supplied through withBitmap.
        ShareDialogConfig config = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_POSTER);
        config.showCopyLink = true;
        config.addCustomItem(new ShareIcon(203, R.drawable.gz, MiscUtils.getStringSafe(R.string.lg)));

        ShareController controller = new ShareController();
        // Report info is an empty first value plus the page's reportParams string.
        controller.setReportInfo("", reportParams);
        ShareData shareData = new ShareData();
        if (isExistListener(LISTENER_TYPE_TOOLS_DIALOG_SHOW)) {
            publishMessageToH5(new H5Message("event", LISTENER_TYPE_TOOLS_DIALOG_SHOW, "{}"));
        }
        controller.withBitmap(config, bitmap, ShareDialogConfig.ShareSource.TYPE_INTERACTIVE_VIDEO).share(config, new ShareController.ShareHost() {
            @Override
            public Activity getShareContext() {
                return getActivity();
            }

            @Override
            public ShareData getShareData(ShareIcon shareItem) {
                String info = "{\"type\":\"" + getShareStringType(shareItem.getId()) + "\"}";
                if (isExistListener(LISTENER_TYPE_SHARE_ICON_CLICK)) {
                    publishMessageToH5(new H5Message("event", LISTENER_TYPE_SHARE_ICON_CLICK,
                            String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", info)));
                }
                return shareData;
            }

            @Override
            public boolean isHideVideoPhotoModule() {
                // Here the video/photo module flag comes from ShareFallback, whereas doShare
                // always returns false.
                return ShareFallback.shouldInterceptShare(this);
            }

            @Override
            public boolean reportShare(int shareType, ShareIcon item, String dtReportInfo, String dtOuterId, List dtList) {
                return ShareFallback.shouldInterceptShare(this, shareType, item, dtReportInfo, dtOuterId, dtList);
            }
        }, new ShareManager.ShareListener() {
            @Override
            public void onShareSuccess(int i, ShareData shareData) {

            }

            @Override
            public void onShareFailed(int i, int i1) {

            }

            @Override
            public void onShareCanceled(int i) {

            }

            @Override
            public void onShareClosed() {
                // Only the dialog close is forwarded as an event. Per-platform results are ignored
                // by this listener.
                if (isExistListener(LISTENER_TYPE_TOOLS_DIALOG_CLOSE)) {
                    publishMessageToH5(new H5Message("event", LISTENER_TYPE_TOOLS_DIALOG_CLOSE, "{}"));
                }
            }

            public void onAuthenticationFailed(int i, int i1, ShareData shareData) {

            }
        }, shareData.getShareItem());
    }

    /**
     * H5 imgae真实下载保存到磁盘的方法
     *
     * @return 保存成功返回文件路径，失败返回null
     */
    private String downloadImage(String urlString) {

        InputStream is = null;
        FileOutputStream fos = null;

        FirePaths.getAppRootDir();
        String fileSuffix = urlString.substring(urlString.lastIndexOf("."));
        if (!isSupportedUploadFileType(fileSuffix)) {
            fileSuffix = ".png";
        }
        String SAVE_DIR_PATH = FirePaths.getPicturesDir();
        // The file name is the current time in milliseconds plus the suffix inside the pictures
        // directory, for example "<millis>.jpg".
        String SAVE_IMG_FILE_PATH = SAVE_DIR_PATH + File.separator + System.currentTimeMillis() + fileSuffix;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connect timeout is 10 seconds. The pictures directory is created only after the
            // response stream has opened.
            connection.setConnectTimeout(10 * 1000);
            is = connection.getInputStream();
            File dirPath = new File(SAVE_DIR_PATH);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            File file = new File(SAVE_IMG_FILE_PATH);
            fos = new FileOutputStream(file);
            // The body is copied in 512-byte chunks until read returns -1.
            byte[] buf = new byte[512];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            return SAVE_IMG_FILE_PATH;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed separately in finally, and a failed close is only logged, so
            // a close error never changes the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private boolean isSupportedUploadFileType(String fileSuffix) {
        // The comparison is case-sensitive, so ".JPG" fails here and the image is saved with
        // ".png".
        return ".png".equals(fileSuffix) || ".jpg".equals(fileSuffix);
    }

    /**
     * Any suffix other than ".png" or ".jpg" maps to PNG.
     */
    private Bitmap.CompressFormat getBitmapFormatBySuffix(String suffix) {
        switch (suffix) {
            case ".png":
                return Bitmap.CompressFormat.PNG;
            case ".jpg":
                return Bitmap.CompressFormat.JPEG;
            default:
                return Bitmap.CompressFormat.PNG;
        }
    }

    private void requestLocation(ILBSPlugin.ILocationManager locationManager, JsCallback jsCallback) {
        // A null manager falls back to SystemLocationManager. Its result uses the location's
        // string form for poiName and address, and the getters for lon and lat.
        if (locationManager == null) {
            // 插件没初始化, 使用系统定位
            SystemLocationManager.requestLocation(location -> {
                String result = "{\"poiName\":\"" + String.valueOf(location) + "\", \"lon\":"
                        + location.getLongitude() + ",\"lat\":" + location.getLatitude()
                        + ",\"address\":\"" + String.valueOf(location) + "\"}";
                doCallbackToH5(jsCallback, 0, "", result);
            });
        } else {
            try {
                locationManager.requestLocationWidthName((location, errCode, errMsg) -> {
                    // Plugin errors pass through with their own code and message. On success the
                    // answer looks like {"poiName":"...", "lon":..., "lat":..., "address":"..."}.
                    if (location == null || errCode != 0) {
                        doCallbackToH5(jsCallback, errCode, errMsg, "{}");
                    } else {
                        String result = "{\"poiName\":\"" + location.getName() + "\", \"lon\":"
                                + location.getLongitude() + ",\"lat\":" + location.getLatitude()
                                + ",\"address\":\"" + location.getAddress() + "\"}";
                        doCallbackToH5(jsCallback, 0, "", result);
                    }
                });
            } catch (Throwable e) {
                // Any Throwable raised while starting the request is answered with app error.
                e.fillInStackTrace();
                callbackAppError(jsCallback);
            }

        }
    }

    @JsApiMethod
    public void setTitleBarVisible(JSONObject jsonObject, JsCallback jsCallback) {
        if (jsCallback == null) {
            LogUtils.logError(TAG, "hideBackButton callback is null");
            return;
        }
        if (jsonObject == null) {
            doCallbackParamError(jsCallback);
            return;
        }

        try {
            // Same hide rule as setBackButtonVisible. Here a missing or non-int hide is answered
            // with app error instead of a param error.
            int hide = jsonObject.getInt("hide");
            LogUtils.logInfoFormat(TAG, "setTitleBarVisible hide = " + (hide == 1));
            mJsApiListeners.startNotify(titleBarControl -> titleBarControl.setTitleBarVisible(hide == 0));
            callbackSuccessToH5(jsCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            callbackAppError(jsCallback);
        }
    }


    @JsApiMethod
    public void getStatusBarHeight(JsCallback jsCallback) {
        if (jsCallback == null) {
            LogUtils.logError(TAG, "getStatusBarHeight callback is null");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // statusBar holds the height exactly as AppUiUtils returns it.
            result.put("statusBar", AppUiUtils.getStatusBarHeight());
            doCallbackToH5(jsCallback, 0, "", result.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            callbackAppError(jsCallback);
        }
    }

    @JsApiMethod
    public void setLike(JSONObject object, JsCallback jsCallback) {
        try {
            if (object == null) {
                doCallbackParamError(jsCallback);
                return;
            }
            // The user must be logged in; otherwise the answer is -6 "need login".
            if (!LoginManager.getInstance().isLogined()) {
                doCallbackFailureToH5(jsCallback, -6, "need login");
                return;
            }
            AttentItem attentItem = new AttentItem();
            String attentKey = object.getString("attentKey");
            // attentState 1 likes and any other value unlikes. Both keys are required, and a
            // missing one throws JSONException, which becomes a param error.
            int isLike = object.getInt("attentState");
            attentItem.attentKey = attentKey;
            if (mH5AttentController == null) {
                mH5AttentController = new H5AttentController();
            }
            mH5AttentController.setAttent(attentItem, isLike == 1, (resultItem, isSuccess) -> {
                // An answer is sent only when the result item's key equals the requested key. A
                // null or mismatched result leaves the callback unanswered, and a failure gets
                // -1000.
                if (resultItem != null && attentKey.equals(resultItem.attentKey)) {
                    if (isSuccess) {
                        doCallbackSuccessToH5(jsCallback);
                    } else {
                        doCallbackFailureToH5(jsCallback, -1000, "attent fail");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            doCallbackParamError(jsCallback);
        }
    }

    @JsApiMethod
    public void doReport(JSONObject object, JsCallback jsCallback) {
        if (object == null) {
            doCallbackParamError(jsCallback);
        } else {
            // report_params is parsed from a JSON string into a map. No answer is sent when
            // reporting succeeds.
            ReportUtil2.reportView(object.optString("report_event"), (View) null,
                    JsonUtils.parseMap(object.optString("report_params")));
        }
    }

    @JsApiMethod
    public void getMainCookie(JsCallback jsCallback) {
        if (checkDomainInValid(jsCallback)) {
            return;
        }
        try {
            int loginType = LoginManager.getInstance().getMajorLoginType();
            String mainCookie;
            JSONObject jsonObject = new JSONObject();

            // Major type 2 gives the qq cookie and 1 gives the wx cookie. Other types, or no
            // login, answer with an empty result {}.
            if (2 == loginType) {
                jsonObject.put("type", "qq");
                mainCookie = LoginManager.getInstance().getQQCookie();
                jsonObject.put("cookie", mainCookie);
            } else if (1 == loginType) {
                jsonObject.put("type", "wx");
                mainCookie = LoginManager.getInstance().getWXCookie();
                jsonObject.put("cookie", mainCookie);
            }
            jsCallback.apply(String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "", jsonObject.toString()));
        } catch (JsCallback.JsCallbackException | JSONException e) {
            LogUtils.logErrorThrowable(TAG, e);
            callbackToH5(jsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
        }
    }

    /**
     * Records whether any TitleBarControl handled the close. Once one returns true from
     * onHandleClose, later controls are not asked, and null controls are skipped.
     */
    private static class CloseNotifier implements ListenerMgr.INotifyCallback<TitleBarControl> {

        private boolean mCloseHandled = false;

        @Override
        public void onNotify(TitleBarControl titleBarControl) {
            if (mCloseHandled) {
                return;
            }
            if (titleBarControl != null) {
                if (titleBarControl.onHandleClose()) {
                    mCloseHandled = true;
                }
            }
        }

        public boolean isCloseHandled() {
            return mCloseHandled;
        }
    }

    @JsApiMethod
    public void refreshRecommendChannel(JSONObject obj, JsCallback jsCallback) {
        try {
            // A true parse result answers success and false answers -1. Any exception while
            // parsing becomes a param error.
            if (H5RefreshHelper.parseMessage(obj)) {
                doCallbackSuccessToH5(jsCallback);
            } else {
                doCallbackFailureToH5(jsCallback, -1, "refreshRecommendChannel failed");
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("H5RefreshChannelHelper", e);
            doCallbackParamError(jsCallback);
        }
    }

}
