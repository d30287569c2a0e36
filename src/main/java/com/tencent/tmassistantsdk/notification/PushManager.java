/*
 * Static entry points that hand off to singletons: sendRequest triggers PushRequestSender, and
 * setGetPushConfigListener stores both listeners in PushController, whose event listener later
 * gets click events from NotificationService.
 */
package com.tencent.tmassistantsdk.notification;

import com.tencent.push.GetPushConfigListener;
import com.tencent.push.PushEventListener;
import com.tencent.tmassistantsdk.notification.request.PushRequestSender;

public class PushManager
{
  public static String TAG = "PushManager";

  public static void sendRequest()
  {
    PushRequestSender.getInstance().sendRequest();
  }

  public static void setGetPushConfigListener(GetPushConfigListener configListener, PushEventListener eventListener)
  {
    PushController.getInstance().setListeners(configListener, eventListener);
  }
}
