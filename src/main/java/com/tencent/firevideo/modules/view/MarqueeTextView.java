/*
 * Single-line text view that scrolls its text horizontally with a linear Scroller, which the view
 * consumes in computeScroll. start resets the state and calls startScroll. The first pass is
 * posted after startDelay; each later pass starts at once from offset -width, so the text
 * re-enters from the right edge. readyToScroll gates passes: startScroll runs only while it is
 * true, it turns false once a pass is launched, and computeScroll sets it back when the scroller
 * finishes. stop cancels any pending delayed pass and resets the flags.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.tencent.firevideo.AppStyleables;

/**
 * Marquee-like horizontally scrolling text view.
 */

public class MarqueeTextView extends AppCompatTextView {

    private int scrollSpeed; //MS to move one pixel
    private int startDelay; //in MS
    private int repeatTimes; //101: scroll only once, otherwise repeat

    private int scrollOffset = 0; //current scroll offset (reset each repeat)
    private boolean started = false; //if started, then restart and start on new text
    private boolean readyToScroll = true; //after each repeat (include first repeat), we need to start scroll after some delay
    private boolean delayFirst = true; //for first repeat, we need delay

    private Scroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStart;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.MarqueeTextView);

        // Attributes are read by index: 0 speed (default 25), 1 delay (default 500), 2 repeat
        // (default 100). With the default repeat value the text keeps repeating.
        scrollSpeed = a.getInt(0, 25);
        repeatTimes = a.getInt(2, 100);
        startDelay = a.getInt(1, 500);
        a.recycle();

        // Single line without ellipsis, so the full text width is laid out and can be scrolled
        // through.
        setSingleLine();
        setEllipsize(null);
    }

    public void start() {
        if (!this.started) {
            this.started = true;
            scrollOffset = 0;
            readyToScroll = true;
            delayFirst = true;
            this.stop(); //stop any scroll, as we're preparing to reload new scroller.
            this.startScroll();
        }
    }

    public void startScroll() {
        if (!this.readyToScroll) {
            return;
        }

        this.setHorizontallyScrolling(true);

        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            this.setScroller(scroller);
        }

        // Example: text 400 px wide, first pass offset 0, so it scrolls 400 px in 400 * 25 = 10000
        // ms. In a later pass with a 300 px view, offset -300 gives 700 px in 17500 ms, moving
        // from x -300 to x 400.
        int scrollingLen = this.getTextWidth() - scrollOffset;
        final int scrollDuration = scrollingLen * scrollSpeed;

        // During the delay readyToScroll stays true, so computeScroll does not launch a second
        // pass before this one runs.
        if (delayFirst) {
            pendingStart = () -> {
                scroller.startScroll(scrollOffset, 0, scrollingLen, 0, scrollDuration);
                invalidate();
                readyToScroll = false;  //reset the trigger
            };
            handler.postDelayed(pendingStart, startDelay);
            return;
        }

        scroller.startScroll(scrollOffset, 0, scrollingLen, 0, scrollDuration);
        invalidate();
        readyToScroll = false;  //reset the trigger
    }

    public void stop() {
        if (this.scroller == null) {
            return;
        }

        readyToScroll = true;
        started = false;
        // Drops a delayed first pass that has not run yet, so a detached or restarted view does
        // not start scrolling later.
        handler.removeCallbacks(pendingStart);

        // A zero-distance scroll from x 0 replaces any running scroll and leaves the scroll
        // position at 0.
        this.scroller.startScroll(0, 0, 0, 0);
    }

    /**
     * Ink bounds of the whole current text measured with the view's paint; this width sets both
     * the scroll length and the duration.
     */
    private int getTextWidth() {
        TextPaint p = this.getPaint();
        Rect bounds = new Rect();

        String text = this.getText().toString();
        p.getTextBounds(text, 0, text.length(), bounds);

        return bounds.width();

    }

    private static final int MAX_REPEAT_CNT = 50;

    /**
     * Repeats the text 50 times with two spaces between copies, producing a long single line for
     * the marquee to run through.
     */
    public void setRepeatText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < MAX_REPEAT_CNT;i++) {
            sb.append(text).append("  ");
        }
        setText(sb.toString());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (this.scroller == null) {
            return;
        }

        // The scroller has finished and a pass had actually been launched (readyToScroll is
        // false), so the next pass can be scheduled.
        if (this.scroller.isFinished()
                && (!this.readyToScroll)) {
            if (repeatTimes == 101) { //scroll only once
                stop();
                return;
            }
            readyToScroll = true;
            // Starting left of the view by its width makes the next pass begin with the text just
            // off the right edge.
            scrollOffset = -1 * this.getWidth();
            delayFirst = false;
            this.startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
