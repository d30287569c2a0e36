/*
 * An image view that loads pictures through an ImageController and ties the load to the window
 * lifecycle. Builder or convenience calls copy settings into the controller's Params, and a load
 * runs only while the host activity is alive and the view is attached; otherwise mReload marks it
 * as pending. Attach, window visibility changes and regained focus consume that flag and retry.
 * Detach, and memory-trim callbacks while the host activity is not the top one, replace the image
 * with an empty load and set mReload, so the URL is reloaded when the view comes back.
 */
package com.tencent.firevideo.imagelib.view;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.firevideo.res.R;
import com.tencent.firevideo.imagelib.config.ImageLoaderConfig;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.util.GlideUtils;

public class TXImageView extends AppCompatImageView implements ComponentCallbacks2 {

    protected static final String TAG = "TXImageView";

    /**
     * Integer values match the ImageShape XML attribute so a layout can pick a shape by number.
     */
    public enum TXImageShape {
        Default(0), Circle(1), ROUND_CORNER(2), ROUND_RIGHT(3), FOCUS_CROP(4);

        private final int value;

        TXImageShape(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown numbers map to Default rather than failing.
         */
        private static TXImageShape valueOf(int value) {
            for (TXImageShape shape : TXImageShape.values()) {
                if (shape.getValue() == value) {
                    return shape;
                }
            }
            return Default;
        }
    }

    private Paint mSharpPaint;
    private Paint mUriPaint;
    /**
     * Holds all load settings; XML attributes, setters and builders all write into its params.
     */
    protected ImageController mController = new ImageController();

    /**
     * Only this constructor reads XML attributes and forces CENTER_CROP; the single-argument one
     * keeps the superclass defaults.
     */
    public TXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initSharpPaint();
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public TXImageView(Context context) {
        super(context);
    }

    protected void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TXImageView);
        if (arr != null) {
            // Reads shape, border and radius from XML into Params before any URL is set.
            mController.params.imageShape = TXImageShape.valueOf(arr.getInt(R.styleable.TXImageView_ImageShape, TXImageShape.Default.getValue()));
            mController.params.borderWidth = arr.getDimensionPixelSize(R.styleable.TXImageView_borderWidth, 0);
            // The pixel size is an int stored into the float radius field.
            mController.params.rounderDimen = arr.getDimensionPixelSize(R.styleable.TXImageView_rounderRadius, 0);
            mController.params.borderColor = arr.getColor(R.styleable.TXImageView_borderColor, 0);
            arr.recycle();
        }
    }

    /**
     * 更新图像，只设置默认的占位符
     *
     * @param placeHolder
     */
    public void updateImageView(int placeHolder) {
        // Loads an empty URL, so only the placeholder is shown.
        updateImageView("", placeHolder);
    }

    /**
     * 更新图像，设置图片地址以及默认的占位符
     *
     * @param thumbUrl
     * @param placeHolder
     */
    public void updateImageView(String thumbUrl, int placeHolder) {
        new TXImageViewBuilder().url(thumbUrl).defaultDrawableId(placeHolder).build(this);
    }

    /**
     * 更新图像，设置图片地址以及默认的占位符
     *
     * @param thumbUrl
     * @param placeHolder
     */
    public void updateImageView(String thumbUrl, Drawable placeHolder) {
        new TXImageViewBuilder().url(thumbUrl).defaultDrawable(placeHolder).build(this);
    }

    /**
     * 更新图像，设置图片地址、缩放类型以及占位符
     *
     * @param thumbUrl
     * @param scaleType
     * @param placeHolder
     */
    public void updateImageView(String thumbUrl, ImageView.ScaleType scaleType, int placeHolder) {
        new TXImageViewBuilder().url(thumbUrl).scaleType(scaleType).defaultDrawableId(placeHolder).build(this);
    }

    //推荐使用
    public void updateImageView(TXImageViewBuilder builder) {
        // A null builder is ignored and the current Params stay unchanged.
        if (builder != null) {
            mController.params.apply(builder);
            updateImageView();
        }
    }

    /**
     * Shared load path for builder updates, size changes and deferred reloads.
     */
    private void updateImageView() {
        // A destroyed host activity makes the call log and return without loading or setting
        // mReload, so the request is dropped.
        if (GlideUtils.isActivityDestroyed(getContext())) {
            ImageCacheLog.e(TAG, getContext() + " was finished , 你的Activity可能已经造成内存溢出.");
            return;
        }
        if (!isAttachedToWindow()) {
            // defer the load until attached
            mReload = true;
            return;
        }
        mController.loadPicture(this);
    }

    /**
     * Set when a load was deferred or released; cleared once reLoadUri retries.
     */
    private boolean mReload;

    /**
     * These setters only change Params; the new shape or border applies on the next load.
     */
    public void setImageShape(TXImageShape mImageShape) {
        mController.params.imageShape = mImageShape;
    }

    public void setBorderWidth(int borderWidth) {
        mController.params.borderWidth = borderWidth;
    }

    public void setCornersRadius(float radius) {
        mController.params.rounderDimen = radius;
    }

    public void setBorderColor(int borderColor) {
        mController.params.borderColor = borderColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a URL there is nothing to reload after a resize.
        if (TextUtils.isEmpty(mController.getUrl()) || GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }
        // The first layout (old width 0) is skipped, so only real resizes trigger a reload, e.g.
        // 0→200 is ignored while 200→300 reloads.
        if (oldw <= 0) {
            return;
        }
        if (oldw != w || oldh != h) {
            // 当View大小发生变化时，清除并重新加载
            GlideUtils.with(this).clear(this);
            // The old request is cleared first so the image is fetched again at the new size.
            updateImageView();
        }
    }

    // 捕获绘制时抛出的异常
    @Override
    public void draw(Canvas canvas) {
        // Exceptions during drawing are logged and swallowed, leaving the frame partly drawn
        // instead of crashing.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 标记SharpP图片并显示图片地址
        if (getWidth() != 0 && getHeight() != 0 && mSharpPaint != null) {
            // The overlay only appears when a paint has been set and the view has a non-zero size.
            Drawable drawable = getDrawable();
            if (drawable instanceof SharpDrawable) {
                canvas.drawText("SharpP", 0, 30, mSharpPaint);
                canvas.drawText(mController.getUrl(), 0, 60, mUriPaint);
            }
        }
    }

    public ScaleType getTargetScaleType() {
        return mController.params.scaleType;
    }

    /**
     * Registering here pairs with unregistering on detach; edit mode skips it for layout previews.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            getContext().registerComponentCallbacks(this);
        }
        reLoadUri();
    }

    /**
     * Any visibility change retries a pending load; reLoadUri does nothing when mReload is false.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // hidden or visible
        reLoadUri();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // visible
        if (hasWindowFocus) {
            reLoadUri();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            getContext().unregisterComponentCallbacks(this);
        }
        releaseAndSave();
    }

    /**
     * Images are released only when this view's activity is not the one on top, so the foreground
     * screen keeps its pictures.
     */
    @Override
    public void onLowMemory() {
        if (GlideUtils.getBaseActivity(getContext()) != ImageLoaderConfig.getActivityManagerCallback().getTopActivity()) {
            releaseAndSave();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (GlideUtils.getBaseActivity(getContext()) != ImageLoaderConfig.getActivityManagerCallback().getTopActivity()) {
            releaseAndSave();
        }
    }

    /**
     * Clearing the flag before updateImageView means a load that defers again sets it anew instead
     * of looping.
     */
    private void reLoadUri() {
        if (!mReload) {
            return;
        }
        mReload = false;
        updateImageView();
    }

    /**
     * Nothing is released when there is no URL or the activity is gone, since the view could not
     * reload it later anyway.
     */
    private void releaseAndSave() {
        if (TextUtils.isEmpty(mController.getUrl())) {
            return;
        }
        if (GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }
        // The flag is set before the empty load so the next attach, visibility or focus event
        // restores the real URL.
        mReload = true;
        GlideUtils.with(this).load("").into(this);
    }


    private void initSharpPaint() {

    }

    public void onLoadFailed(String url) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

}
