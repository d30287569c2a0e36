package com.tencent.firevideo.common.global.debug2;

/**
 * Whether the debug switches are on; DebugConfig holds them.
 */
public class DebugSwitch {

    public static boolean isDebugEnabled() {
        return DebugConfig.isDebugEnabled();
    }

    public static boolean getFlag(String key) {
        return DebugConfig.getFlag(key);
    }
}
