/*
 * Maps player info to a numeric player type and tests whether a type code counts as live.
 */
package com.tencent.firevideo.modules.player.constants;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;

public class PlayerModeUtils {
    public static int resolvePlayerType(IFirePlayerInfo playerInfo) {
        // Returns 2 for live and 1 otherwise. isLiveType accepts only 3 and 4, so it returns false
        // for both values produced here.
        return playerInfo.isLive() ? 2 : 1;
    }

    public static boolean isLiveType(int type) {
        switch (type) {
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }
}
