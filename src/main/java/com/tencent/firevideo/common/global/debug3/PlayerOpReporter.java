/*
 * Turns the state of attachable and pager-snap players into play operations (type 1) and stores
 * them per page in UserOpManager. Each player is read for its title and two numeric values from
 * player info. It is skipped when its player info is null or when the value stored as start_time
 * is -1.
 */
package com.tencent.firevideo.common.global.debug3;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.player.AttachablePlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;

import java.util.Collection;
import java.util.Collections;

public class PlayerOpReporter {

    public void reportAttachable(String pageIdentifier, BasePlayerHolder attachablePlayerHolder) {
        reportAttachables(pageIdentifier, Collections.singletonList(attachablePlayerHolder));
    }

    public void reportAttachables(String pageIdentifier, Collection<BasePlayerHolder> players) {

        Collections2.forEach(players, attachablePlayerHolder -> {
            // The title comes from the player's own info, while the timing values come from the
            // holder's player info.
            AttachablePlayer player = attachablePlayerHolder.getPlayer();

            PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo == null) {
                return;
            }
            // Read from the holder's info, not the player's. The sentinel -1 skips this player
            // without recording anything.
            long playTime = attachablePlayerHolder.getPlayerInfo().getBufferPercent();
            if (playTime == -1) {
                return;
            }
            String videoTitle = playerInfo.getTitle();
            LastUserOp op = new LastUserOp();
            // 播放
            op.opType = 1;
            op.reportInfo = videoTitle;
            op.start_time = playTime;
            // start_time is the player's start, not now, so the 30-minute window counts from
            // playback start. Duration is the player info's total duration.
            op.duration = attachablePlayerHolder.getPlayerInfo().getTotalDuration();

            // The play key is type 1 plus the title, so reporting the same title again on the same
            // page adds the new duration to the stored one.
            UserOpManager.getInstance().addOp(pageIdentifier, op);
        });
    }

    public void reportPagerSnap(String pageIdentifier, PagePlayerApi pagerSnapPlayer) {
        reportPagerSnaps(pageIdentifier, Collections.singletonList(pagerSnapPlayer));
    }


    public void reportPagerSnaps(String pageIdentifier, Collection<PagePlayerApi> players) {

        Collections2.forEach(players, pagerSnapPlayer -> {
            // Pager-snap players expose the title info and the timing data through separate
            // getters, getPlayerInfo and getPlayerInfoData.
            PlayerInfo playerInfo = pagerSnapPlayer.getPlayerInfo();
            if (playerInfo == null) {
                return;
            }
            long playTime = pagerSnapPlayer.getPlayerInfoData().getBufferPercent();
            if (playTime == -1) {
                return;
            }
            String videoTitle = playerInfo.getTitle();
            LastUserOp op = new LastUserOp();
            // 播放
            op.opType = 1;
            op.reportInfo = videoTitle;
            op.start_time = playTime;
            op.duration = pagerSnapPlayer.getPlayerInfoData().getTotalDuration();

            UserOpManager.getInstance().addOp(pageIdentifier, op);
        });
    }
}
