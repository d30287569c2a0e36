/*
 * Shape that fills a parallelogram: its top edge starts cornerInset in from the left, and its
 * bottom edge stops cornerInset short of the right. TrackTopicView fills it with a bitmap-shader
 * paint to draw the track image slanted.
 */
package com.tencent.firevideo.modules.track.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

public class TrackTopicShape extends Shape {

    private Path path = new Path();
    private Rect bounds;
    private int cornerInset;

    TrackTopicShape() {

    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setCornerInset(int cornerInset) {
        this.cornerInset = cornerInset;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Nothing is drawn until setBounds supplies a non-empty rect.
        if (bounds == null || bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        path.reset();
        path.moveTo(cornerInset, 0);
        // The path uses bounds.bottom and bounds.right as absolute coordinates, which match width
        // and height only for a rect anchored at the origin.
        path.lineTo(0, bounds.bottom);
        path.lineTo(bounds.right - cornerInset, bounds.bottom);
        path.lineTo(bounds.right, 0);
        canvas.drawPath(path, paint);
    }

}
