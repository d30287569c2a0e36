/*
 * TextView that turns presses on HighlightSpan ranges in Spannable text into highlight, click and
 * long-press handling, while plain text falls through to the normal click listener. setText
 * records the Spannable, and onTouchEvent sends each event down either the with-spans or the
 * without-spans path. The pressed span, the down position and a main-thread long-press timer are
 * the state shared between DOWN, MOVE, UP and CANCEL. The caller's click listener is withheld on
 * the UP that clicks a span, so the tap does not fire both.
 */
package com.tencent.qqlive.comment.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.qqlive.comment.app.CommentApp;
import com.tencent.qqlive.comment.ui.HighlightSpan;

/**
 * 处理可点击span的按下、移动、点击和长按的TextView
 */
public abstract class AbstractFeedTextView extends AppCompatTextView {

    /**
     * Both values are read once at class load. touchSlop needs CommentApp.getContext() to be
     * ready by then.
     */
    private static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Scaled for the application context's display; movement of this many pixels or more on either
     * axis between DOWN and UP stops a span click.
     */
    private static final float touchSlop = ViewConfiguration.get(CommentApp.getContext()).getScaledTouchSlop();

    /**
     * Bound to the main looper, so the long-press check runs on the UI thread alongside the touch
     * handlers.
     */
    private Handler handler;
    private Runnable longPressChecker;

    /**
     * Null unless the last text set was Spannable; it decides which touch path runs and is the
     * buffer that selections are set on.
     */
    private Spannable text;

    /**
     * Span under the current press; it is set on DOWN and cleared by a move off it, UP, CANCEL or
     * the long-press timer, and null means no span press is in progress.
     */
    private HighlightSpan pressedSpan;
    /**
     * Position of the DOWN that pressed the span, compared against the UP position in the slop
     * check.
     */
    private float downX;
    private float downY;

    /**
     * Listener given by callers; it is kept here and handed to the superclass per gesture, so a
     * span click can withhold it.
     */
    private OnClickListener clickListener;

    public AbstractFeedTextView(Context context) {
        super(context);
        initialize(context);
    }

    public AbstractFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AbstractFeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Created once per view, so the same instance can be removed and reposted on every press.
        handler = new Handler(Looper.getMainLooper());
        longPressChecker = new LongPressChecker();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Only Spannable text can carry clickable spans and selections; any other text switches
        // touches to the plain path.
        if (text instanceof Spannable) {
            this.text = (Spannable) text;
        } else {
            this.text = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        if (this.text == null) {
            return onTouchWithoutSpans(event, action);
        } else {
            return onTouchWithSpans(event, action);
        }
    }

    private boolean onTouchWithoutSpans(MotionEvent event, int action) {
        // Restores the caller's listener in case an earlier span click left it removed.
        super.setOnClickListener(clickListener);

        if (action == MotionEvent.ACTION_DOWN) {
            onTouchReset();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only UP can deliver a span click; CANCEL drops the press, and pointer actions leave the
     * listener as it is.
     */
    private boolean onTouchWithSpans(MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            onActionDown(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            onActionMove(event);
        } else if (action == MotionEvent.ACTION_UP) {
            // On a span click the superclass gets no listener for this UP, so its own click
            // handling does not fire as well; otherwise the caller's listener is put back.
            super.setOnClickListener(onActionUp(event) ? null : clickListener);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onActionCancel();
        }

        // Redraws so highlight changes show at once; every event still reaches the superclass
        // afterwards.
        invalidate();
        return super.onTouchEvent(event);
    }

    private void onActionDown(MotionEvent event) {
        HighlightSpan targetSpan = findSpanAt(event);
        // A press on no span only resets the subclass's touch state.
        if (targetSpan == null) {
            onTouchReset();
            return;
        }

        targetSpan.setHighlighted(true);

        int spanStart = text.getSpanStart(targetSpan);
        int spanEnd = text.getSpanEnd(targetSpan);
        // Selects the span's text range to mark the press; clearHighlight only resets the view
        // background to transparent.
        Selection.setSelection(text, spanStart, spanEnd);
        clearHighlight();

        pressedSpan = targetSpan;
        downX = event.getX();
        downY = event.getY();
        // Any timer left from an earlier press is removed before a new one is scheduled, so at
        // most one long-press check is pending.
        handler.removeCallbacks(longPressChecker);
        handler.postDelayed(longPressChecker, longPressTimeout);
    }

    private void onActionMove(MotionEvent event) {
        HighlightSpan currentSpan = findSpanAt(event);

        // Moving onto another span or off all spans ends the press for good; moving back does not
        // press again, since pressedSpan stays null until the next DOWN.
        if (pressedSpan != null && currentSpan != pressedSpan) {
            pressedSpan.setHighlighted(false);
            pressedSpan = null;
            Selection.removeSelection(text);
            clearHighlight();
            handler.removeCallbacks(longPressChecker);
        }
    }

    private boolean onActionUp(MotionEvent event) {
        if (pressedSpan == null) {
            // No pressed span means no click, so the caller's listener is restored at the UP
            // branch.
            return false;
        }

        pressedSpan.setHighlighted(false);

        // The comparison is strict: with a slop of 16 px, an UP 15 px from the DOWN on both axes
        // clicks, while one 16 px away on either axis does not.
        if (isWithinTouchSlop(downX, downY, event)) {
            handler.removeCallbacks(longPressChecker);
            Selection.removeSelection(text);
            HighlightSpan clickedSpan = pressedSpan;
            // Cleared before onClick, so press state is already reset when the callback runs.
            pressedSpan = null;
            clickedSpan.onClick(this);
            return true;
        } else {
            pressedSpan = null;
            Selection.removeSelection(text);
            clearHighlight();
            handler.removeCallbacks(longPressChecker);
            return false;
        }
    }

    /**
     * Drops the pressed span as a move off it does, without a click.
     */
    private void onActionCancel() {
        if (pressedSpan != null) {
            pressedSpan.setHighlighted(false);
            pressedSpan = null;
            Selection.removeSelection(text);
            clearHighlight();
            handler.removeCallbacks(longPressChecker);
        }
    }

    private boolean isWithinTouchSlop(float x0, float y0, MotionEvent event) {
        return Math.abs(x0 - event.getX()) < touchSlop
                && Math.abs(y0 - event.getY()) < touchSlop;
    }

    /**
     * Called on any DOWN over plain text, on a DOWN that presses no span, and when the long-press
     * timer fires.
     */
    protected abstract void onTouchReset();

    /**
     * 寻找事件坐标下的{@link HighlightSpan}对象
     *
     * @param event 用于定位{@link HighlightSpan}的事件对象
     * @return event坐标下的span，没有时返回null
     */
    @Nullable
    protected HighlightSpan findSpanAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // for example, a touch at x=50 with 10 px left padding and no scroll lands at layout x=40.
        x += getScrollX() - getTotalPaddingLeft();
        y += getScrollY() - getTotalPaddingTop();

        Layout layout = getLayout();
        // getLineForVertical maps a touch below the text to the last line, which isOutsideLine
        // then checks.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Only touches past the right end of the last line are rejected; on earlier lines the
        // nearest offset is used, so a touch right of a wrapped line can still hit a span that
        // ends there.
        if (isOutsideLine(layout, line, x)) {
            return null;
        }

        ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
        // When several spans cover the offset the first one returned is used, and a ClickableSpan
        // that is not a HighlightSpan counts as no span.
        ClickableSpan currentSpan = spans == null || spans.length == 0 ? null : spans[0];

        return currentSpan instanceof HighlightSpan ? (HighlightSpan) currentSpan : null;
    }

    private boolean isOutsideLine(Layout layout, int line, int x) {
        // OK if not on the last line
        if (line != layout.getLineCount() - 1) {
            return false;
        }

        // OK if not after text
        return x > layout.getLineRight(line);
    }

    private void clearHighlight() {
        // Colour 0 is fully transparent, so any background colour on the view is replaced with
        // none.
        setBackgroundColor(0);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Overrides the public setter so the listener is held here and installed on the superclass
        // only during touch handling; clickability still follows it, so null makes the view
        // non-clickable.
        clickListener = l;
        setClickable(l != null);
    }

    /**
     * Runs after the long-press timeout if the press was neither moved off nor released; it ends
     * the press without a click, so the later UP finds no pressed span and restores the caller's
     * listener.
     */
    private class LongPressChecker implements Runnable {
        @Override
        public void run() {
            if (pressedSpan == null) {
                return;
            }
            pressedSpan.setHighlighted(false);
            // The text may have been replaced by non-Spannable text while the timer was waiting.
            if (text != null) {
                Selection.removeSelection(text);
            }
            onTouchReset();
            pressedSpan = null;
        }
    }
}
