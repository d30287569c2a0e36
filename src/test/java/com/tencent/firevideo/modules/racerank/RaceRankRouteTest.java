package com.tencent.firevideo.modules.racerank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailActivity;
import com.tencent.firevideo.modules.racerank.activity.RaceRankActivity;
import com.tencent.firevideo.modules.view.onaview.ONARaceRankTalentView;
import com.tencent.firevideo.modules.view.onaview.ONARaceRankVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The RaceRankList route: the race-rank page asks the stand-in for the rank tree (RaceRankTree),
 * shows its sub-ranks as tabs, each listing its cells in rank order; a video cell opens that
 * video's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceRankRouteTest {
    private static final String ROUTE = "firevideo://v.qq.com/RaceRankList?dataKey=rankId%3D1%26subRankId%3D";

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void videoRankListsVideosByPlaysAndOpensOne() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(ROUTE + "1"));
        assertTrue("route led to " + activity, activity instanceof RaceRankActivity);
        View page = activity.getWindow().getDecorView();
        AppRunner.waitFor("video cells", () -> !cells(page, ONARaceRankVideoView.class).isEmpty());
        assertTrue(AppRunner.visibleTexts(page).toString(),
                AppRunner.visibleTexts(page).containsAll(Arrays.asList("Heat ranks", "Hot videos", "Talents")));
        List<ONARaceRankVideoView> videos = cells(page, ONARaceRankVideoView.class);
        // Most played first: v12, 14000 plays.
        assertTrue(AppRunner.visibleTexts(videos.get(0)).toString(),
                AppRunner.visibleTexts(videos.get(0)).containsAll(Arrays.asList("Skate park sunset session", "14000")));

        videos.get(0).performClick();
        AppRunner.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity detail = AppRunner.start(next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue("click led to " + detail, detail instanceof VideoDetailActivity);
        assertEquals("vid=v12", detail.getIntent().getStringExtra("dataKey"));
    }

    /** The second rank lists the users by the plays of their videos. */
    @Test
    public void talentTabRanksUsersByTheirVideosPlays() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(ROUTE + "1"));
        assertTrue("route led to " + activity, activity instanceof RaceRankActivity);
        View page = activity.getWindow().getDecorView();
        // The pager holds the second rank's page beside the first.
        AppRunner.waitFor("talent cells", () -> cells(page, ONARaceRankTalentView.class).size() >= 3);
        List<String> names = new ArrayList<>();
        for (ONARaceRankTalentView talent : cells(page, ONARaceRankTalentView.class)) {
            names.add(((TextView) talent.findViewById(R.id.wr)).getText().toString());
        }
        // Plays of their videos: Chef Ann 27000, Leo Travels 24000, Mia Dance 21000, Kai Skates 20000, ...
        assertEquals(Arrays.asList("Chef Ann", "Leo Travels", "Mia Dance"), names.subList(0, 3));
    }

    /** A rank the server doesn't know shows its error code. */
    @Test
    public void unknownRankShowsTheServersError() throws Exception {
        Activity unknown = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/RaceRankList?dataKey=rankId%3D9%26subRankId%3D1"));
        String code = unknown.getString(R.string.cf, -404);
        AppRunner.waitFor("error code shown", () -> AppRunner.visibleTexts(unknown.getWindow().getDecorView()).contains(code));
        assertTrue(cells(unknown.getWindow().getDecorView(), ONARaceRankVideoView.class).isEmpty());
    }

    private static <T extends View> List<T> cells(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
