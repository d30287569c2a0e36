package com.tencent.firevideo.modules.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The YooLive route: the live room page asks the stand-in for the room (Live) and shows it, or
 * shows the error code of a room the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class YooLiveRouteTest {

    @After
    public void leaveTheApp() {
        // The next test starts like a fresh launch: no page of this one is left open.
        ActivityListManager.releaseActivity();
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
