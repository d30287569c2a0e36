/*
 * Drawable that paints a bitmap through a BitmapShader clipped to a shape: a circle, a rectangle
 * with uniform rounded corners, or a rectangle whose right end is a semicircle. The constructor
 * squares the bitmap for circles and sets up the shader paint. onBoundsChange then maps the whole
 * bitmap onto the new bounds and works out the drawing rectangle, which draw fills with the shape
 * picked by the image shape. The corner radius for the rounded-corner shape is set separately and
 * read on each draw.
 */
package com.tencent.firevideo.imagelib.util;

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

import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * 自定义的Drawable
 */
public class ShapedDrawable extends Drawable {

    //  实际显示的bitmap
    private final android.graphics.Bitmap mBitmap;
    // drawable图片的BitmapShader
    private final android.graphics.BitmapShader mBitmapShader;
    // 用来缩放遮罩， mBitmap和目标target的scale
    private final android.graphics.Matrix mMirrorMatrix;
    // ImageShape的类型
    private final TXImageView.TXImageShape mImageShape;

    //原始长宽
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    // 客户端要求的长宽
    private int mBoundWidth;
    private int mBoundHeight;
    // 遮罩笔
    private final android.graphics.Paint mPaint;
    // drawable的目标矩形
    private final android.graphics.RectF mRect;
    private int mRadius;
    private float cornerRadius = 0;

    /**
     * The bitmap must be non-null, since its width and height are read right after conversion;
     * CLAMP repeats edge pixels wherever the shader samples outside the bitmap.
     */
    public ShapedDrawable(android.graphics.Bitmap bitmap, TXImageView.TXImageShape imageShape) {
        super();
        mBitmap = convertBitmap(bitmap, imageShape);
        mBitmapShader = new android.graphics.BitmapShader(mBitmap,
                android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP);
        mImageShape = imageShape;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        mPaint = new android.graphics.Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);
        mMirrorMatrix = new android.graphics.Matrix();
        mRect = new android.graphics.RectF();
    }

    /**
     * 重写onBoundsChange， draw的目标矩形实际是通过setbonds方法设置的
     * 注意这里设置的矩形区域是相对于Canvas的左上角的左标
     *
     * @param bounds
     */
    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        mBoundWidth = bounds.width();
        mBoundHeight = bounds.height();

        //mmirrorMatrix要把整个bitmap缩放到目标矩形
        mMirrorMatrix.reset(); //这一步最为关键 ！！！！！！！！！！！！！！！
        // Example: a 200x100 bitmap in bounds (10,20)-(110,70) gets scale 0.5 on both axes and
        // then a shift by (10,20), so the bitmap fills the bounds exactly, stretched if the aspect
        // ratios differ.
        mMirrorMatrix.postScale((float) mBoundWidth / mBitmapWidth, (float) mBoundHeight / mBitmapHeight);
        mMirrorMatrix.postTranslate(bounds.left, bounds.top);
        mPaint.getShader().setLocalMatrix(mMirrorMatrix);
        switch (mImageShape) {
            case ROUND_CORNER:
            case ROUND_RIGHT:
                mRect.set(bounds.left, bounds.top, bounds.left + mBoundWidth, bounds.top + mBoundHeight);
                break;
            default:
                // Other shapes, Circle among them, use a square whose side is the shorter bound,
                // centred in the bounds; for the bounds above the side is 50, giving
                // (35,20)-(85,70). mRadius holds the full side, not half of it.
                mRadius = Math.min(mBoundWidth, mBoundHeight);
                mRect.set(bounds.left + (mBoundWidth - mRadius) / 2, bounds.top + (mBoundHeight - mRadius) / 2,
                        bounds.left + (mBoundWidth + mRadius) / 2, bounds.top + (mBoundHeight + mRadius) / 2);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(android.graphics.Canvas canvas) {
        switch (mImageShape) {
            case ROUND_CORNER:
                // cornerRadius stays 0 until setCornersRadius is called, which gives square
                // corners.
                canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
                break;
            case ROUND_RIGHT:
                RectF rectF = new RectF();
                // A rounded rectangle as wide as the bounds are tall, with radius half the height,
                // forms the semicircular right end; the plain rectangle then covers the area from
                // the left edge to the semicircle's centre. For height 40 and width 100 that is x
                // 60..100 rounded with radius 20, plus x 0..80 square. mBoundHeight / 2 is integer
                // division, so odd heights round down.
                rectF.set(mRect.right - mBoundHeight, mRect.top, mRect.right, mRect.bottom);
                canvas.drawRoundRect(rectF, mBoundHeight / 2, mBoundHeight / 2, mPaint);
                RectF rectCenter = new RectF();
                rectCenter.set(mRect.left, mRect.top, mRect.right - mBoundHeight / 2, mRect.bottom);
                canvas.drawRect(rectCenter, mPaint);
                break;
            default:
                // The radius equals the square's side, which the canvas limits to half the side,
                // so the square is drawn as a circle.
                canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
                break;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getOpacity() {
        // Translucent because the pixels outside the shape are left untouched.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIntrinsicWidth() {
        // Reports the converted bitmap's size, so a non-square bitmap shown as a Circle reports
        // its shorter side for both dimensions.
        return mBitmapWidth;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    /**
     * Return actually bitmap to draw
     *
     * @return Bitmap to draw on a shaped paint
     */
    public android.graphics.Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Set color filter to drawable
     *
     * @param cf          Color filter
     */
    @Override
    public void setColorFilter(android.graphics.ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    /**
     * 转换Bitmap
     * 当前只是简单裁剪
     * 如果是处理圆环，就讲按照原始bitmap最小边的长宽缩放成为正方形
     *
     * @param oriBitmap
     * @return
     */
    private Bitmap convertBitmap(Bitmap oriBitmap, TXImageView.TXImageShape imageShape) {
        Bitmap bitmap = null;
        if (oriBitmap != null) {
            bitmap = oriBitmap;
            // Only non-square bitmaps with the Circle shape are copied; every other case returns
            // the input bitmap itself, or null for null input.
            if (imageShape.equals(TXImageView.TXImageShape.Circle) && (bitmap.getHeight() != bitmap.getWidth())) {
                int variety = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Example: a 300x200 bitmap gives a 200x200 ARGB_8888 copy, filled from the source
                // area that BitmapUtils.getSrcRect picks for that size.
                Bitmap roundCornerBitmap = Bitmap.createBitmap(variety, variety, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundCornerBitmap);
                Rect rect = new Rect(0, 0, variety, variety);
                canvas.drawBitmap(bitmap, BitmapUtils.getSrcRect(bitmap, variety, variety), rect,
                        new Paint());
                bitmap = roundCornerBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Only the ROUND_CORNER shape reads this value, and it takes effect the next time draw runs.
     */
    public void setCornersRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

}
