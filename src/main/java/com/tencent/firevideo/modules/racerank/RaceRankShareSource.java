package com.tencent.firevideo.modules.racerank;

import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

/**
 * What the race-rank share button shares: the rank's share item and its data key (null while
 * there is nothing to share).
 */
public interface RaceRankShareSource {
    ShareItem getShareItem();

    String getDataKey();
}
