package com.tencent.firevideo.modules.yooaggre;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.yooaggre.activity.YooTrackDetailActivity;
import com.tencent.firevideo.server.DataSet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The YooTrackDetail route: the track page asks the stand-in for the track (YooTrackDetail) and
 * shows its name in the title bar and its counts, with their units, in the header, or shows the
 * error code of a track the server doesn't know, whose tip retries; a link without a track is refused.
 */
// The app keeps its last route across these tests: the refused link runs first, on a fresh router.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class YooTrackDetailRouteTest {

    private static Activity open(String trackId) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/YooTrackDetail?dataKey=trackId%3D" + trackId));
        assertTrue("route led to " + activity, activity instanceof YooTrackDetailActivity);
        return activity;
    }

    @Test
    public void trackOfTheRouteShowsItsName() throws Exception {
        Activity activity = open("k1");
        // The title bar in the collapsing bar: the tabs' pages hold other views under the same id.
        TextView title = activity.findViewById(R.id.mf).findViewById(R.id.o0).findViewById(R.id.oc);
        waitFor("track loaded", () -> "Spring Dance Cup".contentEquals(title.getText()));
    }

    @Test
    public void trackHeaderCountsShowTheirUnits() throws Exception {
        // k2 holds three videos, all by one author, and no picks yet.
        Activity activity = open("k2");
        TextView videos = activity.findViewById(R.id.ag6);
        waitFor("header bound", () -> "3 个作品".contentEquals(videos.getText()));
        assertEquals("1 人", ((TextView) activity.findViewById(R.id.ag8)).getText().toString());
        assertEquals("0 票", ((TextView) activity.findViewById(R.id.ag7)).getText().toString());
    }

    @Test
    public void unknownTrackShowsItsErrorCode() throws Exception {
        Activity activity = open("nope");
        View tips = activity.findViewById(R.id.kq);
        waitFor("error shown", () -> AppRunner.visibleTexts(tips).stream().anyMatch(t -> t.contains("404")));
    }

    @Test
    public void retryOnTheErrorTipLoadsTheTrackOnceTheServerHasIt() throws Exception {
        Activity activity = open("k9");
        View tips = activity.findViewById(R.id.kq);
        waitFor("error shown", () -> AppRunner.visibleTexts(tips).stream().anyMatch(t -> t.contains("404")));
        DataSet data = TestFireApplication.server().getData();
        DataSet.Track track = new DataSet.Track();
        track.id = "k9";
        track.title = "Night Run Cup";
        track.cover = data.track("k1").cover;
        synchronized (data) {
            data.tracks.add(track);
        }
        try {
            tips.performClick();
            TextView title = activity.findViewById(R.id.mf).findViewById(R.id.o0).findViewById(R.id.oc);
            waitFor("track loaded on retry", () -> "Night Run Cup".contentEquals(title.getText()));
        } finally {
            synchronized (data) {
                data.tracks.remove(track);
            }
        }
    }

    @Test
    public void linkWithoutTrackIsRefused() throws Exception {
        // The track page closes at once with its toast; the emptied stack falls back to home.
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooTrackDetail"));
        assertTrue("route led to " + activity, activity instanceof HomeActivity);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.fg);
        assertEquals(activity.getString(R.string.hj), toast.getText().toString());
    }
}
