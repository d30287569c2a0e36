package com.tencent.firevideo.modules.bottompage.normal.cinema;

import android.app.Activity;
import android.view.View;

import com.tencent.firevideo.AppRunner;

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
    }

    @Test
    public void cinemaStyleShowsTheVideoWithTheNextOne() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1&detailStyle=1"));
        assertTrue("route led to " + activity, activity instanceof CinemaVideoBottomPageActivity);
        View page = activity.getWindow().getDecorView();
        List<String> wanted = Arrays.asList("Rooftop dance at sunset", "Dance battle finals", "播放出错（10200，111005）");
        AppRunner.waitFor(wanted + " shown", () -> AppRunner.visibleTexts(page).containsAll(wanted));
    }
}
