/*
 * Static default behaviour behind the AttachableView default methods. Most hooks are empty no-ops
 * and getExtraDataDefault returns null. The exposure defaults chain into one another: the playable
 * rate falls back to a fixed 2/3 threshold, and the reference-view rate reads the view's own
 * playable rate. A view that overrides getPlayableExposureRate therefore changes both values.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.view.View;

import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.constants.PlayerConstants;

public abstract class AttachableUtils {

    public static void onConfigure(AttachableView view, PlayerConstants constants) {
    }

    public static void onPlayerBound(AttachableView view, PlayerInfo playerInfo) {
    }

    public static float getExposureRate(AttachableView view) {
        return view.getPlayableExposureRate();
    }
    /**
     * Ignores the view and always returns 2/3, about 0.667.
     */
    public static float getExposureThreshold(AttachableView view) {
        return 2.0f / 3;
    }

    public static View getPlayerReferenceView(AttachableView view) {
        return view.getPlayerReferenceView();
    }

    public static void onAttach(AttachableView view) {

    }

    public static void onDetach(AttachableView view) {

    }

    public static void onRelease(AttachableView view) {

    }

    public static Object getExtraDataDefault(AttachableView view) {
        return null;
    }

    /**
     * Exposure is measured on the view the player covers.
     */
    public static View getExposureRateReferenceViewDefault(AttachableView view) {
        return view.getPlayerReferenceView();
    }

    /**
     * Returns the 2/3 threshold, which makes it the value getPlayableExposureRate returns unless a
     * view overrides it.
     */
    public static float getPlayableExposureRateDefault(AttachableView view) {
        return getExposureThreshold(view);
    }

    /**
     * Reads the view's playable rate rather than a separate default, so an unoverridden view gets
     * 2/3 here as well.
     */
    public static float getReferenceViewPlayableExposureRateDefault(AttachableView view) {
        return view.getPlayableExposureRate();
    }

    public static void onPlayerStartDefault(AttachableView view, PlayerInfo playerInfo) {
    }

    public static void onPlayerReleaseDefault(AttachableView view) {
    }

    public static void onPlayerFullScreenClickDefault(AttachableView view) {
    }

    public static void onPlayerSingleClickDefault(AttachableView view) {
    }

    public static void onPlayerErrorDefault(AttachableView view, PlayerError error) {
    }
}
