/*
 * Rounded frame that inflates a layout holding a TXImageView and loads a poster URL into it
 * through Glide. When the image arrives, PosterTarget either shows it directly for ratios above 1
 * or builds a layered drawable. The layers are a blurred, downscaled copy of the image, a colour
 * wash and the scaled poster on top, sized to the poster width and height. Those sizes come from
 * the layout attributes or setPosterSize and must be set before an image arrives for the layered
 * case.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.target.NinePatchSupportViewTarget;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.ona.utils.blur.BitmapBlurUtil;

public class CommonPosterImageView extends RoundRectExposureFrameLayout {

    /**
     * Computed once when the class loads, 4dp through the application instance, and shared by all
     * instances.
     */
    private static final int cornerRadius = DensityUtils.dipToPx(FireApplication.getInstance(), 4);

    /**
     * Each instance keeps its own size, set by setPosterSize or read from the attributes.
     */
    protected int posterWidth;
    protected int posterHeight;

    protected TXImageView posterView;

    // 默认图片原始宽高比,主要用于适配大海报的长阴影效果
    private float aspectRatio = ((float) 16) / 9;

    public CommonPosterImageView(Context context) {
        this(context, null);
    }

    public CommonPosterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPosterImageView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Inflation must come first because findViewById searches the inflated layout; a subclass
     * layout from getLayoutId must still contain a TXImageView with this id.
     */
    protected void initView(Context context) {
        inflate(context, getLayoutId(), this);
        posterView = (TXImageView) findViewById(R.id.a19);
        setRadius(cornerRadius);
    }

    protected int getLayoutId() {
        return R.layout.lz;
    }

    public void setDefaultPosterResId(int resId) {
        if (posterView != null) {
            posterView.updateImageView(resId);
        }
    }

    /**
     * 载入海报
     *
     * @param url         种子url
     * @param aspectRatio 海报原始图片宽高比，用于适配特殊宽高比海报的显示，<=0则用默认比例
     */
    public void loadPoster(String url, float aspectRatio) {
        // Skips loading when GlideUtils reports the context's activity as destroyed.
        if (GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }
        // E.g. an aspectRatio of 0 or -1 becomes 16/9, which is above 1, so the poster is shown as
        // is.
        float ratio = aspectRatio <= 0 ? this.aspectRatio : aspectRatio;
        Object sharpGlideUrl = ImageCacheUtil.getSharpGlideUrl(url);
        GlideUtils.with(this)
                .load(sharpGlideUrl)
                .apply(new RequestOptionsWrapper()
                        .placeholder(R.drawable.ep))
                .into(new PosterTarget(posterView, url, ratio));
    }

    public void setPosterSize(int width, int height) {
        posterWidth = width;
        posterHeight = height;
    }

    private void readAttributes(Context context, AttributeSet attbutes) {
        // With no attributes, as when built from code, both sizes stay 0 until setPosterSize is
        // called.
        if (attbutes != null) {
            TypedArray a = context.obtainStyledAttributes(attbutes,
                    AppStyleables.ResourceStyleable.CommonPosterImageView);
            try {
                // Indices 0 and 1 of the styleable give width and height, and 0 is used when an
                // attribute is absent. If reading throws, the earlier values stay as they
                // were.
                posterWidth = a.getLayoutDimension(0, 0);
                posterHeight = a.getLayoutDimension(1, 0);
            } catch (Exception e) {
            }
            a.recycle();
        }
    }


    private class PosterTarget extends NinePatchSupportViewTarget {

        private float scale;

        PosterTarget(ImageView view, String url, float scale) {
            super(view, url);
            this.scale = scale;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // 每次海报下载好后，都要把海报的scaleType恢复
            resetScaleType();
            // Ratios above 1 show the drawable unchanged; 1 or below goes on to the blurred
            // composition.
            if (scale > 1) {
                view.setImageDrawable(resource);
                return;
            }
            Bitmap source = ImageCacheUtil.getBitmap(resource);
            int oWidth = source.getWidth();
            int oHeight = source.getHeight();
            // 不小于1，避免小于50像素的图片出现除零
            int blur = Math.max(Math.max(oWidth / 50, oHeight / 50), 1);
            Bitmap blurred = BitmapBlurUtil.blur(
                    Bitmap.createScaledBitmap(source, oWidth / blur, oHeight / blur, true), 25, false);
            // transform poster
            int pw = (int) (posterHeight * scale);
            Matrix matrix = new Matrix();
            // One factor scales both axes, taken from posterHeight over the source width.
            float scaleRadio = posterHeight * 1.0f / oWidth;
            matrix.postScale(scaleRadio, scaleRadio);
            Bitmap posterBitmap = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(), matrix, true);
            // compose
            BitmapDrawable bd = new BitmapDrawable(view.getResources(), blurred);
            ColorDrawable cd = new ColorDrawable(ColorUtils2.getColor(R.color.at));
            BitmapDrawable pd = new BitmapDrawable(view.getResources(), posterBitmap);
            // Layers draw in array order: blurred background, colour wash, then the poster on top.
            LayerDrawable ld = new LayerDrawable(new Drawable[]{bd, cd, pd});
            ld.setBounds(0, 0, posterWidth, posterHeight);
            // Centres the poster horizontally, e.g. width 533 and pw 225 leave 154 on each side.
            int hadding = (posterWidth - pw) / 2;
            int vadding = ((int) (posterWidth * oHeight * 1.0f / oWidth) - posterHeight) / 2;
            ld.setLayerInset(2, hadding, vadding, hadding, vadding);
            // This last call sets the poster layer's final insets: hadding left and right, nothing
            // top and bottom.
            ld.setLayerInset(2, hadding, 0, hadding, 0);
            view.setImageDrawable(ld);
        }
    }
}
