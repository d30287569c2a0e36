/*
 * Switches a bottom board between two visual scenes: scene 0 shows the fade view, and scene 1
 * slides the slide view in from 20dp to the left while the fade view fades out. The scene is reset
 * without animation on construction and whenever UI info is set. Later, toggleScene animates
 * between the start and switch scenes as focus changes. currentScene is the shared state that
 * stops a switch to the scene already shown.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.BoardUIInfo;

public class BoardSceneAnimator {
    private BoardUIInfo uiInfo;

    private Context context;
    private View primaryView;

    /**
     * Starts at 0 to match the layout that resetScene forces; applyScene compares against it to
     * skip a transition to the scene already shown.
     */
    private int currentScene = 0;

    private AnimatorSet animatorSet;

    private SceneChangeListener sceneListener;

    public interface SceneChangeListener {
        void onSceneChanged(int scene);
    }

    private View fadeView;
    private View slideView;

    public BoardSceneAnimator(Context context, View rootView) {
        this.context = context;
        this.primaryView = rootView.findViewById(R.id.a8w);
        this.fadeView = rootView.findViewById(R.id.a8j);

        initViews();
    }

    private void initViews() {
        slideView = primaryView.findViewById(R.id.a8i);

        resetScene(0);
    }

    public void setUIInfo(BoardUIInfo uiInfo) {
        this.uiInfo = uiInfo;
        resetScene(uiInfo.startScene);
    }

    /**
     * Forcing currentScene to 0 first means a start scene of 1 is never skipped as a duplicate and
     * is laid out through 1ms animations. A start scene of 0 is set directly by applyScene, and
     * then the duplicate check returns.
     */
    private void resetScene(int scene) {
        setCurrentScene(0);
        applyScene(scene, false);
    }

    public void toggleScene(boolean isFocused) {
        if (uiInfo == null) {
            return;
        }

        // Only boards that start in scene 0 and have a different switch scene react to focus; for
        // example, start 0 and switch 1 gives scene 1 when focused and scene 0 when not.
        if (uiInfo.startScene == uiInfo.switchScene) {
            return;
        }

        if (uiInfo.startScene != 0) {
            return;
        }

        int scene = isFocused ? uiInfo.switchScene : uiInfo.startScene;
        if (canSwitchScene()) {
            applyScene(scene, true);
        }
    }

    private boolean canSwitchScene() {
        return (uiInfo.switchScene == 0 || uiInfo.switchScene == 1)
                && (uiInfo.startScene == 0 || uiInfo.startScene == 1);
    }

    private void applyScene(int scene, boolean anim) {
        if (scene != 0 && scene != 1) {
            return;
        }

        // A non-animated return to scene 0 sets the final state directly, hiding the slide view
        // with GONE and parking it 20dp to the left so the next slide-in starts from there.
        if (scene == 0 && !anim) {
            fadeView.setVisibility(View.VISIBLE);
            fadeView.setAlpha(1.0f);
            slideView.setVisibility(View.GONE);
            slideView.setTranslationX(-DensityUtils.dipToPx(context, 20.0f));
        }

        if (currentScene == scene) {
            return;
        }

        setCurrentScene(scene);

        // fadeIn is the inverse of slideShow, so scene 1 fades the slide view in and the fade view
        // out, and scene 0 does the reverse.
        boolean slideShow = scene == 1;
        playSceneAnimation(anim, slideShow, !slideShow);
    }

    private void setCurrentScene(int scene) {
        this.currentScene = scene;

        if (sceneListener != null) {
            sceneListener.onSceneChanged(currentScene);
        }
    }

    /**
     * Every animator starts from the view's current alpha or translation, so an interrupted
     * transition continues from where it stopped. Without anim each duration is 1ms, which jumps
     * to the end state but still runs the visibility listeners.
     */
    private void playSceneAnimation(boolean anim, boolean slide, boolean fadeIn) {
        Interpolator linearInterpolator = PathInterpolatorCompat.create(0.00f, 0.00f, 1.00f, 1.00f);
        Interpolator slideInterpolator = PathInterpolatorCompat.create(0.00f, 0.00f, 0.30f, 1.00f);

        ObjectAnimator fadeOutAnimator = createFadeAnimator(slideView, !fadeIn);
        fadeOutAnimator.setInterpolator(linearInterpolator);
        fadeOutAnimator.setDuration(anim ? 330 : 1);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X,
                slideView.getTranslationX(),
                slide ? 0.0f : -DensityUtils.dipToPx(context, 20.0f));
        translateAnimator.setInterpolator(slideInterpolator);
        translateAnimator.setDuration(anim ? 220 * 3 / 2 : 1);

        ObjectAnimator fadeInAnimator = createFadeAnimator(fadeView, fadeIn);
        fadeInAnimator.setInterpolator(linearInterpolator);
        fadeInAnimator.setDuration(anim ? 200 : 1);

        // Cancelling the old set fires its animators' cancel callbacks, which createFadeAnimator
        // treats as an end, so a view that was being hidden still ends up invisible.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOutAnimator, translateAnimator, fadeInAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (slide && anim) { // 动效展示曝光
                    ReportUtil2.reportView("imp", slideView, null);
                }
            }
        });
    }

    /**
     * Makes the view visible when a fade-in starts and hides it when a fade-out ends, so a
     * faded-out view becomes INVISIBLE and not clickable rather than just transparent.
     */
    private ObjectAnimator createFadeAnimator(View view, boolean visible) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), visible ? 1.0f : 0.0f);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    setViewVisible(view, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    setViewVisible(view, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return fadeAnimator;
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        view.setClickable(visible);
    }

}
