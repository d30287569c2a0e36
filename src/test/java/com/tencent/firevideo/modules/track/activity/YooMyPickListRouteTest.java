package com.tencent.firevideo.modules.track.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The YooMyPickListActivity route: the signed-in user's pick list from the stand-in (MyPickActors),
 * each picked actor with the tracks of the picks, one page of actors at a time; pulling up at the
 * end loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class YooMyPickListRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    private static DataSet.Pick pick(String user, String actor, String track, long count) {
        DataSet.Pick p = new DataSet.Pick();
        p.userId = user;
        p.actorId = actor;
        p.trackId = track;
        p.count = count;
        return p;
    }

    @Test
    public void pickListShowsThePickedActorsPageByPage() throws Exception {
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        DataSet data = TestFireApplication.server().getData();
        synchronized (data) {
            data.picks.addAll(Arrays.asList(pick(me, "u1", "k1", 5), pick(me, "u2", "k1", 3), pick(me, "u3", "k2", 2)));
        }
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooMyPickListActivity"));
        assertTrue("route led to " + activity, activity instanceof YooMyPickListActivity);
        View page = activity.getWindow().getDecorView();
        List<String> firstPage = Arrays.asList("Mia Dance", "Leo Travels", "Spring Dance Cup", "No.1", "No.2");
        waitFor("first page of picks", () -> AppRunner.visibleTexts(page).containsAll(firstPage));
        assertFalse(AppRunner.visibleTexts(page).contains("Chef Ann"));

        PullToRefreshRecyclerView pull = activity.findViewById(R.id.gq);
        RecyclerView list = pull.getRefreshableView();
        int rows = list.getAdapter().getItemCount();
        pullUp(pull);
        // The next page's rows come after the first page's, at the end of the list.
        waitFor("next page of picks after " + rows + " rows", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppRunner.visibleTexts(page).containsAll(Arrays.asList("Chef Ann", "Home Cook Star"));
        });
    }

    /** The user's finger, on the list, drags it up by its height and lets go. */
    private static void pullUp(View pull) {
        int bottom = pull.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = bottom - 20; y >= -pull.getHeight(); y -= 20) {
            t += 10;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, -pull.getHeight(), 0));
        AppRunner.idle();
    }
}
