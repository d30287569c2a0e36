package com.tencent.firevideo.modules.bottompage.videodetail;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.player.BehindTheCheck;
import com.tencent.firevideo.server.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.tencent.firevideo.modules.player.BehindTheCheck.host;
import static com.tencent.firevideo.modules.player.BehindTheCheck.play;
import static com.tencent.firevideo.modules.player.BehindTheCheck.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The VideoDetail page's player from behind the player SDK's licence check (BehindTheCheck): the
 * page's own open of its video plays the play info's url, and the player's events reach the page's
 * controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailPlaybackTest {

    private static final String V1 = "firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1";

    @After
    public void tearDown() {
        AppRunner.closeAll();
        TestFireApplication.server().getData().remoteConfig.remove("yootube_autoplaynext");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoPlaysWithItsProgressSeeksByDragAndEndsInTheEndPanelWhoseReplayPlaysItAgain() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying(V1, "v1");
        play(5500);
        // The seek bar follows the position (refreshed each second), out of the play info's duration.
        SeekBar bar = player.findViewById(R.id.a1p);
        assertEquals("00:05", text(player, R.id.a1o));
        assertEquals("00:15", text(player, R.id.a1q));
        assertEquals(333, bar.getProgress());
        assertTrue(BehindTheCheck.reported("video_start", "video_id=v1"));

        // A drag on the seek bar back to a fifth of it moves the player there.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.3f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * 0.2f, y, 0));
        play(0);
        assertEquals(bar.getProgress() * 15, host("v1").getCurrentPosition(), 15);
        assertTrue(host("v1").getCurrentPosition() < 5000);

        // The next video of the page's list is opened ahead, muted and paused.
        assertTrue(host("v9").getOutputMute());
        assertFalse(host("v9").isPlaying());

        // At its end, as the data set's remote config doesn't let the next play on by itself, the end
        // panel shows over the video.
        AppRunner.waitFor("end panel", () -> isShown(player, R.id.a24));
        assertTrue(BehindTheCheck.reported("video_finish", "video_id=v1"));
        assertEquals("Rooftop dance at sunset", text(player.findViewById(R.id.a4p), R.id.oc));

        // Its replay starts it again from the start.
        player.findViewById(R.id.a24).performClick();
        AppRunner.waitFor("played again", 100, () -> BehindTheCheck.plays(player, "v1"));
        assertTrue(host("v1").getCurrentPosition() < 5000);
    }

    @Test
    public void withTheNextAllowedToPlayOnByItselfTheVideoGoesOnToIt() throws Exception {
        TestFireApplication.server().getData().remoteConfig.put("yootube_autoplaynext", 1);
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying(V1, "v1");
        AppRunner.waitFor("next video", () -> "Dance battle finals".equals(text(player.findViewById(R.id.a4p), R.id.oc)));
        AppRunner.waitFor("next video plays", 100, () -> BehindTheCheck.plays(player, "v9"));
        assertFalse(host("v9").getOutputMute());
    }

    @Test
    public void theLastVideoOfItsPageEndsInTheEndPanelAlsoWhenTheNextMayPlayOn() throws Exception {
        TestFireApplication.server().getData().remoteConfig.put("yootube_autoplaynext", 1);
        BehindTheCheck.install();
        // v8 is the only video of its author, in no topic: its page lists no other.
        View player = BehindTheCheck.openPlaying("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv8", "v8");
        AppRunner.waitFor("end panel", () -> isShown(player, R.id.a24));
        assertEquals("Acoustic cover in the park", text(player.findViewById(R.id.a4p), R.id.oc));
    }

    private static boolean isShown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void tapShowsThePlayButtonThatPausesAndATapOnThePausedVideoResumesIt() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying(V1, "v1");
        // Past the controls' own hiding (3 s after the start), a tap on the video shows them.
        play(4000);
        View button = player.findViewById(R.id.a1s);
        assertFalse(button.isShown());
        tap(player);
        assertTrue(button.isShown());
        button.performClick();
        long paused = host("v1").getCurrentPosition();
        play(1000);
        assertFalse(host("v1").isPlaying());
        assertEquals(paused, host("v1").getCurrentPosition());
        tap(player);
        assertTrue(host("v1").isPlaying());
        long resumed = host("v1").getCurrentPosition();
        play(1000);
        assertEquals(resumed + 1000, host("v1").getCurrentPosition(), 100);
    }

    @Test
    public void definitionsOfThePlayInfoSwitchInPlace() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying(V1, "v1");
        TextView entry = player.findViewById(R.id.a1m);
        assertEquals("高清 480P", entry.getText().toString());
        entry.performClick();
        play(500);
        RecyclerView list = player.findViewById(R.id.a27);
        assertEquals(Arrays.asList("高清", "标清", "超清"), AppRunner.visibleTexts(list));
        long position = host("v1").getCurrentPosition();
        list.getChildAt(2).performClick();
        // The clock all but stands still while the new definition's play info comes: the position holds.
        AppRunner.waitFor("switched", 0, () -> "超清 720P".equals(entry.getText().toString()));
        assertEquals("shd", host("v1").getCurNetVideoInfo().getCurDefinition().getDefn());
        assertEquals(position, host("v1").getCurrentPosition(), 100);
        assertTrue(host("v1").isPlaying());
    }

    @Test
    public void videoThePlayInfoServiceLacksShowsTheErrorTipWhoseRetryPlaysIt() throws Exception {
        DataSet data = TestFireApplication.server().getData();
        DataSet.Video video = data.video("v1");
        int index = data.videos.indexOf(video);
        AtomicBoolean takenDown = new AtomicBoolean();
        // The video leaves the play-info service as the page's player opens it the first time.
        BehindTheCheck.install(vid -> {
            if ("v1".equals(vid) && takenDown.compareAndSet(false, true)) {
                synchronized (data) {
                    data.videos.remove(video);
                }
            }
        });
        View player;
        try {
            player = AppRunner.start(AppRunner.intentFor(V1)).findViewById(R.id.hs);
            AppRunner.waitFor("error tip", () -> AppRunner.visibleTexts(player).contains("播放出错（10101，10007）"));
        } finally {
            synchronized (data) {
                if (!data.videos.contains(video)) {
                    data.videos.add(index, video);
                }
            }
        }
        // Back in the service, the video plays from the tip's retry.
        player.findViewById(R.id.a2_).performClick();
        AppRunner.waitFor("playing", 100, () -> BehindTheCheck.plays(player, "v1"));
        assertFalse(AppRunner.visibleTexts(player).contains("播放出错（10101，10007）"));
    }
}
