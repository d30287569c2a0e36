/*
 * Image view for shared-element transitions that loads URLs through Glide and reports exposure
 * through ExposureReportHelper. loadImageWithOptions clears the previous request when the URL
 * changes. It then loads into a NinePatchSupportViewTarget with center crop, optional circle crop,
 * a placeholder and animation disabled, and forwards the results to an optional caller listener.
 * getDrawable hands out a still bitmap for animated sharp images, so anything that reads the
 * view's drawable gets the first frame. Every exposure method delegates to the helper, except the
 * data callback, which is kept in a field.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.shareelement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.target.NinePatchSupportViewTarget;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class TransitionImageView extends AppCompatImageView implements ExposureTaggable {
    private String url;
    private ITagExposureReportView.IExposureDataCallback exposureCallback;

    public TransitionImageView(Context context) {
        this(context, null);
    }

    public TransitionImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Center crop is set here and set again on every load, so a scale type changed in between
        // is reset.
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public Drawable getDrawable() {
        // For a SharpDrawable, each call builds a new BitmapDrawable from getFirstFrame, so
        // callers get a static image and repeated calls return different instances. Any other
        // drawable, including null, is returned unchanged.
        Drawable drawable = super.getDrawable();
        //TODO 判断动图时，可以在onReady要拿先缓存下，防止image拿不到
        if (drawable instanceof SharpDrawable) {
            SharpDrawable sharp = (SharpDrawable) drawable;
            Bitmap bitmap = sharp.getFirstFrame();
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    public void loadImage(String url) {
        loadImage(url, null);
    }

    public void loadImage(String newUrl, RequestListener<Drawable> listener) {
        // Uses square cropping and the default placeholder resource.
        loadImageWithOptions(newUrl, false, R.drawable.eu, listener);
    }

    /**
     * 加载图片，可选圆形裁剪，并指定占位图
     */
    public void loadImageWithOptions(String newUrl, boolean isCircle, int placeDrawableId, final RequestListener<Drawable> requestListener) {
        // Clearing only when the URL changes lets a repeat call with the same URL keep its running
        // or finished request instead of blanking the image first. url starts out null, so the
        // first non-null URL always triggers a clear.
        if (!TextUtils.equals(url, newUrl)) {
            GlideUtils.with(this).clear(this);
        }
        url = newUrl;
        this.setScaleType(ScaleType.CENTER_CROP);

        LogUtils.logInfoFormat("BottomPageImageView", "url=" + newUrl + ",width=" + getWidth() + ",height=" + getHeight());
        RequestOptions options = (isCircle ? RequestOptionsWrapper.circleCropTransform() : new RequestOptionsWrapper())
                .placeholder(placeDrawableId)
                .dontAnimate();
        GlideUtils.with(getContext())
                .load(newUrl)
                .apply(options.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                        return handleResourceReady(resource, model, target, source, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(requestListener != null) {
                            requestListener.onLoadFailed(e, model, target, isFirstResource);
                        }
                        // Returning false lets Glide go on with its default failure handling on
                        // the target after the caller's listener runs.
                        return false;
                    }

                    // Also returns false, so the target still receives the resource after the
                    // caller's listener runs; the caller's own return value is ignored.
                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                        if(requestListener != null) {
                            requestListener.onResourceReady(resource, model, target, source, isFirstResource);
                        }
                        return false;
                    }
                })
                .into(new NinePatchSupportViewTarget(this, newUrl));
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    /**
     * The callback is the only exposure state this view stores itself; the other exposure methods
     * pass this view to ExposureReportHelper.
     */
    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback callback) {
        this.exposureCallback = callback;
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureReportHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureReportHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureReportHelper.getTagData(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return ExposureReportHelper.isChildViewNeedReport(this);
    }

    @Override
    public void onViewExposure() {
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    @Override
    public void setTagData(Object o) {
        ExposureReportHelper.setTagData(this, o);
    }
}
