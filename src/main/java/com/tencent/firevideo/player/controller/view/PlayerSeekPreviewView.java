/*
 * The preview shown while dragging the seek bar. updateProgress writes "seek/total" times with the
 * seek part coloured and picks one of two thumbnail drawables based on isSeekToAd. formatTime is a
 * static helper that turns milliseconds into a minutes and seconds string.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

/**
 * 拖动预览view
 */
public class PlayerSeekPreviewView extends RelativeLayout {

    private TextView timeView;
    private ImageView thumbnailView;

    public PlayerSeekPreviewView(Context context) {
        this(context, null);
    }

    public PlayerSeekPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSeekPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.eq, this);
        timeView = (TextView) findViewById(R.id.vl);
        thumbnailView = (ImageView) findViewById(R.id.vk);
    }

    public void updateProgress(long seekTo, long totalTime, boolean isSeekToAd) {
        String seekToTimeStr = formatTime(seekTo);
        String totalTimeStr = formatTime(totalTime);
        // Example: seekTo 65000 and totalTime 300000 give "01:05/05:00". The colour span then
        // covers just "01:05".
        SpannableString s = new SpannableString(seekToTimeStr + "/" + totalTimeStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.m));
        // The span covers only the seek-position part, from index 0 to its length.
        s.setSpan(foregroundColorSpan, 0, seekToTimeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        timeView.setText(s);

        if (isSeekToAd) {
            thumbnailView.setImageResource(R.drawable.gp);
        } else {
            thumbnailView.setImageResource(R.drawable.gl);
        }
    }

    /**
     * @param milliSecond 需要被格式化的毫秒数
     * @return 格式化后的时间
     */
    public static String formatTime(long milliSecond) {

        long day = 86400000;
        long hour = 3600000;
        long minute = 60000;
        long second = 1000;
        // The value is split into days, hours, minutes and seconds, but only minutes and seconds
        // are returned. For example, 3725000 ms (1 h 2 min 5 s) gives "02:05". Leftover
        // milliseconds are truncated, so 59999 gives "00:59".
        long days = milliSecond / day;
        long hours = (milliSecond - day * days) / hour;
        long minutes = (milliSecond - day * days - hour * hours) / minute;
        long seconds = (milliSecond - days * day - hour * hours - minute * minutes) / second;

        // 只显示"分:秒"
        return (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
