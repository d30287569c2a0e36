package com.tencent.firevideo.common.base.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.global.open.FireOpenActivity;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.search.SearchActivity;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a message the push service takes in is shown as a notification whose tap opens the route
 * it carries through FireOpenActivity; the vendors' tunnels (a Huawei notification's
 * firevideopush link, a Xiaomi message to the app's receiver) open their routes the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static final String ROUTE = "firevideo://v.qq.com/Search?keyword=Skate";

    /**
     * The route's screen, or home started to show it (an outside call with no screen of the app
     * open goes through home, which carries the route in its intent).
     */
    private static boolean opensTheRoute(Activity opened) {
        if (opened instanceof SearchActivity) {
            return true;
        }
        if (opened instanceof HomeActivity && opened.getIntent().getExtras() != null) {
            Bundle extras = opened.getIntent().getExtras();
            for (String key : extras.keySet()) {
                if (String.valueOf(extras.get(key)).startsWith(ROUTE)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushedMessageShowsANotificationWhoseTapOpensItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message as the push server sends it, handed on the way PushService does.
        String body = "{\"title\":\"Skate week\",\"content\":\"New skate videos\",\"type\":1,\"url\":\""
                + ROUTE + "&sender=push&push_id=p1\"}";
        int notifyId = PushNotifier.getInstance().showNotification(PushUtils.parseJsonMsg(body));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(notifyId);
        assertEquals("Skate week", shadowOf(shown).getContentTitle().toString());

        // The tap: the notification's intent opens FireOpenActivity, which takes the route.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity opened = AppRunner.start(tap);
        assertTrue("tap led to " + opened, opensTheRoute(opened));
        assertEquals("p1", CriticalPathLog.getPushId());
        assertEquals("the tapped notification is gone", 0, notifications.size());
    }

    @Test
    public void huaweiNotificationLinkIsTakenAsAPushLaunchOfItsRoute() throws Exception {
        // What a Huawei notification carries: the route encoded in a firevideopush link.
        AppRunner.start(AppRunner.intentFor("firevideopush://?url=" + Uri.encode(ROUTE) + "&push_id=hw7"));
        assertEquals("hw7", CriticalPathLog.getPushId());
        assertEquals(String.valueOf(PushConnectType.TYPE_HUAWEI.getCode()), CriticalPathLog.getPushTunnel());
        assertEquals("2", CriticalPathLog.getCallType());
        String openScheme = CriticalPathLog.getOpenScheme();
        assertTrue(openScheme, openScheme.startsWith(ROUTE + "&sender=push"));
    }

    @Test
    public void xiaomiMessageToTheAppsReceiverOpensItsRouteThroughFireOpenActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("mipush_message", new MiPushMessage("m1", "{\"url\":\"" + ROUTE + "\",\"push_id\":\"mi3\"}"));
        app.sendBroadcast(message);
        AppRunner.idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FireOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ROUTE + "&sender=push&push_tunnel=" + PushConnectType.TYPE_XIAOMI.getCode() + "&push_id=mi3",
                open.getDataString());
    }
}
