package com.tencent.firevideo.modules.player;

import android.app.Application;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.codes.CodeConfig;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The player library's licence check refuses: a video opened through the app's own player
 * (the pooled holder that the feed and the detail page use) reports the refusal to the app, and
 * the text the error tips show for it is the code table's default.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLicenceRefusalTest {

    @Test
    public void refusedLicenceReachesThePlayerAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalMediaPlayerOperator.getInstance().initialize(app, false);
        VideoPlayerHost host = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder("v1", false).getMediaPlayer();
        assertNotNull(host);

        AtomicReference<PlayerError> error = new AtomicReference<>();
        host.setOnErrorListener((player, model, what, position, detail, info) -> {
            error.set(new PlayerError(model, what, position, detail, info));
            return false;
        });
        // A vertical video opens by its url, as the feed's vertical cells do.
        PlayerInfo info = PlayerInfo.builder().type(1).build();
        info.setFallbackTitle("http://localhost/v1.mp4");
        TvkOperateUtils.openMedia(host, app, info);
        AppRunner.waitFor("error reported", () -> error.get() != null);
        assertEquals(10200, error.get().getErrorCode());
        assertEquals(111005, error.get().getHttpCode());
        assertEquals(app.getString(R.string.ne),
                CodeConfig.getInstance().format(error.get().getErrorCode(), error.get().getHttpCode()));
    }
}
