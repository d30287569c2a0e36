package com.tencent.firevideo.modules.view.mark;

import android.graphics.Typeface;

/**
 * How a mark label's text is drawn: typeface (null for the default), size in px, colour, and the
 * corner radius in px of the background behind it.
 */
public class MarkLabelTextStyle {
    private final Typeface typeface;
    private final float textSize;
    private final int textColor;
    private final float cornerRadius;

    public MarkLabelTextStyle(Typeface typeface, float textSize, int textColor, float cornerRadius) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
