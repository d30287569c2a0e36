/*
 * A one-row label that FilterAnimatorView uses for filter names; it inflates a horizontal layout
 * into itself, and setName writes the text and a drop shadow onto the inner TextView.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;

public class FilterNameView extends LinearLayout {

    public FilterNameView(Context context) {
        this(context, null);
    }

    public FilterNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.ku, this);
    }

    public void setName(String name) {
        // The TextView is looked up on every call, so setName works straight after construction.
        TextView tvFilterName = (TextView) findViewById(R.id.ty);
        tvFilterName.setText(name);
        // The shadow radius is the dimension resource capped at 25, offset 0.3 downward, in a
        // resource color; a dimension of 30 gives a radius of 25.
        tvFilterName.setShadowLayer(Math.min(ResourceUtils.getDimen(R.dimen.c5), 25), 0f, 0.3f, ResourceUtils.getColor(R.color.ax));
    }

}
