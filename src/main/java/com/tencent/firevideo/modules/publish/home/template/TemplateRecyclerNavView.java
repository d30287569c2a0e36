/*
 * A horizontal scroll nav for template tabs: the focused item is drawn in white, the others in a
 * resource colour. It supplies its own container and item layouts and the "NORMAL" font for item
 * text.
 */
package com.tencent.firevideo.modules.publish.home.template;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;

public class TemplateRecyclerNavView extends RecyclerHorizontalScrollNav {

    public TemplateRecyclerNavView(Context context) {
        this(context, null);
    }

    public TemplateRecyclerNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are applied after the base constructor has finished.
        setFocusColor(Color.WHITE);
        setNormalColor(ResourceUtils.getColor(R.color.m));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.i0;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.hz;
    }

    @Override
    protected String getItemTextFont() {
        return "NORMAL";
    }
}
