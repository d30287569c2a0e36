package com.tencent.qqlive.multimedia.tvkplayer.player.self.tools;

import com.tencent.qqlive.moduleupdate.ModuleUpdateProxy;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

/**
 * Loads the player core's native modules through the app's module updater, which takes an updated
 * copy when it has one and the bundled library otherwise.
 */
public class TVKLibLoader {

    private static final String TAG = "MediaPlayerMgr[TVKLibLoader.java]";

    private static String sLastModule;

    public static synchronized boolean loadLibrary(String module) {
        sLastModule = module;
        try {
            return ModuleUpdateProxy.getInstance().loadLibrary(module);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
            return false;
        }
    }

    /**
     * The core loaded doesn't fit this library: its module is fetched again as if none were
     * installed.
     */
    public static synchronized void updatePlayerLibFromNone() {
        if (sLastModule != null) {
            ModuleUpdateProxy.getInstance().checkModuleUpdate(sLastModule, "V0.0.0.0");
        }
    }
}
