/*
 * A text view that applies a bundled regular asset font once, at construction; each constructor
 * calls initTypeface right after super, so the font is in place before any text is shown and stays
 * until something else replaces it.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DINAlternateRegularTextView extends AppCompatTextView {

    public DINAlternateRegularTextView(Context context) {
        super(context);
        initTypeface();
    }

    public DINAlternateRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public DINAlternateRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        // The second argument is passed through unchanged to AssetsFontWrapper, which gives it its
        // meaning.
        Typeface fontType = AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_regular, 2);
        setTypeface(fontType);
    }
}
