package com.tencent.firevideo.modules.chat.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.modules.chat.activity.MessageSessionListActivity;
import com.tencent.firevideo.modules.chat.ipc.ChatDataService;
import com.tencent.firevideo.modules.login.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SessionList and MessageList routes: the signed-in user's sessions from the stand-in, and the
 * messages of one session.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRouteTest {

    /** Android binds the chat data service for its client; Robolectric only hands over a binder it is given. */
    private static void bindChatService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.tencent.firevideo.permission.ACCESS_MESSAGE_LIST_SERVICE");
        ChatDataService service = Robolectric.setupService(ChatDataService.class);
        Intent intent = new Intent(app, ChatDataService.class);
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    @Test
    public void sessionListShowsTheSignedInUsersSessions() throws Exception {
        bindChatService();
        SignIn.asNewUser();
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SessionList"));
        assertTrue("route led to " + activity, activity instanceof MessageSessionListActivity);
        waitFor("sessions listed", () -> AppRunner.visibleTexts(activity.getWindow().getDecorView()).contains("System notices"));
    }

    @Test
    public void messageListShowsTheSessionsMessages() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/MessageList?sessionId=s_system&messageType=2501&sessionName=System%20notices"));
        assertTrue("route led to " + activity, activity instanceof MessageDetailListActivity);
        waitFor("messages listed", () -> AppRunner.visibleTexts(activity.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("Publish your first video")));
    }
}
