/*
 * Static entry points for ad setup and for creating mid-roll, post-roll and loop ad components,
 * plus the createVideoMidAdSinglePlayerBase variant. Each create method checks its arguments and
 * logs a null context. Every path in each create method returns null, so callers must handle a
 * null result.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;

public class TVKVideoAdFactory {
    
    private static String TAG = "MediaPlayerMgr";

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void initAdSdk() {}
    
    /**
     * Has an empty body; dir is not used.
     */
    public static void initAdAssets(String dir) {}
    
    public static ITVKVideoMidAdBase createVideoMidAdBase(Context applicationContext, ITVKVideoViewBase vv) {
        if (applicationContext == null) {
            TVKLogUtil.e(TAG, "createVideoMidAdBase, context is null ");
            return null;
        }
        
        // A null view returns null without logging, unlike the context check above.
        if (vv == null) {
            return null;
        }
        return null;
    }

    public static ITVKVideoMidAdBase createVideoMidAdSinglePlayerBase(Context applicationContext, ITVKVideoViewBase vv) {
        if (applicationContext == null) {
            TVKLogUtil.e(TAG, "createVideoMidAdSinglePlayerBase, context is null ");
            return null;
        }
        
        // A null view returns null without a log line.
        if (vv == null) {
            return null;
        }
        return null;
    }

    public static ITVKVideoPostRollAdBase createVideoPostRollAdBase(Context applicationContext, ITVKVideoViewBase vv) {
        if (applicationContext == null) {
            TVKLogUtil.e(TAG, "createVideoPostRollAdBase, context is null ");
            return null;
        }

        // A null view returns null without a log line.
        if (vv == null) {
            return null;
        }
        return null;
    }

    /**
     * Only the context is checked; vv is not examined.
     */
    public static ITVKVideoLoopAdBase createVideoLoopAdBase(Context applicationContext, ITVKVideoViewBase vv) {
        if (applicationContext == null) {
            TVKLogUtil.e(TAG, "createVideoLoopAdBase, context is null ");
            return null;
        }
        
        return null;
    }
    
}
