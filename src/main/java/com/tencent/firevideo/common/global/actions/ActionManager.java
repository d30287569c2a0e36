package com.tencent.firevideo.common.global.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ui.ShareDialogFragment;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.popup.CommentActivityRouter;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.common.utils.helper.UriUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.series.SeriesVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.track.activity.TrackVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.track.view.TrackH5Dialog;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailActivity;
import com.tencent.firevideo.modules.channelcategory.activity.AllChannelCategoryActivity;
import com.tencent.firevideo.modules.racerank.activity.RaceRankActivity;
import com.tencent.firevideo.modules.channelcategory.activity.ChannelSecondaryActivity;
import com.tencent.firevideo.modules.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.modules.chat.activity.MessageSessionListActivity;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.firelive.FireLiveActivity;
import com.tencent.firevideo.modules.fullegg.FullEggDispatcher;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.home.manager.ClearDialogManager;
import com.tencent.firevideo.modules.jsapi.activity.H5Activity;
import com.tencent.firevideo.modules.jsapi.activity.H5PopupActivity;
import com.tencent.firevideo.modules.live.LiveActivity;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.activity.AccountSettingActivity;
import com.tencent.firevideo.modules.personal.activity.GuestActivity;
import com.tencent.firevideo.modules.personal.activity.RelationshipActivity;
import com.tencent.firevideo.modules.personal.activity.UserAttendVidoActivity;
import com.tencent.firevideo.modules.personal.activity.UserProfileActivity;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.rcmd.RcmdRelationActivity;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.report.ReportActivity;
import com.tencent.firevideo.modules.search.SearchActivity;
import com.tencent.firevideo.modules.setting.activity.AboutActivity;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeChannelActivity;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeInfoActivity;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModePwdActivity;
import com.tencent.firevideo.modules.topic.TopicDetailActivity;
import com.tencent.firevideo.modules.track.activity.YooMyPickListActivity;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.yooaggre.activity.YooTrackDetailActivity;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;
import com.tencent.firevideo.plugin.publish.helper.PublishPluginManager;
import com.tencent.firevideo.plugin.publish.helper.Publisher;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used only through static members; no instance state exists.
 */
public class ActionManager {

    /**
     * FireVideo动作的URL前缀
     */
    private static final String ACTION_URL_SCHEMA_NEW = "firevideo://v.qq.com/";
    /**
     * Name of both the URL query parameter and the Intent extra that carry the report key;
     * getReportKey reads it from a URL and putReportExtras writes it onto an Intent.
     */
    private static final String REPORT_KEY = "reportKey";
    private static final String REPORT_PARAMS = "reportParams";
    /**
     * Extra name for client data on route Intents and also the key of the client data entry in the
     * user_action report.
     */
    private static final String REPORT_CLIENTDATA = "client_data";
    /**
     * Query parameter that getUrlWithSender strips from a URL before appending its own fixed
     * value.
     */
    private static final String REFERRER_TYPE = "sender";

    /**
     * Query parameter and Intent extra that bound how deep an existing instance of the target
     * Activity may sit before a jump clears back to it instead of stacking a new one; -1 means
     * unset, and startWithClearTop then starts normally.
     */
    private static final String ACTIVITY_CLEAR_TOP_ALLOW_KEY = "clearTopAllow";

    // 正在执行的动作
    private static PendingAction pendingAction;

    /**
     * URL of the last action accepted by tryDoAction. It starts as "", for which getRoutePath
     * returns null, and realJump resets it to "" after redirecting an external call to home.
     */
    private static String lastUrl = "";
    /**
     * Main-looper Handler used when sync is false, so routing and Activity starts run on the UI
     * thread after the caller returns.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * A publish-plugin action held by holdActionUntilPluginLoaded. isNewAction rejects a URL equal
     * to actionUrl and resets the record when a different URL is routed.
     */
    public static class PendingAction {
        public String actionUrl;
        public String reportParams;
        public String clientData;
        public String pluginName;
        public int requestCode;
        public boolean busy = false;
        
        /**
         * Clearing actionUrl to null means a later url.equals(actionUrl) in isNewAction is false,
         * so no URL matches until the record is filled again.
         */
        public void reset() {
            actionUrl = null;
            reportParams = null;
            clientData = null;
            pluginName = null;
            requestCode = 0;
            busy = false;
        }
    }
    
    /**
     * Input for doActionArgs. clientData travels to the route Intent and into the report, and
     * extras are appended to the report entries after the built-in ones.
     */
    public static class ActionArgs {
        public Action action;
        public String clientData;
        public List<AKeyValue> extras;
    }


    /**
     * Asynchronous, non-external jump: routing is posted to the main thread and the request code
     * is Integer.MIN_VALUE.
     */
    public static void jump(String actionUrl, Context context) {
        jumpWithFlag(actionUrl, context, false);
    }

    /**
     * Same as jump but lets the caller run routing on the current thread; routeUrl uses this to
     * run a behind action before the main jump.
     */
    private static void jumpWithFlag(String actionUrl, Context context, boolean sync) {
        jumpUrl(actionUrl, context, sync, false);
    }

    /**
     * Wraps the raw URL in a new Action whose reportKey comes from the URL's own query and whose
     * reportParams stay unset, so the later report fires only when the URL carries a reportKey.
     */
    public static void jumpUrl (String actionUrl, Context context, boolean sync, boolean fromExternal) {
        Action action = new Action();
        action.url = actionUrl;
        action.reportKey = getReportKey(actionUrl);

        doActionFull(action, context, fromExternal, Integer.MIN_VALUE, sync);
    }

    public static String getReportKey(String actionUrl) {
        String reportKey = "";
        HashMap<String, String> extras = parseQuery(actionUrl);
        if (extras != null && extras.containsKey(REPORT_KEY)) {
            reportKey = extras.get(REPORT_KEY);
        }
        return reportKey;
    }


    /**
     * Plain entry for an Action from data: not external, no request code (Integer.MIN_VALUE),
     * asynchronous, and clear-top depth left for the URL to decide.
     */
    public static void doAction2(Action action, Context context) {
        doActionFull(action, context, false, Integer.MIN_VALUE, false);
    }

    /**
     * Routes through doActionArgs so the client data reaches both the target Intent and the
     * report, which doAction2 does not do.
     */
    public static void doActionWithClientData(Action action, Context context, String clientData) {
        ActionArgs actionArgs = new ActionArgs();
        actionArgs.action = action;
        actionArgs.clientData = clientData;
        doActionArgs(actionArgs, context);
    }

    /**
     * Passes clearTopAllow -1, so realJump reads the depth from the URL's clearTopAllow parameter
     * instead.
     */
    public static void doActionFull(Action action, Context context, boolean isOutCall, int requestCode, boolean sync) {
        doActionInternal(action, context, isOutCall, requestCode, sync, -1);
    }

    /**
     * Reports only after tryDoAction accepts the action. For asynchronous calls the event is sent
     * before the posted routing has run, so a report does not prove the screen opened.
     */
    private static void doActionInternal(Action action, Context context, boolean isOutCall, int requestCode,
                                          boolean sync, int clearTopAllow) {
        if (!tryDoAction(action, null, context, isOutCall, requestCode, sync, clearTopAllow)) {
            return;
        }

        // 上报动作
        if (!TextUtils.isEmpty(action.reportParams) || !TextUtils.isEmpty(action.reportKey)) {
            // This path reports only the report key and params; client data and the default
            // action_id are added only by reportActionArgs.
            MTAReport.reportUserEvent("user_action",
                    REPORT_KEY, action.reportKey,
                    REPORT_PARAMS, action.reportParams);
        }
    }

    /**
     * 提供更多扩展参数
     */
    public static void doActionArgs(ActionArgs actionArgs, Context context) {
        // Always non-external, asynchronous and without a request code. It returns silently for a
        // null args object or a null action.
        reportActionArgs(actionArgs, context, false);
    }

    /**
     * Like doActionInternal but builds a list of report entries that includes client data and the
     * caller's extras.
     */
    private static void reportActionArgs(ActionArgs actionArgs, Context context, boolean isOutCall) {
        if (actionArgs == null || actionArgs.action == null) {
            return;
        }
        Action action = actionArgs.action;

        // 如果跳转失败，不再上报
        if (!tryDoAction(action, actionArgs.clientData, context, isOutCall, Integer.MIN_VALUE, false, -1)) {
            return;
        }

        // 打点
        ArrayList<AKeyValue> kvt = new ArrayList<>();
        ReportHelper.tryAddAKeyValues(kvt, REPORT_KEY, action.reportKey);
        ReportHelper.tryAddAKeyValues(kvt, REPORT_PARAMS, action.reportParams);
        String clientData = actionArgs.clientData;
        // The check is a plain substring test. Missing action_id is appended as the default
        // 100201, e.g. "a=1" becomes "a=1&action_id=100201" and null or "" becomes
        // "action_id=100201".
        if (clientData == null || !clientData.contains("action_id")) {
            clientData = NullSafe.buildString(stringBuilder -> {
                if (!TextUtils.isEmpty(actionArgs.clientData)) {
                    stringBuilder.append(actionArgs.clientData);
                    stringBuilder.append("&");
                }

                stringBuilder.append("action_id");
                stringBuilder.append("=");
                stringBuilder.append(100201);
            });
        }
        ReportHelper.tryAddAKeyValues(kvt, REPORT_CLIENTDATA, clientData);
        // Caller-supplied extras come after reportKey, reportParams and client_data, and are
        // skipped when the list is null.
        NullSafe.ifPresent(actionArgs.extras, kvt::addAll);

        if (!MiscUtils.isEmpty(kvt)) {
            MTAReport.reportUserEvent("user_action", kvt);
        }
    }

    /**
     * Returns false, so callers skip reporting, for a null action, an empty URL, or a URL equal to
     * lastUrl while AppUtils2.isRateLimited holds. Otherwise it records the URL and routes it,
     * returning true before an asynchronous route has run. In debug builds it also logs and toasts
     * each URL.
     */
    private static boolean tryDoAction(Action action, String clientData, Context context, boolean isOutCall,
                                        int requestCode, boolean sync, int clearTopAllow) {
        if (DebugConfig.isDebugEnabled()) {
            Log.i("ActionManager", action == null ? "doAction(null)" : "doAction:" + action.url);
            if (action != null && !TextUtils.isEmpty(action.url)) {
                ToastHelper.show(action.url);
            }
        }

        if (action == null || TextUtils.isEmpty(action.url)) {
            return false;
        }

        // Only an exact repeat of the previous URL is subject to rate limiting; a different URL is
        // never throttled here.
        if (lastUrl.equals(action.url)) {
            if (AppUtils2.isRateLimited(ActionManager.class)) {
                return false;
            }
        }

        // Must run before lastUrl is overwritten, because it compares the previous route with the
        // new one. Example: two VideoDetail URLs give true. Two URLs without the firevideo prefix
        // also give true, since TextUtils.equals(null, null) is true.
        final boolean isActivityReplaced = TextUtils.equals(getRoutePath(lastUrl), getRoutePath(action.url));
        lastUrl = action.url;

        // Synchronous routing runs on the caller's thread; otherwise the lambda captures the
        // arguments and runs later on the main thread.
        if (sync) {
            routeUrl(action.url, action.reportKey, action.reportParams, clientData, context, requestCode,
                    clearTopAllow, isOutCall, isActivityReplaced);

        } else {
            mainHandler.post(() -> routeUrl(action.url, action.reportKey, action.reportParams, clientData,
                    context, requestCode, clearTopAllow, isOutCall, isActivityReplaced));
        }
        return true;
    }

    /**
     * Entry point after acceptance. It quietly drops empty URLs, a null context, URLs without the
     * firevideo prefix, and a URL equal to the pending plugin action. It then runs the behind
     * action, the main jump and the forward action in that order.
     */
    private static void routeUrl(String actionUrl, String reportKey, String reportParams, String clientData,
                                 Context context, int requestCode, int clearTopAllow, boolean fromExternal,
                                 boolean isActivityReplaced) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }

        if (context == null) {
            return;
        }

        String actionRoutePath = ActionManager.getRoutePath(actionUrl);
        if (actionRoutePath == null) return;

        // isNewAction also resets pendingAction when the URL differs, so any new route discards a
        // held plugin action.
        if (!isNewAction(actionUrl)) return;

        String forwardAction = "";
        String behindAction = "";
        // Both values come URL-decoded from the query and are themselves action URLs. They stay ""
        // only when there is no query at all; otherwise a missing key yields null, which
        // TextUtils.isEmpty also treats as empty.
        HashMap<String, String> extras = parseQuery(actionUrl);
        if (extras != null) {
            forwardAction = extras.get("forwardAction");
            behindAction = extras.get("behindAction");
        }

        // For external calls the behind action is routed synchronously before the main jump, so
        // its screen is started first and sits beneath the main target. Going through tryDoAction
        // also overwrites lastUrl.
        if (fromExternal) {
            if (!TextUtils.isEmpty(behindAction)) {
                ActionManager.jumpWithFlag(behindAction, context, true);
            }
        }
        realJump(actionUrl, actionRoutePath, reportKey, reportParams, clientData, context, requestCode,
                clearTopAllow, fromExternal, isActivityReplaced);

        // A forward action runs only for an external call that has no behind action and whose
        // route is not HomeTab. It goes through jump, so it is posted and starts after the main
        // target.
        if (fromExternal) {
            // 如果有前置动作，前置动作优先。
            if (!TextUtils.isEmpty(forwardAction)) {
                // 不响应后置动作（统一处理为不跳转Home）
                if (TextUtils.isEmpty(behindAction)) {
                    // 如果动作是首页，则不响应前置动作
                    if (!TextUtils.equals(actionRoutePath, "HomeTab")) {
                        ActionManager.jump(forwardAction, context);
                    }
                }
            }
        }

    }

    /**
     * Query parameter of VideoDetail URLs; the value "1" selects the cinema page and anything
     * else, including absence, selects the normal detail page.
     */
    private static final String VIDEO_DETAIL_STYLE = "detailStyle";
    /**
     * 跳转动作
     *
     * @param actionUrl 动作
     * @param context   上下文
     */
    private static void realJump(String actionUrl, String routePath, String reportKey, String reportParams, String clientData,
                                 Context context, int requestCode, int clearTopAllow, boolean isOutCall,
                                 boolean isSameActivity) {
        LogUtils.logInfoFormat("ActionManager", "realJump: actionUrl="
                + actionUrl + ";context="
                + context + ";requestCode=" + requestCode + ";clearTopAllow=" + clearTopAllow +
                ";isOut=" + isOutCall + ";isSameActivity=" + isSameActivity);

        // One Intent is shared by every Intent-based route: extras are filled once below and each
        // jumpTo method only sets the class and flags.
        Intent intent = new Intent();
        int finalClearTopAllow = clearTopAllow;
        // A negative depth means the caller left it open, so the URL's clearTopAllow parameter
        // decides; parseClearTopAllow returns -1 when that is absent or invalid.
        if (clearTopAllow < 0) {
            finalClearTopAllow = parseClearTopAllow(actionUrl);
        }
        // An external call that arrives with a single non-Home Activity open and the same route as
        // the previous action goes to home carrying the URL. lastUrl is cleared so the same URL is
        // not rate-limited next time.
        if (isOutCall) { // 外部触发
            if (ActivityListManager.getActivityCount() == 1 &&
                    !(ActivityListManager.getTopActivity() instanceof HomeActivity) &&
            isSameActivity) {
                ActionManager.jumpToHome(actionUrl, context, reportKey, reportParams, clientData);
                lastUrl = "";
                return;
            }
            // Other external calls get FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the
            // target and everything above it are reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Filled before the switch so every Intent-based route receives actionUrl, the resolved
        // clear-top depth and the three report fields.
        putRouteExtras(intent, actionUrl, reportKey, reportParams, clientData, finalClearTopAllow);
        switch (routePath) {
            case "Search":
                ActionManager.jumpToSearch(intent, context);
                break;
            case "SingleRecord":
            case "PublisherVideoSelect":
                // 需要登录和发布权限才能进入发布
                if (ActionManager.ensurePublishPermission(actionUrl, clientData, context)) {
                    ActionManager.tryPluginJumpWithData(context, actionUrl, clientData);
                }
                break;
            case "HomeTab":
                ActionManager.jumpToHome(actionUrl, context, reportKey, reportParams, clientData);
                break;
            case "VideoDetail":
                // getUrlParam returns null when the parameter is missing, and "1".equals(null) is
                // false, so detail is the default.
                String style = getUrlParam(actionUrl, VIDEO_DETAIL_STYLE);
                if ("1".equals(style)) {
                    ActionManager.jumpToCinemaVideo(intent, context);
                } else {
                    ActionManager.jumpToVideoDetail(intent, context);
                }
                break;
            case "SeriesDetail":
                ActionManager.jumpToSeriesVideo(intent, context);
                break;
            case "H5Pop":
                ActionManager.jumpToH5Popup(intent, context);
                break;
            case "H5Page":
                ActionManager.jumpToH5(intent, context);
                break;
            case "TopicDetail":
                ActionManager.jumpToTopicDetail(intent, context);
                break;
            case "UserProfile":
                ActionManager.jumpToUserProfile(context, intent);
                break;
            case "AccountSetting":
                jumpToAccountSetting(context, intent);
                break;
            case "EditProfile":
                jumpToEditProfileWithLogin(context, intent);
                break;
            case "YooTrackDetail":
                jumpToYooTrackDetail(intent, context);
                break;
            case "YooMyPickListActivity":
                jumpToYooMyPickList(intent, context);
                break;
            case "FeedBack":
                ActionManager.jumpToFeedback(context, actionUrl);
                break;
            case "WebViewDialog":
                showWebViewDialog(context, actionUrl);
                break;
            case "ReplyList":
                // Both comment routers receive the raw URL rather than the prepared Intent, so the
                // extras set above do not reach them.
                CommentActivityRouter.getInstance().open(context, actionUrl, null);
                break;
            case "CommentList":
                CommentPopupRouter.getInstance().open(context, actionUrl, null);
                break;
            case "LikedVideo":
                ActionManager.jumpToLikedVideo(context, intent);
                break;
            case "Relationship":
                ActionManager.jumpToRelationship(intent, context);
                break;
            case "RcmdRelationship":
                jumpToRcmdRelation(intent, context);
                break;
            case "HomeUserProfile":
                jumpToGuest(intent, context, actionUrl);
                break;
            case "YooDetail":
                jumpToTrackVideo(intent, context);
                break;
            case "YooLive":
                jumpToLive(intent, context);
                break;
            case "liveDetail":
                jumpToFireLive(intent, context);
                break;
            case "About":
                jumpToAbout(context,intent);
                break;
            case "Report":
                jumpToReport(context, intent);
                break;
            case "TeenagerModeInfo":
                jumpToTeenagerInfo(context, intent);
                break;
            case "TeenagerModePwd":
                jumpToTeenagerPwd(context, intent);
                break;
            case "ShowEgg":
                showEgg(actionUrl);
                break;
            case "TeenagerModeChannel":
                jumpToTeenagerChannel(context, intent);
                break;
            case "AllChannelCategory":
                jumpToAllChannelCategory(intent, context);
                break;
            case "ChannelSecondaryCategory":
                jumpToChannelSecondary(intent, context);
                break;
            case "MessageList":
                jumpToMessageDetail(actionUrl, intent, context);
                break;
            case "SessionList":
                jumpToMessageSessionList(intent, context);
                break;
            case "RaceRankList":
                jumpToRaceRank(intent, context);
                break;
            // Unknown routes try the plugin path. tryPluginJumpWithBundle returns false only when
            // the route has no plugin mapping, and then the version dialog is shown.
            default:
                // 尝试PluginJump
                boolean suc = tryPluginJumpWithBundle(context, actionUrl, reportKey,
                        reportParams, requestCode, null);
                if (suc) {
                    return;
                }
                // 如果PluginJump无效则走默认提示逻辑
                showVersionTooOldDialog(context);
                break;
        }
    }

    /**
     * Example: "clearTopAllow=2" gives 2. "clearTopAllow=-3" and "clearTopAllow=x" both give -1,
     * the latter after printing the NumberFormatException.
     */
    private static int parseClearTopAllow(String actionUrl) {
        // 清top标识
        int clearTopAllow = -1;
        String clearTopAllowStr = ActionManager.getUrlParam(actionUrl, ACTIVITY_CLEAR_TOP_ALLOW_KEY);
        if (!TextUtils.isEmpty(clearTopAllowStr)) {
            try {
                int tmp = Integer.parseInt(clearTopAllowStr);
                if (tmp >= 0) {
                    clearTopAllow = tmp;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return clearTopAllow;
    }

    /**
     * Gives a default depth of 1 only when neither the caller nor the URL set one; TopicDetail and
     * YooTrackDetail use it so that they clear back to a nearby existing instance by default.
     */
    private static void ensureClearTopAllow(Intent intent) {
        if (intent.getIntExtra(ACTIVITY_CLEAR_TOP_ALLOW_KEY, -1) == -1) {
            intent.putExtra(ACTIVITY_CLEAR_TOP_ALLOW_KEY, 1);
        }
    }

    /**
     * When HomeActivity is on top, it clears that Activity's dialogs and switches its content to
     * the URL in place, without a new Activity. Otherwise it starts HomeActivity with CLEAR_TOP
     * and a clear-top depth of 0.
     */
    public static void jumpToHome(String actionUrl, Context context, String reportKey, String reportParams, String clientData) {
        FragmentActivity topActivity = ActivityListManager.getTopActivity();
        if (topActivity instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) topActivity;
            ClearDialogManager.clearDialogs(activity);
            activity.switchToActionUrl(actionUrl);
        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActionManager.putRouteExtras(intent, actionUrl, reportKey, reportParams, clientData, 0);
            ActionManager.startActivitySafely(context, intent);
        }
    }

    private static void jumpToH5(Intent intent, Context context) {
        intent.setClass(context, H5Activity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToH5Popup(Intent intent, Context context) {
        intent.setClass(context, H5PopupActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }
    
    private static void jumpToCinemaVideo(Intent intent, Context context) {
        intent.setClass(context, CinemaVideoBottomPageActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToVideoDetail(Intent intent, Context context) {
        intent.setClass(context, VideoDetailActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToSeriesVideo(Intent intent, Context context) {
        intent.setClass(context, SeriesVideoBottomPageActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Opens the guest page only when UserProfileUtils.isSelfOrBlank accepts the URL's userId and
     * userStatus; otherwise only a toast appears. The page is started through startWithClearTop
     * with whatever depth the Intent already carries.
     */
    private static void jumpToGuest(Intent intent, Context context, String actionUrl) {
        String status = ActionManager.getUrlParam(actionUrl, "userStatus");
        String uid = ActionManager.getUrlParam(actionUrl, "userId");
        boolean validUser = UserProfileUtils.isSelfOrBlank(uid, status);
        if (validUser) {
            intent.setClass(context, GuestActivity.class);
            startWithClearTop(intent, context, GuestActivity.class.getName());
        } else {
            ToastHelper.show(R.string.a7);
        }
    }

    private static void jumpToRelationship(Intent intent, Context context) {
        intent.setClass(context, RelationshipActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToRcmdRelation(Intent intent, Context context) {
        intent.setClass(context, RcmdRelationActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Builds the session record from the URL's sessionId, messageType and sessionName. A missing
     * messageType makes Integer.parseInt(null) throw NumberFormatException, as an unparsable value
     * does, and the caught exception leaves the message type at its default.
     */
    private static void jumpToMessageDetail(String actionUrl, Intent intent, Context context) {
        intent.setClass(context, MessageDetailListActivity.class);
        FireSessionInfoRecord sessionInfoRecord = new FireSessionInfoRecord();
        sessionInfoRecord.sessionInfo = new FireSessionInfo();
        String string = getUrlParam(actionUrl, "sessionId");
        sessionInfoRecord.sessionInfo.sessionId = string;
        sessionInfoRecord.sessionInfo.firstMsg = new FireMessageData();
        try {
            string = getUrlParam(actionUrl, "messageType");
            sessionInfoRecord.sessionInfo.firstMsg.type = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        string = getUrlParam(actionUrl, "sessionName");
        sessionInfoRecord.sessionInfo.sessionName = string;
        intent.putExtra("sessionInfoRecord", sessionInfoRecord);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToMessageSessionList(Intent intent, Context context) {
        intent.setClass(context, MessageSessionListActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Default depth 1 first, then the clear-top check against existing TopicDetailActivity
     * instances.
     */
    private static void jumpToTopicDetail(Intent intent, Context context) {
        ensureClearTopAllow(intent);
        intent.setClass(context, TopicDetailActivity.class);
        startWithClearTop(intent, context, TopicDetailActivity.class.getName());
    }

    private static void jumpToSearch(Intent intent, Context context) {
        intent.setClass(context, SearchActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToLive(Intent intent, Context context) {
        intent.setClass(context, LiveActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToTrackVideo(Intent intent, Context context) {
        intent.setClass(context, TrackVideoBottomPageActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToFireLive(Intent intent, Context context) {
        intent.setClass(context, FireLiveActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToRaceRank(Intent intent, Context context) {
        intent.setClass(context, RaceRankActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToAllChannelCategory(Intent intent, Context context) {
        intent.setClass(context, AllChannelCategoryActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToChannelSecondary(Intent intent, Context context) {
        intent.setClass(context, ChannelSecondaryActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Returns true only when the URL already carries checkedLoginAndPermission=1. Otherwise it
     * marks the URL and passes it to Publisher.start. Example: ".../SingleRecord?a=1" becomes
     * ".../SingleRecord?a=1&checkedLoginAndPermission=1", and ".../SingleRecord" becomes
     * ".../SingleRecord?checkedLoginAndPermission=1".
     */
    private static boolean ensurePublishPermission(String actionUrl, String clientData, Context context) {
        HashMap<String, String> extras = parseQuery(actionUrl);
        boolean isChecked = extras != null && "1".equals(extras.get("checkedLoginAndPermission"));
        if (!isChecked) {
            // 需要检测
            String newUrl = actionUrl.contains("?") ? actionUrl + "&checkedLoginAndPermission=1":
                    actionUrl + "?checkedLoginAndPermission=1";
            Publisher.start(newUrl, context, clientData);
            return false;
        }

        return true;
    }

    /**
     * Same default depth and clear-top handling as TopicDetail, keyed by YooTrackDetailActivity's
     * class name.
     */
    private static void jumpToYooTrackDetail(Intent intent, Context context) {
        ensureClearTopAllow(intent);
        intent.setClass(context, YooTrackDetailActivity.class);
        startWithClearTop(intent, context, YooTrackDetailActivity.class.getName());
    }

    private static void jumpToYooMyPickList(Intent intent, Context context) {
        intent.setClass(context, YooMyPickListActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToUserProfile(Context context, Intent intent) {
        intent.setClass(context, UserProfileActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * After login succeeds it routes a fresh UserProfile URL through jump instead of using the
     * prepared Intent. The user action report is sent straight away, outside the login callback,
     * whether or not login completes.
     */
    private static void jumpToEditProfileWithLogin(Context context, Intent intent) {
        CommonHelper.requireLogin(context, LoginSource.USER_CENTER, () ->
                ActionManager.jump(buildUserProfileUrl(), context), null);
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("2")
                .bigPosition("2")
                .actionId(100201)
                .type(1)
                .buildClientData());
    }

    public static String buildUserProfileUrl() {
        ArrayList<AKeyValue> params = new ArrayList<>();
        params.add(new AKeyValue("use_network_data", "true"));
        params.add(new AKeyValue("is_first_register", "false"));
        return buildUrl("UserProfile", params);
    }

    /**
     * After login, opens the index page with the URL's decoded "custom" parameter, which is null
     * when absent.
     */
    private static void jumpToFeedback(Context context, String actionUrl) {
        CommonHelper.requireLogin(context, LoginSource.USER_CENTER, () -> CommonHelper.openIndexPage(context,
                getUrlParam(actionUrl, "custom")), null);
    }

    /**
     * The prepared Intent is captured by the login callback and started only after login succeeds;
     * nothing starts otherwise.
     */
    private static void jumpToAccountSetting(Context context, Intent intent) {
        CommonHelper.requireLogin(context, LoginSource.USER_CENTER, () -> {
            intent.setClass(context, AccountSettingActivity.class);
            ActionManager.startActivitySafely(context, intent);
        }, null);
    }
    
    private static void jumpToReport(Context context, Intent intent) {
        intent.setClass(context, ReportActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToAbout(Context context, Intent intent) {
        intent.setClass(context, AboutActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Login-gated like AccountSetting; the liked-video list starts only from the success callback.
     */
    private static void jumpToLikedVideo(Context context, Intent intent) {
        CommonHelper.requireLogin(context, LoginSource.USER_CENTER, () -> {
            intent.setClass(context, UserAttendVidoActivity.class);
            ActionManager.startActivitySafely(context, intent);

        }, null);
    }

    private static void jumpToTeenagerInfo(Context context, Intent intent) {
        intent.setClass(context, TeenagerModeInfoActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToTeenagerPwd(Context context, Intent intent) {
        intent.setClass(context, TeenagerModePwdActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    private static void jumpToTeenagerChannel(Context context, Intent intent) {
        intent.setClass(context, TeenagerModeChannelActivity.class);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Only FragmentActivity contexts show anything. The fragment tag prevents a second dialog
     * while one is shown, and the page URL comes from the decoded WebViewDialogUrl parameter.
     */
    private static void showWebViewDialog(Context context, String actionUrl) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Fragment dialog = fragmentManager.findFragmentByTag("WebViewDialogUrlTag");
            if (dialog != null) {
                return;
            }
            TrackH5Dialog trackH5Dialog = new TrackH5Dialog(context);
            trackH5Dialog.setUrl(getUrlParam(actionUrl, "WebViewDialogUrl"));
            ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(shareContext -> trackH5Dialog);
            shareDialogFragment.show(fragmentManager, "WebViewDialogUrlTag");
        }
    }

    /**
     * Passes the whole action URL to FullEggDispatcher; no Intent is used.
     */
    private static void showEgg(String actionUrl) {
        FullEggDispatcher.playEgg(actionUrl);
    }

    /**
     * 拉起自定义发布界面
     */
    public static void jumpToPublisherVideoSelect(Context context, String clientData) {
        // buildFirevideoUrl already ends in "?", so the mark is appended with "&", giving
        // ".../PublisherVideoSelect?&checkedLoginAndPermission=1". parseQueryParams skips the
        // empty leading segment. The result of ensurePublishPermission is ignored because this URL
        // is never marked yet.
        String actionUrl = buildFirevideoUrl("PublisherVideoSelect");
        ensurePublishPermission(actionUrl, clientData, context);
    }

    public static void showVersionTooOldDialog(Context context) {
        // A null context falls back to the application instance.
        context = context == null ? FireApplication.getInstance() : context;
        // 如果当前还没有Home，直接跳转Home
        if (ActivityListManager.getTopActivity() == null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("OuterCallNoneLocation", true);
            ActionManager.startActivitySafely(FireApplication.getInstance(), intent);
            return;
        }

        final FragmentActivity fragActivity = ActivityListManager.getTopActivity();
        DialogInterface.OnClickListener onUpdateClickListener = (dialog, which) -> {
            UpdateManager.getInstance().downloadUpdate(false);
        };
        // The dialog can be closed only by its buttons or the back key, not by touching outside.
        // The positive button calls downloadUpdate(false) and the negative button just dismisses.
        CommonDialogFragment.createBuilder(fragActivity)
                .setMessage("\u9875\u9762\u65e0\u6cd5\u6253\u5f00\uff0c\u56e0\u7248\u672c\u592a\u65e7\u6216\u529f\u80fd\u5df2\u4e0b\u7ebf\uff0c\u53ef\u5c1d\u8bd5\u66f4\u65b0\u7248\u672c~")
                .setNegativeButton("\u4ee5\u540e\u518d\u8bf4", null)
                .setPositiveButton("\u7acb\u5373\u66f4\u65b0", onUpdateClickListener)
                .setCanceledOnTouchOutside(false)
                .setBackKeyAllowed(true)
                .setCancelable(false)
                .show();
    }


    /**
     * Every Intent-based route goes through here. clearTopAllow may still be -1, which
     * startWithClearTop treats as "start normally".
     */
    private static void putRouteExtras(Intent intent, String actionUrl, String reportKey,
                                       String reportParams, String clientData, int clearTopAllow) {
        intent.putExtra("actionUrl", actionUrl);
        intent.putExtra(ACTIVITY_CLEAR_TOP_ALLOW_KEY, clearTopAllow);
        ActionManager.putReportExtras(reportKey, reportParams, clientData, intent);
    }

    /**
     * Example: depth 1 with the target at inverted index 1 in the Activity list clears back to it.
     * The same depth with the target at index 3, or absent (-1), starts a new instance. An unset
     * depth (-1 or below) always starts normally.
     */
    private static void startWithClearTop(Intent intent, Context context, String canonicalNameKey) {
        int allow = intent.getIntExtra(ACTIVITY_CLEAR_TOP_ALLOW_KEY, -1);
        if (allow <= -1) {
            ActionManager.startActivitySafely(context, intent);
            return;
        }

        int count = ActivityListManager.getActivityInvertedIndex(canonicalNameKey);
        if (count == -1 || allow < count) {
            ActionManager.startActivitySafely(context, intent);
        } else {
            startClearingTop(context, intent);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP finishes the Activities above an existing instance and delivers
     * the Intent to that instance instead of recreating it.
     */
    private static void startClearingTop(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActionManager.startActivitySafely(context, intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context. Any
     * exception from startActivity is rethrown in debug builds and swallowed otherwise, and a null
     * context or Intent does nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            if (DebugConfig.isDebugEnabled()) {
                throw ex;
            }
        }
    }

    // 是否为需要处理的新动作
    private static boolean isNewAction(@NonNull String url) {
        // Returns false only for the exact URL currently held in pendingAction; any other URL
        // clears the held action and is treated as new.
        if (pendingAction != null) {
            if (url.equals(pendingAction.actionUrl)) {
                return false;
            } else {
                pendingAction.reset();
            }
        }
        return true;
    }

    /**
     * Carries the client data in a one-entry Bundle under "client_data", with an empty report key
     * and params and request code 0.
     */
    private static boolean tryPluginJumpWithData(Context context, String actionUrl, String clientData) {
        Bundle bundle = new Bundle(1);
        bundle.putString("client_data", clientData);// 设置数据
        return tryPluginJumpWithBundle(context, actionUrl, "", "", 0, bundle);
    }

    /**
     * On a failed direct jump the held-action path decides the result; the Bundle is not passed on
     * to it.
     */
    private static boolean tryPluginJumpWithBundle(Context context, String actionUrl, String reportKey,
                                                   String reportParams, int startActivityRequestCode, Bundle bundle) {
        // 执行插件动作
        boolean isPluginActionJumpSuc = tryJumpPlugin(actionUrl, reportKey, reportParams, startActivityRequestCode, bundle);
        if (isPluginActionJumpSuc) {
            LogUtils.logInfoFormat("ActionManager", "do plugin jump suc , " +
                    "the actionUrl =" + actionUrl);
            return true;
        } else {
            return holdActionUntilPluginLoaded(context, actionUrl, reportKey, reportParams,
                    startActivityRequestCode);
        }
    }

    /**
     * 获取动作对应的插件
     */
    private static PluginConfig.PLUGIN getPluginFor(String actionUrl) {
        // Only publish-related routes map to a plugin: exact SingleRecord, TemplateVideo or
        // TemplateList, or any path containing PublisherVideoSelect. Every other route, and a URL
        // without a route, gives null.
        String path = getRoutePath(actionUrl);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // 发布相关的页面由发布插件处理
        if ((path.equals("SingleRecord") || path.contains("PublisherVideoSelect") || path.equals("TemplateVideo")
                || path.equals("TemplateList"))) {
            return PluginConfig.PLUGIN.enum_publish_plugin;
        }

        return null;
    }

    /**
     * Always runs with noExceMode false, so execPluginAction really executes the action.
     */
    private static boolean tryJumpPlugin(String actionUrl,
                                         String reportKey,
                                         String reportParams,
                                         int startActivityRequestCode,
                                         Bundle bundle) {
        return loadAndJumpPlugin(false, actionUrl, reportKey,
                reportParams, startActivityRequestCode, bundle);
    }

    /**
     * 加载并处理跳转动作
     */
    private static boolean loadAndJumpPlugin(boolean noExceMode,
                                             String actionUrl,
                                             String reportKey,
                                             String reportParams,
                                             int startActivityRequestCode,
                                             Bundle bundle) {
        // A route without a plugin returns false at once, which sends realJump's caller to the
        // held-action path.
        PluginConfig.PLUGIN plugin = getPluginFor(actionUrl);
        // 非插件内页面，return false
        if (plugin == null) {
            return false;
        }

        // 发布插件：检查插件后执行动作
        if (PluginConfig.PLUGIN.enum_publish_plugin.equals(plugin)) {
            PublishPluginManager.getInstance().checkPublishPlugin(() ->{
                execPluginAction(noExceMode, PluginConfig.getPluginName(plugin),
                        actionUrl, reportKey, reportParams, startActivityRequestCode, bundle);
            });
            return true;
        } else {   // 不需要获取发布插件internal数据的插件
            if (!PluginManager2.getInstance().isLoaded(plugin)) {
                PluginManager2.getInstance().loadPlugin(PluginConfig.PLUGIN.enum_publish_plugin, true,
                        false, new PluginManager2.LoadCallback() {
                            @Override
                            public void onLoadSucceed() {
                                execPluginAction(noExceMode, PluginConfig.getPluginName(plugin),
                                        actionUrl, reportKey, reportParams, startActivityRequestCode, bundle);
                            }

                            @Override
                            public void onCancelled() {
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        });
            }
        }
        return execPluginAction(noExceMode, PluginConfig.getPluginName(plugin),
                actionUrl, reportKey, reportParams, startActivityRequestCode, bundle);
    }

    /**
     * With noExceMode true it reports success without doing anything. Otherwise it needs the
     * plugin's class loader from VPlugin and an initialised plugin architecture, and then asks
     * PublishInvokePluginHelper to run the URL on the current top Activity, with the request code
     * passed as a string.
     */
    private static boolean execPluginAction(boolean noExceMode, String pluginName, String actionUrl,
                                            String reportKey, String reportParams, int startActivityRequestCode,
                                            Bundle bundle) {
        if (noExceMode) {
            return true;
        }

        ClassLoader classLoader = VPlugin.fetchClassLoader(pluginName);
        if (classLoader == null) {
            return false;
        }

        boolean isPluginArchInit = VPlugin.isPluginArchInited(pluginName);
        if (!isPluginArchInit) {
            return false;
        }

        LogUtils.logInfoFormat("ActionManager",
                "host isPluginActionJumpSuc pluginName=" + pluginName +
                        ", classLoader.hashcode" + classLoader.hashCode());
        PublishInvokePluginHelper.getInstance().execAction(
                ActivityListManager.getTopActivity(), actionUrl, reportKey, reportParams,
                String.valueOf(startActivityRequestCode), true, bundle);
        return false;
    }

    /**
     * Returns true for every URL that maps to a plugin, so realJump skips the version dialog for
     * such routes; it returns false only for unmapped routes. With no Activity on the stack it
     * starts HomeActivity carrying the URL. Otherwise it toasts while the plugin is not loaded,
     * toasts when pendingAction is busy, or loads the plugin and stores the URL in pendingAction.
     */
    private static boolean holdActionUntilPluginLoaded(Context context, String actionUrl, String reportKey,
                                                       String reportParams, int startActivityRequestCode) {
        // 判断是否需要加载插件
        PluginConfig.PLUGIN plugin = getPluginFor(actionUrl);
        if (plugin != null) {
            // 还没有页面时，先启动首页
            if (ActivityListManager.isEmptyStack()) {
                // ACTION_MAIN Intent aimed at HomeActivity with the URL as actionUrl. It lacks the
                // report extras that putRouteExtras would add.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.putExtra("actionUrl", actionUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, HomeActivity.class);
                startActivitySafely(context, intent);
                return true;
            }

            // 插件还没加载完，提示等待
            if (!PluginManager2.getInstance().isLoaded(plugin)) {
                ToastHelper.showLong(R.string.i_);
            }
            else {
                // 正在跳转中...
                if (pendingAction != null && pendingAction.busy) {
                    ToastHelper.showLong(R.string.k9);
                }
                else {
                    if (ActivityListManager.getTopActivity() != null){
                        PluginManager2.getInstance().loadPlugin(plugin, true, false, null);
                    }
                    if (pendingAction == null) {
                        pendingAction = new PendingAction();
                    }
                    pendingAction.pluginName = PluginConfig.getPluginName(plugin);
                    pendingAction.actionUrl = actionUrl;
                    pendingAction.reportParams = reportKey;
                    pendingAction.clientData = reportParams;
                    pendingAction.requestCode = startActivityRequestCode;
                    // The hold is reported with the plugin name and URL each time an action is
                    // stored.
                    MTAReport.reportUserEvent("plugin_hold_action_jump",
                            "pluginName", pendingAction.pluginName,
                            "actionUrl", actionUrl);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 构建具体route的firevideo协议地址
     *
     * @param route 具体route
     * @return firevideo协议地址, 看起来像（firevideo://v.qq.com/SeriesDetail?）
     */
    public static String buildFirevideoUrl(String route) {
        return ACTION_URL_SCHEMA_NEW + route + "?";
    }

    public static String buildUrlWithParam(String route, String key, Object value) {
        return ACTION_URL_SCHEMA_NEW + route + "?" + key + "=" + value;
    }

    /**
     * 生成简单的firevideo协议地址，支持简单的route跳转参数传递
     *
     * @param route  route名称
     * @param params 参数列表
     * @return firevideo协议地址, 看起来像(firevideo://v.qq.com/SeriesDetail?seriesId=123&channelId=456)
     */
    public static String buildUrl(String route, ArrayList<AKeyValue> params) {
        // Values are appended without encoding. Each pair is followed by "&" and the last "&" is
        // deleted. With a null or empty list the result keeps a trailing "?".
        StringBuilder builder = new StringBuilder(ACTION_URL_SCHEMA_NEW);
        builder.append(route).append("?");
        if (!MiscUtils.isEmpty(params)) {
            for (AKeyValue param : params) {
                builder.append(param.keyStr).append("=").append(param.valueStr).append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 从firevideo协议地址里提取路由信息
     *
     * @param actionUrl firevideo协议地址, 看起来像(firevideo://v.qq.com/SeriesDetail?seriesId=123&channelId=456)
     * @return 路由信息，看起来像(SeriesDetail)
     */
    public static String getRoutePath(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }

        int start = actionUrl.indexOf(ACTION_URL_SCHEMA_NEW);
        if (start == -1) {
            return null;
        }

        int end = actionUrl.indexOf("?");
        if (end == -1) {
            return actionUrl.substring(start + ACTION_URL_SCHEMA_NEW.length());
        } else if (end < start) {
            return null;
        }
        return actionUrl.substring(start + ACTION_URL_SCHEMA_NEW.length(), end);
    }

    /**
     * True for any non-empty string containing "?", without checking the firevideo prefix.
     */
    public static boolean hasQuery(String actionUrl) {
        return !TextUtils.isEmpty(actionUrl) && actionUrl.contains("?");
    }

    /**
     * 从firevideo协议地址里提取请求参数信息
     *
     * @param actionUrl firevideo协议地址, 看起来像(firevideo://v.qq.com/SeriesDetail?seriesId=123&channelId=456)
     * @return 请求参数信息，看起来像(key-value[seriesId,123,channelId,456])
     */
    public static HashMap<String, String> parseQuery(String actionUrl) {
        // Splits at the first "?". Null is returned for an empty URL or one without "?"; otherwise
        // the result comes from parseQueryParams.
        if (TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        int index = actionUrl.indexOf("?");
        if (index == -1) {
            return null;
        }
        return parseQueryParams(actionUrl.substring(index + 1));
    }

    /**
     * 从URL的请求部分提取key-value参数，参数之间用&相连，key与value之间用=相连
     *
     * @param query 传入参数，类似param1=1&param2=2
     * @return 解析后的参数列表
     */
    public static HashMap<String, String> parseQueryParams(String query) {
        // Keeps only pairs that split into exactly two parts with a non-empty key and a non-empty
        // decoded value, and a later duplicate key overwrites an earlier one. Example:
        // "a=1&b=&c=x=y&a=2" gives {a=2}. Returns an empty map, not null, when nothing valid
        // remains.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        HashMap<String, String> queryParams = new HashMap<>();
        String[] params = query.split("&");
        for (String param : params) {
            String[] kv = param.split("=");
            if (kv.length == 2) {
                String key = kv[0];
                String value = UriUtils2.decodeOrEmpty(kv[1]);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    queryParams.put(key, value);
                }
            }
        }

        return queryParams;
    }

    /**
     * Any existing sender parameter is removed first so the URL ends up with exactly the one
     * sender=self_weixin appended by StringUtils2. Empty input gives "".
     */
    public static String getUrlWithSender(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }
        StringBuilder uriStringBuilder = new StringBuilder(urlStr);
        uriStringBuilder = new StringBuilder(StringUtils2.removeUrlParam(
                uriStringBuilder.toString(), REFERRER_TYPE));
        uriStringBuilder = new StringBuilder(StringUtils2.appendUrlParam(
                uriStringBuilder.toString(), "sender=self_weixin"));
        return uriStringBuilder.toString();
    }


    /**
     * 生成路由动作，参数分别为route 与 后续的key-value值对。
     * 如传入SeriesDetail，seriesId，123，生成的路由为firevideo://v.qq.com/SeriesDetail?seriesId=123，参数值会作URL编码
     *
     * @param route  路由
     * @param params 参数列表
     * @return 协议地址
     */
    public static String buildUrlWithParams(String route, String... params) {
        StringBuilder builder = new StringBuilder(ACTION_URL_SCHEMA_NEW);
        builder.append(route);
        if (params != null && params.length >= 2) {
            builder.append('?');
            builder.append(params[0]).append('=').append(UriUtils2.encodeOrEmpty(params[1]));
            for (int i = 2; i < params.length - 1; i = i + 2) {
                String key = params[i];
                String value = params[i + 1];
                builder.append("&").append(key).append('=').append(UriUtils2.encodeOrEmpty(value));
            }
        }
        return builder.toString();
    }

    public static String buildUrlWithMap(String route, HashMap<String, String> paramsMap) {
        // Parameter order follows HashMap iteration, so it is not guaranteed; values are encoded
        // and keys are not. A null or empty map gives the bare route with no "?".
        StringBuilder builder = new StringBuilder(ACTION_URL_SCHEMA_NEW);
        builder.append(route);
        if (paramsMap != null && paramsMap.size() > 0) {
            boolean isFirstParam = true;
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.append(isFirstParam ? '?' : '&');
                builder.append(entry.getKey()).append('=').append(UriUtils2.encodeOrEmpty(entry.getValue()));
                isFirstParam = false;
            }
        }
        return builder.toString();
    }

    /**
     * 获取firevideo协议里的请求参数
     *
     * @param actionUrl firevideo协议地址
     * @param key       参数名
     * @return 请求参数值，亦为URL解码
     */
    public static String getUrlParam(String actionUrl, String key) {
        // Returns the decoded value, or null when the URL or key is empty, the URL has no valid
        // parameters, or the key is absent.
        if (!TextUtils.isEmpty(actionUrl) && !TextUtils.isEmpty(key)) {
            HashMap<String, String> queryParams = parseQuery(actionUrl);
            if (MiscUtils.isEmpty(queryParams)) {
                return null;
            }

            return queryParams.get(key);
        }
        return null;
    }

    /**
     * 设置firevideo协议里的请求参数
     *
     * @param actionUrl firevideo协议地址
     * @param key       参数名
     * @param value     参数值
     * @return 设置后的URL
     */
    public static String putUrlParam(String actionUrl, String key, String value) {
        // Decodes all existing parameters, sets or replaces the one key, and rebuilds through
        // buildUrlWithMap. The order of parameters may change and every value is re-encoded.
        HashMap<String, String> queryParams = parseQuery(actionUrl);
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.put(key, value);
        return buildUrlWithMap(getRoutePath(actionUrl), queryParams);
    }

    // 设置打点字段
    public static void putReportExtras(String reportKey, String reportParams, String clientData, Intent intent) {
        // Null values are stored as null extras, so readers see null rather than a missing key.
        intent.putExtra(REPORT_KEY, reportKey);
        intent.putExtra(REPORT_PARAMS, reportParams);
        intent.putExtra(REPORT_CLIENTDATA, clientData);
    }

    /**
     * Returns the given Bundle unchanged, possibly null, when params is null. Otherwise it creates
     * a Bundle if needed and copies each entry as a string, overwriting keys already present.
     */
    @Nullable
    public static Bundle toBundle(Map<String, String> params, Bundle bundle) {
        if (params != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }
        return bundle;
    }
    
}
