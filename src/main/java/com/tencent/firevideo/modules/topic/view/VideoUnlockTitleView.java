package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;

/**
 * Title row of a video-unlock item: the activity title and its unlock progress
 * ("current/total" once the activity has started); a tap goes to the listener.
 */
public class VideoUnlockTitleView extends LinearLayout {
    private final TextView titleText;
    private final TextView progressText;
    private TitleClickListener listener;

    public VideoUnlockTitleView(Context context) {
        this(context, null);
    }

    public VideoUnlockTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoUnlockTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        progressText = new TextView(context);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        progressText.setTextColor(Color.rgb(0xFF, 0x5A, 0x36));
        addView(progressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick();
            }
        });
    }

    /**
     * Progress shows only once the activity is unlocked (started).
     */
    public void bind(VideoUnlock unlock, boolean unlocked, TitleClickListener listener) {
        this.listener = listener;
        if (unlock == null) {
            titleText.setText("");
            progressText.setVisibility(GONE);
            return;
        }
        titleText.setText(unlock.title == null ? "" : unlock.title);
        progressText.setVisibility(unlocked ? VISIBLE : GONE);
        updateProgress(unlock.currentCount, unlock.totalCount);
    }

    public void updateProgress(long current, long total) {
        progressText.setText(Math.min(current, total) + "/" + total);
    }

    public interface TitleClickListener {
        void onTitleClick();
    }
}
