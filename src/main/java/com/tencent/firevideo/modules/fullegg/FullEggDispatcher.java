/*
 * Chooses which egg implementation runs: the GIF path in FullEggManager or the PAG path in
 * FullEggPAGManager. The choice is made once, when the class loads, and holds for the whole
 * process.
 */
package com.tencent.firevideo.modules.fullegg;

import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.modules.pag.PAGStrategyManager;

public class FullEggDispatcher {
    // true: the gif egg of FullEggManager is used, else the one of FullEggPAGManager
    private static boolean useGifEgg = PAGStrategyManager.isSystemBlacklisted();

    public static void playEgg(String actionUrl) {
        if (useGifEgg) {
            FullEggManager.playEgg(actionUrl);
        } else {
            // On the PAG path this call only prefetches; the actual playback comes later through
            // startEgg.
            FullEggPAGManager.prefetchEgg(actionUrl);
        }
    }

    /**
     * Returns whatever the chosen manager returns. On the GIF path that can be null.
     */
    public static ValueAnimator startEgg(String actionUrl, Fragment fragment) {
        if (useGifEgg) {
            return FullEggManager.startAnimation(actionUrl, fragment);
        }
        return FullEggPAGManager.playEggAnimation(actionUrl, fragment);
    }


}
