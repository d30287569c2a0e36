/*
 * Builds enter and exit property animators for the view held by a ToastConfig, and maps the same
 * animation type codes to platform window animation styles. Types 1 to 4 select fade, horizontal
 * slide, scale, or vertical slide. Any other code falls back to a plain fade. Each animator
 * combines its motion with an alpha fade and runs for 250 ms.
 */
package com.tencent.firevideo.common.component.Toast.EasyToast.utils;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.tencent.firevideo.common.component.Toast.EasyToast.ToastConfig;
import android.animation.ObjectAnimator;

public class ToastAnimations {
    /**
     * Returns an unstarted animator, or null when the config has no view yet, so callers must
     * check for null before starting it.
     */
    public static Animator createShowAnimator(ToastConfig config) {
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        View toastView = config.getView();
        if (toastView == null) {
            return null;
        }

        switch (config.getAnimationType()) {
            case 1:
                return ObjectAnimator.ofPropertyValuesHolder(toastView, alphaPvh).setDuration(250);
            case 2:
                // The toast enters from 500 px to the left; the matching hide animator exits 500
                // px to the right, so it passes across left to right.
                PropertyValuesHolder tranXPvh = PropertyValuesHolder.ofFloat("translationX", -500f, 0f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, tranXPvh, alphaPvh).setDuration(250);
            case 3:
                // Scales from nothing to full size on both axes, about the view's pivot.
                PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, scaleXPvh, scaleYPvh, alphaPvh).setDuration(250);
            case 4:
                // Rises from 250 px below its resting position.
                PropertyValuesHolder tranYPvh = PropertyValuesHolder.ofFloat("translationY", 250f, 0f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, tranYPvh, alphaPvh).setDuration(250);
            default:
                return ObjectAnimator.ofPropertyValuesHolder(toastView, alphaPvh).setDuration(250);
        }
    }

    /**
     * Mirrors createShowAnimator with reversed ranges, ending fully transparent, so after the same
     * type code the view ends where the show animation started or beyond it.
     */
    public static Animator createHideAnimator(ToastConfig config) {
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        View toastView = config.getView();
        if (toastView == null) {
            return null;
        }

        switch (config.getAnimationType()) {
            case 1:
                return ObjectAnimator.ofPropertyValuesHolder(toastView, alphaPvh).setDuration(250);
            case 2:
                PropertyValuesHolder tranXPvh = PropertyValuesHolder.ofFloat("translationX", 0f, 500f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, tranXPvh, alphaPvh).setDuration(250);
            case 3:
                PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, scaleXPvh, scaleYPvh, alphaPvh).setDuration(250);
            case 4:
                PropertyValuesHolder tranYPvh = PropertyValuesHolder.ofFloat("translationY", 0f, 250f);
                return ObjectAnimator.ofPropertyValuesHolder(toastView, tranYPvh, alphaPvh).setDuration(250);
            default:
                return ObjectAnimator.ofPropertyValuesHolder(toastView, alphaPvh).setDuration(250);
        }
    }

    /**
     * Used where a window animation style resource is needed instead of an Animator; type 1 and
     * unknown codes both give the standard toast animation.
     */
    public static int getToastStyle(int anim) {
        switch (anim) {
            case 1:
                return android.R.style.Animation_Toast;

            case 2:
                return android.R.style.Animation_Translucent;

            case 3:
                return android.R.style.Animation_Dialog;

            case 4:
                return android.R.style.Animation_InputMethod;

            default:
                return android.R.style.Animation_Toast;
        }
    }

}
