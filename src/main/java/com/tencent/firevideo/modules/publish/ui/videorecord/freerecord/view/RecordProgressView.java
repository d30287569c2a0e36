/*
 * Draws a horizontal recording-progress bar with four layers: a background fill, a filled span
 * from the left edge whose width is the recorded time's share of maxMs, an optional thin bar at
 * the minimum-duration position, and one thin bar per recorded clip. It listens on the global
 * event bus for duration and clip events, which drive setProgress, addMark and removeMark. Each of
 * these converts milliseconds to pixels using the current width and maxMs, then invalidates so
 * onDraw repaints from the shared fields. The minimum and maximum durations come from the shared
 * record config once inflation finishes.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppResources;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordDurationEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordProgressView extends View {
    private Paint progressPaint;
    private Paint markPaint;
    private Paint cursorPaint;
    /**
     * Clip boundary bars in insertion order; removeMark drops the newest entry with a given id.
     */
    private List<ProgressMark> marks;
    /**
     * Pixel width of the filled span, recomputed by setProgress; also the x position where addMark
     * places a new bar.
     */
    private float progressWidth;
    private long maxMs = 100 * 1000;
    /**
     * A value of zero or less means no minimum-duration bar is drawn.
     */
    private long minMs = -1;
    /**
     * Bar at the minimum-duration position, or null when minMs is not positive.
     */
    private RectF progressRect;
    private int backgroundColor;
    private float markWidth;

    /**
     * One clip boundary bar whose rectangle is fixed at creation, so it does not move if the view
     * is later resized or maxMs changes.
     */
    private static class ProgressMark {
        RectF rect;
        float startX;
        int markId;

        ProgressMark(int markId, float startX, float markWidth, float markHeight) {
            this.markId = markId;
            this.startX = startX;
            this.rect = new RectF(startX, 0f, startX + markWidth, markHeight);
        }
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleables.RecordProgressView, 0, 0);
        // styleable indices: 0 mark width, 1 background, 2 progress, 3 cursor, 4 mark color
        backgroundColor = typedArray.getColor(1, Color.GRAY);
        int markColor = typedArray.getColor(3, Color.WHITE);
        int progressColor = typedArray.getColor(2, Color.GREEN);
        int markMarkColor = typedArray.getColor(4, Color.RED);
        markWidth = typedArray.getDimension(0, 0);

        // Recycled right after reading so the TypedArray goes back to the pool; every value needed
        // was already copied into locals or fields.
        typedArray.recycle();
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);

        // The cursor and mark paints copy the fill style from progressPaint and change only the
        // color.
        cursorPaint = new Paint(progressPaint);
        cursorPaint.setColor(markColor);

        markPaint = new Paint(progressPaint);
        markPaint.setColor(markMarkColor);
        marks = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered here and again on each attach; unregistered on detach.
        GlobalEventBus.register(this);
        // The config may be null, in which case the defaults of 100 s maximum and no minimum
        // remain.
        RecordConfig params = FunctionManager.getInstance().getRecordConfig();
        if (params != null) {
            setMinMs(params.minMs);
            setMaxMs(params.maxMs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Recomputes the minimum bar for the new width; its height uses getHeight(), which already
        // reflects the new size at this point.
        updateProgressRect(w);
    }

    private void updateProgressRect(int w) {
        if (minMs > 0) {
            // Example: minMs 3000, maxMs 100000 and width 1000 give minX 30, so the bar spans 30
            // to 30 + markWidth.
            float minX = minMs * 1.0f / maxMs * w;
            progressRect = new RectF(minX, 0f, minX + markWidth, getHeight());
        } else {
            progressRect = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        canvas.drawRect(0, 0, progressWidth, getHeight(), progressPaint);

        if (progressRect != null) {
            canvas.drawRect(progressRect, cursorPaint);
        }

        for (ProgressMark mark : marks) {
            canvas.drawRect(mark.rect, markPaint);
        }
    }

    private void setMaxMs(long maxMs) {
        this.maxMs = maxMs;
    }

    private void setMinMs(long minMs) {
        this.minMs = minMs;
        // getWidth() is zero before the first layout; onSizeChanged recomputes the bar once a real
        // width is known.
        updateProgressRect(getWidth());
        invalidate();
    }

    public void setProgress(long progressMs) {
        // Example: width 1000, maxMs 100000 and progressMs 25000 give progressWidth 250.
        progressWidth = getWidth() * (progressMs * 1.0f / maxMs);
        invalidate();
    }

    public void addMark(int markId) {
        // The bar starts at the current progressWidth, so progress must be updated before a mark
        // is added, as onRecordClipsChange does.
        marks.add(new ProgressMark(markId, progressWidth, markWidth, getHeight()));
        invalidate();
    }

    public void removeMark(int markId) {
        int lastMarkIndex = -1;
        // Scans from the end so that, with duplicate ids, only the most recently added bar is
        // removed; no match leaves the list and drawing unchanged.
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (marks.get(i).markId == markId) {
                lastMarkIndex = i;
                break;
            }
        }
        if (lastMarkIndex >= 0 && lastMarkIndex < marks.size()) {
            marks.remove(lastMarkIndex);
            invalidate();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDurationUpdate(RecordDurationEvent event) {
        // Delivered on the main thread, as ThreadMode.MAIN requests, so it can change view state
        // directly.
        setProgress(event.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsEvent event) {
        // Progress is set first so a bar added below lands at the new end of the filled span;
        // other action codes only update progress.
        setProgress(event.getProgress());
        // 242: a clip was added, 243: a clip was removed
        switch (event.getAction()) {
            case 242:
                addMark(event.getMarkId());
                break;
            case 243:
                removeMark(event.getMarkId());
                break;
        }
    }
}
