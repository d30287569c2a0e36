/*
 * A text view that applies the regular asset font from FontAssetCache right after the superclass
 * constructor runs, whichever of the three constructors is used.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 使用CharacterRegular字体的TextView
 */
public class CharacterRegularTextView extends AppCompatTextView {

    public CharacterRegularTextView(Context context) {
        super(context);
        initTypeface();
    }

    public CharacterRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CharacterRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        // Type 1 maps to the regular asset; on API 19 or below the cache returns null, and
        // setTypeface then falls back to the default font.
        Typeface typeface = FontAssetCache.loadTypeface(1);
        setTypeface(typeface);
    }
}
