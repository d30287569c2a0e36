/*
 * A RecyclerView that recognises a press-and-hold on an effect item. On a down event it finds the
 * tagged child under the finger by screen coordinates and posts a long-press message for 200 ms
 * later. When that message fires, the item scales up and the listener gets onEffectPressed. Fast
 * horizontal movement cancels the press, and up or cancel plays the shrink animation and reports
 * the release. Touch handling and the main-looper handler share pressedItem, pressedView and
 * hitRect on the main thread, and every touch event is still passed to RecyclerView so scrolling
 * works.
 */
package com.tencent.firevideo.modules.publish.effect;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class EffectRecyclerView extends RecyclerView {

    private EffectTouchListener touchListener;
    private ScaleAnimation enlargeAnimation;
    private ScaleAnimation shrinkAnimation;
    private EffectItem pressedItem;
    private View pressedView;
    private Rect hitRect = new Rect();
    private int[] locationOnScreen = new int[2];
    private VelocityTracker velocityTracker;

    public EffectRecyclerView(Context context) {
        this(context, null);
    }

    public EffectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    public void setOnItemTouchListener(EffectTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    //长按放大逻辑
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Set only when a press has really started, so message 3 reports a release only for
        // presses the listener saw begin.
        boolean longPressStarted = false;
        @Override
        public void handleMessage(Message msg) {
            // With no listener, every message is dropped, so message 3 does not clear pressedItem
            // or hitRect either.
            if (touchListener == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    longPressStarted = true;
                    playAnimation(enlargeAnimation);
                    touchListener.onEffectPressed(pressedItem);
                    break;
                case 2:
                    touchListener.onPressCancelled();
                    break;
                case 3:
                    if(longPressStarted){
                        longPressStarted = false;
                        touchListener.onEffectReleased(pressedItem);
                    }
                    pressedItem = null;
                    hitRect.setEmpty();
                    break;
                default:
                    break;
            }
        }
    };

    private void initAnimations() {
        if (enlargeAnimation == null) {
            // Scales to 1.25 about the view's centre in 200 ms; fill-after keeps the item enlarged
            // until the shrink animation or clearAnimations replaces it.
            enlargeAnimation = new ScaleAnimation(1, 1.25f, 1, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            enlargeAnimation.setDuration(200);
            enlargeAnimation.setFillAfter(true);
        }
        if (shrinkAnimation == null) {
            shrinkAnimation = new ScaleAnimation(1.25f, 1f, 1.25f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shrinkAnimation.setDuration(200);
            shrinkAnimation.setFillAfter(true);
        }
    }

    private void playAnimation(ScaleAnimation animation) {
        if (pressedView == null || animation == null) {
            return;
        }
        pressedView.clearAnimation();
        pressedView.startAnimation(animation);

    }

    //手指抬起或触摸被取消时结束按压
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The tracker is created lazily and recycled in onDetachedFromWindow; a new gesture clears
        // old samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        if ((EffectAdapter) getAdapter() == null) {
            return super.onTouchEvent(e);
        }
        int action = e.getAction();
        // Raw screen coordinates, compared against each child's getLocationOnScreen in findItemAt.
        float x = e.getRawX();
        float y = e.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            velocityTracker.addMovement(e);
            pressedView = findItemAt(x, y);
            if (pressedView != null) {
                pressedItem = (EffectItem) pressedView.getTag();
                //等待200ms触发长按状态
                handler.removeMessages(1);
                handler.removeMessages(3);
                // A new down event cancels any pending long-press or release messages before
                // scheduling a new one.
                handler.sendEmptyMessageDelayed(1, 200);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(e);
            // computeCurrentVelocity(1000) gives pixels per second, so any horizontal speed above
            // 10 px/s counts as a swipe.
            velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = velocityTracker.getXVelocity();
            if (Math.abs(xVelocity) > 10.0f) {
                handler.removeMessages(2);
                // Cancel is sent on every fast move, even when no item is pressed or the press has
                // already started.
                handler.sendEmptyMessage(2);
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.clear();
            //判断是否按在了特效上
            if (pressedItem != null && pressedView != null) {
                //播放缩小动画
                if (pressedView.getAnimation() != null) {
                    playAnimation(shrinkAnimation);
                }

                handler.removeMessages(3);
                // If the long press is still pending, removing it means neither press nor release
                // is reported; otherwise message 3 reports the release and resets the hit state.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                } else {
                    handler.sendEmptyMessage(3);
                }
                pressedView = null;
            }

        }
        return super.onTouchEvent(e);
    }

    /**
     * First resets the hit state and clears every child's animation, so an item left enlarged goes
     * back to normal size; then it returns the first child tagged with an EffectItem whose screen
     * rectangle contains the point.
     */
    private View findItemAt(float x, float y) {
        resetHitState();
        clearAnimations();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && (child.getTag() instanceof EffectItem)) {
                child.getLocationOnScreen(locationOnScreen);
                int x0 = locationOnScreen[0];
                int y0 = locationOnScreen[1];
                int width = child.getWidth();
                int height = child.getHeight();
                hitRect.set(x0, y0, x0 + width, y0 + height);
                if (hitRect.contains((int) x, (int) y)) {
                    return child;
                }
            }
        }
        return null;
    }

    private void clearAnimations() {
        int visibleCount = getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    private void resetHitState() {
        if (locationOnScreen != null) {
            for (int i = 0; i < locationOnScreen.length; i++) {
                locationOnScreen[i] = 0;
            }
        }
        if (hitRect != null) {
            hitRect.setEmpty();
        }
    }

    /**
     * Callbacks run on the main looper, through the handler, not directly from the touch event.
     */
    public interface EffectTouchListener {
        void onEffectPressed(EffectItem item);

        void onEffectReleased(EffectItem item);

        void onPressCancelled();
    }
}
