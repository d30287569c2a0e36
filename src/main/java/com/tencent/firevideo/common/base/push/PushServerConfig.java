/*
 * While debug mode is on, replaces the push host and port with fixed test values; otherwise
 * returns the given ones unchanged.
 */
package com.tencent.firevideo.common.base.push;

import com.tencent.firevideo.common.global.debug2.DebugConfig;

public class PushServerConfig
{
    public static String resolveHost(String origin)
    {
        return DebugConfig.isDebugEnabled() ? "push-test.example" : origin;
    }

    public static int resolvePort(int origin)
    {
        return DebugConfig.isDebugEnabled() ? 9977 : origin;
    }
}
