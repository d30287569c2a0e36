package com.tencent.firevideo.modules.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.chat.reddot.RedDotListener;
import com.tencent.firevideo.modules.chat.reddot.RedDotManager;
import com.tencent.firevideo.modules.login.ui.LoginActivity;
import com.tencent.firevideo.modules.personal.activity.UserProfileActivity;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: a page that needs a user (the AccountSetting route) opens the login page; WeChat sign-in
 * through the stand-ins makes the user known to the backend and reaches the login listeners;
 * logout ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteTest {

    @Before
    public void signedOut() throws Exception {
        SignIn.bindLoginService();
        if (LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().doLogout();
            AppRunner.waitFor("signed out", () -> !LoginManager.getInstance().isLogined());
        }
    }

    @After
    public void leaveTheApp() {
        ActivityListManager.releaseActivity();
    }

    @Test
    public void pageThatNeedsAUserAsksForLoginAndANewUserGetsTheirProfile() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/AccountSetting"));
        assertTrue("route led to " + activity, activity instanceof LoginActivity);

        SignIn.withWeChat((LoginActivity) activity);

        String userId = LoginManager.getInstance().getFireVideoId();
        assertNotNull("the backend knows the user", TestFireApplication.server().getData().user(userId));
        // The login state reached the page's listener: it closed. A first registration opens the
        // new user's profile instead of the page asked for.
        AppRunner.waitFor("login page closed", activity::isFinishing);
        assertTrue("own profile opened", startedSince(UserProfileActivity.class));
    }

    @Test
    public void logoutEndsTheSignedInState() throws Exception {
        SignIn.asNewUser();
        AtomicBoolean told = new AtomicBoolean();
        LoginManager.LoginCallback listener = new LoginManager.LoginCallback() {
            @Override
            public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
            }

            @Override
            public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
                told.set(true);
            }

            @Override
            public void onLoginCancel(boolean isMainUser, int loginType) {
            }
        };
        LoginManager.getInstance().addLoginListener(listener);
        try {
            LoginManager.getInstance().doLogout();
            AppRunner.waitFor("signed out", () -> !LoginManager.getInstance().isLogined());
            AppRunner.waitFor("listeners told", told::get);
        } finally {
            LoginManager.getInstance().removeLoginListener(listener);
        }
    }

    /** The home page's red dots (RedDotManager, which lives as long as the app) are fetched again at a sign-in, also after a page that showed them stopped listening. */
    @Test
    public void signInFetchesTheRedDotsAgainAfterAPageStoppedListening() throws Exception {
        AtomicInteger fetched = new AtomicInteger();
        RedDotListener leftPage = () -> { };
        RedDotListener home = fetched::incrementAndGet;
        RedDotManager.getInstance().addListener(leftPage);
        RedDotManager.getInstance().removeListener(leftPage);
        RedDotManager.getInstance().addListener(home);
        try {
            SignIn.asNewUser();
            AppRunner.waitFor("red dots fetched", () -> fetched.get() > 0);
        } finally {
            RedDotManager.getInstance().removeListener(home);
        }
    }

    /** The name asked for when a sign-in finishes, before the new user's profile has come, is not the sign-in token. */
    @Test
    public void nameAskedForBeforeTheProfileComesIsNotTheToken() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        LoginManager.LoginCallback listener = new LoginManager.LoginCallback() {
            @Override
            public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
                asked.compareAndSet(null, UserProfileManager.getInstance().getNickname());
            }

            @Override
            public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
            }

            @Override
            public void onLoginCancel(boolean isMainUser, int loginType) {
            }
        };
        LoginManager.getInstance().addLoginListener(listener);
        try {
            SignIn.asNewUser();
            AppRunner.waitFor("sign-in told", () -> asked.get() != null);
        } finally {
            LoginManager.getInstance().removeLoginListener(listener);
        }
        String token = LoginManager.getInstance().getInnerUserToken();
        assertFalse("signed in with a token", token.isEmpty());
        assertNotEquals(token, asked.get());
    }

    /** Whether an activity of the class was started among the ones not yet followed. */
    static boolean startedSince(Class<? extends Activity> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
