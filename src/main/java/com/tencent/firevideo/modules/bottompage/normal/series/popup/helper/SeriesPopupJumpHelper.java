/*
 * Shows and hides a bottom-sheet popup for a series by adding a view straight onto the activity's
 * decor view and placing a SeriesPopupFragment inside it. show either reuses the existing view
 * when the key and full-screen mode match, or rebuilds the view, slides it up with animateIn and
 * attaches the fragment once that animation ends. The sheet hides when the empty strip above it is
 * tapped, when it is dragged down, or when the fragment's listener fires in full-screen mode.
 * Outside full-screen mode that listener finishes the activity, either at once or after a
 * BlankState event when shared-element transitions are supported. isShowing, popupView and
 * popupFragment are shared by all these paths and cleared by reset.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.helper;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.PopupFragment;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.bottompage.normal.base.activity.BaseVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.state.BlankState;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.SeriesPopupFragment;
import com.tencent.firevideo.modules.comment.utils.NestedScrollFrameLayout;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

import org.greenrobot.eventbus.Subscribe;

/**
 * 剧集等详情页面合集浮层跳转帮助类
 */
public class SeriesPopupJumpHelper implements DefaultLifecycleObserver {

    private String popupKey;
    private SeriesPopupFragment popupFragment;
    private View popupView;
    /**
     * Distance for the slide animations and the base for the empty strip: the decor view's
     * measured height, or the maximum screen size when the decor view is not yet measured.
     */
    private int popupHeight;

    /**
     * Set by the fragment listener when shared-element transitions are supported;
     * onShareElementEndEvent then finishes the activity.
     */
    private boolean shareElementFinished;
    /**
     * 是否是全屏，全屏合集点击关闭按钮或者back都不会跳转列表页面
     */
    private boolean fullScreen;

    /**
     * Becomes true as soon as animateIn starts and false as soon as hiding begins, so it also
     * covers animations that are still running.
     */
    private boolean isShowing;

    private FragmentActivity activity;
    private PopupCallback popupCallback;

    @SuppressLint({"CommitTransaction", "ClickableViewAccessibility", "InflateParams"})
    public void show(final FragmentActivity activity, String popupKey, String tabId, String videoId, boolean fullScreen) {
        // Stored before the early returns, because onShareElementEndEvent checks this activity.
        this.activity = activity;
        // A second show while the popup is visible or sliding in does nothing.
        if (isShowing) {
            return;
        }

        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (activity instanceof PopupCallback) {
            popupCallback = (PopupCallback) activity;
        }

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        popupHeight = rootView.getMeasuredHeight();
        if (popupHeight == 0) {
            popupHeight = AppUiUtils.getMaxScreenSize();
        }

        boolean isPopupFine = popupFragment != null && popupFragment.hasAdapter();
        // Reuse needs the same key and mode, a live view, and a fragment that already has an
        // adapter; anything else rebuilds the popup. popupKey must be non-null here, since equals
        // is called on it.
        if (popupKey.equals(this.popupKey) && fullScreen == this.fullScreen
                && popupView != null && isPopupFine) {
            if (!isShowing) {
                popupFragment.selectTab(tabId, videoId);
                animateIn(null);
            }
        } else {
            // Removes any popup view left on the decor view by an earlier build or after reset,
            // found by the id set below, so rebuilding does not stack views.
            final View oldPopupView = rootView.findViewById(R.id.e);
            if (oldPopupView != null) {
                rootView.removeView(oldPopupView);
            }

            popupView = LayoutInflater.from(activity).inflate(R.layout.en, null);
            popupView.setId(R.id.e);
            // Hidden until animateIn makes it visible.
            popupView.setVisibility(View.GONE);
            rootView.addView(popupView);

            // The top 31.25% of the height is an empty strip; for a height of 1920 px that is 600
            // px.
            final int emptyHeight = (int) (popupHeight * 0.3125f);
            View emptySpace = popupView.findViewById(R.id.v6);
            emptySpace.getLayoutParams().height = emptyHeight;
            // Dismisses on the first touch down, and returns true so the strip consumes every
            // touch instead of passing it to views below.
            emptySpace.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animateOut();
                }
                return true;
            });

            final NestedScrollFrameLayout scrollLayout = popupView.findViewById(R.id.v7);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollLayout.getLayoutParams();
            // Places the scrolling sheet directly below the empty strip.
            layoutParams.topMargin = emptyHeight;

            int popupWindowColor = ColorUtils2.parseColor("#26262b");
            // Vertical gradient from the color at alpha 244 of 255 at the top to the fully opaque
            // color at the bottom.
            Drawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{ColorUtils2.withAlpha(popupWindowColor, 244), popupWindowColor});

            int radius = AppUiUtils.getDimenPixelSize(R.dimen.c_);
            scrollLayout.setRadiusMode(radius, 3);
            View container = scrollLayout.findViewById(R.id.vb);
            container.setBackground(background);
            scrollLayout.setCallback(new NestedScrollFrameLayout.ScrollCallback() {
                @Override
                public boolean shouldIntercept(float downY, float moreY) {
                    // Lets the layout take over the drag only when the fragment's page is at the
                    // top for this touch, so scrolling inside the list keeps working.
                    return popupFragment != null && popupFragment.isPageAtTop(downY);
                }

                @Override
                public void onScrollEnd() {
                    // Drag-to-dismiss ends here without animateOut, so this resets the same state
                    // by hand: it clears isShowing, marks the fragment invisible, resets the
                    // scroll, moves the view one full height down and reports the close.
                    isShowing = false;
                    NullSafe.ifPresent(popupFragment, PopupFragment::onFragmentInVisible);
                    scrollLayout.setScrollY(0);
                    if (popupView != null) {
                        popupView.setTranslationY(popupHeight);
                    }
                    NullSafe.ifPresent(popupCallback, callback -> callback.onPopupClose(popupFragment));
                }
            });

            popupFragment = SeriesPopupFragment.newInstance(popupKey, tabId, videoId, fullScreen);
            popupFragment.setListener(() -> {
                // Reads the field, which the end of show updates, so the listener follows the mode
                // of the latest show call.
                if (!this.fullScreen) {
                    if (!SharedElementTransitionUtils.supportsTransition()) {
                        activity.finish();
                    } else {
                        shareElementFinished = true;
                    }
                } else {
                    animateOut();
                }
            });

            if (!isShowing) {
                // The fragment is committed into the sheet container only after the slide-in ends;
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                animateIn(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (activity.getSupportFragmentManager() != null && popupFragment != null) {
                            fragmentManager.beginTransaction()
                                    .replace(R.id.vb, popupFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                });
            }
        }

        // Stored last, so the next show compares against this call's key and mode.
        this.popupKey = popupKey;
        this.fullScreen = fullScreen;
    }

    public void notifyVisible() {
        // Visibility is forwarded to the fragment only while the popup counts as showing.
        if (isShowing) {
            NullSafe.ifPresent(popupFragment, PopupFragment::onFragmentVisible);
        }
    }

    public void notifyInvisible() {
        if (isShowing) {
            NullSafe.ifPresent(popupFragment, PopupFragment::onFragmentInVisible);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Starts one full height down and transparent, then slides to 0 and fades in over 250 ms; the
     * caller's listener runs before notifyVisible when the animation ends.
     */
    private void animateIn(final Animator.AnimatorListener adapter) {
        if (popupView != null) {
            // Set before the animation, so show calls made during the slide-in return early.
            isShowing = true;

            popupView.setTranslationY(popupHeight);
            popupView.setAlpha(0);
            popupView.setVisibility(View.VISIBLE);
            popupView.animate().translationY(0)
                    .alpha(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(250)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            NullSafe.ifPresent(adapter, listener -> listener.onAnimationEnd(animator));
                            notifyVisible();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The popup callback hears about the show when the slide starts, not
                            // when it ends.
                            NullSafe.ifPresent(popupCallback, callback -> callback.onPopupShow(popupFragment));
                        }
                    }).start();
        }
    }

    /**
     * Reverse of animateIn: the view stays VISIBLE but ends fully transparent and one height down.
     * Does nothing unless the popup is showing.
     */
    public void animateOut() {
        if (popupView != null && isShowing) {
            isShowing = false;

            popupView.animate().translationY(popupHeight).alpha(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(250)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            NullSafe.ifPresent(popupFragment, PopupFragment::onFragmentInVisible);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The close is reported when the animation starts; the fragment is
                            // marked invisible when it ends.
                            NullSafe.ifPresent(popupCallback, callback -> callback.onPopupClose(popupFragment));
                        }
                    })
                    .start();
        }
    }

    /**
     * Cancels any running animation and drops every reference. The view stays on the decor view,
     * and the next show removes it by id, taking the rebuild path because popupView is null.
     */
    public void reset() {
        popupCallback = null;
        isShowing = false;
        if (popupView != null) {
            if (popupView.animate() != null) {
                popupView.animate().cancel();
            }
            popupView = null;
        }
        popupFragment = null;
        popupKey = "";
        fullScreen = false;
    }

    @Subscribe
    public void onShareElementEndEvent(BlankState event) {
        // Finishes only after the fragment listener has set the flag, and only for bottom-page
        // activities.
        if (shareElementFinished && activity instanceof BaseVideoBottomPageActivity) {
            activity.finish();
        }
    }

    public SeriesPopupJumpHelper() {
        // Registered for the helper's whole life; onDestroy unregisters it, which only happens if
        // this object was added as an observer of a lifecycle.
        GlobalEventBus.register(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        GlobalEventBus.unregister(this);
    }
}
