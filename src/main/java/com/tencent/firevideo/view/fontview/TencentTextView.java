/*
 * Each of the three constructors calls ViewUtils.applyFont once the superclass constructor has
 * finished, so the font is applied after the XML attributes have been read.
 */
package com.tencent.firevideo.view.fontview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.utils.ViewUtils;

/**
 * 特殊字体的textview
 */
public class TencentTextView extends AppCompatTextView{

    public TencentTextView(Context context) {
        super(context);
        initFont();
    }

    public TencentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public TencentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    /**
     * A single private hook, so that every constructor path applies the font the same way.
     */
    private void initFont() {
        ViewUtils.applyFont(this);
    }
}
