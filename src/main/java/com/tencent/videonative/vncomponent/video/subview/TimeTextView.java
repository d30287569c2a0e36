/*
 * A TextView that shows a millisecond time as mm:ss or h:mm:ss, with a leading slash when the
 * denominator attribute is true. Its public requestLayout does nothing, so setTime requests layout
 * itself, only when the text width may have changed.
 */
package com.tencent.videonative.vncomponent.video.subview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.videonative.vncomponent.R;

import java.util.Formatter;
import java.util.Locale;

public class TimeTextView extends TextView {

    /**
     * Read from the Time styleable; false when the view is built without attributes.
     */
    private boolean showDenominator;

    private long timeMs;

    /**
     * The formatter appends into this builder, so setTime clears the builder before each format.
     */
    private final StringBuilder builder = new StringBuilder();
    private final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public TimeTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            showDenominator = false;
        } else {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Time);
            showDenominator = typedArray.getBoolean(R.styleable.Time_denominator, false);
            typedArray.recycle();
        }
        setTime(0);
    }

    public long getTimeMs() {
        return timeMs;
    }

    private void requestLayoutSuper() {
        super.requestLayout();
    }

    /**
     * Swallows layout requests, including those that setText makes; setTime calls
     * requestLayoutSuper instead when needed.
     */
    @Override
    public void requestLayout() {
    }

    public void setTime(long timeMs) {
        this.timeMs = timeMs;
        // Example: 3725000 ms gives 3725 s, which is 5 s, 2 min and 1 h, so the text is 1:02:05.
        // 65000 ms gives 01:05, or /01:05 with the denominator on.
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Negative input gives negative remainders; clamping makes, for example, -5000 ms show
        // 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }

        builder.setLength(0);
        CharSequence tmpText;
        String denominatorStr = "";
        if (showDenominator) {
            denominatorStr = "/";
        }

        // The old text is read before setText so that its width can be compared with the new text.
        tmpText = getText() == null ? "" : getText();
        CharSequence timeText;

        if (hours > 0) {
            timeText = denominatorStr + formatter.format("%d:%02d:%02d",
                    Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)).toString();
        } else {
            timeText = denominatorStr + formatter.format("%02d:%02d",
                    Long.valueOf(minutes), Long.valueOf(seconds)).toString();
        }

        setText(timeText);
        if (isWidthChanged(tmpText, timeText)) {// 计算宽度，宽度变了才需要重新布局
            requestLayoutSuper();
        }
    }

    private boolean isWidthChanged(CharSequence oldText, CharSequence newText) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout is always requested when there are no layout params, when the width is not
        // wrap_content, or on one device manufacturer. Only wrap_content widths are actually
        // measured.
        if (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT || "Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        }
        float widthOld = getPaint().measureText(oldText, 0, oldText.length());
        float widthNew = getPaint().measureText(newText, 0, newText.length());

        return widthOld != widthNew;
    }
}
