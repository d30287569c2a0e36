/*
 * Draws a horizontal recording-progress bar. Behind it is a solid background color. On top of it
 * are a mark at the minimum required length and a thin marker for each finished clip. Every
 * position scales a time in milliseconds against maxMs and the current view width. Colors and
 * marker width come from the RecordProgressView styleable attributes. setProgress moves the bar's
 * end, addMarker drops a marker at that end, and removeMarker takes a marker out by id.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables;

import java.util.ArrayList;
import java.util.List;

public class RecordProgressView extends View {

    private List<Marker> markers;
    private Paint barPaint;
    private Paint activePaint;
    private Paint markerPaint;
    private RectF progressRect;
    private long maxMs;
    private long minMs;
    private float progressWidth;
    private float markerWidth;
    private int backgroundColor;

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The defaults are a 100000 ms maximum and no minimum mark, since minMs is -1 until
        // setMinMs is called.
        maxMs = 100000;
        minMs = -1;

        TypedArray array = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.RecordProgressView, 0, 0);
        backgroundColor = array.getColor(1, Color.GRAY);
        int activeColor = array.getColor(3, Color.WHITE);
        int barColor = array.getColor(2, Color.GREEN);
        int markerColor = array.getColor(4, Color.RED);
        markerWidth = array.getDimension(0, 0);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);

        activePaint = new Paint(barPaint);
        activePaint.setColor(activeColor);

        markerPaint = new Paint(barPaint);
        markerPaint.setColor(markerColor);
        markers = new ArrayList<>();
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both positions depend on the width, so the minimum mark is placed again whenever the
        // view is resized.
        updateActiveRect(w);
    }

    // Places the mark for the minimum length; no mark when minMs is not positive
    private void updateActiveRect(int w) {
        if (minMs > 0) {
            // For example, with minMs 15000, maxMs 100000 and a width of 1000 px, left = 0.15 ×
            // 1000 = 150. The mark then covers 150 to 150 + markerWidth across the full height.
            float left = minMs * 1.0f / maxMs * w;
            progressRect = new RectF(left, 0, left + markerWidth, getHeight());
        } else {
            progressRect = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        canvas.drawRect(0, 0, progressWidth, getHeight(), barPaint);
        if (progressRect != null) {
            canvas.drawRect(progressRect, activePaint);
        }
        for (Marker marker : markers) {
            canvas.drawRect(marker.rect, markerPaint);
        }
    }

    /**
     * Changing the maximum does not reposition the existing bar, mark or markers. Call this before
     * setMinMs and setProgress so that they scale against the new value.
     */
    public void setMaxMs(long maxMs) {
        this.maxMs = maxMs;
    }

    public void setMinMs(long minMs) {
        this.minMs = minMs;
        updateActiveRect(getWidth());
        invalidate();
    }

    public void setProgress(long progressMs) {
        // For example, 30000 ms of a 100000 ms maximum at a width of 1000 px gives a bar 300 px
        // wide. Before layout, getWidth is 0, so the bar stays empty.
        progressWidth = getWidth() * (progressMs * 1.0f / maxMs);
        invalidate();
    }

    public void addMarker(int id) {
        // The marker is fixed at the bar's current end. Call setProgress first, so that the marker
        // sits where the clip actually stopped.
        markers.add(new Marker(id, progressWidth, markerWidth, getHeight()));
        invalidate();
    }

    public void removeMarker(int id) {
        int index = -1;
        // The search runs from the end, so if an id was added more than once, only the most
        // recently added marker with that id is removed.
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.get(i).markerId == id) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < markers.size()) {
            markers.remove(index);
            invalidate();
        }
    }

    private static class Marker {

        int markerId;
        RectF rect;
        float position;

        Marker(int id, float position, float markerWidth, float height) {
            this.markerId = id;
            this.position = position;
            this.rect = new RectF(position, 0, position + markerWidth, height);
        }
    }
}
