package com.tencent.firevideo.modules.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.firevideo.modules.player.BehindTheCheck.host;
import static com.tencent.firevideo.modules.player.BehindTheCheck.play;
import static com.tencent.firevideo.modules.player.BehindTheCheck.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The players of the video feed and the bottom pages from behind the player SDK's licence check
 * (BehindTheCheck): each page's own open of its video plays the play info's url, and the player's
 * events reach the page's controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePlaybackTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** The Videos tab as the app's own redirect to it opens it (its first video is not preloaded then). */
    @Test
    public void videoFeedAutoplaysItsFirstVideo() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying("firevideo://v.qq.com/HomeTab?tabName=MiniVideo&VideoDetailRedirectMiniVideo=true", "v12");
        assertTrue(AppRunner.visibleTexts(player).contains("Skate park sunset session"));
        assertTrue(BehindTheCheck.reported("video_start", "video_id=v12"));
    }

    /** The Videos tab as a user opens it from the tab bar: the app's start has preloaded its first video. */
    @Test
    public void videosTabOpenedFromTheTabBarPlaysItsPreloadedFirstVideo() throws Exception {
        BehindTheCheck.install();
        View page = AppRunner.start(AppRunner.intentFor("")).getWindow().getDecorView();
        GlobalMediaPlayerOperator pool = GlobalMediaPlayerOperator.getInstance();
        AppRunner.waitFor("first video preloaded", () -> pool.hasPlayerHolder("v12") && pool.getExistingPlayerHolder("v12").isVideoPrepared());
        HomeBottomTabDynamicView tabs = page.findViewById(R.id.vq);
        for (int i = 0; tabs.getTabView(i) != null; i++) {
            if (AppRunner.visibleTexts(tabs.getTabView(i)).contains("Videos")) {
                tabs.getTabView(i).performClick();
            }
        }
        AppRunner.waitFor("playing", 100, () -> BehindTheCheck.plays(page, "v12"));
        assertFalse(host("v12").getOutputMute());
    }

    @Test
    public void seriesPageVideoLoops() throws Exception {
        BehindTheCheck.install();
        BehindTheCheck.openPlaying("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1", "v1");
        long start = host("v1").getCurrentPosition();
        // One second past its 15: the page's player starts the video over and reports the loop.
        play(16000);
        AppRunner.waitFor("loop reported", 0, () -> BehindTheCheck.reported("boss_cmd_loop"));
        assertTrue(host("v1").isPlaying());
        assertEquals(start + 1000, host("v1").getCurrentPosition(), 100);
    }

    /** Another app's short sound lowers the music volume while the video plays; leaving the page gives it back. */
    @Test
    public void seriesPageGivesBackTheVolumeLoweredForAnotherAppsSoundWhenLeft() throws Exception {
        BehindTheCheck.install();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        BehindTheCheck.openPlaying("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1", "v1");
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AppRunner.closeAll();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** The cinema style's player: a tap pauses and shows the centre button, whose click resumes. */
    @Test
    public void seriesPageTapPausesAndShowsTheCentreButtonThatResumes() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying("firevideo://v.qq.com/SeriesDetail?dataKey=vid%3Dv1", "v1");
        View button = player.findViewById(R.id.a1s);
        assertFalse(button.isShown());
        tap(player);
        assertTrue(button.isShown());
        long paused = host("v1").getCurrentPosition();
        play(1000);
        assertFalse(host("v1").isPlaying());
        assertEquals(paused, host("v1").getCurrentPosition());
        button.performClick();
        play(1000);
        assertTrue(host("v1").isPlaying());
        assertTrue(host("v1").getCurrentPosition() >= paused + 1000);
    }

    @Test
    public void cinemaPageShowsHotCommentsOverItsPlayingVideo() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1&detailStyle=1", "v1");
        assertFalse(AppRunner.visibleTexts(player).contains("Great moves!"));
        play(3000);
        assertTrue(AppRunner.visibleTexts(player).toString(), AppRunner.visibleTexts(player).contains("Great moves!"));
    }

    @Test
    public void trackStripVideoPausesAndResumesByItsButton() throws Exception {
        BehindTheCheck.install();
        View player = BehindTheCheck.openPlaying("firevideo://v.qq.com/YooDetail?dataKey=trackId%3Dk1", "v1");
        play(2000);
        View button = player.findViewById(R.id.a1k);
        button.performClick();
        long paused = host("v1").getCurrentPosition();
        play(2000);
        assertFalse(host("v1").isPlaying());
        assertEquals(paused, host("v1").getCurrentPosition());
        button.performClick();
        play(1000);
        assertTrue(host("v1").isPlaying());
        assertEquals(paused + 1000, host("v1").getCurrentPosition(), 100);
    }
}
