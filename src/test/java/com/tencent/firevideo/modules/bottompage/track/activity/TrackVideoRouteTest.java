package com.tencent.firevideo.modules.bottompage.track.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.module.videoreport.VideoReportFlowTest;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The YooDetail route (track video page): the page asks the stand-in for the track's nav
 * (YooNavOperate), shows the track's name and its videos tab, whose list (YooOperateFlowData)
 * hands the page a video that its player loads; the tab's list, scrolled to its end, loads its
 * next page.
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
        List<String> wanted = Arrays.asList("Spring Dance Cup", "Videos", "播放出错（10200，111005）");
        AppRunner.waitFor(wanted + " shown", () -> AppRunner.visibleTexts(page).containsAll(wanted));
    }

    @Test
    public void shareTapIsReportedAsTheTitleBarsShareAction() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooDetail?dataKey=trackId%3Dk1"));
        View share = activity.findViewById(R.id.wn);
        AppRunner.waitFor("share shown", share::isShown);
        int before = VideoReportFlowTest.count(0, "user_action", "big_position=5", "action_id=100600");
        share.performClick();
        AppRunner.waitFor("the title bar's share reported", () -> {
            try {
                return VideoReportFlowTest.count(0, "user_action", "big_position=5", "action_id=100600") > before;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void videosTabLoadsItsNextPageAtTheListsEnd() throws Exception {
        // A track holding every video: more than the stand-in's page of 10.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Track track = new DataSet.Track();
        track.id = "k8";
        track.title = "Open Cup";
        synchronized (data) {
            for (DataSet.Video v : data.videos) {
                track.videos.add(v.vid);
            }
            data.tracks.add(track);
        }
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooDetail?dataKey=trackId%3Dk8"));
            RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.l3)).getRefreshableView();
            AppRunner.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            // The strip of the tab's videos scrolls sideways; a settled scroll near its end asks for the next page.
            AppRunner.waitFor("every video of the track, past the first page", () -> {
                list.smoothScrollBy(600, 0);
                return list.getAdapter().getItemCount() == track.videos.size();
            });
        } finally {
            synchronized (data) {
                data.tracks.remove(track);
            }
        }
    }
}
