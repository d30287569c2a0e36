/*
 * Resolves an ONATopicTag to the TelevisionBoard held inside its topicBoard.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.ONATopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONATopicTag implements IPlayerUtilsFactory {
    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        ONATopicTag topicTag = ((ONATopicTag) data);
        // The board sits one level down, so a missing topicBoard gives null instead of a
        // NullPointerException.
        return topicTag.topicBoard != null ? topicTag.topicBoard.tvBoard : null;
    }

}
