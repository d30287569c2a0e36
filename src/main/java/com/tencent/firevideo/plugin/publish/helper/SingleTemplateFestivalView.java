/*
 * Variant of SingleTemplateView whose only change is the layout returned by getLayoutId, so the
 * views bound in initView must exist under the same ids in that layout.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

public class SingleTemplateFestivalView extends SingleTemplateView {
    public SingleTemplateFestivalView(Context context) {
        super(context);
    }

    public SingleTemplateFestivalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTemplateFestivalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mx;
    }
}
