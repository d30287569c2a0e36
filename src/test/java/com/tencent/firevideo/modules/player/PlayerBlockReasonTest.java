package com.tencent.firevideo.modules.player;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Why a video can't be played: status 5 reads "under review" until the app has deleted that
 * video, then "deleted"; 1/3 and 2/4 have their own texts; 0 is playable.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBlockReasonTest {

    private static PlayerInfo video(String id, int status) {
        PlayerInfo.PlayerExtra extra = new PlayerInfo.PlayerExtra();
        extra.id = id;
        extra.status = status;
        return PlayerInfo.builder().extra(extra).build();
    }

    @Test
    public void statusFiveTellsReviewFromDeletion() {
        PlayerInfo info = video("del1", 5);
        assertEquals(R.string.ar, PlayerUtils.getBlockReasonRes(info));
        // What ShareManager posts once the server confirmed the deletion.
        GlobalEventBus.post(new VideoIdHolder("del1"));
        assertEquals(R.string.at, PlayerUtils.getBlockReasonRes(info));
        assertEquals(R.string.ar, PlayerUtils.getBlockReasonRes(video("other", 5)));
    }

    @Test
    public void otherStatusesAndPlayable() {
        assertEquals(R.string.ax, PlayerUtils.getBlockReasonRes(video("a", 1)));
        assertEquals(R.string.au, PlayerUtils.getBlockReasonRes(video("a", 4)));
        assertTrue(PlayerUtils.isNotBlocked(video("a", 0)));
    }
}
