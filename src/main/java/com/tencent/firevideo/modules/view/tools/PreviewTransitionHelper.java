package com.tencent.firevideo.modules.view.tools;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves a full-screen preview image between its own bounds and the on-screen bounds of the view
 * it was opened from, by scaling and translating the preview, over the duration given in ms.
 */
public class PreviewTransitionHelper {

    /**
     * Grows previewImage from the bounds of sourceView (sourceImage when sourceView is null).
     */
    public static void animateExpand(ImageView sourceImage, ImageView previewImage, View sourceView,
                                     Animator.AnimatorListener listener, long duration) {
        float[] from = startTransform(sourceView != null ? sourceView : sourceImage, previewImage);
        animate(previewImage, from, new float[]{1f, 1f, 0f, 0f}, listener, duration);
    }

    /**
     * Shrinks previewImage back onto the bounds of sourceView (sourceImage when sourceView is
     * null).
     */
    public static void animateCollapse(ImageView previewImage, ImageView sourceImage, View sourceView,
                                       Animator.AnimatorListener listener, long duration) {
        float[] to = startTransform(sourceView != null ? sourceView : sourceImage, previewImage);
        animate(previewImage, new float[]{previewImage.getScaleX(), previewImage.getScaleY(),
                previewImage.getTranslationX(), previewImage.getTranslationY()}, to, listener, duration);
    }

    /**
     * Scale x, scale y, translation x, translation y that lay the preview over the source; the
     * identity when either has no size yet.
     */
    private static float[] startTransform(View source, View preview) {
        if (source == null || source.getWidth() == 0 || preview.getWidth() == 0 || preview.getHeight() == 0) {
            return new float[]{1f, 1f, 0f, 0f};
        }
        int[] sourceLoc = new int[2];
        int[] previewLoc = new int[2];
        source.getLocationOnScreen(sourceLoc);
        preview.getLocationOnScreen(previewLoc);
        float scaleX = (float) source.getWidth() / preview.getWidth();
        float scaleY = (float) source.getHeight() / preview.getHeight();
        // Scaling is about the preview's centre, so the translation moves centre onto centre.
        float dx = sourceLoc[0] + source.getWidth() / 2f - (previewLoc[0] - preview.getTranslationX() + preview.getWidth() / 2f);
        float dy = sourceLoc[1] + source.getHeight() / 2f - (previewLoc[1] - preview.getTranslationY() + preview.getHeight() / 2f);
        return new float[]{scaleX, scaleY, dx, dy};
    }

    private static void animate(View view, float[] from, float[] to, Animator.AnimatorListener listener,
                                long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, from[0], to[0]),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from[1], to[1]),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from[2], to[2]),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from[3], to[3]));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
