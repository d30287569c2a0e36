/*
 * Holds a global string flag, "1" by default, that counts as enabled only while it equals "1";
 * null or any other value turns it off.
 */
package com.tencent.firevideo.modules.launch.init;

public class LaunchFlag {
    private static String flag = "1";

    public static void setFlag(String usedFlag) {
        flag = usedFlag;
    }

    public static boolean isFlagEnabled() {
        return "1".equals(flag);
    }
}
