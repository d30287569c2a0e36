/*
 * Draws a horizontally scrollable strip of video thumbnails inside a rounded rectangle, with a
 * gradient play line on top. setBitmapInfos supplies one entry per cell, and the entries' widths
 * drive both measurement and drawing. On each draw, visible cells are created lazily, ask the
 * BitmapUrlProvider for a URL and request it from ImageLoader; the load callback scales the result
 * and posts a redraw. The cells array is shared between drawing and load callbacks, so
 * setBitmapInfos, onBitmapLoaded and drawBitmaps all synchronize on the view. onDraw must clip
 * first, because drawBitmaps reads timelineRect.top set by the clip step.
 */
package com.tencent.firevideo.publish.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.publish.data.BitmapInfo;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.Arrays;

/**
 * 实现视频时间轴
 */

public class VideoTimelineView extends View {

    /**
     * Size in pixels of one full thumbnail; a cell's visible width is bitmapWidth times its
     * rotation minus scale, while its height stays bitmapHeight.
     */
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Sum of all cell widths, recomputed by setBitmapInfos and used as the width of the rounded
     * clip rectangle.
     */
    protected float timelineWidth;

    private BitmapUrlProvider bitmapProvider;
    private BitmapInfo[] bitmapInfos;
    /**
     * Parallel to bitmapInfos: index i holds the draw state for entry i, or null until that cell
     * first comes into view.
     */
    private TimelineCell[] cells;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // variables for rounding corner
    private float roundCornerRadius = 8.0f;
    /**
     * Eight radii, an x and a y per corner in Path order, refilled on each clip.
     */
    protected final float[] cornerRadii = new float[8];
    protected final Path clipPath = new Path();
    /**
     * Set in clipToRoundRect and also read by drawBitmaps for the cell bottom edge.
     */
    protected final RectF timelineRect = new RectF();

    // the padding from vertical direction
    protected int verticalPadding;
    // how much should I move ?
    private float offsetX;

    // variables for PlayLine
    protected float playLineOffsetX = -1;
    protected int playLineWidth;
    private int playLineHeight;
    private int playLineColor;
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * Time of the last redraw posted by setPlayLineOffset, used to throttle redraws.
     */
    private long lastInvalidateTime;

    public VideoTimelineView(Context context) {
        super(context);
        initAttributes(null);
    }

    public VideoTimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public VideoTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        playLineWidth = ViewUtils.dp2px(4f);
        playLineHeight = ViewUtils.dp2px(60f);
        playLineColor = getResources().getColor(R.color.n);
        gradientStartColor = getResources().getColor(R.color.n);
        gradientEndColor = getResources().getColor(R.color.dt);
        roundCornerRadius = ViewUtils.dp2px(4f);
        if (attrs != null) {
            // Styled attributes override the dp defaults for play line width, play line color and
            // corner radius; width and radius are read with getInt, so they are used as given
            // rather than converted from dp.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.VideoTimelineView);
            playLineWidth = typedArray.getInt(3, playLineWidth);
            playLineColor = typedArray.getColor(2, playLineColor);
            roundCornerRadius = typedArray.getInt(0, (int) roundCornerRadius);
            typedArray.recycle();
        }
    }

    /**
     * A null array is ignored. A new array drops every loaded cell, so thumbnails are requested
     * again on the next draw.
     */
    public synchronized void setBitmapInfos(BitmapInfo[] bitmapInfos) {
        if (bitmapInfos != null) {
            this.bitmapInfos = bitmapInfos;
            this.cells = new TimelineCell[bitmapInfos.length];
            timelineWidth = computeTimelineWidth();
            invalidate();
        }
    }

    /**
     * Example: bitmapWidth 100 with two entries whose rotation minus scale is 1.0 and 0.75 gives
     * 175. Requires bitmapInfos to be non-null.
     */
    protected float computeTimelineWidth() {
        float totalWidth = 0.0f;
        for (int i = 0, len = bitmapInfos.length; i < len; i++) {
            BitmapInfo bitmapInfo = bitmapInfos[i];
            totalWidth += bitmapWidth * (bitmapInfo.getRotation() - bitmapInfo.getScale());
        }
        return totalWidth;
    }

    /**
     * Only a changed value triggers a new layout pass.
     */
    public void setBitmapVerticalPadding(int padding) {
        if (this.verticalPadding != padding) {
            this.verticalPadding = padding;
            requestLayout();
        }
    }

    public void setIBitmapProvider(BitmapUrlProvider provider) {
        if (provider != null) {
            this.bitmapProvider = provider;
        }
    }

    /**
     * Horizontal scroll of the whole strip, applied to cell positions, the clip rectangle and the
     * play line.
     */
    public void setOffsetX(float x) {
        if (offsetX != x) {
            offsetX = x;

            invalidate();
        }
    }

    /**
     * Stores the play line x, where a negative value hides it. Redraws are posted at most once per
     * 16 ms: a change 10 ms after the last posted one is stored but not drawn until a later call.
     * Hiding always posts. postInvalidate lets callers use any thread.
     */
    private void setPlayLineOffset(float offset, boolean invalidate) {
        boolean changed = playLineOffsetX != offset;
        if (changed) {
            playLineOffsetX = offset;

            if (invalidate) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastInvalidateTime >= 16 || offset < 0) {
                    lastInvalidateTime = now;
                    postInvalidate();
                }
            }
        }
    }

    public float getPlayLineOffsetX() {
        return playLineOffsetX;
    }

    /**
     * Maps a 0..1 fraction of the view width to an x offset, e.g. 0.25 on a 400 px view gives 100;
     * any other value hides the line.
     */
    public void setPlayLinePercent(float playPercent) {
        if (playPercent >= 0.0f && playPercent <= 1.0f) {
            float playX = getWidth() * playPercent;
            setPlayLineOffset(playX, true);
        } else {
            setPlayLineOffset(-1, true);
        }
    }

    protected float getRoundCornerRadii() {
        return roundCornerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's measured height but replaces the width with the sum of cell widths
        // whenever bitmapInfos is set, the same total as computeTimelineWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float totalWidth = getMeasuredWidth();
        if (bitmapInfos != null) {
            totalWidth = 0.0f;
            for (int i = bitmapInfos.length - 1; i >= 0; --i) {
                BitmapInfo info = bitmapInfos[i];
                totalWidth += bitmapWidth * (info.getRotation() - info.getScale());
            }
        }
        setMeasuredDimension((int) totalWidth, getMeasuredHeight());
    }

    /**
     * Subclasses can return true to wipe the canvas to transparent before the thumbnails are
     * drawn.
     */
    protected boolean shouldClearCanvas() {
        return false;
    }

    /**
     * Runs from image-loader callbacks. Every cell still waiting on this URL gets the same bitmap,
     * scaled once. A null bitmap flags those cells to request again on their next draw. Cells that
     * already have a bitmap are left alone.
     */
    private synchronized void onBitmapLoaded(String url, Bitmap bitmap) {
        Logger.info("VideoTimelineView", "onBitmapLoad(url=%s, bitmap=%s)", url, bitmap == null ? null : "[object]");

        boolean needsInvalidate = false;
        final int cellCount = cells.length;
        final float aspectRatio = bitmap != null ? bitmap.getWidth() * 1.0f / bitmap.getHeight() : 0.0f;
        Bitmap resultBitmap = null;
        for (int i = 0; i < cellCount; i++) {
            TimelineCell cell = cells[i];
            if (cell != null && cell.bitmap == null && TextUtils.equals(cell.url, url)) {
                if (bitmap != null) {
                    if (resultBitmap == null) {
                        // Sources wider than tall are scaled to the cell height keeping their
                        // ratio and then cropped from the left edge; e.g. 1280x720 with
                        // bitmapHeight 60 scales to 106x60 before cropping to bitmapWidth. Other
                        // sources are stretched to bitmapWidth by bitmapHeight.
                        boolean veryLess = aspectRatio > 1.0f;
                        resultBitmap = Bitmap.createScaledBitmap(bitmap, veryLess ? (int) (bitmapHeight * aspectRatio) : bitmapWidth, bitmapHeight, false);
                        if (veryLess) {
                            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, bitmapWidth, bitmapHeight);
                        }
                    }
                    cell.bitmap = resultBitmap;
                    cell.needsReload = false;
                    needsInvalidate = true;
                } else {
                    cell.needsReload = true;
                }
            }
        }

        // Redraw only when at least one cell received a bitmap.
        if (needsInvalidate) {
            postInvalidate();
        }
    }

    /**
     * Fallback image for a cell without a loaded bitmap; subclasses can override it per position.
     */
    protected Bitmap getBitmap(int pos) {
        return PosterHelper.getDefaultBitmap(bitmapWidth, bitmapHeight);
    }

    private synchronized void drawBitmaps(Canvas canvas) {
        if (shouldClearCanvas()) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        // Nothing is drawn without entries or a URL provider.
        if (bitmapInfos == null || bitmapInfos.length <= 0 || bitmapProvider == null) {
            return;
        }

        final int viewWidth = getWidth();
        // Cell bottom edge: the clip rectangle's top, which equals verticalPadding, plus one
        // thumbnail height.
        final float vHeight = timelineRect.top + bitmapHeight;
        // x walks left to right from the scroll offset and advances by the width of each cell,
        // drawn or skipped.
        float x = offsetX;
        for (int i = 0, len = bitmapInfos.length; i < len; i++) {
            if (x > viewWidth) { // 超过视口宽度就不绘制了
                break;
            }

            BitmapInfo info = bitmapInfos[i];
            // This local shadows the field and holds the cell's visible width. Entries where it is
            // zero or less are skipped without advancing x.
            float bitmapWidth = this.bitmapWidth * (info.getRotation() - info.getScale());
            if (bitmapWidth <= 0) {
                continue;
            }

            float headedWidth = 0;
            // A positive scale trims the cell's head. E.g. bitmapWidth 100, scale 0.25 and
            // rotation 1.0 give a 75 px cell, with destRect from x-25 to x+75 and clipRect from x
            // to x+75, so only the right 75 px of the thumbnail show.
            if (info.getScale() > 0) {
                headedWidth = this.bitmapWidth * info.getScale();
            }
            float headX = x - headedWidth;
            float headR = headX + this.bitmapWidth;
            float tailX = x;
            float tailR = x + bitmapWidth;
            float resumeX = x + bitmapWidth;
            // Cells entirely left of the view still advance x, but they get no cell and no image
            // request.
            if (tailR < 0) { // 小于0就不绘制了
                x = resumeX;
                continue;
            }

            // The cell is created when first reached; its rects follow the offset on every draw.
            TimelineCell cell = cells[i];
            if (cell == null) {
                long time = info.getTimestamp();
                cell = new TimelineCell();
                cell.time = time;
                cell.clipRect = new RectF(tailX, 0f, tailR, vHeight);
                cell.destRect = new RectF(headX, 0f, headR, vHeight);
                cells[i] = cell;
            }
            cell.clipRect.set(tailX, 0f, tailR, vHeight);
            cell.destRect.set(headX, 0f, headR, vHeight);

            // Until the provider returns a non-empty URL, it is asked on every draw and the cell
            // keeps getBitmap's placeholder. Once a URL is stored, ImageLoader is asked again only
            // after a failed load has set needsReload.
            if (cell.url == null) {
                String url = bitmapProvider.getUrl(cell.time);
                if (!TextUtils.isEmpty(url)) {
                    cell.url = url;
                    Logger.info("VideoTimelineView", "onDraw.getImageCache(url=%s)", url);
                    ImageLoader.getInstance().getImageCache(url, imageLoadListener);
                } else {
                    cell.bitmap = getBitmap(i);
                }
            } else {
                if (cell.needsReload) {
                    cell.needsReload = false;
                    Logger.info("VideoTimelineView", "onDraw.getImageCache.re(url=%s)", cell.url);
                    ImageLoader.getInstance().getImageCache(cell.url, imageLoadListener);
                }
            }

            // A loaded bitmap wins over the placeholder; with neither, the cell is filled black.
            Bitmap bitmap = getBitmap(i);
            if (cell.bitmap != null) {
                bitmap = cell.bitmap;
            }

            if (bitmap != null) {
                // Clip to the visible part so a head-trimmed thumbnail does not spill over the
                // previous cell.
                int count = canvas.save();
                canvas.clipRect(cell.clipRect);
                canvas.drawBitmap(bitmap, null, cell.destRect, paint);
                canvas.restoreToCount(count);
                x = resumeX;
            } else {
                paint.setColor(0xFF000000);
                canvas.drawRect(tailX, 0, tailR, vHeight, paint);
                x = resumeX;
            }
        }
    }

    /**
     * Saves the canvas and clips it to the rounded timeline rectangle, with the same radius on all
     * four corners; the caller must restore to the returned count.
     */
    protected int clipToRoundRect(Canvas canvas) {
        Arrays.fill(cornerRadii, 0);

        cornerRadii[0] = cornerRadii[1] = roundCornerRadius; // top-left
        cornerRadii[6] = cornerRadii[7] = roundCornerRadius; // bottom-left
        cornerRadii[2] = cornerRadii[3] = roundCornerRadius; // top-right
        cornerRadii[4] = cornerRadii[5] = roundCornerRadius; // bottom-right

        timelineRect.set(offsetX, verticalPadding, offsetX + timelineWidth, verticalPadding + bitmapHeight);

        clipPath.reset();
        clipPath.addRoundRect(timelineRect, cornerRadii, Path.Direction.CW);
        int count = canvas.save();
        canvas.clipPath(clipPath);
        return count;
    }

    private void drawPlayLine(Canvas canvas) {
        // Drawn only at an offset of zero or more and with a positive width; the drawn x follows
        // the strip's scroll.
        if (playLineWidth > 0 && playLineOffsetX >= 0.0f) {
            paint.setColor(playLineColor);
            paint.setShader(new LinearGradient(0, 0, 0, playLineHeight,
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));

            float drawPlayLineOffsetX = playLineOffsetX + offsetX;
            canvas.drawRect(drawPlayLineOffsetX, 0, drawPlayLineOffsetX + playLineWidth, playLineHeight, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clip before drawing the cells because drawBitmaps reads timelineRect; the play line is
        // drawn inside the same clip.
        int count = clipToRoundRect(canvas);
        synchronized (this) {
            drawBitmaps(canvas);
        }
        drawPlayLine(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Per-cell draw state. time is the entry's timestamp passed to the provider, url stays null
     * until the provider gives one, and needsReload marks a failed load to retry on the next draw.
     */
    protected static class TimelineCell {
        long time;
        Bitmap bitmap;
        String url;
        RectF destRect;
        RectF clipRect;
        boolean needsReload;
    }

    /**
     * Empty callback base, so listeners override only what they need.
     */
    protected static class NoOpRequestCallback implements ImageLoadCallback {
        @Override
        public void requestCompleted(ImageResult result) {
            // Do nothing.
        }

        @Override
        public void requestCancelled(String url) {
            // Do nothing.
        }

        @Override
        public void requestFailed(String url) {
            // Do nothing.
        }
    }

    /**
     * Maps a cell timestamp to a thumbnail URL; an empty result keeps the placeholder.
     */
    public interface BitmapUrlProvider {
        String getUrl(long time);
    }

    /**
     * Completion and failure both go through onBitmapLoaded. A cancelled request only logs, which
     * leaves its cells without a bitmap and without a retry flag.
     */
    private NoOpRequestCallback imageLoadListener = new NoOpRequestCallback() {
        @Override
        public void requestCompleted(ImageResult result) {
            onBitmapLoaded(result.url, result.bitmap);
        }

        @Override
        public void requestFailed(String url) {
            Logger.info("VideoTimelineView", "requestFailed(url=%s)", url);
            onBitmapLoaded(url, null);
        }

        @Override
        public void requestCancelled(String url) {
            Logger.info("VideoTimelineView", "requestCancelled(url=%s)", url);
        }
    };
}
