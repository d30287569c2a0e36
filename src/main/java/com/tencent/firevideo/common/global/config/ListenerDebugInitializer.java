/*
 * Switches ListenerMgr's debug mode to match DebugConfig's debug flag at the moment of the call.
 */
package com.tencent.firevideo.common.global.config;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.qqlive.utils.ListenerMgr;

public class ListenerDebugInitializer {

    public static void initListenerDebug() {
        ListenerMgr.setDebug(DebugConfig.isDebugEnabled());
    }

}
