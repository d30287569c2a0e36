package com.tencent.firevideo.modules.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The YooLive route: the live room page asks the stand-in for the room (Live) and shows it, or
 * shows the error code of a room the server doesn't know; a viewer's barrage reaches the stand-in
 * and scrolls over the room; the room's live-end jump shows its ending page from the VideoNative
 * plug-in (listed by the stand-in, downloaded and loaded by the app).
 */
@RunWith(RobolectricTestRunner.class)
public class YooLiveRouteTest {

    @After
    public void leaveTheApp() {
        // The next test starts like a fresh launch: no page of this one is left open, nor its room's updates.
        AppRunner.closeAll();
    }

    /** The room page's own loading cover (the player's barrage layout reuses its id further down). */
    private static View loadingCover(Activity activity) {
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.g9)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.ko) {
                return page.getChildAt(i);
            }
        }
        throw new AssertionError("no loading cover");
    }

    private static Activity open(String pid) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooLive?pid=" + pid));
        assertTrue("route led to " + activity, activity instanceof LiveActivity);
        return activity;
    }

    @Test
    public void roomOfTheRouteLoadsItsData() throws Exception {
        Activity activity = open("p1");
        View loading = loadingCover(activity);
        // The loading cover goes once the room's data came back.
        waitFor("room loaded", () -> loading.getVisibility() != View.VISIBLE);
        assertFalse(activity.isFinishing());
        // The player's title bar shows the room's title.
        View page = activity.findViewById(R.id.g9);
        waitFor("title shown", () -> AppRunner.visibleTexts(page).contains("Evening dance live"));
    }

    @Test
    public void barragePostedInTheRoomShowsAndReachesTheServer() throws Exception {
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        FragmentActivity activity = (FragmentActivity) open("p1");
        View box = activity.findViewById(R.id.a_6);
        // The box posts once the room's barrage key came back (DMRegistTargetIdMore).
        waitFor("barrage key", () -> ReflectionHelpers.getField(box, "barrageKey") != null);
        box.performClick();
        AppRunner.idle();
        DialogFragment input = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerLiveBottomEditView");
        ((EditText) input.getView().findViewById(R.id.v3)).setText("Great moves");
        input.getView().findViewById(R.id.v4).performClick();

        DataSet data = TestFireApplication.server().getData();
        waitFor("server holds the barrage", () -> {
            synchronized (data) {
                return data.danmaku.stream().anyMatch(d -> "dm=p1".equals(d.key) && me.equals(d.userId) && "Great moves".equals(d.content));
            }
        });
        waitFor("barrage lists it", () -> AppRunner.visibleTexts(activity.findViewById(R.id.a1x)).contains("Great moves"));
    }

    @Test
    public void liveEndJumpShowsTheEndingPageWhoseBackClosesTheRoom() throws Exception {
        Activity activity = open("p1");
        waitFor("room loaded", () -> loadingCover(activity).getVisibility() != View.VISIBLE);
        waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
        // The room's link with a jump; Android hands it to the open room (onNewIntent).
        ActionManager.jump("firevideo://v.qq.com/YooLive?pid=p1&jumpType=liveEnd&jumpData=from%3Dtest", activity);
        waitFor("link routed", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link);

        View page = activity.findViewById(R.id.g9);
        waitFor("ending page shown", () -> textView(page, "ending/ending?from=test") != null);
        assertFalse(activity.isFinishing());
        // The page's back button reaches the room through the JS object the room gave the page.
        ((View) textView(page, "ending/ending?from=test").getParent()).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondLiveEndJumpReplacesTheFirstEndingPage() throws Exception {
        Activity activity = open("p1");
        waitFor("room loaded", () -> loadingCover(activity).getVisibility() != View.VISIBLE);
        waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
        View page = activity.findViewById(R.id.g9);
        for (String from : new String[]{"first", "second"}) {
            ActionManager.jump("firevideo://v.qq.com/YooLive?pid=p1&jumpType=liveEnd&jumpData=from%3D" + from, activity);
            waitFor("link routed", () -> shadowOf(activity).peekNextStartedActivity() != null);
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(activity).getNextStartedActivity());
            waitFor(from + " ending page shown", () -> textView(page, "ending/ending?from=" + from) != null);
        }
        // The first page is gone, not left under the second one.
        assertNull(textView(page, "ending/ending?from=first"));
    }

    /** The visible text view under the view whose text holds the part. */
    private static TextView textView(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void unknownRoomShowsItsErrorAndKeepsTheCover() throws Exception {
        Activity activity = open("nope");
        View tips = activity.findViewById(R.id.k6);
        waitFor("error shown", () -> AppRunner.visibleTexts(tips).stream().anyMatch(t -> t.contains("404")));
        assertEquals(View.VISIBLE, loadingCover(activity).getVisibility());
    }

    @Test
    public void routeWithoutRoomIsRefused() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooLive"));
        // The live screen refuses and closes; the app, left without a screen, shows its home.
        assertNull(ActivityListManager.getActivity("LiveActivity"));
        assertTrue("route led to " + activity, activity instanceof HomeActivity);
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts show their text in their own view.
        assertTrue(toast != null && AppRunner.visibleTexts(toast.getView()).contains(activity.getString(R.string.hj)));
    }
}
