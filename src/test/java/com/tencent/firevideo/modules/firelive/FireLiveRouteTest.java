package com.tencent.firevideo.modules.firelive;

import android.app.Activity;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The liveDetail route: the live detail page asks the stand-in for the room (Live). In the formal
 * style it offers the room's share link and no tabs; in any other style it shows the room's tabs,
 * whose barrage tab lists the room's bullet comments. A room the server doesn't know shows its
 * error code.
 */
@RunWith(RobolectricTestRunner.class)
public class FireLiveRouteTest {

    @After
    public void leaveTheApp() {
        // The next test starts like a fresh launch: no page of this one is left open.
        ActivityListManager.releaseActivity();
    }

    private static Activity open(String query) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/liveDetail?" + query));
        assertTrue("route led to " + activity, activity instanceof FireLiveActivity);
        return activity;
    }

    @Test
    public void roomOfTheRouteLoadsAndOffersItsShareLink() throws Exception {
        Activity activity = open("pid=p1");
        View share = activity.findViewById(R.id.k9);
        waitFor("room loaded", () -> share.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.k7).getVisibility());
    }

    @Test
    public void informalRoomShowsItsBarrageTab() throws Exception {
        Activity activity = open("pid=p1&style=plain");
        View tabs = activity.findViewById(R.id.k7);
        waitFor("barrage shown", () -> AppRunner.visibleTexts(tabs).stream().anyMatch(t -> t.contains("Hello everyone")));
        assertEquals(View.GONE, activity.findViewById(R.id.k9).getVisibility());
    }

    @Test
    public void unknownRoomShowsItsErrorAndNoShareLink() throws Exception {
        Activity activity = open("pid=nope");
        View tips = activity.findViewById(R.id.k6);
        waitFor("error shown", () -> AppRunner.visibleTexts(tips).stream().anyMatch(t -> t.contains("404")));
        assertEquals(View.GONE, activity.findViewById(R.id.k9).getVisibility());
    }
}
