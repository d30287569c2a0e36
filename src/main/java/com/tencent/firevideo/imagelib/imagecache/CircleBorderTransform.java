/*
 * Crops a bitmap to a centered circle and strokes a colored ring around it, as a Glide
 * transformation. transform ignores the requested size and hands the source to circleCrop.
 * circleCrop takes the centered square whose side is the shorter source side and paints it as a
 * circle into a pooled ARGB_8888 bitmap that is wider by the border on each side, then draws the
 * ring. equals and updateDiskCacheKey both use border width and color, so circles with different
 * borders are cached apart.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆形裁切，带边框
 */

public class CircleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.tencent.firevideo.imagelib.imagecache.GlideCircleTransform.1";
    /**
     * Written first into the disk cache key, ahead of the border width and color bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private static final int VERSION = 1;

    /**
     * Built once in the constructor; its color is read back by equals and updateDiskCacheKey, so
     * it also acts as the stored border color.
     */
    private Paint mBorderPaint;
    private int mBorderWidth;

    public CircleBorderTransform(int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width equals the border width, so a ring centered at radius r + width/2 covers
        // exactly r to r + width.
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are unused; the output side depends only on the source's shorter
        // side and the border width.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 300x200 source gives size 200, x = 50, y = 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // The result side is size plus the border on both sides, e.g. 200 + 2*4 = 208.
        Bitmap result = pool.get(mBorderWidth * 2 + size, mBorderWidth * 2 + size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader shader;
        shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // With the 208 example, imgC is 104 and r is 100.
        float imgC = result.getWidth() / 2.0f;
        float r = size / 2;
        //平移以适应边缘
        canvas.save();
        // Shifting by imgC - r (the border width, 4 here) puts the shader's square under a circle
        // drawn at (r, r), centered in the result; save/restore keeps the shift from affecting the
        // ring below.
        canvas.translate(imgC - r, imgC - r);
        canvas.drawCircle(r, r, r, paint);
        canvas.restore();
        if (mBorderPaint != null) {
            // Radius r + width/2 with a stroke of width: 102 ± 2 covers 100 to 104, so the ring's
            // outer edge meets the result edge at 104.
            canvas.drawCircle(imgC, imgC, r + mBorderWidth / 2, mBorderPaint);
        }
        return result;
    }


    @Override
    public boolean equals(Object o) {
        // Equal only when border width and border color both match.
        if (o instanceof CircleBorderTransform) {
            CircleBorderTransform ins = (CircleBorderTransform) o;
            boolean borderWidthFlag = mBorderWidth == ins.mBorderWidth;
            int color1 = mBorderPaint.getColor();
            int color2 = ins.mBorderPaint.getColor();
            return borderWidthFlag && color1 == color2;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Border width, then color, as two 4-byte big-endian ints.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mBorderWidth).putInt(mBorderPaint.getColor()).array());
    }
}
