/*
 * A horizontal recording progress bar. It draws the background, a fill proportional to recorded
 * time over maxMs, a marker at the minimum duration and a marker at each clip's start. Duration
 * events move the fill; clip-change events move it and add or remove markers by clip id. Every
 * pixel position depends on the view's width, so onSizeChanged recomputes the fill, the minimum
 * marker and every clip rect.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppRes;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordDurationEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.MenuState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录制进度条
 */
public class RecordProgressView extends View {

    private static final String TAG = "RecordProgressView";
    private Paint fillPaint;
    private Paint activePaint;
    private Paint clipPaint;
    private int bgColor;
    private long progress;
    private float progressPx;
    /**
     * Used as a divisor in every ms-to-pixel conversion, so it must be positive. It keeps this
     * default unless the menu state supplies one.
     */
    private long maxMs = 100000L;
    /**
     * A value of zero or less means no minimum marker is drawn.
     */
    private long minMs = -1;
    private RectF activeRect;
    /**
     * Kept in insertion order; removeClip searches from the newest end.
     */
    private List<Clip> clips;
    private float clipWidth;
    private final RoundRectLayoutHelper roundRectHelper;
    private PaintFlagsDrawFilter drawFilter;

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        roundRectHelper.setRadius(DensityUtils.dipToPx(getContext(), 1.0F));

        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Attribute indices: 0 marker width, 1 background, 2 fill, 3 minimum marker and 4 clip
        // marker colors, each with a default when unset.
        TypedArray TypedArr = getContext().obtainStyledAttributes(attrs, AppRes.Styleable.RecordProgressView, 0, 0);
        // A default of 0 is fully transparent, so no background shows unless the attribute is set.
        bgColor = TypedArr.getColor(1, 0);
        int activeColor = TypedArr.getColor(3, Color.WHITE);
        int fillColor = TypedArr.getColor(2, Color.GREEN);
        int clipColor = TypedArr.getColor(4, Color.RED);
        clipWidth = TypedArr.getDimension(0, 0);
        TypedArr.recycle();

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        // The copy constructor keeps the FILL style, and only the color is changed.
        activePaint = new Paint(fillPaint);
        activePaint.setColor(activeColor);

        clipPaint = new Paint(fillPaint);
        clipPaint.setColor(clipColor);

        clips = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        GlobalEventBus.register(this);
        MenuState config = PreviewManager.getInstance().getMenuState();
        // Without menu state, the defaults stay: 100000ms maximum and no minimum marker.
        if (config != null) {
            // setMinMs runs before setMaxMs, so its rect uses the old maximum. The width is still
            // 0 at inflate anyway, and onSizeChanged rebuilds the rect with both values.
            setMinMs(config.minDurationMs);
            setMaxMs(config.maxDurationMs);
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        RecordLog.d(TAG, "onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
        super.onSizeChanged(w, h, oldw, oldh);
        updateActiveRect();
        // Progress that arrived while the width was 0 is converted to pixels here.
        progressPx = progressToPx(progress);
        updateClips();
    }


    private void updateActiveRect() {
        if (minMs > 0) {
            // Example: minMs 3000, maxMs 15000 and width 600 give beginX 120, so the marker spans
            // 120 to 120+clipWidth.
            float beginX = minMs * 1.0f / maxMs * getWidth();
            activeRect = new RectF(beginX, 0, beginX + clipWidth, getHeight());
        } else {
            activeRect = null;
        }
    }

    private void updateClips() {
        for (Clip clip : clips) {
            clip.updateRect(clipWidth, getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // save pairs with restore at the end, so whatever the helper changes on the canvas does
        // not outlast this draw.
        canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        canvas.drawColor(bgColor);
        // The fill runs from the left edge to progressPx and is drawn before the markers, so the
        // markers sit on top of it.
        canvas.drawRect(0, 0, progressPx, getHeight(), fillPaint);

        if (activeRect != null) {
            canvas.drawRect(activeRect, activePaint);
        }

        for (Clip clip : clips) {
            canvas.drawRect(clip.rect, clipPaint);
        }
        canvas.restore();
        RecordLog.d(TAG, "onDraw: proPX = " + progressPx + ", clips = " + clips);
    }

    private void setMaxMs(long maxMs) {
        this.maxMs = maxMs;
    }

    private void setMinMs(long minMs) {
        this.minMs = minMs;
        updateActiveRect();
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        // Before layout the value is only stored, because pixels cannot be computed without a
        // width.
        if (getWidth() == 0) {
            return;
        }
        progressPx = progressToPx(progress);
        invalidate();
    }

    private float progressToPx(long value) {
        // Example: width 600, maxMs 15000 and value 4500 give 180. The result is not clamped, so
        // values above maxMs extend past the right edge.
        return getWidth() * (value * 1.0f / maxMs);
    }

    public void addClip(int clipId, long startMs) {
        // The rect uses the current height; if that is still 0, onSizeChanged rebuilds it through
        // updateClips.
        clips.add(new Clip(clipId, startMs, clipWidth, getHeight()));
        invalidate();
    }

    public void removeClip(int clipId) {
        int position = -1;
        // Scans from the newest clip, so if ids repeat only the last match is removed; an unknown
        // id changes nothing.
        for (int i = clips.size() - 1; i >= 0; i--) {
            Clip clip = clips.get(i);
            if (clip.clipId == clipId) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < clips.size()) {
            clips.remove(position);
            invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDurationUpdate(RecordDurationEvent event) {
        setProgress(event.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsChangeEvent event) {
        // Progress is set first, so the marker added below sits at the new total duration.
        setProgress(event.getDuration());
        switch (event.getAction()) {
            // Action code 242 adds a marker at the event's duration and 243 removes the marker
            // with the event's clip id. Other codes only move the fill.
            case 242:
                addClip(event.getClipId(), event.getDuration());
                break;
            case 243:
                removeClip(event.getClipId());
                break;
        }
        RecordLog.d(TAG, "onRecordClipsChange: clips = " + clips);
    }

    /**
     * Non-static, so progressToPx uses the outer view's current width and maxMs.
     */
    private class Clip {

        // 画图用
        RectF rect;
        int clipId;
        private long startMs;

        Clip(int clipId, long startMs, float width, float height) {
            this.clipId = clipId;
            // The start time is kept in ms so updateRect can recompute the pixel position after a
            // resize.
            this.startMs = startMs;
            float beginX = progressToPx(startMs);
            rect = new RectF(beginX, 0, beginX + width, height);
        }

        void updateRect(float width, int height) {
            float beginX = progressToPx(startMs);
            rect = new RectF(beginX, 0, beginX + width, height);
        }
    }
}
