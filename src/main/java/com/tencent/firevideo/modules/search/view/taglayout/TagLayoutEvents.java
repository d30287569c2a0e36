package com.tencent.firevideo.modules.search.view.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a {@link TagContainerLayout}: a single-line rounded text, and the click events the
 * container passes on.
 */
public class TagLayoutEvents extends TextView {

    public TagLayoutEvents(Context context, String text) {
        super(context);
        setText(text);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.rgb(0x33, 0x33, 0x33));
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        background.setCornerRadius(100);
        setBackground(background);
    }

    /**
     * The tag is never drawn lower than the given height in pixels.
     */
    public void setMinFontH(int minHeight) {
        setMinHeight(minHeight);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, String text);

        default void onTagCrossClick(int position) {
        }

        default void onTagLongClick(int position, String text) {
        }
    }
}
