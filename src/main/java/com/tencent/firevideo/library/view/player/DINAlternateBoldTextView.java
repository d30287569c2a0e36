/*
 * Text view that loads the DINAlternateBold asset and sets it as the typeface from every
 * constructor.
 */
package com.tencent.firevideo.library.view.player;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DINAlternateBoldTextView extends AppCompatTextView {
    public DINAlternateBoldTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * createFromAsset throws when the asset is missing or unreadable; the empty catch then leaves
     * whatever typeface the attributes set.
     */
    private void applyFont(Context context){
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/DINAlternateBold.ttf");
            setTypeface(typeface);
        } catch (Exception e) {
            // keep the default typeface if the font asset can't be loaded
        }
    }
}
