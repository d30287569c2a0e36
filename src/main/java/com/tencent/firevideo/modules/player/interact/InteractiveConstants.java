/*
 * Builds interactive-video message keys by joining the shared prefix and a suffix with an
 * underscore, so suffix "x" gives "interactive_pref_x".
 */
package com.tencent.firevideo.modules.player.interact;

/**
 * 互动视频相关常量
 */
public class InteractiveConstants {
    /**
     * 互动视频message的key的前缀
     */
    public static final String MESSAGE_KEY_PREFIX = "interactive_pref";

    public static String getMessageKey(String suffix) {
        return MESSAGE_KEY_PREFIX + "_" + suffix;
    }
}
