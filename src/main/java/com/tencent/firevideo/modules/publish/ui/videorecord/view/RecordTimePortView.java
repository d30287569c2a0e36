package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shown while recording for a template item: the length the item asks for, in seconds
 * (e.g. 3000 ms shows 3.0").
 */
public class RecordTimePortView extends FrameLayout {
    private final TextView durationText;

    public RecordTimePortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.CENTER);
        addView(durationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMinDurationMs(long durationMs) {
        durationText.setText(String.format(Locale.US, "%.1f\"", durationMs / 1000f));
    }
}
