/*
 * Remembers a playback position for each video id extracted from a data object. Data without a vid
 * is ignored on writes and yields -1 on reads. The value -1 means no stored position:
 * resetProgress writes it, and getProgress returns it for unknown vids, so callers test for -1
 * rather than for absence.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.manager;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;

import java.util.HashMap;

public class PlayProgressStore {

    private HashMap<String, Long> playPositions = new HashMap<>();

    public void setProgress(Object data, long position) {
        String vid = PlayerUtilsFactory.extractVid(data);
        if (!MiscUtils.isEmpty(vid)) {
            playPositions.put(vid, position);
        }
    }

    public void resetProgress(Object data) {
        String vid = PlayerUtilsFactory.extractVid(data);
        if (!MiscUtils.isEmpty(vid)) {
            playPositions.put(vid, -1L);
        }
    }

    public long getProgress(Object data) {
        String vid = PlayerUtilsFactory.extractVid(data);
        if (!MiscUtils.isEmpty(vid) && playPositions.containsKey(vid)) {
            return playPositions.get(vid);
        }

        return -1;
    }
}
