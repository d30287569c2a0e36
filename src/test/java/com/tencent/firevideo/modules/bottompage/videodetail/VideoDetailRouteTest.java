package com.tencent.firevideo.modules.bottompage.videodetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.After;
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

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void videoOfTheRouteShowsItsTitleAndRelatedVideos() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        assertTrue("route led to " + activity, activity instanceof VideoDetailActivity);
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("video shown", () -> AppRunner.visibleTexts(page).containsAll(Arrays.asList("Street dance with friends", "0 KB/s")));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Dance battle finals") && texts.contains("Street dance with friends"));
        View player = activity.findViewById(R.id.hs);
        TextView title = player.findViewById(R.id.a4p).findViewById(R.id.oc);
        assertEquals("Rooftop dance at sunset", title.getText().toString());
        // The player loads the video once the page has it: its loading view shows the download speed.
        assertTrue(AppRunner.visibleTexts(player).toString(), AppRunner.visibleTexts(player).contains("0 KB/s"));
    }

    /** The comment section under the list asks the stand-in for the comments the board's comment action names. */
    @Test
    public void commentSectionListsTheVideosComments() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        AppRunner.waitFor("comments of v1 listed", () -> {
            RecyclerView list = findList(activity.getWindow().getDecorView());
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list != null && AppRunner.visibleTexts(list).containsAll(Arrays.asList("Great moves!", "What song is this?"));
        });
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 2) {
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
