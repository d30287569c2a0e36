/*
 * A text view that applies the bold asset font from FontAssetCache right after the superclass
 * constructor runs, whichever of the three constructors is used.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CharacterBoldTextView extends AppCompatTextView {

    public CharacterBoldTextView(Context context) {
        super(context);
        initTypeface();
    }

    public CharacterBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CharacterBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        // Type 2 maps to the bold asset; on API 19 or below the cache returns null, and
        // setTypeface then falls back to the default font.
        Typeface typeface = FontAssetCache.loadTypeface(2);
        setTypeface(typeface);
    }

}
