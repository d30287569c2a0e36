/*
 * Wraps a scrollable child in a horizontal LinearLayout with a fixed-width tips column to its
 * right, and turns a leftward drag at the child's end into a scroll of the whole layout that
 * reveals that column. dispatchTouchEvent decides when the parent may intercept.
 * onInterceptTouchEvent claims the drag once it is horizontal, leftward and at the end.
 * onTouchEvent and updateOverScroll then move the layout with the finger. Past the column width
 * the tips text switches and a filled curve is drawn on the right edge; past a further threshold,
 * release calls the OverScrollListener, and a Scroller springs the layout back to zero.
 */
package com.tencent.firevideo.modules.view.overscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 支持续滑的View基类
 */
public abstract class AbstractBaseOverScrollView<T extends View> extends LinearLayout {

    /**
     * Created by the subclass through createRefreshableView during construction and added as the
     * first child, at MATCH_PARENT size.
     */
    protected T refreshableView;
    protected TextView tipsView;
    /**
     * Top Y of the drawn curve; the curve's bottom end sits the same distance above the bottom
     * edge.
     */
    private int overScrollStart = 0;
    private int overScrollColor = Color.RED;

    /**
     * Down position of the current gesture. It is set in dispatchTouchEvent, onInterceptTouchEvent
     * and onTouchEvent, and updateOverScroll reads it as the drag origin.
     */
    protected PointF touchDownPoint = new PointF(0, 0);
    /**
     * Reference point for the slop check while deciding whether to intercept; once over-scrolling,
     * onTouchEvent overwrites it with the latest finger position.
     */
    protected PointF interceptDownPoint = new PointF(0, 0);

    private boolean isOverScrolling; //是否是 续滑状态
    private boolean returningToStart; //是否正在弹出复位
    private boolean overScrollTriggered; //是否触发了 续滑 事件

    private Scroller scroller;
    private int touchSlop;
    private int tipsWidth; //提示信息的宽度，单位为px
    /**
     * Equals scrollX minus tipsWidth, so it is positive only once the tips column is fully
     * revealed; dispatchDraw draws the curve only then.
     */
    private int overScrollOffset; //向右偏移的距离，动态
    private int overScrollThreshold; //触发续滑的额外距离
    private boolean tipsExpanded; //滑动引导词是否处于展开状态
    private OverScrollListener overScrollListener;
    private Paint overScrollPaint;

    /**
     * When false, all over-scroll handling is skipped: dispatch passes straight through, and
     * interception and onTouchEvent return false.
     */
    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }


    public AbstractBaseOverScrollView(Context context) {
        this(context, null);
    }


    public AbstractBaseOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the constructor, so createRefreshableView is called before a subclass's own field
     * initialisers have run and must not rely on them. The content child is added first and the
     * tips column second.
     */
    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
        // At density 3.0, 77dp becomes 231px and 27dp becomes 81px, so a drag must pass 312px to
        // trigger the listener.
        tipsWidth = dpToPx(context, 77f);
        overScrollThreshold = dpToPx(context, 27f);

        setOrientation(HORIZONTAL);
        initRefreshableView(context);
        initTipsView(context);
        initPaint();
    }

    private void initPaint() {
        overScrollPaint = new Paint();
        overScrollPaint.setColor(overScrollColor);
        overScrollPaint.setStyle(Paint.Style.FILL);
        overScrollPaint.setAntiAlias(true);
    }

    private void initRefreshableView(Context context) {
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initTipsView(Context context) {
        tipsView = new TextView(context);
        tipsView.setText("继\n续\n滑\n动");
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tipsView.setTextColor(Color.BLACK);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setPadding(dpToPx(getContext(), 23.3f), 0, 0, 0);
        // The column has a fixed width of tipsWidth and sits past the full-width content, so
        // scrolling by up to tipsWidth brings it into view.
        addView(tipsView, new ViewGroup.LayoutParams(tipsWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 背景左上角Y坐标
     */
    public void setOverScrollStart(int overScrollStart) {
        this.overScrollStart = overScrollStart;
    }

    public void setTipsColorRes(@ColorRes int color) {
        tipsView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setOverScrollColorRes(@ColorRes int color) {
        setOverScrollColor(getContext().getResources().getColor(color));
    }

    /**
     * Also updates the live paint, because initPaint copied the earlier colour into it.
     */
    public void setOverScrollColor(int color) {
        this.overScrollColor = color;
        overScrollPaint.setColor(color);
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating, e.g. 23.3dp at density 3.0 is 69.9, plus
     * 0.5 is 70.4, stored as 70.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canScroll) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture first blocks the parent from intercepting and records the down
                    // point.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchDownPoint.y = ev.getY();
                    touchDownPoint.x = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Hands control back to the parent unless the content is away from its start
                    // and the drag is past the slop and more horizontal than vertical; in that
                    // case interception stays blocked for this event.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (!isAtStart()) {
                        float moveY = ev.getY();
                        float moveX = ev.getX();
                        float deltaX = Math.abs(moveX - touchDownPoint.x);
                        float deltaY = Math.abs(moveY - touchDownPoint.y);
                        if (deltaX > touchSlop && deltaX > deltaY) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel always ends the over-scroll state and is let through without interception.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isOverScrolling = false;
            return false;
        }
        // Once over-scrolling, every later event of the gesture is intercepted and goes to
        // onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && isOverScrolling) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isAtEnd()) {
                    touchDownPoint.y = event.getY();
                    touchDownPoint.x = event.getX();
                    interceptDownPoint.y = touchDownPoint.y;
                    interceptDownPoint.x = touchDownPoint.x;

                    isOverScrolling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAtEnd()) {
                    float moveY = event.getY();
                    float moveX = event.getX();
                    float dx = (moveX - interceptDownPoint.x);
                    float deltaX = Math.abs(moveX - interceptDownPoint.x);
                    float deltaY = Math.abs(moveY - interceptDownPoint.y);
                    // Intercepts only a leftward drag (negative dx) that passes the touch slop and
                    // is more horizontal than vertical; the reference point moves to where
                    // interception began.
                    if (dx < 0 && deltaX > touchSlop && deltaX > deltaY) {
                        interceptDownPoint.y = moveY;
                        interceptDownPoint.x = moveX;
                        isOverScrolling = true;
                    }
                }
                break;
            default:
                break;
        }
        return isOverScrolling;
    }


    /**
     * Drag distance is the down x minus the current x, clamped at 0, e.g. down at 500 with the
     * finger at 300 gives 200. With tipsWidth 231 and threshold 81, 200 scrolls and keeps the
     * curve hidden (offset -31). 260 scrolls, shows a 29px curve and switches the text. Above 312
     * only the trigger flag is set, and the scroll stays where it last was.
     */
    private void updateOverScroll() {
        int moved = Math.round(Math.max(touchDownPoint.x - interceptDownPoint.x, 0));

        if (moved > tipsWidth + overScrollThreshold) {
            overScrollTriggered = true;
            return;
        }
        overScrollTriggered = false;
        scrollTo(moved, 0);
        updateOverScrollOffset(getScrollX());
        if (moved > tipsWidth) {
            showViewAllTips();
        }

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        }
        // A down touch that starts on a screen edge is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down at the end keeps later moves coming here, even when no child
                // consumes them.
                if (isAtEnd()) {
                    interceptDownPoint.x = touchDownPoint.x = event.getX();
                    interceptDownPoint.y = touchDownPoint.y = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isOverScrolling) {
                    isOverScrolling = false;
                    // Past the tips width the curve must shrink during the spring-back, so
                    // onScrollChanged is told to keep updating the offset.
                    if (getScrollX() > tipsWidth) {
                        returningToStart = true;
                    }
                    // The listener fires once, on release, only when the last move went beyond
                    // tipsWidth plus the threshold; the flag is cleared first.
                    if (overScrollTriggered) {
                        overScrollTriggered = false;
                        if (overScrollListener != null) {
                            overScrollListener.overScroll();
                        }
                    }
                    smoothScrollBack();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isOverScrolling) {
                    interceptDownPoint.x = event.getX();
                    interceptDownPoint.y = event.getY();
                    updateOverScroll();
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void smoothScrollBack() {
        // Animates from the current scroll back to (0, 0) by passing the negated current offsets
        // as deltas; computeScroll then drives each frame.
        scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY());
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Applies each animation step and asks for another frame; when the scroller has finished,
        // the spring-back flag is cleared.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            returningToStart = false;
        }
    }


    /**
     * 当前控件是否已经在最左侧
     */
    protected abstract boolean isAtStart();

    /**
     * 当前控件是否已经在最右侧
     */
    protected abstract boolean isAtEnd();

    /**
     * 创建滑动控件
     */
    protected abstract T createRefreshableView(Context context);

    private void showViewAllTips() {
        if (tipsExpanded) {
            return;
        }
        tipsExpanded = true;
        tipsView.setText("查\n看\n全\n部");
    }

    private void updateOverScrollOffset(int offset) {
        overScrollOffset = offset - tipsWidth;
        invalidate();
    }

    @Override
    protected void onScrollChanged(int left, int t, int oldLeft, int oldT) {
        super.onScrollChanged(left, t, oldLeft, oldT);
        // Collapses the tips text once the scroll falls back to the tips width or below, so it can
        // expand again on the next drag.
        if (tipsExpanded && getScrollX() <= tipsWidth) {
            tipsExpanded = false;
            tipsView.setText("继\n续\n滑\n动");
        }
        // During spring-back the offset follows scrollX, so the curve shrinks and disappears once
        // scrollX drops to tipsWidth.
        if (returningToStart) {
            updateOverScrollOffset(getScrollX());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws after the children, so the curve lies on top of them.
        super.dispatchDraw(canvas);
        if (overScrollOffset > 0) {
            canvas.drawPath(getPath(), overScrollPaint);
        }
    }

    /**
     * Builds the shape at the right edge of the visible area (width plus scrollX, since the canvas
     * is shifted by the scroll). Two cubic curves run from (edge, start) inward to (edge - offset,
     * height / 2) and back out to (edge, height - start), and a line along the edge closes the
     * shape. E.g. height 300, start 0, offset 40 bulges 40px left of the edge at y 150; height / 2
     * is integer division, so a height of 301 also gives 150.
     */
    private Path getPath() {
        Path path = new Path();
        int start = overScrollStart;
        int scrollX = getScrollX();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float righBorder = viewWidth + scrollX;
        path.moveTo(righBorder, start);
        float controlStartX = righBorder - overScrollOffset * 0.14f;
        float controlStartY = start + (viewHeight / 2 - start) * 0.42f;
        float controlEndX = righBorder - overScrollOffset * 1f;
        float controlEndY = start + (viewHeight / 2 - start) * 0.5f;
        path.cubicTo(controlStartX, controlStartY, controlEndX, controlEndY, righBorder - overScrollOffset * 1f,
                viewHeight / 2);
        path.cubicTo(righBorder - overScrollOffset * 1f, viewHeight / 2 + (viewHeight / 2 - start) * 0.5f,
                righBorder - overScrollOffset * 0.14f, viewHeight / 2 + (viewHeight / 2 - start) * 0.58f, righBorder,
                viewHeight - start);
        path.lineTo(righBorder, start);
        path.close();

        return path;
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    /**
     * Callback run from onTouchEvent when a release follows a drag past the trigger distance.
     */
    public interface OverScrollListener {
        void overScroll();
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

}
