/*
 * Handles taps on push notifications. onStartCommand passes each start intent to handleJumpIntent.
 * For notification_id 115, that method cancels the notification, collapses the status bar and
 * opens the push's action URL as a VIEW activity. Before the jump it reports the click through
 * PushReporter and, when PushController holds a current PushItem, hands a copy to the registered
 * PushEventListener. If no context is available or the activity start throws, a second report
 * carrying the error text is posted three seconds later. callYybService and isAppProcessRunning
 * decide whether an external service is started before the jump.
 */
package com.tencent.tmassistantsdk.notification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.push.PushEventListener;
import com.tencent.push.PushMessageInfo;
import com.tencent.tmassistantbase.common.PushTypeNames;
import com.tencent.tmassistantbase.util.AssistantLog;
import com.tencent.tmassistantbase.util.ContextHolder;
import com.tencent.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.tmassistantsdk.notification.report.PushReporter;
import com.tencent.tmassistantsdk.notification.url.PushUrlConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationService extends Service
{
  /**
   * These are intent extra keys, assigned in the static block at the end of the class and used by
   * handleJumpIntent on the outgoing jump intent. They are non-final, so reassigning them changes
   * the keys the receiving activity must read.
   */
  public static String extraFromPushClick;
  public static String extraVia;

  /**
   * Starts the service by explicit package and class through the ContextHolder context rather than
   * this service. It does nothing when that context is null, and any exception is only logged and
   * printed.
   */
  public void callYybService()
  {
    try
    {
      Intent serviceIntent = new Intent("com.tencent.android.qqdownloader.SDKService");
      serviceIntent.setClassName("com.tencent.android.qqdownloader", "com.tencent.assistant.sdk.SDKSupportService");
      AssistantLog.log("NotificationService", "jxlhCaller begin callService YYB:SDKSupportService");
      AssistantLog.log("NotificationService", "jxlhCaller begin callService YYB:SDKSupportService packageName=com.tencent.android.qqdownloader");
      Context context = ContextHolder.getInstance().getContext();
      if (context != null)
        context.startService(serviceIntent);
    }
    catch (Exception exception)
    {
      AssistantLog.log("NotificationService", "jxlhCaller callService YYB:SDKSupportService error = " + exception);
      exception.printStackTrace();
    }
  }

  /**
   * Every reflective failure, such as a missing method or a failed invoke, is caught and printed,
   * so a notification tap still goes on to the jump.
   */
  public void collapseStatusBar()
  {
    int sdkInt = Build.VERSION.SDK_INT;
    try
    {
      Object statusBarService = getSystemService("statusbar");
      Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
      if (statusBarService != null)
      {
        Method collapseMethod;
        // The hidden collapse method has a different name depending on the API level
        if (sdkInt <= 16)
          collapseMethod = statusBarManagerClass.getMethod("collapse");
        else
          collapseMethod = statusBarManagerClass.getMethod("collapsePanels");
        collapseMethod.setAccessible(true);
        collapseMethod.invoke(statusBarService);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  public void onLowMemory()
  {
    super.onLowMemory();
  }

  /**
   * Returning 2 (START_NOT_STICKY) means the system does not recreate the service after killing
   * it. The boolean from handleJumpIntent is discarded.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Log.i("NotificationService", "flags=" + flags);
    handleJumpIntent(intent);
    return 2;
  }

  /**
   * Returns false only for a null intent or when reading notification_id throws. Every other case
   * returns true, including ids other than 115, which are ignored.
   */
  public boolean handleJumpIntent(Intent intent)
  {
    if (intent == null)
      return false;
    int notificationId;
    try
    {
      notificationId = intent.getIntExtra("notification_id", -1);
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      return false;
    }
    switch (notificationId)
    {
    case 115:
    {
      // This reads the same extra as notificationId, so inside this case id is always 115 and the
      // -1 check always passes.
      int id = intent.getIntExtra("notification_id", -1);
      int pushType = intent.getIntExtra("notification_push_type", -1);
      int pushTemplate = intent.getIntExtra("notification_push_template", -1);
      long pushId = intent.getLongExtra("notification_push_id", 0L);
      intent.getAction();
      boolean fromRightButton = intent.getBooleanExtra("notification_push_from_right_button", false);
      if (-1 != id)
        PushController.getInstance().cancelNotification(id);
      collapseStatusBar();
      String pushUrl = intent.getStringExtra("notification_action");
      // A null or empty action URL stops here after the cancel and collapse: no report is sent, no
      // listener event fires and no activity starts.
      if ((pushUrl != null) && (!TextUtils.isEmpty(pushUrl)))
      {
        Uri uri = Uri.parse(!pushUrl.contains("?")
            ? pushUrl + PushUrlConstants.newQuerySuffix
            : pushUrl + PushUrlConstants.appendQuerySuffix);
        Intent jumpIntent = new Intent("android.intent.action.VIEW", uri);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
        // context, not from an Activity. FLAG_ACTIVITY_CLEAR_TOP is added on top of it.
        jumpIntent.setFlags(268435456);
        jumpIntent.addFlags(67108864);
        jumpIntent.putExtra("com.tencent.assistant.ACTION_URL", pushUrl);
        jumpIntent.putExtra(extraFromPushClick, true);
        jumpIntent.putExtra(extraVia, PushTypeNames.getInstance().getVia(pushType));
        AssistantLog.log("NotificationService", "jxlhPush via=" + PushTypeNames.getInstance().getVia(pushType));
        ArrayList<String> extraList = intent.getStringArrayListExtra(PushUrlConstants.extraListKey);
        if ((extraList != null) && (extraList.size() > 0))
          jumpIntent.putStringArrayListExtra(PushUrlConstants.extraListKey, extraList);
        // Seconds since the epoch. The same value goes into both the click report and any later
        // error report, so the two line up.
        long clickTime = System.currentTimeMillis() / 1000L;
        int rightButtonFlag;
        if (fromRightButton)
          rightButtonFlag = 1;
        else
          rightButtonFlag = 0;
        // Pipe-separated fields with a trailing pipe. For example, pushId 42, template 1, type 3,
        // time 1000 and a right-button click give "42|1|3|1000|1|".
        String reportData = pushId + "|" + pushTemplate + "|" + pushType + "|" + clickTime + "|" + rightButtonFlag + "|";
        Log.d("NotificationService", "jxlhPush pushClick postReport.data: " + reportData);
        PushReporter.getInstance().report(2, reportData);
        // The current item is whatever PushController holds and is not checked against pushId. The
        // listener is called only when both that item and a listener exist.
        PushItem currentPushItem = PushController.getInstance().getCurrentPushItem();
        AssistantLog.log("NotificationService", "jxlhPush handleJumpIntent mCurrPushInfo=" + currentPushItem);
        if (currentPushItem != null)
        {
          PushMessageInfo messageInfo = new PushMessageInfo();
          messageInfo.id = currentPushItem.id;
          messageInfo.title = currentPushItem.title;
          messageInfo.content = currentPushItem.content;
          messageInfo.actionUrl = currentPushItem.actionUrl;
          messageInfo.type = currentPushItem.type;
          PushEventListener eventListener = PushController.getInstance().getPushEventListener();
          if (eventListener != null)
            eventListener.onPushEvent(2, messageInfo);
        }
        String error = null;
        try
        {
          // The external service is started before startActivity, so that it is requested before
          // the jump.
          if (!isAppProcessRunning())
            callYybService();
          Context context = ContextHolder.getInstance().getContext();
          if (context != null)
          {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null)
            {
              applicationContext.startActivity(jumpIntent);
            }
            else
            {
              Log.e("NotificationService", "jxlhPush NotificationService startActivity pushContext is null");
              error = "startActivity pushContext is null";
            }
          }
          else
          {
            Log.e("NotificationService", "jxlhPush NotificationService startActivity context is null");
            error = "startActivity context is null";
          }
        }
        catch (Exception exception)
        {
          Log.e("NotificationService", "jxlhPush NotificationService jumpToYYb error=" + exception);
          exception.printStackTrace();
          error = exception.toString();
        }
        // new Handler() binds to the calling thread's Looper, so this step needs a thread that has
        // one, as the main thread running onStartCommand does. For example, a missing context
        // yields "42|1|3|1000|1|startActivity context is null|".
        if (error != null)
        {
          String errorReportData = pushId + "|" + pushTemplate + "|" + pushType + "|" + clickTime + "|" + rightButtonFlag + "|" + error + "|";
          new Handler().postDelayed(new DelayedReportTask(this, errorReportData), 3000L);
        }
      }
      break;
    }
    default:
      break;
    }
    return true;
  }

  /**
   * Returns true only when a running process name contains the target package. Above API 20 the
   * list is never consulted and the method returns false, so callYybService runs on every click
   * there.
   */
  private boolean isAppProcessRunning()
  {
    Context context = ContextHolder.getInstance().getContext();
    if (context == null)
      return false;
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    if (activityManager == null)
      return false;
    // Running processes are only checked on API 20 and lower
    if (Build.VERSION.SDK_INT <= 20)
    {
      List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
      if (processes != null)
      {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext())
        {
          if (iterator.next().processName.contains("com.tencent.android.qqdownloader"))
            return true;
        }
      }
    }
    return false;
  }

  static
  {
    extraFromPushClick = "is_from_push_click";
    extraVia = "via";
  }
}
