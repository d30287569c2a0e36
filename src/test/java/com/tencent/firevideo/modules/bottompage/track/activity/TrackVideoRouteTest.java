package com.tencent.firevideo.modules.bottompage.track.activity;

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
 * The YooDetail route (track video page): the page asks the stand-in for the track's nav
 * (YooNavOperate), shows the track's name and its videos tab, whose list (YooOperateFlowData)
 * hands the page a video that its player loads.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackVideoRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void trackOfTheRouteShowsItsNameTabAndPlayer() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooDetail?dataKey=trackId%3Dk1"));
        assertTrue("route led to " + activity, activity instanceof TrackVideoBottomPageActivity);
        View page = activity.getWindow().getDecorView();
        List<String> wanted = Arrays.asList("Spring Dance Cup", "Videos", "0 KB/s");
        AppRunner.waitFor(wanted + " shown", () -> AppRunner.visibleTexts(page).containsAll(wanted));
    }
}
