/*
 * Text view that, in each of its three constructors, sets its typeface from a bundled font asset
 * loaded by FontLoader.
 */
package com.tencent.firevideo.view.fontview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DINAlternateRegularTextView extends AppCompatTextView {

    public DINAlternateRegularTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public DINAlternateRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public DINAlternateRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Runs after super, so this typeface replaces any typeface that construction applied from the
     * attributes.
     */
    private void applyFont(Context context) {
        setTypeface(FontLoader.loadFont("font/DINAlternateRegular.otf",context));
    }
}
