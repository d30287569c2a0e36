package com.tencent.firevideo.modules.bottompage.normal.series;

import android.app.Activity;
import android.view.View;

import com.tencent.firevideo.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The SeriesDetail route: the paging video page asks the stand-in for the video's list
 * (VideoDetail), shows the video with the next one below it, and its player waits on the load,
 * which never delivers (the player SDK's licence check refuses playback).
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailRouteTest {

    @Test
    public void videoOfTheRouteShowsWithTheNextOneAndAWaitingPlayer() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1"));
        assertTrue("route led to " + activity, activity instanceof SeriesVideoBottomPageActivity);
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("series shown", () -> AppRunner.visibleTexts(page).contains("Dance battle finals"));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Rooftop dance at sunset") && texts.contains("Dance battle finals"));
        assertTrue(texts.toString(), texts.contains("0 KB/s"));
    }
}
