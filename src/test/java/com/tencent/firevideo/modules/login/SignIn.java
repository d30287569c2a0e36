package com.tencent.firevideo.modules.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.ui.LoginActivity;
import com.tencent.qqlive.modules.login.service.LoginService;
import com.tencent.qqlive.modules.login.wxlogin.WXFastLoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs the user in the way the app does: the login page's WeChat button, the WeChat stand-in's
 * answer through WXEntryActivity, the app's own LoginService, and the backend stand-in's FireLogin.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Android binds the app's LoginService for its client; Robolectric only hands over a binder it is given. */
    public static void bindLoginService() {
        Application app = RuntimeEnvironment.getApplication();
        LoginService service = Robolectric.setupService(LoginService.class);
        IBinder binder = service.onBind(new Intent(app, LoginService.class));
        Intent intent = new Intent(app, LoginService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        // A fresh process, as each app start is: the WeChat handle is made again for this application.
        ReflectionHelpers.setField(WXFastLoginManager.getInstance(), "wxApi", null);
    }

    /** On the open login page: taps WeChat, lets WeChat's answer reach WXEntryActivity, and waits for the signed-in state. */
    public static void withWeChat(LoginActivity page) throws Exception {
        page.findViewById(R.id.gd).performClick();
        AppRunner.idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        assertTrue("WeChat answered with " + fromWeChat, fromWeChat != null
                && fromWeChat.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        Robolectric.buildActivity(Class.forName(fromWeChat.getComponent().getClassName()).asSubclass(Activity.class), fromWeChat)
                .setup();
        AppRunner.waitFor("signed in", () -> LoginManager.getInstance().isLogined());
    }

    /** Signs in with WeChat from the login page, unless a user is signed in already. */
    public static void asNewUser() throws Exception {
        bindLoginService();
        if (LoginManager.getInstance().isLogined()) {
            return;
        }
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        withWeChat(page);
        // The page closes when the sign-in is told to it, a post after the signed-in state: a link opened before lands on it.
        AppRunner.waitFor("login page closed", page::isFinishing);
        // What the sign-in started (the new user's profile) is left behind, as the user goes back.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }
}
