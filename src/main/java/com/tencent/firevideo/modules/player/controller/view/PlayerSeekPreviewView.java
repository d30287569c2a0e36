/*
 * Shows the preview while the user drags the seek bar: a progress bar, a current/total time label
 * with the current part coloured, and an image chosen by play state. updatePreview is called on
 * each change and rebuilds all three parts. formatTime is static, so it can also be used outside
 * the view.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.firevideo.R;

/**
 * 拖动进度时的预览View
 */

public class PlayerSeekPreviewView extends LinearLayout {

    private TextView timeText;

    private ProgressBar progressBar;

    private ImageView thumbnail;


    public PlayerSeekPreviewView(Context context) {
        this(context, null);
    }

    public PlayerSeekPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSeekPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ha, this);
        timeText = (TextView) findViewById(R.id.a3h);
        progressBar = (ProgressBar) findViewById(R.id.a3i);
        thumbnail = (ImageView) findViewById(R.id.a3g);
        // Orientation and gravity are set in code after inflating.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 更新 Preview
     */
    public void updatePreview(long curProgress, long duration, boolean isPlaying) {
        // Progress is expressed in thousandths of the duration: 30,000 ms of 120,000 ms gives 250.
        int p = (int) ((curProgress * 1f) / duration * 1000f);
        progressBar.setProgress(p);
        String curStr = formatTime(curProgress);
        String totalStr = formatTime(duration);
        SpannableString timeStr = new SpannableString(curStr + "/" + totalStr);
        // Colours only the first curStr.length() characters, which hold the current time, and
        // leaves the slash and total in the default colour.
        timeStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.d)), 0, curStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        timeText.setText(timeStr);
        // The image follows isPlaying: m3 while playing, m2 otherwise.
        if (isPlaying) {
            thumbnail.setImageResource(R.drawable.m3);
        } else {
            thumbnail.setImageResource(R.drawable.m2);
        }
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long duration) {
        // Rounds milliseconds to whole seconds, then splits them: 65,400 ms becomes 65 s, which is
        // minute 1 and second 5, returned as 01:05.
        long totalSecond = Math.round(duration / 1000f);
        long second = totalSecond % 60;
        // The remainder by 60 keeps minutes between 0 and 59, so whole hours drop out: 3,725 s
        // gives 02:05.
        long minute = (totalSecond / 60) % 60;
        // Negative input gives negative remainders, which are clamped to zero, so any negative
        // duration prints 00:00.
        if (second < 0) {
            second = 0;
        }
        if (minute < 0) {
            minute = 0;
        }
        // Pads each part to two digits.
        String ms = minute < 10 ? "0" + minute : "" + minute;
        String ss = second < 10 ? "0" + second : "" + second;
        return ms + ":" + ss;
    }
}
