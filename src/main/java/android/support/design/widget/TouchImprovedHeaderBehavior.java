package android.support.design.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * AppBarLayout behaviour whose scrolling can be switched off, which reports each touch gesture's
 * drag and snap through onSnapToChild, and which can be reset to its expanded position.
 */
public class TouchImprovedHeaderBehavior extends AppBarLayout.Behavior {

    /**
     * While false, neither touches nor nested scrolls move the header.
     */
    boolean mScrollEnable = true;

    private int mDragStartOffset;
    private boolean mFlingConsumed;
    private Animator.AnimatorListener mOffsetAnimatorListener;
    private ValueAnimator mListenedAnimator;

    public TouchImprovedHeaderBehavior() {
    }

    public TouchImprovedHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    /**
     * The listener is added to the offset animator that snaps the header after a gesture.
     */
    public void setOffsetAnimatorListener(Animator.AnimatorListener listener) {
        mOffsetAnimatorListener = listener;
    }

    /**
     * How far the header moved during the current or last touch gesture; positive is downward.
     */
    public int getDragOffset() {
        return getTopAndBottomOffset() - mDragStartOffset;
    }

    /**
     * Called when a touch-driven nested scroll stops. consumed tells whether the gesture ended in
     * a fling the scrolling child consumed; snap whether the header then animates to a snap point.
     */
    protected void onSnapToChild(boolean consumed, boolean snap) {
    }

    /**
     * Moves the header back to offset 0 and forgets the current gesture.
     */
    public void reset(CoordinatorLayout parent, AppBarLayout layout) {
        mDragStartOffset = 0;
        mFlingConsumed = false;
        setHeaderTopBottomOffset(parent, layout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return mScrollEnable && super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return mScrollEnable && super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        if (!mScrollEnable) {
            return false;
        }
        boolean started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        if (started && type == ViewCompat.TYPE_TOUCH) {
            mDragStartOffset = getTopAndBottomOffset();
            mFlingConsumed = false;
        }
        return started;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX,
                                 float velocityY, boolean consumed) {
        mFlingConsumed = consumed;
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(parent, abl, target, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            boolean snap = isOffsetAnimatorRunning();
            if (snap) {
                listenOffsetAnimator();
            }
            onSnapToChild(mFlingConsumed, snap);
        }
    }

    /**
     * The library keeps its snap animator private; it is read once it exists and the listener is
     * added to each new instance.
     */
    private void listenOffsetAnimator() {
        if (mOffsetAnimatorListener == null) {
            return;
        }
        try {
            Field field = AppBarLayout.BaseBehavior.class.getDeclaredField("offsetAnimator");
            field.setAccessible(true);
            ValueAnimator animator = (ValueAnimator) field.get(this);
            if (animator != null && animator != mListenedAnimator) {
                animator.addListener(mOffsetAnimatorListener);
                mListenedAnimator = animator;
            }
        } catch (ReflectiveOperationException e) {
            mListenedAnimator = null;
        }
    }
}
