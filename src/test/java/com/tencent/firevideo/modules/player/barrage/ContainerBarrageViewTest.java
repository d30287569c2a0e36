package com.tencent.firevideo.modules.player.barrage;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.barrage.queue.FeedBarrageParser;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The barrage container moves queued hot comments into its list one per tick; each slides in and ends
 * fully shown, and stop() empties the list once the removal animations have finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerBarrageViewTest {

    /** A hot comment as the feed hands it to the player's barrage (HotCommentBarrageController). */
    private static CommentFeed feed(String text) {
        CommentFeed feed = new CommentFeed();
        feed.content = text;
        feed.user = new ActorInfo();
        feed.user.userInfo = new UserInfo();
        return feed;
    }

    @Test
    public void queuedNoticesSlideInAndStopClearsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerBarrageView view = new ContainerBarrageView(activity);
        activity.setContentView(view);
        FeedBarrageParser parser = new FeedBarrageParser();
        parser.parseFeeds(Arrays.asList(feed("first"), feed("second")), true);
        view.setParser(parser);

        view.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        RecyclerView list = view.findViewById(R.id.a7a);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View child = list.getChildAt(i);
            assertEquals(1f, child.getAlpha(), 0f);
            assertEquals(0f, child.getTranslationY(), 0f);
        }
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.om)).getText().toString());
        assertFalse(list.getItemAnimator().isRunning());

        view.stop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, list.getChildCount());
    }

    /** A finger's move over the list from y0 to y1, lifted at the end or held there. */
    private static void drag(View list, float y0, float y1, boolean lift) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
        }
        if (lift) {
            // Held still a while before lifting, so the list doesn't fling on.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 50, y1, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 50, y1, 0));
        }
    }

    @Test
    public void listHeldByTheUserSoonAfterAScrollStaysWhereTheUserHoldsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerBarrageView view = new ContainerBarrageView(activity);
        FrameLayout page = new FrameLayout(activity);
        page.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(page);
        List<CommentFeed> feeds = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            feeds.add(feed("comment " + i));
        }
        FeedBarrageParser parser = new FeedBarrageParser();
        parser.parseFeeds(feeds, true);
        view.setParser(parser);
        view.start();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        RecyclerView list = view.findViewById(R.id.a7a);
        assertFalse(list.canScrollVertically(1));

        // The user pulls the list back to earlier comments and lets go; a moment later takes hold of it again.
        drag(list, 50, 250, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.canScrollVertically(1));
        drag(list, 50, 100, false);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(list.canScrollVertically(1));
    }
}
