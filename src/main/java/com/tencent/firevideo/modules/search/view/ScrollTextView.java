package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one text of a list at a time; while scrolling, the next text slides in after each stop
 * time, in the scroll time, sideways for a right scroll and upwards otherwise.
 */
public class ScrollTextView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private int currentIndex = -1;
    private int scrollTime = 300;
    private int stopTime = 5000;
    private boolean rightScroll;
    private boolean scrolling;
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || texts.size() < 2) {
                return;
            }
            showIndex((currentIndex + 1) % texts.size(), true);
            handler.postDelayed(this, stopTime);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.rgb(0x88, 0x88, 0x88));
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * The index in the last list shown, or -1 before any text was shown.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void showSingleText(String text, boolean isRightScroll) {
        List<String> single = new ArrayList<>();
        single.add(text);
        showTextList(single, isRightScroll);
    }

    /**
     * Starts again from the first text; a running scroll goes on with the new list.
     */
    public void showTextList(List<String> list, boolean isRightScroll) {
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        rightScroll = isRightScroll;
        handler.removeCallbacks(nextRunnable);
        if (texts.isEmpty()) {
            currentIndex = -1;
            setText("");
            return;
        }
        showIndex(0, getText().length() > 0);
        if (scrolling) {
            handler.postDelayed(nextRunnable, stopTime);
        }
    }

    public void startScroll() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.postDelayed(nextRunnable, stopTime);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(nextRunnable);
            handler.postDelayed(nextRunnable, stopTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextRunnable);
    }

    private void showIndex(int index, boolean animate) {
        currentIndex = index;
        setText(texts.get(index));
        if (animate && scrollTime > 0) {
            if (rightScroll) {
                setTranslationX(getWidth());
                setTranslationY(0);
            } else {
                setTranslationX(0);
                setTranslationY(getHeight());
            }
            animate().translationX(0).translationY(0).setDuration(scrollTime).start();
        }
    }
}
