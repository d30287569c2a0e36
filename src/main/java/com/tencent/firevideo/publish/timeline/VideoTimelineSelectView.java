/*
 * Timeline view variant whose fallback thumbnails come from a fixed array of default drawables.
 * getBitmap turns the drawable at a position into a bitmap of the inherited thumbnail size. It
 * falls back to the parent's default bitmap when no array is set or the position is out of range.
 */
package com.tencent.firevideo.publish.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.utils.DrawableUtils;

public class VideoTimelineSelectView extends VideoTimelineView {

    private Drawable[] placeholders;

    public VideoTimelineSelectView(Context context) {
        super(context);
    }

    public VideoTimelineSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTimelineSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier array; a count of zero leaves it empty, so every position falls back to
     * the parent.
     */
    public void setBitmapCount(int count) {
        placeholders = new Drawable[count];
        for (int i = 0; i < count; i++) {
            placeholders[i] = PosterHelper.getDefaultDrawable();
        }
    }

    @Override
    protected Bitmap getBitmap(int pos) {
        if (placeholders == null || pos < 0 || pos >= placeholders.length) {
            return super.getBitmap(pos);
        }

        return DrawableUtils.toBitmap(placeholders[pos], bitmapWidth, bitmapHeight);
    }
}
