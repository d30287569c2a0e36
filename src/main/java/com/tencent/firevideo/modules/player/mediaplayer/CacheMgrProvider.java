/*
 * Supplies the SDK cache manager used for prefetching, or null when none is available.
 */
package com.tencent.firevideo.modules.player.mediaplayer;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;

public class CacheMgrProvider {

    @Nullable
    public static ITVKCacheMgr getCacheMgr() {
        // A debug build with P2P disabled gets no cache manager, so callers that need one skip
        // their prefetch work.
        if (DebugConfig.isDebugEnabled() && DebugConfig.isDisableP2P()) {
            return null;
        }
        return NullSafe.mapNonNull(TVKSDKMgr.getProxyFactory(), ITVKProxyFactory::createCacheMgr);
    }
}
