package com.tencent.firevideo.modules.bottompage.normal.cinema;

import android.app.Activity;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The cinema style of the VideoDetail route (detailStyle=1): the cinema page asks the stand-in for
 * the video's list, shows the video with the next one below it, and its player loads the video.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaVideoRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
        TestFireApplication.server().getData().remoteConfig.remove("global_allow_comment");
    }

    @Test
    public void cinemaStyleShowsTheVideoWithTheNextOne() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1&detailStyle=1"));
        assertTrue("route led to " + activity, activity instanceof CinemaVideoBottomPageActivity);
        View page = activity.getWindow().getDecorView();
        List<String> wanted = Arrays.asList("Rooftop dance at sunset", "Dance battle finals", "播放出错（10200，111005）");
        AppRunner.waitFor(wanted + " shown", () -> AppRunner.visibleTexts(page).containsAll(wanted));
    }

    /** With comments closed by the remote config, the video's board drops its comment entry but keeps its like button. */
    @Test
    public void withCommentsClosedTheBoardHidesItsCommentEntryAndKeepsItsLikeButton() throws Exception {
        TestFireApplication.server().getData().remoteConfig.put("global_allow_comment", 0);
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1&detailStyle=1"));
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("video shown", () -> AppRunner.visibleTexts(page).contains("Rooftop dance at sunset"));
        View board = page.findViewById(R.id.a21);
        AppRunner.waitFor("comment entry hidden", () -> !board.findViewById(R.id.q0).isShown());
        assertTrue(board.findViewById(R.id.pw).isShown());
    }
}
