/*
 * ImageView that loads a URL through the app's Glide-based ImageLoader with a placeholder, center
 * crop and high priority. Load results are forwarded to an optional caller listener. getDrawable
 * hands out a still first frame when the shown content is a GIF. The exposure methods delegate to
 * ExposureTagHelper, except the data callback, which is stored in this view.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageUrlModel;
import com.tencent.firevideo.imagelib.loader.ImageLoadTarget;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

public class TransitionImageView extends AppCompatImageView implements Exposable {
    /**
     * URL of the last load request, compared on the next load to decide whether the previous
     * request is cleared.
     */
    private String imageUrl;
    private ExposureReporter.ExposureDataCallback exposureCallback;

    public TransitionImageView(Context context) {
        this(context, null);
    }

    public TransitionImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // For a GifDrawable, callers get a new BitmapDrawable of its first frame instead of the
        // animating drawable. A new one is built on every call.
        if (drawable instanceof GifDrawable) {
            return new BitmapDrawable(getResources(), ((GifDrawable) drawable).getFirstFrame());
        }
        return drawable;
    }

    public void loadImage(String imageUrl, boolean isImageModel) {
        // loadImage and loadImageWithListener both end in loadImageFull, using the default
        // placeholder with animation left on.
        loadImageWithListener(imageUrl, isImageModel, null);
    }

    public void loadImageWithListener(String imageUrl, boolean isImageModel, RequestListener<Drawable> requestListener) {
        loadImageFull(imageUrl, isImageModel, false, R.drawable.ga, requestListener);
    }

    public void loadImageFull(String imageUrl, boolean isImageModel, boolean dontAnimate,
                              @DrawableRes int placeHolderResId, RequestListener<Drawable> listener) {
        // Only a changed URL clears the previous request on this view; repeating the same URL does
        // not. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.imageUrl, imageUrl)) {
            ImageLoader.with(this).clear(this);
        }
        this.imageUrl = imageUrl;
        setScaleType(ScaleType.CENTER_CROP);
        Logger.log("BottomPageImageView", "url=" + imageUrl + ",width=" + getWidth() + ",height=" + getHeight());
        // Options combine the placeholder id, m and high priority. When dontAnimate is set, k is
        // added on top.
        RequestOptions options = RequestOptions.a(placeHolderResId)
                .m()
                .priority(Priority.HIGH);
        if (dontAnimate) {
            options = options.k();
        }
        // With isImageModel set, the URL is wrapped in an ImageUrlModel with 1; otherwise the raw
        // string is the load model.
        ImageLoader.with(getContext()).load(isImageModel ?
                new ImageUrlModel(imageUrl, 1) : imageUrl
        ).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed(e, model, target, isFirstResource);
                }
                // Both callbacks return false whatever the caller's listener returns, so Glide
                // still delivers the result or error to the target after the listener runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                return false;
            }
        }).into(new ImageLoadTarget(this));
    }

    @Override
    public ExposureReporter.ExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    /**
     * Stored here and returned by getExposureDataCallback; null is allowed.
     */
    public void setExposureDataCallback(ExposureReporter.ExposureDataCallback exposureDataCallback) {
        exposureCallback = exposureDataCallback;
    }

    @Override
    public boolean isExposable() {
        return ExposureTagHelper.isExposable(this);
    }

    @Override
    public void onExposureStart() {
        ExposureTagHelper.onExposureStart(this);
    }

    @Override
    public void onExposureEnd() {
        ExposureTagHelper.onExposureEnd(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureTagHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureTagHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureTagHelper.getTagData(this);
    }

    @Override
    public void setTagData(Object o) {
        ExposureTagHelper.setTagData(this, o);
    }
}
