/*
 * A RecyclerView subclass whose three constructors pass their arguments straight to the matching
 * RecyclerView constructors, so the view can be created in code or inflated from XML, with or
 * without a default style.
 */
package com.tencent.firevideo.publish.ui.composition;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TemplatesEditRecycleView extends RecyclerView {

    public TemplatesEditRecycleView(Context context) {
        super(context);
    }

    public TemplatesEditRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplatesEditRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateTemplate(int index, TemplateEditModel templateModel) {

    }
}
