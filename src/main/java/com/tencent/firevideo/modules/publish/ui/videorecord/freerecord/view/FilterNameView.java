/*
 * A horizontal LinearLayout that inflates layout jr into itself and shows a filter name, with a
 * shadow, in its TextView ro.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

/**
 * 滤镜名字View
 */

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
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.jr, this);
    }

    public void setName(String text) {
        // The text view is looked up on each call, so setName works as soon as the constructor's
        // inflation is done.
        TextView filterNameTv = (TextView) findViewById(R.id.ro);
        filterNameTv.setText(text);
        // Shadow radius is dimension c5 capped at 25, with no horizontal offset, a 0.3 vertical
        // offset and color ax.
        filterNameTv.setShadowLayer(Math.min(ResourceUtils.getDimen(R.dimen.c5), 25), 0, 0.3f, ResourceUtils.getColor(R.color.ax));
    }
}
