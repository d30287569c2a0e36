/*
 * A FrameLayout showing a chosen time range as a background between a left and a right drag
 * handle, with one time label shown beside the active handle. bind supplies a TimePicker that
 * converts between pixels and time and a PickerRange whose start and duration this view keeps
 * rewriting. The view's width is always contentWidth plus both handle widths, and contentLeft
 * tracks the left edge of the chosen area; each length change recomputes model.duration from
 * contentWidth. A handle drag flows from touchListener through onHandleTouch and handleScroll to
 * the ChooseListener, which decides how many pixels may be used. moveHandle then resizes or shifts
 * the view, updates the model and label, and reports the change back to the listener.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.res.R;

/**
 * 带左右拖动把手的时间选择区域
 */
public class TimePickerChoose extends FrameLayout {
    private final static String TAG = "TimePickerChoose";
    /**
     * Read from dimension resources once, when the class is initialised, so every instance shares
     * them; contentOffset and doubleHandleWidth derive from handleWidth, e.g. 20 px handles give a
     * 40 px total.
     */
    public final static int handleWidth = ResourceUtils.getDimensionPixelSize(R.dimen.picker_choose_handle_width);
    public final static int undragableHandleWidth = ResourceUtils.getDimensionPixelSize(R.dimen.picker_choose_handle_undragable_width);
    public final static int contentOffset = handleWidth; //两侧把手占据的offset长度
    public final static int doubleHandleWidth = contentOffset * 2; //两侧把手占据的长度
    /**
     * Picks the label to show: true shows leftTimeTv, false shows rightTimeTv; it changes only
     * when a handle is pressed while time text is enabled.
     */
    private boolean leftActive = true;
    private ChooseListener chooseListener;

    private TimePickerHandleButton leftButton;
    private TimePickerHandleButton rightButton;

    /**
     * Shared range data set by bind; resizing and dragging rewrite its start and duration in
     * place.
     */
    private PickerRange model;
    private TextView rightTimeTv;
    private TextView leftTimeTv;
    private View chosenBg;


    /**
     * When true, onTouchEvent skips touch-state tracking and defers straight to FrameLayout.
     */
    private boolean interceptTouch;

    //把手是否锁住
    private boolean locked;
    /**
     * Pixel x of the chosen area's left edge, i.e. the view's x plus one handle width; setX keeps
     * it in step.
     */
    private int contentLeft;
    /**
     * Chosen width in pixels without handles; model.duration is derived from it in setLength.
     */
    private int contentWidth;


    /**
     * Grows the chosen width by distance pixels, but never past model.maxDuration, and returns the
     * pixels actually applied. For example, contentWidth 100, distance 30, and a maxDuration worth
     * 120 px give handle = 20.
     */
    public float applyDistance(float distance) {
        // The full width if all of distance were applied, handles included.
        float width = doubleHandleWidth + distance + contentWidth;
        if (picker.distanceToTime(contentWidth + distance) > model.maxDuration) {
            width = picker.timeToDistance(model.maxDuration) + doubleHandleWidth;
        }
        float handle = width - (contentWidth + doubleHandleWidth);
        setLength(width);
        // Duration is taken from the width actually set, after any clamp, and then reported as a
        // user change.
        model.duration = picker.distanceToTime(width - doubleHandleWidth);
        onChosenChanged(model.duration);
        return handle;
    }

    /**
     * Null until bind, so bind must come before updatePosition, applyDistance, getStart,
     * setChosenTime or any drag.
     */
    private TimePicker picker;
    /**
     * Handle drawables; -1 means that handle has none and stays hidden, which
     * updateHandleVisibility also honours.
     */
    private int leftResource, rightResource;
    private boolean touching;


    public void setHandlerResources(int leftResource, int rightResource) {
        this.leftResource = leftResource;
        this.rightResource = rightResource;
        // INVISIBLE rather than GONE keeps the handle in layout, so the time labels anchored to it
        // by RelativeLayout rules keep their position.
        if (this.leftResource != -1) {
            leftButton.setHandlerResource(this.leftResource);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
        }

        if (this.rightResource != -1) {
            rightButton.setHandlerResource(this.rightResource);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    private boolean handleButtonsShown = true;

    /**
     * Shows or hides both handles at once, whatever resources were set.
     */
    public void setHandleButtonStyle(boolean isNormal) {
        handleButtonsShown = isNormal;
        if (!isNormal) {
            leftButton.setVisibility(INVISIBLE);
            rightButton.setVisibility(INVISIBLE);
        } else {
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
        }
    }

    public void setTouchIntercept(boolean intercept) {
        this.interceptTouch = intercept;
    }

    public TimePickerChoose(Context context) {
        this(context, null);
    }

    public TimePickerChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children and touch listeners exist before bind is
     * called.
     */
    public TimePickerChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Lets the time labels draw even when they are moved outside the handles, beyond this
        // view's bounds.
        setClipToPadding(false);
        setClipChildren(false);
        // With attachToRoot true, the returned root is this view, so the lookups below search the
        // inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker_choose, this, true);
        leftButton = (TimePickerHandleButton) root.findViewById(R.id.picker_handler_left);
        rightButton = (TimePickerHandleButton) root.findViewById(R.id.picker_handler_right);
        leftTimeTv = (TextView) root.findViewById(R.id.picker_chosen_time_left_tv);
        rightTimeTv = (TextView) root.findViewById(R.id.picker_chosen_time_right_tv);
        chosenBg = root.findViewById(R.id.picker_chosen_bg);
        leftButton.setPosition(true);
        leftButton.setOnTouchListener(touchListener);
        rightButton.setPosition(false);
        rightButton.setOnTouchListener(touchListener);
        setupTimeTextLayout(root);
    }

    /**
     * 这个方法主要是让leftTimeTv和rightTimeTv不遮挡住.
     */
    private void setupTimeTextLayout(View root) {
        // Runs after each layout pass, when chosenBg has its new width for the current range.
        root.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams leftTimeTvParams = (RelativeLayout.LayoutParams) leftTimeTv.getLayoutParams();
                // If the label plus an 8dp margin is wider than the chosen background, it moves
                // outside, left of the left handle; otherwise it goes back inside. The switch
                // happens only when the opposite rule is currently set, so setLayoutParams, which
                // requests another layout, is not repeated on every pass.
                if (leftTimeTv.getWidth() + ResourceUtils.getDimensionPixelSize(R.dimen.size_8dp) > chosenBg.getWidth()) {
                    if (leftTimeTvParams.getRules()[RelativeLayout.RIGHT_OF] != 0) {
                        leftTimeTvParams.removeRule(RelativeLayout.RIGHT_OF);
                        leftTimeTvParams.addRule(RelativeLayout.LEFT_OF, R.id.picker_handler_left);
                        leftTimeTv.setLayoutParams(leftTimeTvParams);
                    }
                } else {
                    if (leftTimeTvParams.getRules()[RelativeLayout.LEFT_OF] != 0) {
                        leftTimeTvParams.removeRule(RelativeLayout.LEFT_OF);
                        leftTimeTvParams.addRule(RelativeLayout.RIGHT_OF, R.id.picker_handler_left);
                        leftTimeTv.setLayoutParams(leftTimeTvParams);
                    }
                }

                // The right label mirrors this: it moves right of the right handle when it does
                // not fit and back inside when it does.
                RelativeLayout.LayoutParams rightTimeTvParams = (RelativeLayout.LayoutParams) rightTimeTv.getLayoutParams();
                if (rightTimeTv.getWidth() + ResourceUtils.getDimensionPixelSize(R.dimen.size_8dp) > chosenBg.getWidth()) {
                    if (rightTimeTvParams.getRules()[RelativeLayout.LEFT_OF] != 0) {
                        rightTimeTvParams.removeRule(RelativeLayout.LEFT_OF);
                        rightTimeTvParams.addRule(RelativeLayout.RIGHT_OF, R.id.picker_handler_right);
                        rightTimeTv.setLayoutParams(rightTimeTvParams);
                    }
                } else {
                    if (rightTimeTvParams.getRules()[RelativeLayout.RIGHT_OF] != 0) {
                        rightTimeTvParams.removeRule(RelativeLayout.RIGHT_OF);
                        rightTimeTvParams.addRule(RelativeLayout.LEFT_OF, R.id.picker_handler_right);
                        rightTimeTv.setLayoutParams(rightTimeTvParams);
                    }
                }
            }
        });
    }

    /**
     * Only stores the references; nothing is laid out or notified until updatePosition.
     */
    public void bind(@NonNull TimePicker picker, @NonNull PickerRange range) {
        this.picker = picker;
        this.model = range;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
        // With the listeners removed, handle touches are not handled at all; re-enabling
        // reattaches the same listener.
        if (enabled) {
            rightButton.setOnTouchListener(touchListener);
            leftButton.setOnTouchListener(touchListener);
        } else {
            rightButton.setOnTouchListener(null);
            leftButton.setOnTouchListener(null);
        }
    }

    public PickerRange getData() {
        return model;
    }

    public TimePickerHandleButton getLeftButton() {
        return leftButton;
    }

    public TimePickerHandleButton getRightButton() {
        return rightButton;
    }

    /**
     * Same as updatePosition, but reported to the listener as not coming from the user.
     */
    @MainThread
    public void updateFromPosition(float xInRecycle) {
        updatePosition(xInRecycle, false);
    }

    /**
     * 更新整个可调控区域的位置和宽度
     *
     * @param xInRecycle 在列表上的偏移
     */
    @MainThread
    public void updatePosition(float xInRecycle, boolean isProgress) {
        setVisibility(VISIBLE);
        setContentLeftPos(xInRecycle);

        // Params are null before the view has a parent; then contentWidth and the width stay as
        // they were, but the listener is still notified.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Rounded from the model: a duration worth 150.4 px with 40 px of handles gives
            // contentWidth 150 and a view width of 190.
            contentWidth = Math.round(picker.timeToDistance(model.duration));
            params.width = doubleHandleWidth + contentWidth;
            setLayoutParams(params);
        }
        // isProgress is passed on as the listener's isFromUser flag.
        notifyChooseChanged(this, model.start, model.duration, isProgress);

        if (model.showTimeText) {
            if (leftActive) {
                setLeftTimeTv(model.duration);
            } else {
                setRightTimeTv(model.duration);
            }
        }
        // minDistance stays 0 until this first runs, so moveHandle cannot clamp a drag before
        // then.
        minDistance = picker.timeToDistance(getData().minDuration);
    }

    public long getStart() {
        // Asks the picker for the current start, clamps a negative result to 0 and stores it back
        // into the model.
        model.start = picker.getStartTimeOf(this);
        model.start = model.start >= 0 ? model.start : 0;
        return model.start;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        updateHandleVisibility(locked);
    }

    /**
     * Visibility is restored from the resources only when locking; unlocking leaves the handles as
     * they are, but the listener is still told.
     */
    private void updateHandleVisibility(boolean lock) {
        if (lock) {
            if (leftResource != -1) {
                leftButton.setVisibility(VISIBLE);
            } else {
                leftButton.setVisibility(INVISIBLE);
            }

            if (rightResource != -1) {
                rightButton.setVisibility(VISIBLE);
            } else {
                rightButton.setVisibility(INVISIBLE);
            }
        }
        if (chooseListener != null) {
            chooseListener.onLockChanged(this, lock);
        }
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setHandleButtonActiveListener(TimePickerHandleButton.OnActiveChangeListener listener) {
        leftButton.setOnActiveChangeListener(listener);
        rightButton.setOnActiveChangeListener(listener);
    }

    /**
     * Changes the width and model.duration only, without notifying the listener or updating the
     * labels.
     */
    public void setChosenTime(long time) {
        setLength(doubleHandleWidth + picker.timeToDistance(time));
    }

    public long getChosenTime() {
        return model.duration;
    }


    @Override
    public void setX(float x) {
        // The int cast truncates, so x 10.7 with a 20 px offset gives contentLeft 30.
        super.setX(x);
        contentLeft = (int) (x + contentOffset);
    }

    public float getContentLeftPos() {
        return contentLeft;
    }

    public float getContentRightPos() {
        return contentLeft + contentWidth;
    }

    public float getContentChooseWith() {
        return contentWidth;
    }

    public void setContentLeftPos(float x) {
        setX(x - contentOffset);
    }

    /**
     * Puts the content's right edge at x only while getMeasuredWidth equals contentWidth plus both
     * handles; it reflects the last measure pass, not a width set since then.
     */
    public void setContentRightPos(float x) {
        setX(x - getMeasuredWidth() + contentOffset);
    }


    private float minDistance;

    public float getMinDistance() {
        return minDistance;
    }

    @MainThread
    private void setLength(float width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The layout width is rounded, but contentWidth truncates: a width of 190.6 with 40 px
            // of handles gives params 191 and contentWidth 150.
            params.width = Math.round(width);
            setLayoutParams(params);
        }

        contentWidth = (int) (width - doubleHandleWidth);
        model.duration = picker.distanceToTime(contentWidth);
    }

    /**
     * extend is added to the current full width; a negative value shrinks the range.
     */
    private void extendLength(float extend) {
        setLength(getContentChooseWith() + doubleHandleWidth + extend);
    }

    public interface ChooseListener {
        void onChosenRangeChanged(TimePickerChoose view, long start, long length, boolean isFromUser);

        void onLockChanged(TimePickerChoose view, boolean locked);

        /**
         * 当车头车尾按钮滚动事件
         *
         * @return 外部代码消耗掉的滚动距离
         */
        float onHandleMove(TimePickerChoose view, float distance, boolean isLeft);

        /**
         * 在车头车尾按钮按下或松开时调用,参数isActive代表是否为左侧按钮,isFromUser代表按下(true)还是松开(false)
         */
        void onHandleStateChanged(TimePickerChoose view, TimePickerHandleButton button, boolean isActive, boolean isFromUser);

        void onHandleDragged(TimePickerChoose view, boolean isLeft, float distance);
    }


    void updateTimeText(long timeLong, boolean isStart) {
        if (model.showTimeText) {
            if (isStart) {
                setLeftTimeTv(timeLong);
            } else {
                setRightTimeTv(timeLong);
            }
        }
    }

    private void onChosenChanged(long time) {
        logDebug("onChosenChanged: " + time);
        updateTimeText(time, leftActive);
        notifyChooseChanged(this, model.start, time, true);
    }

    /**
     * Handle touches go to onHandleTouch, which returns true to keep getting MOVE and UP events;
     * any other view only updates the touch state and returns false.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean touchResult = false;
            int id = v.getId();
            if (id == R.id.picker_handler_left) {
                touchResult = onHandleTouch(event, true);
            } else if (id == R.id.picker_handler_right) {
                touchResult = onHandleTouch(event, false);
            } else {
                int action = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching = true;
                    touchDownTime = System.currentTimeMillis();
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
            }
            return touchResult;
        }
    };

    /**
     * isForMe reaches the listener as isFromUser.
     */
    private void notifyChooseChanged(TimePickerChoose picker, long start, long time, boolean isForMe) {
        if (chooseListener != null) {
            chooseListener.onChosenRangeChanged(picker, start, time, isForMe);
        }
    }

    private void notifyHandleChanged(TimePickerHandleButton button, boolean active, boolean isFromUser) {
        if (chooseListener != null) {
            chooseListener.onHandleStateChanged(this, button, active, isFromUser);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            touchDownTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

    private long touchDownTime = 0;

    /**
     * active carries the isLeft flag: true selects the left button and label. The label switches
     * only on a press (isFromUser true), so on release the label shown stays the same.
     */
    private void setActiveHandle(boolean active, boolean isFromUser) {
        if (isFromUser) {
            if (model.showTimeText) {
                if (active) {
                    leftActive = true;
                    setLeftTimeTv(model.duration);
                } else {
                    leftActive = false;
                    setRightTimeTv(model.duration);

                }
            }
        }
        notifyHandleChanged(active ? leftButton : rightButton, active, isFromUser);
    }

    private float touchDownX;

    /**
     * x is the pixel shift the listener granted; positive moves a handle right. The left handle
     * shrinks the range as it moves right and shifts the view by the same amount, so the right
     * edge stays put; the right handle only changes the width.
     */
    private float moveHandle(boolean isLeft, float x) {
        int width = (int) (getContentChooseWith() + doubleHandleWidth);//得到点击区域的长度
        int v = 0;
        float tmpX = getX();
        logDebug("moveHandlerButton: getX() = " + getX() + "  currentWidth = " + width + "  x = " + x);
        if (isLeft) {
            // Clamp, e.g. width 200, minDistance 150, x 80: 200 - 80 = 120 < 150, so x becomes 50
            // and the range shrinks by 50.
            if (x > 0 && width - x < minDistance) {
                x = width - minDistance;
            }
            v = Math.round(x);
            extendLength(-v);
            width = width - v;
            // Moving the view right by v while the width drops by v keeps the right edge fixed.
            float moveX = getX() + v;
            setX(moveX);
            tmpX = moveX;
            refreshLayout();
        } else {
            // Mirror clamp, e.g. width 200, minDistance 150, x -80: 120 < 150, so x becomes -50.
            if (x < 0 && width + x < minDistance) {
                x = (int) (minDistance - width);
            }
            v = Math.round(x);
            width = width + v;
            extendLength(v);
            refreshLayout();
        }
        // tmpX is the new x for a left drag and the unchanged x for a right drag, so start is
        // recomputed from the left content edge either way.
        updateModelFromDrag(isLeft, tmpX, width);
        onChosenChanged(model.duration);
        // Returns the rounded pixels actually applied, which can be less than the listener granted
        // after the clamp.
        return v;
    }

    private void refreshLayout() {
        requestLayout();
        invalidate();
    }

    private boolean onHandleTouch(MotionEvent event, boolean isLeft) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setActiveHandle(isLeft, true);
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                //拖动结束
            case MotionEvent.ACTION_CANCEL:
                // UP falls through to CANCEL: both end the drag, release the active state and
                // report a drag of 0.
                setActiveHandle(isLeft, false);
                chooseListener.onHandleDragged(this, isLeft, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                // ee is measured from touchDownX, which advances only by the pixels used. E.g.
                // down at 100 and move to 130 gives ee 30; if 20 are used, touchDownX becomes 120
                // and a move to 135 gives ee 15, so the unused offset carries forward.
                float ee = x - touchDownX;
                logDebug("x: " + x + "; ee: " + ee + "; mPosition:" + touchDownX);
                float distance = handleScroll(isLeft, ee);
                touchDownX = touchDownX + distance;
                chooseListener.onHandleDragged(this, isLeft, distance);
                break;
        }
        return true;
    }

    /**
     * 处理车头车尾移动
     */
    private float handleScroll(boolean isLeft, float ee) {
        float xx = 0;
        boolean scrollMode = picker.isEdgeScrolling();
        //这里是向timepicker代理返回，可以移动的移动距离
        if (!scrollMode || Math.abs(ee) > 2) {
            if (scrollMode) {
                picker.stopEdgeScroll(false);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The listener returns how much of ee may be used; 0 leaves the view untouched and
            // returns 0.
            float tpUsedX = chooseListener.onHandleMove(this, ee, isLeft);
            logDebug("scrollMode: " + scrollMode + "; tpUsedX: " + tpUsedX);
            if (tpUsedX != 0) {
                xx = moveHandle(isLeft, tpUsedX);
            }
        }
        return xx;
    }

    private void updateModelFromDrag(boolean isLeft, float left, float width) {
        // Start is the time at the content's left edge, one handle width right of the view's x.
        model.start = picker.computeTimeAtX(left + contentOffset);
        model.duration = picker.distanceToTime(width - doubleHandleWidth);
        logDebug("updateChosenModelFromDrag: " + model.start + " , " + model.duration + "  - " + isLeft + " " + width);
    }

    /**
     * Sets both buttons' active state; the locked field and handle visibility are not touched.
     */
    public void setLockMode(boolean isLock) {
        leftButton.setActive(isLock);
        rightButton.setActive(isLock);
    }

    /**
     * Only one label is visible at a time: showing this one hides the left label.
     */
    private void setRightTimeTv(long timeLong) {
        if (rightTimeTv.getVisibility() == GONE) {
            rightTimeTv.setVisibility(VISIBLE);
        }
        if (leftTimeTv.getVisibility() == VISIBLE) {
            leftTimeTv.setVisibility(GONE);
        }
        rightTimeTv.setText(TimeUtils.formatTime(timeLong));
    }

    private void setLeftTimeTv(long timeLong) {
        if (leftTimeTv.getVisibility() == GONE) {
            leftTimeTv.setVisibility(VISIBLE);
        }
        if (rightTimeTv.getVisibility() == VISIBLE) {
            rightTimeTv.setVisibility(GONE);
        }
        leftTimeTv.setText(TimeUtils.formatTime(timeLong));
    }

    private static void logDebug(String message) {
        Log.d(TAG, message);
    }
}
