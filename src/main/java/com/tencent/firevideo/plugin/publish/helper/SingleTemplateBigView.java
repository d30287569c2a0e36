/*
 * Template card that reuses all of SingleTemplateView's binding and click handling and only
 * supplies a different layout, which is inflated from the parent constructor.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

public class SingleTemplateBigView extends SingleTemplateView {
    public SingleTemplateBigView(Context context) {
        super(context);
    }

    public SingleTemplateBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTemplateBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mw;
    }
}
