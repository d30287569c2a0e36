package com.tencent.firevideo.modules.bottompage.videodetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The VideoDetail route: the detail page asks the stand-in for the video (YoutubeDetail), puts the
 * video's title on its player, which starts loading that video, and lists the uploader's other
 * videos under it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailRouteTest {

    @Test
    public void videoOfTheRouteShowsItsTitleAndRelatedVideos() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        assertTrue("route led to " + activity, activity instanceof VideoDetailActivity);
        View page = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && !AppRunner.visibleTexts(page).containsAll(Arrays.asList("Street dance with friends", "0 KB/s")); i++) {
            AppRunner.idle();
            Thread.sleep(50);
        }
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Dance battle finals") && texts.contains("Street dance with friends"));
        View player = activity.findViewById(R.id.hs);
        TextView title = player.findViewById(R.id.a4p).findViewById(R.id.oc);
        assertEquals("Rooftop dance at sunset", title.getText().toString());
        // The player loads the video once the page has it: its loading view shows the download speed.
        assertTrue(AppRunner.visibleTexts(player).toString(), AppRunner.visibleTexts(player).contains("0 KB/s"));
    }
}
