package com.tencent.firevideo.modules.player.barrage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
