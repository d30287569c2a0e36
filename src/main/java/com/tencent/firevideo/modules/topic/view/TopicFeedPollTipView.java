package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar that tells of new videos in a topic: a tap on its text reloads the list, its close
 * button ends the polling and hides the bar. Hidden in full screen and while it has no tips.
 */
public class TopicFeedPollTipView extends LinearLayout {
    private final TextView tipsText;
    private Callback callback;
    private boolean fullScreen;
    private boolean closed;

    public TopicFeedPollTipView(Context context) {
        this(context, null);
    }

    public TopicFeedPollTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicFeedPollTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xFF, 0x5A, 0x36));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsText.setSingleLine();
        tipsText.setEllipsize(TextUtils.TruncateAt.END);
        tipsText.setOnClickListener(v -> {
            setVisibility(GONE);
            if (callback != null) {
                callback.onFeedTipClick();
            }
        });
        addView(tipsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeButton.setPadding(pad, 0, 0, 0);
        closeButton.setOnClickListener(v -> {
            closed = true;
            setVisibility(GONE);
            if (callback != null) {
                callback.onFeedTipExitClick();
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
        updateVisibility();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(!closed && !fullScreen && !TextUtils.isEmpty(tipsText.getText()) ? VISIBLE : GONE);
    }

    public interface Callback {
        void onFeedTipClick();

        void onFeedTipExitClick();
    }
}
