/*
 * A text view whose three constructors each pass the newly built view to AppUiUtils.clearTextView
 * after the superclass has applied its attributes, so whatever that call sets takes effect after
 * values from XML or the style.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class TencentTextView extends AppCompatTextView {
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

    private void initFont() {
        AppUiUtils.clearTextView(this);
    }

}
