/*
 * Entry activity for external launches such as push clicks and deep links. onCreate calls
 * dispatchIntent, which turns the intent into a launch URL, passes it to handleOpenScheme and then
 * finishes this activity. handleOpenScheme resets and fills the launch trace fields. It marks the
 * launch as push or pull from the sender query parameter and sends the matching reports. It then
 * decides whether the home screen must be started and opens the target through startJump.
 * LaunchInitManager stage 3 starts from attachBaseContext, and stage 4 starts in handleOpenScheme
 * after the trace fields and launch flag are set.
 */
package com.tencent.firevideo.common.global.open;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.common.base.push.MessageReceiver;
import com.tencent.firevideo.common.base.push.PushUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.PageSets;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.appinfo.ExtraInfoHelper;
import com.tencent.firevideo.common.global.manager.ExternalActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.home.DeepLinkManager;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;
import com.tencent.firevideo.modules.launch.init.LaunchFlag;
import com.tencent.firevideo.modules.launch.init.StartupTimer;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.action.lifecycle.RestartUtils;
import com.tencent.qqlive.module.videoreport.SessionChangeReason;

import java.util.Map;

public class FireOpenActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Stage 3 starts as soon as a base context exists, before onCreate and before any URL
        // parsing.
        LaunchInitManager.startStage3();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RestartUtils.setAppStatus(0);
        super.onCreate(savedInstanceState);
        LogUtils.logError("zmh_push_FireOpenActivity", "FireOpenActivity onCreate ");
        // The session is marked as a call-up from outside, and reporting is stopped, before the
        // intent is dispatched.
        ReportUtil2.onSessionChange(SessionChangeReason.CALL_UP_FROM_OUTER);
        ReportUtil2.stopReport();
        dispatchIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StartupTimer.markEnd();
    }

    /**
     * openUrl stays empty when the intent is null or yields no URI. An empty URL still goes
     * through handleOpenScheme and opens an empty action.
     */
    public void dispatchIntent() {
        LogUtils.logInfoFormat("zmh_push_FireOpenActivity", "open create task id=" + getTaskId() + "  " + android.os.Process.myPid() + "  " + android.os.Process.myTid());
        String openUrl = "";
        String uriString = "";
        Intent intent = getIntent();
        if (intent != null) {
            // For this push action the URL is built from the intent by PushUtils instead of being
            // read from the data URI. No notification is cancelled on this path.
            if("com.tencent.firevideo.action.oppo.push".equals(intent.getAction())) {
                uriString = PushUtils.makeOppoPushActionUrl(intent);
                LogUtils.logError("zmh_push_FireOpenActivity", "oppo urlString: " + uriString);
            } else {
                try {
                    // getDataString may return null; the TextUtils.isEmpty check below treats null
                    // the same as empty.
                    uriString = intent.getDataString();
                    LogUtils.logError("zmh_push_FireOpenActivity", " urlString:" + uriString);

                    // The notify id defaults to -1 when the extra is absent, and
                    // cancelPushNotification skips negative ids.
                    cancelPushNotification(intent, intent.getIntExtra("com.tencent.qqlivecore.pushmessage.notify_id", -1));

                } catch (Exception e) {
                    // The exception is only logged. uriString keeps whatever was read before the
                    // throw, so a failed cancel still lets the URL through.
                    LogUtils.logErrorThrowable("zmh_push_FireOpenActivity", e);
                }
            }
        }

        if (!TextUtils.isEmpty(uriString)) {
            // URIs with this push prefix are rewritten by PushUtils into an action URL; every
            // other non-empty URI is used unchanged.
            if (uriString.startsWith("firevideopush://?")) {
                openUrl = PushUtils.makeHuaweiPushActionUrl(uriString);
                LogUtils.logError("zmh_push_FireOpenActivity", "rom parese uri : " + openUrl);
            } else {
                LogUtils.logError("zmh_push_FireOpenActivity", "parese uri : " + uriString);
                openUrl = uriString;
            }
        }

        handleOpenScheme(openUrl);

        // Closes this launcher screen whether or not a target page was started.
        finish();
    }

    private void handleOpenScheme(String uriString) {
        boolean needHome = false;
        // Runs first, so an empty URL ends with call type 3 and blank from, push id and push
        // tunnel.
        resetLaunchTrace();
        CriticalPathLog.setOpenScheme(uriString);
        if (!TextUtils.isEmpty(uriString)) {
            Map<String, String> playMap = ActionManager.parseQuery(uriString);

            // senderPush is 1 only when the parsed query has sender=push. A null map counts as a
            // pull launch.
            int senderPush = playMap != null && "push".equals(playMap.get("sender")) ? 1 : 0;

            if (playMap != null) {
                String fromValue = playMap.get("from");
                CriticalPathLog.setFrom(TextUtils.isEmpty(fromValue) ? "" : fromValue);
                String needStartHome = playMap.get("needStartHome");
                // needStartHome=0 or 1 forces the choice. Any other value, including a missing
                // one, decides by whether the route path is listed in PageSets.pageNames.
                if (TextUtils.equals("0", needStartHome)) {
                    needHome = false;
                } else if (TextUtils.equals("1", needStartHome)) {
                    needHome = true;
                } else {
                    String actionName = ActionManager.getRoutePath(uriString);
                    needHome = PageSets.pageNames.contains(actionName);
                    LogUtils.logInfoFormat("zmh_push_FireOpenActivity", "fromValue " + fromValue + " actionName " + actionName + " needActivity:" + needHome);
                }
            }
            // Push launches set flag 2, and reportPushLaunch overrides the call type to 2. Other
            // non-empty URLs set flag 3 and keep call type 3 from resetLaunchTrace.
            if (senderPush != 0) {
                LaunchFlag.setFlag("2");
                reportPushLaunch(playMap, uriString);
            } else {
                LaunchFlag.setFlag("3");
                reportPullLaunch(uriString);
            }
        }
        // Reached for empty URLs too, after the flag and trace fields are settled.
        LaunchInitManager.startStage4();
        DeepLinkManager.getInstance().loadData(uriString, 0);
        storeExtrasFromUrl(uriString);
        // With teenager mode on, the URL is dropped: an empty action is opened with needToHome
        // true and a toast is shown.
        if (TeenagerModeManager.getInstance().isModeEnabled()) {
            startJump("", true);
            ToastHelper.showTextRes(R.string.m6);
        } else {
            startJump(uriString, needHome);
        }
    }

    private void reportPushLaunch(Map<String, String> map, String uriString) {
        CriticalPathLog.setCallType("2");
        // Always true when called from handleOpenScheme, since senderPush needs a parsed map.
        if (map != null) {
            String pushId = map.get("push_id");
            String pushTunnel = map.get("push_tunnel");
            CriticalPathLog.setPushId(pushId);
            CriticalPathLog.setPushTunnel(pushTunnel);
            LogUtils.logInfoFormat("zmh_push_FireOpenActivity", "pushId=" + pushId + " pushTunnel=" + pushTunnel);
            Log.d("zmh_push", " pushTunnel=" + pushTunnel);
            AppLaunchReporter.reportLaunchByPush(pushTunnel, uriString);

            ReportUtil2.setGlobalParam(pushTunnel, uriString);

            ReportUtil2.reportView("push_click_success",
                    (View) null,
                    Maps.ofPairs("push_id", pushId, "push_url", uriString));
        }
    }

    private void reportPullLaunch(String uriString) {
        AppLaunchReporter.reportLaunchByPull(uriString);
        ReportUtil2.setPagePath(uriString);
    }

    /**
     * If needToHome is true and no activity is on the list, HomeActivity is started with the URL
     * plus the out-app key. If needToHome is true and a top activity exists, the URL is handled on
     * that activity. If needToHome is false, it is handled on this activity.
     */
    private void startJump(String actionManagerActionUrl, boolean needToHome) {
        LogUtils.logInfoFormat("zmh_push_FireOpenActivity", "startJump needToHome:" + needToHome + " actionManagerActionUrl:" + actionManagerActionUrl);
        if (needToHome && ActivityListManager.getTopActivity() == null) {
            startHomeWithAction(ExternalActionManager.appendOutAppKey(actionManagerActionUrl));
        } else {
            FragmentActivity activity = needToHome ? ActivityListManager.getTopActivity() : this;
            ExternalActionManager.getInstance().handleUrl(actionManagerActionUrl, activity, 0);
        }
    }

    private void startHomeWithAction(String actionUrl) {
        Intent intent = new Intent();
        intent.putExtra("actionUrl", actionUrl);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Negative ids, including the -1 default, do nothing. Otherwise the notification is removed,
     * and an explicit broadcast to MessageReceiver carries its id and the message type, which
     * defaults to 0.
     */
    private void cancelPushNotification(Intent intent, int notifyId) {
        if (notifyId >= 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);

            // send broadcast for notification delete
            Intent broadcastIntent = new Intent(FireOpenActivity.this, MessageReceiver.class);
            broadcastIntent.setAction("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE");
            broadcastIntent.putExtra("notifyId", notifyId);
            broadcastIntent.putExtra("msgType", intent.getIntExtra("com.tencent.qqlivecore.pushmessage.msgtype", 0));
            sendBroadcast(broadcastIntent);
        }
    }

    private void resetLaunchTrace() {
        CriticalPathLog.setCallType("3");
        CriticalPathLog.resetPageStep();
        CriticalPathLog.setFrom("");
        CriticalPathLog.setPushId("");
        CriticalPathLog.setPushTunnel("");
        // The start time uses uptimeMillis, which does not advance in deep sleep, so it is only
        // comparable with other uptime readings.
        CriticalPathLog.setAppStartTime(SystemClock.uptimeMillis());
    }

    /**
     * openScheme is stored on every call, even when empty. schemeContext and h5ChannelInfo are
     * stored only when the URL carries a non-empty value for them.
     */
    private static void storeExtrasFromUrl(String openUrl) {
        ExtraInfoHelper.getInstance().setExtraInfo("openScheme", openUrl);

        String schemeContext = ActionManager.getUrlParam(openUrl, "schemeContext");
        if (!TextUtils.isEmpty(schemeContext)) {
            ExtraInfoHelper.getInstance().setExtraInfo("schemeContext", schemeContext);
        }

        String h5ChannelInfo = ActionManager.getUrlParam(openUrl, "h5ChannelInfo");
        LogUtils.logInfoFormat("zmh_push_FireOpenActivity", "getExtrasInfoFromUrl: h5ChannelInfo=" + h5ChannelInfo);
        if (!TextUtils.isEmpty(h5ChannelInfo)) {
            DeepLinkInfoHelper.setH5ChannelInfo(h5ChannelInfo);
        }
    }

}
