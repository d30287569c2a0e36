/*
 * Builds player info for a LiveDetailInfo as a type 2 entry, without going through a
 * TelevisionBoard.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.live.a.LiveDetailInfo;
import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForYooLiveData implements IPlayerUtilsFactory {

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        // There is no board, so the play key, data key and vid all resolve to null for this data.
        return null;
    }

    @Override
    public PlayerInfoBuilder produce(@NonNull Object data) {
        PlayerInfoBuilder builder = new PlayerInfoBuilder().type(2);
        LiveDetailInfo liveDetailInfo = (LiveDetailInfo) data;
        // pid fills imageUrl and streamId fills shareUrl; the live_type extra is added only when
        // available is true.
        builder = builder.imageUrl(liveDetailInfo.pid).shareUrl(liveDetailInfo.streamId);
        if(liveDetailInfo.available){
            builder.putExtra("live_type", "QAGame");
        }
        return builder;
    }
}
