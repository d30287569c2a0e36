/*
 * A RecyclerView subclass that passes all three standard constructors straight through. It adds an
 * updateItem(pos, data) method with an empty body, so calls to it have no effect on the list.
 */
package com.tencent.firevideo.modules.publish.ui.composition;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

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

    public void updateItem(int pos, ITemplateItem data) {
    }
}
