/*
 * Holds a static check that returns false for any data source it is given.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

public abstract class PlayableDataUtils {
    public static boolean isAllowed(PlayableDataSource dataSource) {
        return false;
    }
}
