/*
 * Builds player info straight from a VideoItemData, which has no TelevisionBoard behind it.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData;

public class FactoryForVideoItemData implements IPlayerUtilsFactory {
    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        // Returning null makes the default getPlayKey, getDataKey and extractVid all give null, so
        // compareWithVid finds no vid for this type.
        return null;
    }

    @Override
    public PlayerInfoBuilder produce(@NonNull Object data) {
        VideoItemData videoItemData = (VideoItemData) data;
        // Uses the same title, introduction, poster and background mapping as the board factory,
        // with an empty introduction when there is no poster.
        return PlayerInfo.builder().title(videoItemData.vid)
                .introduction(videoItemData.poster != null ? videoItemData.poster.imageUrl : "")
                .posterImage(videoItemData.poster)
                .backgroundPoster(videoItemData.watchRecordPoster);
    }
}
