package com.tencent.firevideo.modules.publish.ui.view.sectionseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable of SectionSeekBar: the track is cut into sections by small gaps, the played
 * part (the drawable's level, 0..10000) is filled, and the selected section is highlighted.
 */
public class SectionProgressDrawable extends Drawable {
    private static final int MAX_LEVEL = 10000;
    private static final int TRACK_COLOR = 0x66FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFFFFFFF;
    private static final int SELECTED_COLOR = 0xFFFFD100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float gap;
    private int[] sections = new int[0];
    private int selectedSection = -1;
    private int drawAlpha = 255;

    public SectionProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        trackHeight = 2 * density;
        gap = 2 * density;
    }

    public void setSections(int... sections) {
        this.sections = sections == null ? new int[0] : sections.clone();
        invalidateSelf();
    }

    public void setSelectedSection(int section) {
        selectedSection = section;
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float top = bounds.exactCenterY() - trackHeight / 2;
        float bottom = top + trackHeight;
        float width = bounds.width();
        float progressX = bounds.left + width * getLevel() / MAX_LEVEL;
        long total = 0;
        for (int length : sections) {
            total += Math.max(0, length);
        }
        if (total <= 0) {
            drawPart(canvas, bounds.left, bounds.right, top, bottom, progressX, false);
            return;
        }
        float x = bounds.left;
        for (int i = 0; i < sections.length; i++) {
            float right = x + width * Math.max(0, sections[i]) / total;
            float end = i < sections.length - 1 ? Math.max(x, right - gap) : right;
            drawPart(canvas, x, end, top, bottom, progressX, i == selectedSection);
            x = right;
        }
    }

    private void drawPart(Canvas canvas, float left, float right, float top, float bottom, float progressX,
                          boolean selected) {
        paint.setColor(selected ? SELECTED_COLOR : TRACK_COLOR);
        paint.setAlpha(paint.getAlpha() * drawAlpha / 255);
        canvas.drawRect(new RectF(left, top, right, bottom), paint);
        if (!selected && progressX > left) {
            paint.setColor(PROGRESS_COLOR);
            paint.setAlpha(paint.getAlpha() * drawAlpha / 255);
            canvas.drawRect(new RectF(left, top, Math.min(right, progressX), bottom), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawAlpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
