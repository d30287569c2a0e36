/*
 * Draws a bitmap inside one of three outlines: a rounded rectangle, a rectangle with a round right
 * end, or, for every other shape, a centred square with corner radii equal to its side. The
 * constructor crops Circle bitmaps to a square and installs the bitmap as the paint's shader.
 * onBoundsChange then stretches that shader to the bounds and computes the rectangle that draw
 * fills, so draw relies on bounds having been set first.
 */
package com.tencent.firevideo.imagelib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.tencent.firevideo.imagelib.util.BitmapUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class ShapedDrawable extends Drawable {

    private final BitmapShader mBitmapShader;
    private final Bitmap mBitmap;
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private final TXImageView.TXImageShape mImageShape;
    private final Paint mPaint;
    private final RectF mRect;
    private final Matrix mMirrorMatrix;
    private int mBoundWidth;
    private int mBoundHeight;
    private int mRadius;
    /**
     * Used only by ROUND_CORNER, in pixels; stays 0 until setCornersRadius is called.
     */
    private float cornerRadius = 0;

    public ShapedDrawable(Bitmap bitmap, TXImageView.TXImageShape shapeType) {
        mBitmap = convertBitmap(bitmap, shapeType);
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mImageShape = shapeType;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);

        mMirrorMatrix = new Matrix();
        mRect = new RectF();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        mBoundWidth = bounds.width();
        mBoundHeight = bounds.height();

        mMirrorMatrix.reset();

        float scaleX = (float) mBoundWidth / (float) mBitmapWidth;
        float scaleY = (float) mBoundHeight / (float) mBitmapHeight;
        // Each axis is scaled on its own, so a 100x50 bitmap in 200x200 bounds is stretched 2x
        // wide and 4x high, and its aspect ratio is not kept.
        mMirrorMatrix.postScale(scaleX, scaleY);

        float translateX = bounds.left;
        float translateY = bounds.top;
        mMirrorMatrix.postTranslate(translateX, translateY);

        // The shader works in canvas coordinates, so without the translate the bitmap would start
        // at 0,0 rather than at the bounds' corner.
        mPaint.getShader().setLocalMatrix(mMirrorMatrix);

        switch (mImageShape) {
            case ROUND_CORNER: // 圆方角
            case ROUND_RIGHT: // 右边圆方角
                mRect.set(bounds.left, bounds.top, bounds.left + mBoundWidth, bounds.top + mBoundHeight);
                break;
            default:
                // Centres a square of side min(width, height): bounds of 200x100 at 0,0 give
                // mRadius 100 and the rectangle 50,0,150,100.
                mRadius = Math.min(mBoundWidth, mBoundHeight);
                mRect.set(bounds.left + (mBoundWidth - mRadius) / 2, bounds.top + (mBoundHeight - mRadius) / 2,
                        bounds.left + (mBoundWidth + mRadius) / 2, bounds.top + (mBoundHeight + mRadius) / 2);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        switch (mImageShape) {
            case ROUND_CORNER: // 圆方角
                canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
                break;
            case ROUND_RIGHT: // 右边圆方角
                RectF rectF = new RectF();
                // The right end is a square whose side is the height, rounded by half the height;
                // with 300x100 bounds it spans x 200..300 with radius 50. The plain rectangle
                // below covers x 0..250, so the two overlap.
                rectF.set(mRect.right - mBoundHeight, mRect.top, mRect.right, mRect.bottom);
                canvas.drawRoundRect(rectF, mBoundHeight / 2, mBoundHeight / 2, mPaint);

                RectF rectF2 = new RectF();
                rectF2.set(mRect.left, mRect.top, mRect.right - mBoundHeight / 2, mRect.bottom);
                canvas.drawRect(rectF2, mPaint);
                break;
            default:
                // Here mRadius is the square's full side, not half of it.
                canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the converted bitmap's size, so a Circle drawable built from a 300x200 bitmap
        // reports 200x200.
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private Bitmap convertBitmap(Bitmap bitmap, TXImageView.TXImageShape shapeType) {
        if(bitmap==null)
            return bitmap;
        if (shapeType.equals(TXImageView.TXImageShape.Circle)
                && bitmap.getHeight() != bitmap.getWidth()) {
            // Copies into a square of the shorter side, so 300x200 becomes 200x200, using the
            // source rectangle from BitmapUtils.getSrcRect. Square bitmaps and other shapes are
            // used as given.
            int wh = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap retBitmap = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(bitmap, BitmapUtils.getSrcRect(bitmap, (float) wh, (float) wh), new Rect(0, 0, wh, wh), new Paint());
            return retBitmap;
        } else
            return bitmap;
    }

    public void setCornersRadius(float cornerRadius) {
        // No invalidate is issued; the new radius shows on the next draw.
        this.cornerRadius = cornerRadius;
    }
}
