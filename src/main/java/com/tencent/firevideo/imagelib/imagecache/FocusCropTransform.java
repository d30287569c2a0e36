/*
 * Scales a bitmap to fill the output size and shifts it so a focus point, given as fractions 0 to
 * 1 of source width and height, stays visible where possible. transform compares aspect ratios to
 * pick the overflowing axis, works out one uniform scale and a pixel offset, and draws through a
 * Matrix into a pooled bitmap with the source's config. A null point becomes (-1, -1), and any
 * coordinate outside 0 to 1 centers the crop on that axis. equals and the disk cache key both use
 * the point's coordinates.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 按焦点位置裁切
 */
public class FocusCropTransform extends BitmapTransformation {
    private static final String ID = "com.tencent.firevideo.imagelib.imagecache.FocusCropTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private static final Paint DEFAULT_PAINT = new Paint(PAINT_FLAGS);

    /**
     * Focus as fractions of source width and height; (-1, -1) when the constructor receives null.
     */
    private PointF mPointF;


    public FocusCropTransform(PointF pointF) {
        mPointF = pointF;
        if (mPointF == null) {
            mPointF = new PointF(-1, -1);
        }
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int sourceW = toTransform.getWidth();
        final int sourceH = toTransform.getHeight();
        // When the sizes already match, the source is returned as is and no pooled bitmap is
        // taken.
        if (sourceW == outWidth && sourceH == outHeight) {
            return toTransform;
        }
        Matrix m = new Matrix();
        float scale;
        float dx, dy;
        // Ratio of source aspect to output aspect; above 1 the source is relatively wider.
        // Example: 400x200 into 100x100 gives 400*100/100/200 = 2.
        float bhScale = sourceW * 1.f * outHeight / outWidth / sourceH;
        //比目标界面矮胖，调整高度适应
        if (bhScale > 1) {
            // Fit the height: 100/200 = 0.5, scaled width 200, so dx can range from 0 down to 100
            // - 200 = -100.
            scale = outHeight / (float) sourceH;
            dy = 0;

            //得到X轴所需的图像占比
            float halfC = 1.0f / (bhScale * 2.0f);
            if (!(mPointF.x >= 0 && mPointF.x <= 1)) {
                dx = (outWidth - sourceW * scale) * 0.5f;
            } else if (mPointF.x <= halfC) {
                dx = 0;
            } else if (mPointF.x >= 1 - halfC) {
                // Focus near the right edge: shift fully left so the right edges meet.
                dx = (outWidth - sourceW * scale) * 1.0f;
            } else {
                // Linear between the two limits; focus 0.5 gives -100 * 0.25 / 0.5 = -50, the
                // centered crop.
                dx = (outWidth - sourceW * scale) * (mPointF.x - halfC) / (1 - 2 * halfC);
            }
        } else {
            //比目标界面更瘦,以宽度最大显示
            scale = outWidth / (float) sourceW;
            // Example: 100x400 into 100x100 gives bhScale 0.25, scale 1, halfC 0.125, and dy from
            // 0 down to -300.
            dx = 0;

            //得到Y轴所需的图像占比
            float halfC = bhScale / 2.0f;
            if (!(mPointF.y >= 0 && mPointF.y <= 1)) {
                dy = (outHeight - sourceH * scale) * 0.5f;
            } else if (mPointF.y <= halfC) {
                dy = 0;
            } else if (mPointF.y >= 1 - halfC) {
                dy = (outHeight - sourceH * scale) * 1f;
            } else {
                // Same interpolation on the vertical axis; focus 0.5 gives -300 * 0.375 / 0.75 =
                // -150.
                dy = (outHeight - sourceH * scale) * (mPointF.y - halfC) / (1 - 2 * halfC);
            }
        }
        m.setScale(scale, scale);
        // Offsets get 0.5 added and are truncated to whole pixels before the translate, applied
        // after the scale.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Uses the source's config, or ARGB_8888 when the source reports none.
        Bitmap out = pool.get(outWidth, outHeight, getNonNullConfig(toTransform));
        // Copies the source's alpha setting to the output before drawing.
        TransformationUtils.setAlpha(toTransform, out);
        applyMatrix(toTransform, out, m);
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The point is written as "x,y" text after the ID bytes, so each focus point gets its own
        // cache entry.
        messageDigest.update((mPointF.x + "," + mPointF.y).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both focus points have the same x and y.
        return o instanceof FocusCropTransform
                && mPointF.equals(((FocusCropTransform) o).mPointF.x, ((FocusCropTransform) o).mPointF.y);
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    private static void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(inBitmap, matrix, DEFAULT_PAINT);
        // Detaching the bitmap from the canvas once drawing ends leaves the canvas holding no
        // reference to the output.
        clear(canvas);
    }

    private static void clear(Canvas canvas) {
        canvas.setBitmap(null);
    }

    @NonNull
    private static Bitmap.Config getNonNullConfig(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
