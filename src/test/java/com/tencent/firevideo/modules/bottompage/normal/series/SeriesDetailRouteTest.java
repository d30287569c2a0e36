package com.tencent.firevideo.modules.bottompage.normal.series;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The SeriesDetail route: the paging video page asks the stand-in for the video's list
 * (VideoDetail), shows the video with the next one below it, and its player waits on the load,
 * which never delivers (the player SDK's licence check refuses playback); paged through to the
 * end of its first page, it asks for the next one; a video the server doesn't know shows its error
 * code, whose tip retries.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void videoOfTheRouteShowsWithTheNextOneAndAWaitingPlayer() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1"));
        assertTrue("route led to " + activity, activity instanceof SeriesVideoBottomPageActivity);
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("series shown", () -> AppRunner.visibleTexts(page).contains("Dance battle finals"));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Rooftop dance at sunset") && texts.contains("Dance battle finals"));
        assertTrue(texts.toString(), texts.contains("播放出错（10200，111005）"));
    }

    @Test
    public void pagingToTheEndOfTheFirstPageLoadsTheNextOne() throws Exception {
        // The uploader's older videos: v1's list (the stand-in's pages hold 10) runs to a second page.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Video shown = data.video("v1");
        List<DataSet.Video> extra = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            DataSet.Video v = new DataSet.Video();
            v.vid = "older" + i;
            v.title = "Older take " + i;
            v.cover = shown.cover;
            v.file = shown.file;
            v.userId = shown.userId;
            v.time = i;
            extra.add(v);
        }
        synchronized (data) {
            data.videos.addAll(extra);
        }
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1"));
            View page = activity.getWindow().getDecorView();
            AppRunner.waitFor("series shown", () -> AppRunner.visibleTexts(page).contains("Rooftop dance at sunset"));
            RecyclerView list = findList(page);
            // The oldest video is the last of the second page.
            AppRunner.waitFor("second page shown", () -> {
                list.smoothScrollBy(0, list.getHeight());
                return AppRunner.visibleTexts(list).contains("Older take 1");
            });
        } finally {
            synchronized (data) {
                data.videos.removeAll(extra);
            }
        }
    }

    @Test
    public void unknownVideoShowsItsErrorCodeAndItsTipRetries() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dlate1"));
        View tips = activity.findViewById(R.id.kq);
        AppRunner.waitFor("error shown", () -> AppRunner.visibleTexts(tips).stream().anyMatch(t -> t.contains("404")));
        DataSet data = TestFireApplication.server().getData();
        DataSet.Video shown = data.video("v1");
        DataSet.Video late = new DataSet.Video();
        late.vid = "late1";
        late.title = "Published just now";
        late.cover = shown.cover;
        late.file = shown.file;
        late.userId = shown.userId;
        synchronized (data) {
            data.videos.add(late);
        }
        try {
            tips.performClick();
            View page = activity.getWindow().getDecorView();
            AppRunner.waitFor("video shown on retry", () -> AppRunner.visibleTexts(page).contains("Published just now"));
        } finally {
            synchronized (data) {
                data.videos.remove(late);
            }
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
