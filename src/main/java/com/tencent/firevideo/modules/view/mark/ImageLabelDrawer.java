/*
 * Draws one image-style mark label into a corner of a host view's canvas and returns the rectangle
 * it used. drawLabel first turns the label's edge insets into pixel offsets, then dispatches on
 * markImageUrl: if it is empty and the label has a '#' color, a fixed-size color block is drawn; a
 * numeric value is drawn as a drawable resource; anything else is drawn as a bitmap. Bitmaps come
 * from a map of weak references. On a miss, an IO-thread fetch starts through ImageCacheManager
 * and nothing is drawn now. When the bitmap arrives it is stored on the main thread and the host
 * is invalidated, so the next draw finds it. Sizes come from scaleDimension and computeSize,
 * positions from placeRect, and the DrawCallback sees each rectangle, or null, before any drawing.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.EdgeInsets;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Bitmap 标签处理
 *
 */

public class ImageLabelDrawer {
    // 边距处理
    private static final int marginLeftRight = DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    private static final int marginTopBottom = DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    /**
     * Used when a label carries no edgeInsets.
     */
    private static final EdgeInsets defaultInsets = new EdgeInsets(2, 2, 2, 2);

    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * applyInsets overwrites all four insets on every drawLabel call, so these 2dp starting values
     * matter only before the first draw.
     */
    private int leftInset = marginLeftRight; // 左边界偏量
    private int rightInset = marginLeftRight; // 右边界偏量
    private int topInset = marginTopBottom; // 上边界偏量
    private int bottomInset = marginTopBottom; // 下边界偏量

    /**
     * These three Rects are reused across calls, and the next computation of the same kind
     * overwrites a returned Rect, so callers must not keep it.
     */
    private Rect thumbRect; // 获取 bitmap size
    private Rect labelRect; // 计算图标 Rect
    private Rect fixedRect; // 固定大小的 Rect

    private Map<String, WeakReference<Bitmap>> bitmapCache = new ArrayMap<>();

    private View hostView;
    /**
     * A value of 0 scales intrinsic sizes to a third, in dp. A positive value is the label height
     * in px, and for color blocks the square side. A negative value keeps the intrinsic size.
     */
    private int cornerSize; // corner size
    /**
     * Applied only at the bottom positions 2 and 3, where it moves the label further inward from
     * the bottom edge and its side edge.
     */
    private int offsetX;
    private int offsetY;
    private DrawCallback drawCallback;

    /**
     * Added to all four insets in applyInsets.
     */
    private int extraPadding = 0; // 额外的padding，给整个区域扩大padding

    private ImageCacheRequestListener thumbnailListener = new ImageCacheRequestListener() {
        @Override
        public void requestCompleted(RequestResult result) {
            // Failures and cancels leave the cache untouched, so a later draw for that URL starts
            // another fetch.
            cacheBitmap(result.getUrl(), result.getBitmap());
        }

        @Override
        public void requestCancelled(String url) {

        }

        @Override
        public void requestFailed(String url) {

        }
    };

    ImageLabelDrawer(View hostView) {
        this.hostView = hostView;
    }

    public void setCornerSize(int size) {
        cornerSize = size;
    }

    public void setDrawCallback(DrawCallback callback) {
        this.drawCallback = callback;
    }

    /**
     * Throws when placeRect gets a position outside 0 to 3. applyInsets must run first because
     * every placement reads the insets.
     */
    public Rect drawLabel(Canvas canvas, MarkLabel markLabel, int width, int height) throws Exception {
        applyInsets(markLabel); // 边界偏差

        if (TextUtils.isEmpty(markLabel.markImageUrl)) {
            if (!TextUtils.isEmpty(markLabel.bgColor) && markLabel.bgColor.startsWith("#")) {
                // 纯色背景
                return drawColorLabel(canvas, markLabel, width, height);
            }
            // The callback still fires, with a null rect, when there is nothing to draw.
            notifyDraw(canvas, null);
            return null;

        } else if (StringUtils2.isNumeric(markLabel.markImageUrl)) { // Drawable 资源
            return drawDrawableLabel(canvas, markLabel, width, height);

        } else { // Bitmap 资源
            return drawBitmapLabel(canvas, markLabel, width, height);
        }

    }

    public void setOffset(float x, float y) {
        offsetX = (int) x;
        offsetY = (int) y;
    }

    public void setExtraPadding(int length) {
        this.extraPadding = length;
    }

    // 边界偏量
    private void applyInsets(MarkLabel markLabel) {
        // Each side goes through MarkLabelUtils.toPixels with the 2dp margin as its second
        // argument, and then extraPadding is added.
        EdgeInsets insets = BaseUtils.nullAs(markLabel.edgeInsets, defaultInsets);
        leftInset = MarkLabelUtils.toPixels(insets.left, marginLeftRight) + extraPadding;
        topInset = MarkLabelUtils.toPixels(insets.top, marginTopBottom) + extraPadding;
        rightInset = MarkLabelUtils.toPixels(insets.right, marginLeftRight) + extraPadding;
        bottomInset = MarkLabelUtils.toPixels(insets.bottom, marginTopBottom) + extraPadding;
    }

    // 纯色背景标签
    private Rect drawColorLabel(Canvas canvas, MarkLabel markLabel, int width, int height) throws Exception {
        // Returns MarkDimens.emptyRect when cornerSize is not positive; otherwise returns a
        // cornerSize square placed at the label's position.
        Rect itemRect = computePositionRect(width, height, markLabel.position);

        notifyDraw(canvas, itemRect);

        // save/restore keeps this clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipRect(itemRect);//防止背景色画到填充区域
        canvas.drawColor(ColorUtils2.parseColor(markLabel.bgColor));
        canvas.restore();

        return itemRect;
    }

    // Drawable 资源处理
    private Rect drawDrawableLabel(Canvas canvas, MarkLabel markLabel, int width, int height) throws Exception {
        // markImageUrl holds a resource id as digits; digits beyond int range make Integer.valueOf
        // throw NumberFormatException, which leaves drawLabel.
        Drawable drawable = MiscUtils.getResources().getDrawable(Integer.valueOf(markLabel.markImageUrl).intValue());
        Rect bitmapRect = computeDrawableRect(drawable, width, height, markLabel.position);
        // The callback is notified before the null check, so a missing drawable reaches it as a
        // null rect.
        notifyDraw(canvas, bitmapRect);
        if (drawable == null || bitmapRect == null) {
            return null;
        }
        drawable.setFilterBitmap(true);
        drawable.setBounds(bitmapRect);
        drawable.draw(canvas);

        return bitmapRect;
    }

    /**
     * @return label 绘制的区域
     */
    private Rect drawBitmapLabel(Canvas canvas, MarkLabel markLabel, int width, int height) throws Exception {
        // Returns null on a cache miss; nothing is drawn this pass, and the async load invalidates
        // the host later.
        Bitmap bitmap = loadBitmap(markLabel.markImageUrl);
        Rect bitmapSrc = measureBitmapRect(bitmap); // Bitmap 大小
        Rect bitmapRect = computeBitmapRect(bitmap, width, height, markLabel.position);

        notifyDraw(canvas, bitmapRect);
        if (bitmap == null || bitmapRect == null) {
            return null;
        }
        // bitmapSrc covers the whole bitmap, so the full image is scaled into bitmapRect.
        canvas.drawBitmap(bitmap, bitmapSrc, bitmapRect, bitmapPaint); // Bitmap 绘制
        return bitmapRect;
    }

    /**
     * 已缓存则直接返回，否则异步加载并返回 null
     */
    protected Bitmap loadBitmap(final String url) {
        String keyUrl = url;
        if (StringUtils2.isNumeric(url)) {
            keyUrl = "res:///" + url;
        }
        final String key = keyUrl;
        WeakReference<Bitmap> reference = bitmapCache.get(key);
        Bitmap bitmap = reference == null ? null : reference.get();
        if (bitmap != null) {
            return bitmap;
        }

        // Each miss posts a new IO task, so draws that happen before the bitmap arrives can queue
        // several lookups for the same key.
        ThreadManager.getInstance().execIo(() -> {
            ImageCacheManager cacheManager = ImageCacheManager.getInstance();
            Bitmap cache = cacheManager.getThumbnailFromCache(key);
            if (cache == null) {
                // The result arrives through thumbnailListener, which stores it under the URL the
                // request result reports.
                cacheManager.getThumbnail(key, true, thumbnailListener);
            } else {
                cacheBitmap(key, cache);
            }
        });

        return null;
    }

    private void cacheBitmap(final String url, final Bitmap bitmap) {
        // ArrayMap is not thread-safe, so the write is posted to the main thread; postInvalidate
        // then makes the host redraw and pick up the bitmap.
        FireApplication.postToMainThread(() -> {
            bitmapCache.put(url, new WeakReference<>(bitmap));
            hostView.postInvalidate();
        });
    }

    /**
     * 获取bitmap大小
     */
    protected Rect measureBitmapRect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (thumbRect == null) {
            thumbRect = new Rect();
        }
        thumbRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return thumbRect;
    }

    /**
     * 计算Drawable真实的区域
     */
    private Rect computeDrawableRect(Drawable drawable, int viewWidth, int viewHeight, int position) throws Exception {
        if (drawable == null) return null;
        return computeRect(viewWidth, viewHeight, position, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 计算Bitmap真实的区域
     */
    private Rect computeBitmapRect(Bitmap bitmap, int viewWidth, int viewHeight, int position) throws Exception {
        if (bitmap == null) return null;
        return computeRect(viewWidth, viewHeight, position, bitmap.getWidth(), bitmap.getHeight());
    }

    // 计算区域高度
    public int scaleDimension(int height) {
        // With cornerSize 0, a height of 60 px becomes dipToPx(20). Integer division drops the
        // remainder first, so 62 also gives dipToPx(20). A negative cornerSize returns the height
        // unchanged through pickValue.
        if (cornerSize == 0) {
            return DensityUtils.dipToPx(FireApplication.getInstance(), height / 3);
        } else {
            return pickValue(cornerSize, height);
        }
    }

    public int computeSize(int size, int scale) {
        // In computeRect this runs only when cornerSize is 0, so the width becomes dipToPx(bw /
        // 3); only other callers reach the size * scale branch.
        return cornerSize == 0 ? DensityUtils.dipToPx(FireApplication.getInstance(), size / 3) : size * scale;
    }

    // 计算区域位置
    private Rect computeRect(int viewWidth, int viewHeight, int position, int bw, int bh) throws Exception {
        if (labelRect == null) labelRect = new Rect();
        // A zero height would divide by zero in the width ratio, so the shared empty rect is
        // returned instead.
        if (bh == 0) {
            return MarkDimens.emptyRect;
        }
        int ch = scaleDimension(bh); // 高度缩放
        // The width keeps the bitmap's aspect ratio. A 60x30 bitmap with cornerSize 48 gives ch 48,
        // cw 96.
        int cw = cornerSize == 0 ? computeSize(bw, 1) : (int) ((long) bw * ch / bh); // 宽度缩放同等比例
        placeRect(labelRect, viewWidth, viewHeight, cw, ch, position);
        return labelRect;
    }

    // 计算固定大小区域位置
    private Rect computePositionRect(int viewWidth, int viewHeight, int position) throws Exception {
        if (fixedRect == null) fixedRect = new Rect();
        if (cornerSize > 0) {
            placeRect(fixedRect, viewWidth, viewHeight, cornerSize, cornerSize, position);
            return fixedRect;
        } else {
            return MarkDimens.emptyRect;
        }
    }

    // 放置 Rect 区域
    private void placeRect(Rect rect, int viewWidth, int viewHeight, int cw, int ch, int position) throws Exception {
        // Positions 0 to 3 are top-left, top-right, bottom-left and bottom-right, and the insets
        // push the rect inward from its corner. For example, viewWidth 200, cw 40, ch 20,
        // rightInset 4 and topInset 4 at position 1 give (156, 4, 196, 24).
        switch (position) {
            case 0:
                rect.set(0, 0, cw, ch); // 左上角
                rect.offset(leftInset, topInset);
                break;
            case 1:
                rect.set(viewWidth - cw, 0, viewWidth, ch); // 右上角
                rect.offset(-rightInset, topInset);
                break;
            case 2:
                rect.set(0, viewHeight - ch, cw, viewHeight); // 左下角
                rect.offset(leftInset + offsetX, -(bottomInset + offsetY));
                break;
            case 3:
                rect.set(viewWidth - cw, viewHeight - ch, viewWidth, viewHeight); // 右下角
                rect.offset(-(rightInset + offsetX), -(bottomInset + offsetY));
                break;
            default:
                throw new Exception("Un-support, style = DrawBitmap, position = " + position);
        }
    }

    private void notifyDraw(Canvas canvas, Rect rect) {
        if (drawCallback != null) {
            drawCallback.onRectDrawn(canvas, rect);
        }
    }

    private int pickValue(int v0, int v1) {
        // A negative v0 falls back to v1, while zero is returned as it is; scaleDimension handles
        // zero before it calls this.
        return v0 < 0 ? v1 : v0;
    }

    /**
     * Called before the label itself is drawn, so anything the callback draws ends up under the
     * label; rect may be null or the shared empty rect.
     */
    public interface DrawCallback {
        void onRectDrawn(Canvas canvas, Rect rect);
    }

}
