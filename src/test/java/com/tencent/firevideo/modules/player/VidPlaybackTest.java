package com.tencent.firevideo.modules.player;

import android.app.Application;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video opened by its vid, from behind the player SDK's licence check (which refuses every open,
 * PlayerLicenceRefusalTest): the manager's own lines after the check (BehindTheCheck) on the
 * pooled player that the feed and the detail pages use. The play info comes from the backend
 * stand-in's play-info service.
 */
@RunWith(RobolectricTestRunner.class)
public class VidPlaybackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> infos = Collections.synchronizedList(new ArrayList<>());
    private final AtomicReference<TVKNetVideoInfo> netVideoInfo = new AtomicReference<>();
    private final AtomicReference<PlayerError> error = new AtomicReference<>();
    private final AtomicInteger prepared = new AtomicInteger();
    private final AtomicInteger completed = new AtomicInteger();

    /** The pooled player of a vid, with this test's listeners, as the app's PlayerManager sets its own. */
    private VideoPlayerHost player(String vid) throws Exception {
        BehindTheCheck.install();
        GlobalMediaPlayerOperator.getInstance().initialize(app, false);
        VideoPlayerHost host = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(vid, false).getMediaPlayer();
        host.setOnNetVideoInfoListener((player, info) -> netVideoInfo.set(info));
        host.setOnVideoPreparedListener(player -> prepared.incrementAndGet());
        host.setOnCompletionListener(player -> completed.incrementAndGet());
        host.setOnInfoListener((player, what, extra) -> infos.add(what));
        host.setOnErrorListener((player, model, what, position, detail, info) -> {
            error.set(new PlayerError(model, what, position, detail, info));
            return false;
        });
        return host;
    }

    /** The open that TvkOperateUtils hands to the library for a vid. */
    private void open(VideoPlayerHost host, String vid, String definition) {
        TVKPlayerVideoInfo info = new TVKPlayerVideoInfo();
        info.setPlayType(2);
        info.setVid(vid);
        host.openMediaPlayer(app, new TVKUserInfo(), info, definition, 0L, 0L);
    }

    @Test
    public void vidPlaysThePlayInfosUrlToItsEnd() throws Exception {
        VideoPlayerHost host = player("v1");
        open(host, "v1", "sd");
        AppRunner.waitFor("prepared", () -> prepared.get() == 1);
        // The play info: the data set's definitions, the one asked for selected, its duration.
        TVKNetVideoInfo info = netVideoInfo.get();
        List<String> definitions = new ArrayList<>();
        info.getDefinitionList().forEach(d -> definitions.add(d.getDefn()));
        assertEquals(List.of("hd", "sd", "shd"), definitions);
        assertEquals("sd", info.getCurDefinition().getDefn());
        assertEquals(15, info.getDuration());
        assertTrue(((TVKVideoInfo) info).getPlayUrl().contains("/video/v1.mp4?"));
        assertEquals(15000, host.getDuration());

        host.start();
        AppRunner.waitFor("playing", () -> host.isPlaying() && host.getCurrentPosition() > 0);
        host.seekToAccuratePos(14900);
        AppRunner.waitFor("completed", () -> completed.get() == 1);
        assertEquals(null, error.get());
    }

    @Test
    public void definitionSwitchesInPlaceAtThePosition() throws Exception {
        VideoPlayerHost host = player("v1");
        open(host, "v1", "");
        AppRunner.waitFor("prepared", () -> prepared.get() == 1);
        assertEquals("hd", host.getCurNetVideoInfo().getCurDefinition().getDefn());
        host.start();
        // Paused, so that the position holds while the new definition's info is fetched.
        host.pause();
        host.seekToAccuratePos(5000);
        host.switchDefinition(new TVKUserInfo(), new TVKPlayerVideoInfo(), "shd");
        // 46 with 1: a seamless switch started; 43: done.
        AppRunner.waitFor("switched", () -> infos.contains(43));
        assertTrue(infos.toString(), infos.indexOf(46) < infos.indexOf(43));
        assertEquals("shd", host.getCurNetVideoInfo().getCurDefinition().getDefn());
        assertEquals(5000, host.getCurrentPosition());
        assertEquals(1, prepared.get());
    }

    @Test
    public void unknownVidEndsInThePlayInfoError() throws Exception {
        VideoPlayerHost host = player("nope");
        open(host, "nope", "");
        AppRunner.waitFor("error reported", () -> error.get() != null);
        // Module 101 (the on-demand info code, reported as 10000 + 101), the wrapper's 10007.
        assertEquals(10101, error.get().getErrorCode());
        assertEquals(10007, error.get().getHttpCode());
        assertEquals(0, prepared.get());
        assertEquals(null, host.getCurNetVideoInfo());
    }
}
