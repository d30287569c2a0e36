/*
 * Static helpers that switch color blindness and super resolution on or off for a media player by
 * preparing its process and adding or removing effects. Each effect kind uses one TVKPlayerEffect
 * object held in a static field and reused across calls and players; this matters because
 * TVKPlayerProcess replaces by type but removes by object identity. Exceptions from the player or
 * its process are caught and logged as warnings.
 */
package com.tencent.qqlive.multimedia.tvkmonet;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkmonet.api.TVKPlayerEffect;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

public class TVKProcessHelper {
    private static final String TAG = "TVKProcessHelper";
    /**
     * Reused so the instance later passed to removeEffect is the very one in the process's list.
     */
    private static TVKPlayerEffect mColorBlindEffect = null;
    private static TVKPlayerEffect mSuperResolutionEffect = null;
    private static TVKPlayerEffect mSTEffect = null;


    public static void switchColorBlind(ITVKMediaPlayer mediaPlayer, String colorBlindMode) {
        if (TextUtils.isEmpty(colorBlindMode)) {
            TVKLogUtil.e(TAG, "Monet ### switchColorBlind failed, colorBlindMode is null");
            return;
        }
        TVKLogUtil.i(TAG, "Monet ### switchColorBlind ,colorBlindMode:" + colorBlindMode);
        try {
            ITVKPlayerProcess player = mediaPlayer.getProcess();
            if (null == player) {
                TVKLogUtil.e(TAG, "Monet ### switchColorBlind ,process is null");
                return;
            }
            // DEFAULT turns the filter off by removing the stored effect; if none was ever made,
            // null is passed, which TVKPlayerProcess logs and ignores, and an unprepared process
            // throws into the catch below.
            if (colorBlindMode.equals("DEFAULT")) {
                player.removeEffect(mColorBlindEffect);
                return;
            }
            // prepare() runs every time and returns early once initialized; if init fails, the
            // following addEffect throws IllegalStateException in TVKPlayerProcess, caught below.
            player.prepare();
            if (null == mColorBlindEffect) {
                mColorBlindEffect = new TVKPlayerEffect(1);
            }
            TVKPlayerEffect.TVKColorBlindnessParam colorBlindnessParam =
                    new TVKPlayerEffect.TVKColorBlindnessParam(colorBlindMode);
            // The param is swapped on the shared object before adding, so addEffect's same-type
            // replacement rebuilds the effects with the new mode.
            mColorBlindEffect.setEffectParam(colorBlindnessParam);
            player.addEffect(mColorBlindEffect);
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "Monet ### switchColorBlind, has exception:" + e.toString());
        }
    }

    /**
     * Same flow as switchColorBlind but with no off mode and no empty check on the model path;
     * type 2 puts the effect at the head of the process's list.
     */
    public static void openSuperResolution(ITVKMediaPlayer mediaPlayer, String modelPath) {
        TVKLogUtil.i(TAG, "Monet ### openSuperResolution ,modePath:" + modelPath);
        try {
            ITVKPlayerProcess player = mediaPlayer.getProcess();
            if (null == player) {
                TVKLogUtil.e(TAG, "Monet ### openSuperResolution ,process is null");
                return;
            }
            player.prepare();
            if (null == mSuperResolutionEffect) {
                mSuperResolutionEffect = new TVKPlayerEffect(2);
            }
            TVKPlayerEffect.TVKSuperResolutionParam superResolutionParam =
                    new TVKPlayerEffect.TVKSuperResolutionParam(modelPath);
            mSuperResolutionEffect.setEffectParam(superResolutionParam);
            player.addEffect(mSuperResolutionEffect);
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "Monet ### openSuperResolution, has exception:" + e.toString());
        }
    }

    public static void closeSuperResolution(ITVKMediaPlayer mediaPlayer, boolean needForce) {
        TVKLogUtil.i(TAG, "Monet ### closeSuperResolution ,isForceClose:" + needForce);
        // Nothing to close if super resolution was never opened through this helper.
        if (null == mSuperResolutionEffect) {
            TVKLogUtil.e(TAG, "Monet ### closeSuperResolution ,mSuperResolutionEffect is null and return");
            return;
        }
        try {
            ITVKPlayerProcess player = mediaPlayer.getProcess();
            if (null == player) {
                TVKLogUtil.e(TAG, "Monet ### closeSuperResolution ,process is null");
                return;
            }
            // With needForce true nothing is removed; only a non-forced close takes the effect off
            // the process.
            if (!needForce) {
                player.removeEffect(mSuperResolutionEffect);
            }
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "Monet ### closeSuperResolution, has exception:" + e.toString());
        }
    }
}
