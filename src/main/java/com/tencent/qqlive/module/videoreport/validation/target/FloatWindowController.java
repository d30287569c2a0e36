/*
 * Runs a draggable overlay window that shows the verification state and counts for the page in
 * front, and opens a full-screen reason list when tapped. show() adds the overlay and subscribes
 * to the event, page-state and page-lifecycle sources. onPageEnter records the page key and resets
 * the counts, and onStateChanged follows that key's state. onVerifyResult adds to the counts and
 * collects reasons only while a key is set and its state is 2. Touch handling moves the overlay
 * with the finger and treats a near-motionless press as a tap.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.page.PageEventSource;
import com.tencent.qqlive.module.videoreport.util.AppContext;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;
import com.tencent.qqlive.module.videoreport.validation.source.PageValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：悬浮窗控制器
 */
public class FloatWindowController implements View.OnTouchListener, EventDispatcher.EventListener, PageEventSource.Listener, PageValidator.StateListener, VerifyObserver {

    /**
     * Pixel gaps kept between the overlay and the screen edges; the vertical gap is larger.
     */
    private static final int MIN_MARGIN = 50;
    private static final int MIN_MARGIN_VERTICAL = MIN_MARGIN + 50;

    private WindowManager windowManager;
    private FloatWindowView floatView;
    private FailReasonListView reasonList;
    /**
     * Last state taken from PageValidator; -1 until a page with a key is entered.
     */
    private int verifyStatus = -1;
    private int verifiedCount = 0;
    private int errorCount = 0;
    /**
     * downRaw is the last point applied to the window and moves with each drag step. pressRaw
     * stays at the initial press so that a tap can be told from a drag.
     */
    private float downRawX = -1;
    private float downRawY = -1;
    private float pressRawX = -1;
    private float pressRawY = -1;
    private float upRawX = -1;
    private float upRawY = -1;
    private String currentKey = "";
    private Point screenSize = new Point();

    /**
     * Reason strings from counted results, handed to the list each time it opens.
     */
    private List<String> pendingReasons = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void show() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        // Screen size is read once here and bounds every later drag.
        windowManager.getDefaultDisplay().getSize(screenSize);

        floatView = createFloatView(context);
        floatView.setOnTouchListener(this);
        EventDispatcher.getInstance().addListener(this);
        PageValidator.getInstance().addListener(this);
        PageEventSource.getInstance().addListener(this);
    }

    private FloatWindowView createFloatView(Context context) {
        FloatWindowView floatView = new FloatWindowView(context);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom gravity, y is the distance from the bottom edge, which is why dragging
        // subtracts the vertical move.
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.x = MIN_MARGIN;
        params.y = MIN_MARGIN_VERTICAL;

        // From Android O apps must use TYPE_APPLICATION_OVERLAY for overlays; older releases take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Not focusable, so key input stays with the app. Not touch modal, so touches outside the
        // overlay reach the windows behind. No layout limits, so the window may extend past the
        // screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSPARENT;
        windowManager.addView(floatView, params);
        return floatView;
    }

    @Override
    public void onVerifyResult(VerifyResult verifyResult) {
        // Results that arrive between pages, or before the page reaches state 2, are not counted.
        if (TextUtils.isEmpty(currentKey)) {
            return;
        }
        if (verifyStatus != 2) {
            return;
        }
        int errorCount = verifyResult.getErrors().size();
        // Adds one checked result and its errors. For example, totals of 3 and 1 plus a result
        // with 2 errors become 4 and 3.
        updateCounts(this.verifiedCount + 1, this.errorCount + errorCount);

        pendingReasons.addAll(verifyResult.getReasons());
    }

    @Override
    public void onPageEnter(ReportEvent event) {
        // A page with no id keeps the previous status but still resets the counts.
        currentKey = ElementPath.getPageId(event.getPage());
        if (!TextUtils.isEmpty(currentKey)) {
            setStatus(PageValidator.getInstance().getState(currentKey));
        }
        updateCounts(0, 0);
    }

    @Override
    public void onPageLeave(ReportEvent event) {
        // Clearing the key stops counting and state updates until the next page enters.
        currentKey = "";
    }

    @Override
    public void onPageDestroy(ReportEvent event) {

    }

    private void updateCounts(int verifiedCount, int errorCount) {
        this.verifiedCount = verifiedCount;
        this.errorCount = errorCount;
        floatView.setVerifiedCount(verifiedCount);
        floatView.setErrorCount(errorCount);
    }

    @Override
    public void onStateChanged(String key, int newState) {
        if (!TextUtils.equals(key, currentKey)) {
            return;
        }

        setStatus(newState);
    }

    /**
     * States other than -1, 0, 1 and 2 are stored but leave the icon unchanged.
     */
    private void setStatus(int state) {
        verifyStatus = state;
        switch (state) {
            case -1:
            case 1:
                floatView.showLoading();
                break;
            case 0:
                floatView.showFailure();
                break;
            case 2:
                floatView.showSuccess();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN stores both points. MOVE shifts the window by the step since the last point, then
        // moves that point. UP applies the final step before testing for a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDownPoint(event);
                recordPressPoint(event);
                break;
            case MotionEvent.ACTION_UP:
                moveWindow(event);
                recordUpPoint(event);
                handleClick(v);
                break;
            case MotionEvent.ACTION_MOVE:
                moveWindow(event);
                recordDownPoint(event);
                break;
        }

        // Returning true claims the whole gesture, so MOVE and UP keep arriving.
        return true;
    }

    private void recordDownPoint(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
    }

    private void recordPressPoint(MotionEvent event) {
        pressRawX = event.getRawX();
        pressRawY = event.getRawY();
    }

    private void recordUpPoint(MotionEvent event) {
        upRawX = event.getRawX();
        upRawY = event.getRawY();
    }

    private void moveWindow(MotionEvent event) {
        if (floatView == null || windowManager == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();

        float moveX = event.getRawX() - downRawX;
        float moveY = event.getRawY() - downRawY;
        // Compound assignment adds the float step to an int field, so the fraction of each step is
        // dropped.
        layoutParams.x += moveX;
        layoutParams.y -= moveY;

        // Worked clamp: a 1080 x 1920 screen and a 200 x 100 overlay allow x from 50 to 830 and y
        // from 100 to 1720.
        int maxX = screenSize.x - MIN_MARGIN - floatView.getWidth();
        if (layoutParams.x < MIN_MARGIN) {
            layoutParams.x = MIN_MARGIN;
        }

        if (layoutParams.x > maxX) {
            layoutParams.x = maxX;
        }

        int maxY = screenSize.y - MIN_MARGIN_VERTICAL - floatView.getHeight();
        if (layoutParams.y < MIN_MARGIN_VERTICAL) {
            layoutParams.y = MIN_MARGIN_VERTICAL;
        }

        if (layoutParams.y > maxY) {
            layoutParams.y = maxY;
        }

        windowManager.updateViewLayout(floatView, layoutParams);
    }

    private void handleClick(View v) {
        if (windowManager == null) {
            return;
        }

        // Counts as a tap when the finger ends within 3 px of the press point on both axes.
        if (Math.abs(upRawX - pressRawX) < 3 && Math.abs(upRawY - pressRawY) < 3) {
            // Each tap adds a new list window and points reasonList at it. The close listener
            // removes whichever window reasonList holds at that moment.
            showReasonList(v.getContext());
            reasonList.setReasons(pendingReasons);
            reasonList.setCloseListener(new FailReasonListView.CloseListener() {
                @Override
                public void onClose() {
                    windowManager.removeViewImmediate(reasonList);
                    reasonList = null;
                }
            });
        }
    }

    private void showReasonList(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Unlike the overlay, this window sets no focus flags, so it can take the back key that
        // FailReasonListView consumes.
        layoutParams.format = PixelFormat.TRANSPARENT;
        reasonList = new FailReasonListView(context);
        reasonList.setBackgroundColor(Color.parseColor("#80000000"));
        windowManager.addView(reasonList, layoutParams);
    }

    @Override
    public void hideWindow() {
        // Hiding only makes the overlay gone and keeps it attached, while an open reason list is
        // removed outright.
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
        if (reasonList != null) {
            reasonList.setVisibility(View.GONE);
            windowManager.removeViewImmediate(reasonList);
            reasonList = null;
        }
    }

    @Override
    public void showWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }
}
