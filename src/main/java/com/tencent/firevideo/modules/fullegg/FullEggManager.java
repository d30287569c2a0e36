/*
 * Plays a one-shot animated egg over the current screen, driven by an action URL. playEgg parses
 * the URL, loads the GIF through Glide and, if the result is animatable, stores it in gifDrawable
 * and adds an EggFragment to the top activity. When that fragment starts, it calls back into
 * startAnimation, which takes the drawable out of gifDrawable, places it in the fragment's view
 * and drives it with an AnimDrawable. The fragment is removed when the animation ends, when it is
 * clicked, or when any step fails. gifDrawable is the only state shared between the load and the
 * fragment, so one pending egg fits at a time.
 */
package com.tencent.firevideo.modules.fullegg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.mode.AnimDrawable;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.util.HashMap;

public class FullEggManager {
    /**
     * Handoff slot between the Glide callback and buildAnimator. It is cleared when no fragment
     * can be created and when buildAnimator takes the drawable. A second playEgg that finishes
     * loading before the fragment starts overwrites the first drawable.
     */
    private static Drawable gifDrawable;

    static void hideFragment(Fragment fragment) {
        removeFragment(fragment);
    }

    static void showEgg(String actionUrl) {
        showFragment(actionUrl);
    }

    public static void playEgg(String actionUrl) {
        EggData data = parseData(actionUrl);
        // A wrong route, missing parameters or bad numbers all end here, with only a debug log.
        if (data == null) {
            LogUtils.logDebug("FullEggManager", "doAction return");
            return;
        }

        GlideUtils.with(FireApplication.getInstance())
                .load(ImageCacheUtil.getSharpGlideUrl(data.gifUrl))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        handleDrawable((Drawable) resource, transition);
                    }

                    public void handleDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Static images are rejected. Only an Animatable result is stored and
                        // shown.
                        if (resource instanceof Animatable) {
                            gifDrawable = resource;
                            showEgg(actionUrl);
                        } else {
                            LogUtils.logDebug("FullEggManager", "下发的图不是动图 " + data.gifUrl);
                        }
                    }
                });
    }


    private static EggData parseData(String actionUrl) {
        try {
            String path = ActionManager.getRoutePath(actionUrl);
            // The route path must be exactly "ShowEgg"; any other route returns null.
            if (!"ShowEgg".equals(path)) {
                LogUtils.logDebug("FullEggManager", "getData error ：" + actionUrl);
                return null;
            }
            HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
            if (params == null) {
                return null;
            }
            EggData data = new EggData();
            data.gifUrl = params.get("gifUrl");
            // repeatCount and position are required. Integer.valueOf throws on a missing or
            // non-numeric value, the catch below handles it, and the whole URL is rejected. For
            // example, repeatCount=abc gives a NumberFormatException and then null. gifUrl and
            // bgColor may be absent.
            data.repeatCount = Integer.valueOf(params.get("repeatCount"));
            data.position = Integer.valueOf(params.get("position"));
            data.bgColor = params.get("bgColor");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static class EggData {
        String gifUrl;
        int repeatCount;
        int position;
        String bgColor;
    }

    private static void showFragment(String actionUrl) {
        FragmentActivity topActivity = ActivityListManager.getTopActivity();
        // The drawable is dropped whenever no fragment is added, so a later fragment cannot pick
        // up a stale GIF.
        if (topActivity == null) {
            gifDrawable = null;
            return;
        }

        if (!AppUtils2.isAppOnTop(topActivity)) {
            LogUtils.logDebug("FullEggManager", "createFragment  !isAppOnForeground return");
            gifDrawable = null;
            return;
        }

        FragmentTransaction fragmentTransaction = topActivity.getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("actionUrl", actionUrl);
        // Only the raw URL goes into the arguments. The fragment parses it again later in
        // startAnimation.
        Fragment fragment = Fragment.instantiate(FireApplication.getInstance(), EggFragment.class.getName(), bundle);
        // The fragment is placed over the activity's root content view. The tag includes the
        // fragment's hash code so that two eggs get different tags. commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        fragmentTransaction.add(android.R.id.content, fragment, "FullEggFragment" + fragment.hashCode());
        fragmentTransaction.commitAllowingStateLoss();
    }

    static ValueAnimator startAnimation(String actionUrl, Fragment fragment) {
        EggData data = parseData(actionUrl);
        // The URL is parsed a second time here. If that fails now, the pending drawable is
        // discarded and the fragment is removed.
        if (data == null) {
            recycleDrawable(gifDrawable);
            gifDrawable = null;
            removeFragment(fragment);
            return null;
        }

        return buildAnimator(fragment, data);
    }

    @Nullable
    private static ValueAnimator buildAnimator(Fragment fragment, EggData data) {
        // Take and clear: the drawable is consumed here, so at most one fragment can use it.
        Drawable drawable = gifDrawable;
        gifDrawable = null;
        if (drawable == null) {
            removeFragment(fragment);
            return null;
        }

        ValueAnimator animator = new AnimDrawable(drawable);
        // The fragment's root view must be a ViewGroup, and the FrameLayout.LayoutParams used
        // below expect a FrameLayout.
        ViewGroup container = (ViewGroup) fragment.getView();
        if (container == null) {
            recycleDrawable(drawable);
            removeFragment(fragment);
            return null;
        }
        container.setOnClickListener(new EggClickListener(drawable, fragment));
        // An empty or unparseable bgColor gives a transparent background.
        container.setBackgroundColor(parseColor(data.bgColor));

        Context context = container.getContext();
        View eggView = new View(context);
        eggView.setBackground(drawable);

        // The intrinsic pixel size is divided by 3 and then treated as dp. For example, a 300×240
        // GIF becomes 100×80 dp, which is 300×240 px again at density 3.
        int width = DensityUtils.dipToPx(FireApplication.getInstance(), drawable.getIntrinsicWidth() / 3f);
        int height = DensityUtils.dipToPx(FireApplication.getInstance(), drawable.getIntrinsicHeight() / 3f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravityOf(data.position);

        // repeatCount is read as the total number of plays. 1 gives 0 repeats, so it plays once; 3
        // gives 2 repeats. 0 or any negative value gives -1, which is ValueAnimator.INFINITE.
        animator.setRepeatCount(Math.max(-1, data.repeatCount - 1));
        // onAnimationEnd also fires after a cancel, so the fragment is hidden both when playback
        // finishes and when onDestroyView cancels it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recycleDrawable(drawable);
                hideFragment(fragment);
            }
        });

        // The view is added before start so the first frame is on screen when the animation
        // begins.
        container.addView(eggView, params);
        animator.start();
        return animator;
    }

    /**
     * A click does not stop the animator itself. Removing the fragment leads to its onDestroyView,
     * which cancels the animator.
     */
    final static void onEggClick(Drawable drawable, Fragment fragment, View view) {
        recycleDrawable(drawable);
        removeFragment(fragment);
    }


    private static void recycleDrawable(Drawable drawable) {

    }

    private static void removeFragment(Fragment fragment) {
        // A fragment that is not added, or has no activity, returns without effect. This is why a
        // click followed by the animation's end does not remove it twice.
        if (!fragment.isAdded()) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private static int parseColor(String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return Color.parseColor("#00000000");
        }
        try {
            return Color.parseColor(bgColor);
        } catch (Exception e) {
            return Color.parseColor("#00000000");
        }
    }

    /**
     * The position value picks a spot on a 3×3 grid, going clockwise from top-left. 0 is
     * top-start, 1 top-centre, 2 top-end, 3 end-centre, 4 bottom-end, 5 bottom-centre, 6
     * bottom-start, 7 start-centre and 8 centre. Any other value falls back to top-start.
     */
    private static int gravityOf(int position) {
        int gravity;
        switch (position) {
            case 0:
                gravity = Gravity.TOP | Gravity.START;
                break;
            case 1:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.TOP | Gravity.END;
                break;
            case 3:
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
            case 4:
                gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case 5:
                gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case 6:
                gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case 7:
                gravity = Gravity.CENTER | Gravity.START;
                break;
            case 8:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.TOP | Gravity.START;
                break;
        }
        return gravity;
    }
}
