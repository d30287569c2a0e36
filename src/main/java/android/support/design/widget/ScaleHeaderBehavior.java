/*
 * Scales chosen views and moves other children at parallax speed as an AppBarLayout's header
 * offset changes. After each layout it gathers the scale views, pivots them at bottom-center, and
 * registers children into two maps: "normal" views counter-moved by half the header offset and
 * "top" views by the full offset. Offset changes pass through setHeaderTopBottomOffset, which
 * rescales before delegating, while setTopAndBottomOffset reapplies the counter-offsets. Layout
 * listeners repeat that after a child relayouts, since layout resets offsets. reset cancels the
 * base behavior's offset animator through reflection and returns the header to offset 0 even when
 * scrolling is disabled.
 */
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.support.annotation.IdRes;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 带缩放效果、子view视差效果的Behavior
 */
public class ScaleHeaderBehavior extends TouchImprovedHeaderBehavior {
    private static final String TAG = "ScaleHeaderBehavior";
    /**
     * 需要缩放的view
     */
    @IdRes
    private int mScaleViewIdRes;
    private ValueAnimator mAnimator;
    /**
     * Keyed by view id, so a later view with the same id reuses the first helper; a header offset
     * of -200 moves top views by +200.
     */
    private Map<Integer, ViewOffsetHelper> mTopViews = new HashMap<>();
    private Map<Integer, ViewOffsetHelper> mNormalViews = new HashMap<>();
    /**
     * A set so repeated layouts add no duplicates; it can hold null when an id is not found, hence
     * the null checks.
     */
    private Set<View> mScaleViews = new HashSet<>();
    /**
     * 计算缩放比例时使用的最小高度
     */
    private int mMinHeight;

    /**
     * onViewLayout records the new layout position, then the offset is reapplied; header offset
     * -101 gives 101 / 2 = 50 after integer truncation.
     */
    private View.OnLayoutChangeListener mNormalViewOnLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                            oldBottom) -> {
        ViewOffsetHelper viewOffsetHelper = mNormalViews.get(v.getId());
        if (viewOffsetHelper != null) {
            viewOffsetHelper.onViewLayout();
            viewOffsetHelper.setTopAndBottomOffset(-getTopAndBottomOffset() / 2);
        }
    };

    private View.OnLayoutChangeListener mTopViewOnLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                    oldBottom) -> {
        ViewOffsetHelper viewOffsetHelper1 = mTopViews.get(v.getId());
        if (viewOffsetHelper1 != null) {
            viewOffsetHelper1.onViewLayout();
            viewOffsetHelper1.setTopAndBottomOffset(-getTopAndBottomOffset());
        }
    };

    public void setScaleViewIdRes(@IdRes int scaleViewIdRes) {
        mScaleViewIdRes = scaleViewIdRes;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean b = super.onLayoutChild(parent, abl, layoutDirection);
        // Re-looked up each layout pass because the target views can change.
        mScaleViews.add(parent.findViewById(mScaleViewIdRes));
        mScaleViews.add(parent.findViewById(R.id.a3p));

        for (View scaleView : mScaleViews) {
            if (scaleView != null) {
                // Bottom-center pivot makes the view grow upward from its bottom edge and stay
                // horizontally centered.
                scaleView.setPivotY(scaleView.getHeight());
                scaleView.setPivotX(scaleView.getWidth() / 2f);
            }
        }
        //------------以一半偏移移动的视差View------------
        addAnimatedChildView(parent.findViewById(R.id.a1s), true);
        addAnimatedChildView(parent.findViewById(R.id.x3), true);
        addAnimatedChildView(parent.findViewById(R.id.a1u), true);
        addAnimatedChildView(parent.findViewById(R.id.a1t), true);
        addAnimatedChildView(parent.findViewById(R.id.a3s), true);
        addAnimatedChildView(parent.findViewById(R.id.a26), true);
        addAnimatedChildView(parent.findViewById(R.id.a40), true);
        addAnimatedChildView(parent.findViewById(R.id.a47), true);
        //------------随完整偏移移动的View------------
        addAnimatedChildView(parent.findViewById(R.id.a4p), false);

        // Applies the scale for the current offset once sizes are known.
        updateScale(abl, getTopAndBottomOffset());
        return b;
    }

    private void addAnimatedChildView(View view, boolean isNormal) {
        if (view != null) {
            Map<Integer, ViewOffsetHelper> map = isNormal ? mNormalViews : mTopViews;
            view.addOnLayoutChangeListener(
                    isNormal ? mNormalViewOnLayoutListener : mTopViewOnLayoutListener);
            // A helper is made only once per id; later calls just add the layout listener.
            if (!map.containsKey(view.getId())) {
                ViewOffsetHelper viewOffsetHelper = new ViewOffsetHelper(view);
                viewOffsetHelper.onViewLayout();
                map.put(view.getId(), viewOffsetHelper);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        // The real axes are replaced with the vertical axis so the base check never rejects on
        // axis.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, ViewCompat
                .SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffsetInternal(coordinatorLayout, header, newOffset, minOffset, maxOffset, true);
    }

    int setHeaderTopBottomOffsetInternal(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset, int minOffset, int maxOffset, boolean checkScrollEnable) {
        // Scroll-driven offset changes are ignored while the inherited scroll flag is off; reset
        // passes false to bypass this.
        if (!mScrollEnable && checkScrollEnable) {
            return 0;
        }

        // The scale uses the clamped value so it matches the offset range the base behavior is
        // given.
        int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
        updateScale(header, clampedOffset);
        int offset = super.setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, minOffset, maxOffset);
        return offset;
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    private void updateScale(View header, float offset) {
        if (mScaleViews != null) {
            for (View scaleView : mScaleViews) {
                if (scaleView != null) {
                    // Float division since offset is float; header 600, scale view 600, offset
                    // +150 gives 750/600 = 1.25, offset -200 gives 400/600 ≈ 0.67. mMinHeight is a
                    // floor on the divisor.
                    float percent = (header.getHeight() + offset) / Math.max(scaleView.getHeight(), mMinHeight);
                    scaleView.setScaleX(percent);
                    scaleView.setScaleY(percent);
                }
            }
        }
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        for (ViewOffsetHelper view : mTopViews.values()) {
            if (view != null) {
                // Top views move opposite the header so they appear fixed on screen.
                view.setTopAndBottomOffset(-offset);
            }
        }
        for (ViewOffsetHelper view : mNormalViews.values()) {
            if (view != null) {
                view.setTopAndBottomOffset(-offset / 2);
            }
        }
        return super.setTopAndBottomOffset(offset);
    }

    @Override
    public void reset(CoordinatorLayout parent, AppBarLayout layout) {
        super.reset(parent, layout);
        // The running offset animator is stopped first so it does not move the header away from
        // the reset offset.
        cancelAnimator();
        setHeaderTopBottomOffsetInternal(parent, layout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
    }

    public int scroll(CoordinatorLayout parent, AppBarLayout header, int dy) {
        // Limits the scroll to between getMaxDragOffset(header) and 0.
        return scroll(parent, header, dy, getMaxDragOffset(header), 0);
    }

    private void cancelAnimator() {
        if (isOffsetAnimatorRunning()) {
            if (mAnimator == null) {
                try {
                    // The base class keeps its animator in a private field, read here on this
                    // instance and cached after the first successful read; on failure the error is
                    // logged and nothing is cancelled.
                    Field field = AppBarLayout.BaseBehavior.class.getDeclaredField("offsetAnimator");
                    field.setAccessible(true);
                    mAnimator = (ValueAnimator) field.get(this);
                } catch (Exception e) {
                    Logger.error(TAG, "cancelAnimator error", e);
                }
            }
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }
}
