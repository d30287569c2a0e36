/*
 * Entry activity for launches from outside the app. It runs early initialization when the context
 * is attached, then reads the launching intent's URL and any push notification id and dismisses
 * that notification. Next it records launch reporting data, passes the URL to ActionManager, and
 * finishes itself. Within onCreate the order is fixed: reporter reset, launch type and source
 * taken from the URL, launch initialization, then the jump.
 */
package com.tencent.firevideo.open;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.firevideo.activity.HomeActivity;
import com.tencent.firevideo.base.AppUtils;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.push.MessageReceiver;
import com.tencent.firevideo.report.ActivityTracker;
import com.tencent.firevideo.report.LaunchReporter;
import com.tencent.firevideo.utils.Logger;

import java.util.Map;

/**
 * 从外部打开应用的入口Activity，解析打开的URL并跳转
 */
public class FireOpenActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs before onCreate, so this initialization is in place when the intent is
        // handled.
        AppInitializer.initOnAttach();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    /**
     * 处理打开该activity的intent
     */
    public void handleIntent() {
        Logger.i("FireOpenActivity", "open create task id=" + getTaskId() + "  "
                + Process.myPid() + "  " + Process.myTid());
        // The URL starts empty, so a missing intent or a failed read still passes "" to handleUrl.
        // If getDataString succeeded and only the notification step threw, the URL is kept.
        String dataString = "";
        Intent intent = getIntent();
        if (intent != null) {
            try {
                dataString = intent.getDataString();
                // 处理推送通知
                int pushNotifyId = intent.getIntExtra("com.tencent.qqlivecore.pushmessage.notify_id", -1);
                cancelPushNotification(intent, pushNotifyId);
            } catch (Exception e) {
                Logger.e("FireOpenActivity", e);
            }
        }
        handleUrl(TextUtils.isEmpty(dataString) ? "" : dataString);
        // Finishing right after dispatch removes this activity once the target screen has been
        // started.
        finish();
    }

    private void handleUrl(String url) {
        // Runs first, so its launch type "3" and empty source are defaults that the push and
        // "from" checks below can overwrite.
        reportLaunch();
        if (!TextUtils.isEmpty(url)) {
            // 上报启动url
            ActivityTracker.report("app_launch_url_report", "launch_url", url);
            Map<String, String> data = ActionManager.parseParams(url);
            // A launch counts as push only if parsing gave a map whose sender parameter equals
            // "push". In that case the launch type becomes "2".
            boolean isPush = data != null && "push".equals(data.get("sender"));
            if (isPush) {
                reportPushOpen(data);
            }
            if (data != null) {
                String from = data.get("from");
                LaunchReporter.setLaunchFrom(TextUtils.isEmpty(from) ? "" : from);
            }
        }

        AppInitializer.initOnLaunch();
        // Passing false sends the URL straight to ActionManager.doAction, even when it is empty.
        startJump(url, false);
    }

    /**
     * 推送打开时的上报
     */
    private void reportPushOpen(Map<String, String> data) {
        LaunchReporter.setLaunchType("2");
        if (data != null) {
            AppUtils.onPushLaunch();
        }
    }

    /**
     * 页面跳转
     */
    private void startJump(String actionManagerActionUrl, boolean needToHome) {
        Logger.i("FireOpenActivity", "startJump needToHome:" + needToHome
                + " actionManagerActionUrl:" + actionManagerActionUrl);
        if (needToHome) {
            openHome(actionManagerActionUrl);
        } else {
            ActionManager.doAction(actionManagerActionUrl, this);
        }
    }

    /**
     * 启动主页
     */
    private void openHome(String actionUrlFromLaunch) {
        Intent newIntent = new Intent();
        newIntent.putExtra("actionUrl", actionUrlFromLaunch);
        newIntent.setClass(this, HomeActivity.class);
        startActivity(newIntent);
    }

    private void cancelPushNotification(Intent intent, int pushNotifyId) {
        // Negative ids, including the -1 default, mean the intent came without a notification.
        if (pushNotifyId < 0) {
            return;
        }
        // 取消通知栏中的推送通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(pushNotifyId);

        // 通知MessageReceiver推送消息已被处理
        Intent receiveIntent = new Intent(this, MessageReceiver.class);
        receiveIntent.setAction("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE");
        receiveIntent.putExtra("notifyId", pushNotifyId);
        // The message type defaults to 0 when the intent does not carry it.
        receiveIntent.putExtra("msgType", intent.getIntExtra("com.tencent.qqlivecore.pushmessage.msgtype", 0));
        sendBroadcast(receiveIntent);
    }

    private void reportLaunch() {
        LaunchReporter.setLaunchType("3");
        LaunchReporter.reset();
        LaunchReporter.setLaunchFrom("");
        LaunchReporter.setLaunchTime(System.currentTimeMillis());
    }
}
