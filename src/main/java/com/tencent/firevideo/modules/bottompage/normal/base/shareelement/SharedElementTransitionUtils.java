/*
 * Configures Android window transitions for a pair of activities and launches activities with or
 * without them. The calling activity sets shared-element exit and reenter transitions. The started
 * activity sets shared-element enter and return transitions, plus a fade or inflated content
 * transition. The launch then goes through startActivityInternal with an ActivityOptionsCompat
 * bundle. The apply methods only check for API 21, whereas launching with options also needs API
 * 23 and a device not on the exclusion list, so on API 21 and 22 transitions can be configured
 * while the launch stays plain.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.shareelement;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 共享元素切换工具类
 */

public class SharedElementTransitionUtils {
    /**
     * Source side: a ChangeBounds with fast-out-slow-in easing animates the size and position of
     * shared views when leaving and when coming back. One TransitionSet instance serves both exit
     * and reenter. Unlike applyFadeTransition, this method does not check for a null window.
     */
    public static void applyChangeBoundsTransition(Activity activity, int duration){
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionSet transitionSet = new TransitionSet();
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(duration);
            changeBounds.setInterpolator(new FastOutSlowInInterpolator());
            transitionSet.addTransition(changeBounds);

            activity.getWindow().setSharedElementExitTransition(transitionSet);
            activity.getWindow().setSharedElementReenterTransition(transitionSet);
        }
    }

    public static void applyChangeBoundsTransition(Activity activity) {
        applyChangeBoundsTransition(activity, 200);
    }

    public static void applyFadeTransition(Activity activity) {
        applyFadeTransition(activity, 300);
    }


    /**
     * Fades the destination window's content on enter and return. The status bar and navigation
     * bar backgrounds are excluded, so the system bars do not fade with the content. Disabling
     * overlap makes the enter fade wait until the caller's exit transition finishes, and makes the
     * return fade finish before the caller's reenter starts.
     */
    public static void applyFadeTransition(Activity activity, int duration) {
        if (Build.VERSION.SDK_INT >= 21 && activity.getWindow() != null) {
            TransitionSet transitionSet = new TransitionSet();
            Fade fade = new Fade();
            fade.setInterpolator(new FastOutSlowInInterpolator());
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.setDuration(duration);
            transitionSet.addTransition(fade);

            activity.getWindow().setEnterTransition(transitionSet);
            activity.getWindow().setReturnTransition(transitionSet);
            activity.getWindow().setAllowEnterTransitionOverlap(false);
            activity.getWindow().setAllowReturnTransitionOverlap(false);
        }
    }

    /**
     * Destination-side counterpart of applyChangeBoundsTransition; it sets the same kind of
     * ChangeBounds for the shared-element enter and return transitions.
     */
    public static void applySharedElementEnterTransition(Activity activity, int duration) {
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionSet transitionSet = new TransitionSet();
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(duration);
            changeBounds.setInterpolator(new FastOutSlowInInterpolator());
            transitionSet.addTransition(changeBounds);

            activity.getWindow().setSharedElementEnterTransition(transitionSet);
            activity.getWindow().setSharedElementReturnTransition(transitionSet);
        }
    }

    public static void applySharedElementEnterTransition(Activity activity) {
        applySharedElementEnterTransition(activity, 200);
    }

    /**
     * Inflates the resource twice, so exit and reenter get separate Transition objects instead of
     * sharing one.
     */
    public static void applyInflatedExitTransition(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Transition exitTransition = TransitionInflater.from(activity).inflateTransition(R.transition.a);
            Transition reenterTransition = TransitionInflater.from(activity).inflateTransition(R.transition.a);
            activity.getWindow().setExitTransition(exitTransition);
            activity.getWindow().setReenterTransition(reenterTransition);
        }
    }

    public static void applyInflatedEnterTransition(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Transition enterTransition = TransitionInflater.from(activity).inflateTransition(R.transition.a);
            Transition returnTransition = TransitionInflater.from(activity).inflateTransition(R.transition.a);
            activity.getWindow().setEnterTransition(enterTransition);
            activity.getWindow().setReturnTransition(returnTransition);
            activity.getWindow().setAllowEnterTransitionOverlap(false);
            activity.getWindow().setAllowReturnTransitionOverlap(false);
        }
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, ActivityOptionsCompat optionsCompat, int requestCode) {
        startActivityInternal(activity, intent, optionsCompat, requestCode, true);
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, ActivityOptionsCompat optionsCompat) {
        startActivityInternal(activity, intent, optionsCompat, -1, false);
    }

    /**
     * True only on API 23 or later, and only when the device string is not on the exclusion list.
     */
    public static boolean supportsTransition() {
        return Build.VERSION.SDK_INT >= getMinTransitionSdk() && !isBlacklistedDevice();
    }

    private static boolean isBlacklistedDevice() {
        // The upper-cased manufacturer, the model and the SDK level are joined with no separator
        // and compared exactly. A model ending in digits therefore runs straight into the API
        // number, and only that one SDK level of that model is excluded.
        String device = (Build.MANUFACTURER.toUpperCase() + Build.MODEL + Build.VERSION.SDK_INT);
        if("HUAWEIDUK-AL2024".equals(device)) {
            return true;
        }
        return false;
    }

    /**
     * When transitions are supported and options are given, this launches through ActivityCompat
     * with the options bundle; any exception there is only logged, and no plain launch follows.
     * Otherwise it falls back to a plain start. requestCode is used only when withResult is true,
     * which is why the non-result overload passes -1.
     */
    private static void startActivityInternal(Activity activity, Intent intent, ActivityOptionsCompat optionsCompat, int requestCode, boolean withResult) {
        if (supportsTransition() && optionsCompat != null) {
            try {
                if (withResult) {
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, optionsCompat.toBundle());
                } else {
                    ActivityCompat.startActivity(activity, intent, optionsCompat.toBundle());
                }
            } catch (Exception e) {
                LogUtils.logStackTrace("SharedElementTransitionUtils");
            }
        } else if (withResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * 使用共享元素转场所需的最低系统版本
     */
    private static int getMinTransitionSdk() {
        return Build.VERSION_CODES.M;
    }

}
