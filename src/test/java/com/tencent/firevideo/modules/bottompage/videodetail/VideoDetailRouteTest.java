package com.tencent.firevideo.modules.bottompage.videodetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The VideoDetail route: the detail page asks the stand-in for the video (YoutubeDetail), puts the
 * video's title on its player, which starts loading that video, and lists the uploader's other
 * videos under it; its comments load page by page as the list reaches its end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
        TestFireApplication.server().getData().remoteConfig.remove("global_allow_comment");
    }

    @Test
    public void videoOfTheRouteShowsItsTitleAndRelatedVideos() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        assertTrue("route led to " + activity, activity instanceof VideoDetailActivity);
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("video shown", () -> AppRunner.visibleTexts(page).containsAll(Arrays.asList("Street dance with friends", "播放出错（10200，111005）")));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Dance battle finals") && texts.contains("Street dance with friends"));
        View player = activity.findViewById(R.id.hs);
        TextView title = player.findViewById(R.id.a4p).findViewById(R.id.oc);
        assertEquals("Rooftop dance at sunset", title.getText().toString());
        // The player opens the video once the page has it: the player SDK's licence check refuses
        // it, and the player's error tip says so.
        assertTrue(AppRunner.visibleTexts(player).toString(), AppRunner.visibleTexts(player).contains("播放出错（10200，111005）"));
        // The player heads the page, in its app bar, and the list starts under it.
        View header = activity.findViewById(R.id.l9);
        assertEquals(player.getHeight(), header.getBottom());
        assertEquals(header.getBottom(), activity.findViewById(R.id.nh).getTop());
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

    /** With comments closed by the remote config, the comment section says so instead of listing them. */
    @Test
    public void withCommentsClosedTheCommentSectionSaysSo() throws Exception {
        TestFireApplication.server().getData().remoteConfig.put("global_allow_comment", 0);
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        AppRunner.waitFor("comment section shown", () -> {
            RecyclerView list = findList(activity.getWindow().getDecorView());
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list != null && AppRunner.visibleTexts(list).contains("评论已关闭");
        });
        assertFalse(AppRunner.visibleTexts(findList(activity.getWindow().getDecorView())).contains("Great moves!"));
    }

    @Test
    public void commentsLoadTheirNextPageAtTheListsEnd() throws Exception {
        // Older comments on v1: with the two it has, more than the stand-in's page of 10.
        DataSet data = TestFireApplication.server().getData();
        List<DataSet.Comment> older = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            DataSet.Comment c = new DataSet.Comment();
            c.id = "older" + i;
            c.vid = "v1";
            c.userId = "u2";
            c.content = "Older comment " + i;
            c.time = i;
            older.add(c);
        }
        synchronized (data) {
            data.comments.addAll(older);
        }
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
            AppRunner.waitFor("page shown", () -> findList(activity.getWindow().getDecorView()) != null
                    && AppRunner.visibleTexts(activity.getWindow().getDecorView()).contains("Street dance with friends"));
            RecyclerView list = findList(activity.getWindow().getDecorView());
            // The oldest comment is on the second page; a settled scroll at the end asks for it.
            AppRunner.waitFor("second page of comments", () -> {
                list.smoothScrollBy(0, 600);
                return AppRunner.visibleTexts(list).contains("Older comment 1");
            });
        } finally {
            synchronized (data) {
                data.comments.removeAll(older);
            }
        }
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
