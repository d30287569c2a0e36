/*
 * Shows a duration as minutes and seconds, or hours, minutes and seconds, optionally prefixed with
 * "/", and keeps layout passes to a minimum: requestLayout does nothing, and setTime asks the
 * superclass for layout only when the text's width may have changed. One Formatter, writing into a
 * reused StringBuilder, produces the text.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;

import java.util.Formatter;
import java.util.Locale;

public class TimeTextView extends TextView {
    /**
     * formatter appends into this builder; setTime empties it before each format so old output
     * does not pile up.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    /**
     * Comes from the first Time styleable attribute, and is false when no attributes are given.
     */
    private boolean slashPrefix;
    private long timeMillis;

    public TimeTextView(Context context) {
        super(context);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        readAttributes(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        readAttributes(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        readAttributes(context, attrs);
    }

    /**
     * Ends with setTime(0), so the view starts out showing "00:00" or "/00:00".
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) {
            slashPrefix = false;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.Time);
            slashPrefix = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        setTime(0);
    }

    public long getTimeMs() {
        return timeMillis;
    }

    private void relayoutNow() {
        super.requestLayout();
    }

    @Override
    public void requestLayout() {
        // ignored; setTime() relayouts only when the text width may change
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and hours are not wrapped at 24.
     * Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, shown as "1:02:05"; 65,000 ms
     * shows as "01:05".
     */
    public void setTime(long timeMillis) {
        this.timeMillis = timeMillis;

        long totalSeconds = timeMillis / 1000;

        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        // Negative input gives negative remainders in Java, so each part is floored at 0 and -5000
        // ms shows "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }

        formatBuilder.setLength(0);
        String prefix = "";
        if (slashPrefix) {
            prefix = "/";
        }
        // The old text is captured before setText so the two widths can be compared.
        CharSequence oldText = getText() == null ? "" : getText();

        String newText;
        if (hours > 0) {
            newText = prefix + formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            newText = prefix + formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        setText(newText);

        if (isWidthChanged(oldText, newText)) {
            relayoutNow();
        }

    }

    /**
     * Assumes a change unless layout params exist, the width is wrap_content and the device maker
     * is not the one listed; only then does it compare measured pixel widths, so going from
     * "01:05" to "01:06" can skip a relayout when digits have equal widths.
     */
    private boolean isWidthChanged(CharSequence oldText, CharSequence newText) {
        if (getLayoutParams() == null
                || getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT
                || "Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        }
        return getPaint().measureText(oldText, 0, oldText.length()) != getPaint().measureText(newText, 0, newText.length());
    }
}
