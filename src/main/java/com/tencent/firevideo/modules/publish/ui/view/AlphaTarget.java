package com.tencent.firevideo.modules.publish.ui.view;

import android.graphics.Rect;
import android.view.View;

/**
 * A hole in the dim layer of {@link TemplateAlphaView}: a view (or a screen rect), its shape, and
 * the circle radius or corner radius.
 */
public class AlphaTarget {
    public View view;
    public Rect rect;
    public TemplateAlphaView.Shape shape;
    public float radius;
    /**
     * A blocked target shows its hole but does not let touches through.
     */
    public boolean touchBlocked;

    public AlphaTarget(View view, Rect rect, TemplateAlphaView.Shape shape, float radius) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.radius = radius;
    }
}
