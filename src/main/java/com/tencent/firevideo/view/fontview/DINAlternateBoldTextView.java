/*
 * A text view that always replaces its typeface with one that FontHelper loads from the path
 * font/DINAlternateBold.ttf, no matter which constructor builds it.
 */
package com.tencent.firevideo.view.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DINAlternateBoldTextView extends AppCompatTextView {

    public DINAlternateBoldTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    /**
     * Called only after the superclass constructor has run, so the typeface set here takes the
     * place of any typeface that came from XML attributes or a style.
     */
    private void initTypeface(Context context) {
        Typeface typeface = FontHelper.loadTypeface("font/DINAlternateBold.ttf", context);
        this.setTypeface(typeface);
    }
}
