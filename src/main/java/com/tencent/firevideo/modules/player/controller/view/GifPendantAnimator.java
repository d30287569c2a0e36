/*
 * Loads pendants whose file type names gif or sharpp through Glide and plays them as animated
 * backgrounds of plain Views added to container. downloadPendants stores each animated drawable at
 * its item's index; when all have arrived, playGif builds one View and AnimDrawable animator per
 * item and chains them in playAnimator, using the listener to choose grouping and to place each
 * view. A released flag, set first in release, makes late load callbacks and playGif do nothing.
 * replay restarts the built set, and an optional LayoutTransition slides added views in.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.mode.AnimDrawable;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import android.animation.AnimatorListenerAdapter;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifPendantAnimator implements PagPendantController {
    /**
     * Only pendants whose fileType contains "gif" or "sharpp"; its order sets the index used in
     * drawables.
     */
    private final List<PendantItem> items = new ArrayList<>();
    /**
     * Parallel to items by index once downloadPendants runs; a null slot means that item has not
     * yet produced an animated drawable.
     */
    private List<Drawable> drawables = new ArrayList<>();

    private ViewGroup container;
    private AnimatorSet enterAnimator;
    private AnimatorSet playAnimator;

    private CountDownTimer countDownTimer;

    private PagPendantListener listener;

    /**
     * Counts animated drawables stored so far; playback starts when it reaches items.size().
     */
    private int loadedCount;
    /**
     * Set first in release so Glide callbacks and playGif calls that arrive later do nothing.
     */
    private boolean released = false;

    GifPendantAnimator(@NonNull List<PendantItem> containers,
            @NonNull ViewGroup container, boolean setListener) {
        for (PendantItem item : containers) {
            if (item.fileType.contains("gif") || item.fileType.contains("sharpp")) {
                items.add(item);
            }
        }
        this.container = container;
        // With setListener, children added to container later fade and slide in through the
        // transition built in setupLayoutTransition.
        if (setListener) {
            setupLayoutTransition();
        }
    }

    @Override
    public void downloadPendants() {
        // Pre-filled with nulls so set(index, …) works in whatever order the loads finish; with no
        // items nothing is loaded and playGif is never reached.
        drawables = new ArrayList<>(Collections.nCopies(items.size(), (Drawable) null));
        for (int i = 0; i < items.size(); i++) {
            PendantItem item = items.get(i);
            final int index = i;
            // All loads run at once, and each drawable is stored at its item's index.
            GlideUtils.with(FireApplication.getInstance()).load(ImageCacheUtil.getSharpGlideUrl(item.sourceUrl)).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    if (released) {
                        return;
                    }
                    Drawable drawable = (Drawable) resource;
                    // A non-Animatable result is logged and not counted, so loadedCount then stays
                    // below items.size() and playGif is not reached for this set of pendants.
                    if (drawable instanceof Animatable) {
                        drawables.set(index, drawable);
                        loadedCount++;
                        if (loadedCount == items.size()) {
                            playGif();
                        }
                    } else {
                        LogUtils.logDebug("VideoRichGifHelper", "下发的不是动图 " + item.sourceUrl);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        // Flag first, then cancel the enter animation and stop playback while container is still
        // set, because stopAnimation removes children only when container is non-null.
        released = true;
        NullSafe.ifPresent(enterAnimator, AnimatorSet::cancel); //取消进入动画
        stopAnimation();
        items.clear();
        container = null;
        clearCache();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        releaseDrawables();
        LogUtils.logInfoFormat("VideoRichGifHelper", "release: ");
    }

    private void playGif() {
        if (released) {
            return; //没有下载完成就已经release了
        }
        LogUtils.logInfoFormat("VideoRichGifHelper", "doPlayGif: ");
        playAnimator = new AnimatorSet();
        // A listener that says not to play separately gets one AnimatorSet per item, chained in
        // items order; otherwise a single set covers all items. Either way each item's animator
        // runs after the previous one finishes.
        if (listener != null && !listener.shouldPlaySeparately()) {
            for (PendantItem item : items) {
                AnimatorSet set = createAnimator(item);
                playAnimator.playSequentially(set);
            }
        } else {
            //一起播放
            AnimatorSet set = createAnimator(items);
            playAnimator.playSequentially(set);
        }

        playAnimator.start();
        if (listener != null) {
            listener.onPlayStarted();
        }
    }

    /**
     * Wraps one item in a list for the list version; null input gives null.
     */
    private AnimatorSet createAnimator(PendantItem item) {
        if (item == null) {
            return null;
        }
        List<PendantItem> items = new ArrayList<>();
        items.add(item);
        return createAnimator(items);
    }

    /**
     * Creates one View per item, sized from its drawable and added to container while invisible,
     * and returns a set that runs their animators one after another. Returns null for an empty
     * list, or as soon as an item's drawable slot is null.
     */
    private AnimatorSet createAnimator(List<PendantItem> items) {
        if (items == null || items.size() == 0) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            PendantItem item = items.get(i);
            // Looks the item up in the field items, not in the parameter list, to find its
            // drawable slot.
            Drawable drawable = drawables.get(this.items.indexOf(item));
            if (drawable == null) {
                return null;
            }
            ValueAnimator animator;
            View view = new View(container.getContext());
            view.setOnClickListener(new GifPendantClickListener(item, view));

            // One third of the intrinsic size, treated as dp: a 300 x 150 drawable becomes 100 x
            // 50 dp, or 200 x 100 px at density 2.
            int width = DensityUtils.dipToPx(FireApplication.getInstance(), drawable.getIntrinsicWidth() / 3f);
            int height = DensityUtils.dipToPx(FireApplication.getInstance(), drawable.getIntrinsicHeight() / 3f);
            LogUtils.logDebug("VideoRichGifHelper", "width " + width + " height " + height);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            view.setBackground(drawable);
            // Stays hidden until the animator reports a non-zero value.
            view.setVisibility(View.INVISIBLE);
            animator = new AnimDrawable(drawable);
            animator.setDuration(Integer.MAX_VALUE);
            animator.setInterpolator(new LinearInterpolator());
            // ValueAnimator counts extra runs, so an item repeatCount of 3 gives 2 repeats and 3
            // plays; a repeatCount of 0 gives -1, which is ValueAnimator.INFINITE.
            animator.setRepeatCount(item.repeatCount - 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // Counts updates with a non-zero value for this view.
                int frame = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    View v = view;
                    // Removal is checked before the count rises: updates one and two (non-zero)
                    // raise frame to 2, and on the third update the views ahead of this one are
                    // removed, so the new pendant is on screen before the old one goes.
                    if (listener == null || listener.shouldPlaySeparately()) {
                        removeViewsBefore(v, this.frame);
                    }

                    if (value == 0.0f) {
                        return;
                    }
                    if (v.getVisibility() != View.VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                    }
                    frame++;
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Re-adds the view only when it has no parent, such as after an earlier end
                    // removed it, so a replayed set shows it again.
                    if (container != null && view.getParent() == null) {
                        view.setVisibility(View.INVISIBLE);
                        container.addView(view);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pendants of pendantType 1 are removed when their animation ends; others stay
                    // in container.
                    if (item.pendantType == 1) {
                        container.removeView(view);
                    }
                }
            });
            animators.add(animator);
            container.addView(view);
            if (listener != null) {
                // The listener may supply positioned params; their width and height are
                // overwritten with the computed size, and null keeps the size-only params set
                // above.
                FrameLayout.LayoutParams params = listener.createLayoutParams(item, view);
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    view.setLayoutParams(params);
                }
            }
        }
        animatorSet.playSequentially(animators);
        return animatorSet;
    }

    /**
     * Runs the pendant's action using the context of v.
     */
    static final void openAction(PendantItem item, View v, View clickedView) {
        ActionManager.doAction2(item.action, v.getContext());
    }

    /**
     * Only frame 2 acts. Index i never advances because each removal shifts the next child to
     * index 0; the loop stops at view, and if view is not a child every child is removed.
     */
    private void removeViewsBefore(View view, int frame) {
        switch (frame) {
            case 2:
                for (int i = 0; i < container.getChildCount(); ) {
                    View child = container.getChildAt(i);
                    if (child == view) {
                        break;
                    }
                    container.removeView(child);
                }
                break;
        }
    }

    private static void recycleDrawable(Drawable drawable) {
    }

    @Override
    public void clearCache() {
    }

    private void stopAnimation() {
        // end() jumps the set to its final values; removeAllViews then clears whatever pendant
        // views remain.
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.end();
        }
        if (container != null) {
            container.removeAllViews();
        }
        LogUtils.logInfoFormat("VideoRichGifHelper", "stopAnim: ");
    }

    private void setupLayoutTransition() {
        // Only APPEARING gets a custom animator: children added to container fade from 0 to 1
        // alpha and slide from -400 px translationX to 0 over 300 ms with no delay.
        final LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, createEnterAnimator());
        transition.setDuration(300);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        container.setLayoutTransition(transition);
    }

    private Animator createEnterAnimator() {
        // Kept in the field so release can cancel it; the null targets are filled in by
        // LayoutTransition for each appearing child.
        enterAnimator = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f);
        alpha.setInterpolator(new FastOutSlowInInterpolator());
        alpha.setDuration(300);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(null, "translationX", -400f, 0f);
        translationX.setInterpolator(new FastOutSlowInInterpolator());
        translationX.setDuration(300);
        enterAnimator.playTogether(alpha, translationX);
        return enterAnimator;
    }

    @Override
    public void replay() {
        // Nothing to replay until playGif has built the set.
        if (playAnimator == null) {
            return;
        }
        // Stops a running set first so start() begins again from the first item.
        cancelPlay();
        playAnimator.start();
        LogUtils.logInfoFormat("VideoRichGifHelper", "rePlay: ");
    }

    @Override
    public void cancelPlay() {
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.cancel();
            LogUtils.logInfoFormat("VideoRichGifHelper", "cancel: ");
        }
    }

    /**
     * Read by playGif and createAnimator when the animation is built, so it must be set before all
     * loads finish; returns this for chaining.
     */
    GifPendantAnimator setListener(PagPendantListener listener) {
        this.listener = listener;
        return this;
    }

    private void releaseDrawables() {
        // Each drawable goes through recycleDrawable before the list is emptied, so later lookups
        // find no slots.
        for (Drawable drawable : drawables) {
            recycleDrawable(drawable);
        }
        drawables.clear();
    }

}
