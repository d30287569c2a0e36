/*
 * An image view that loads a URL through ImageLoader with center crop and a placeholder, and
 * passes load results to an optional RequestListener. When its drawable is a SharpDrawable, it
 * returns that drawable's bitmap wrapped in a BitmapDrawable. For ExposureView it stores the data
 * callback itself and hands every other call to ExposureHelper along with this view.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageTarget;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;
import com.tencent.firevideo.modules.view.tools.ExposureHelper;
import com.tencent.firevideo.modules.view.tools.ExposureView;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

public class TransitionImageView extends AppCompatImageView implements ExposureView {

    /**
     * URL of the last request; it decides whether the previous request is cleared.
     */
    private String url;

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
        if (drawable instanceof SharpDrawable) {
            SharpDrawable sharpDrawable = (SharpDrawable) drawable;
            // A new wrapper is created on every call, so two calls never return the same object.
            return new BitmapDrawable(getResources(), sharpDrawable.getBitmap());
        }
        return drawable;
    }

    public void loadImage(String url) {
        loadImageWithListener(url, null);
    }

    public void loadImageWithListener(String url, RequestListener<Drawable> listener) {
        // Default load: non-sharp options, placeholder R.drawable.jg and the given listener, which
        // may be null.
        loadImageWithOptions(url, false, R.drawable.jg, listener);
    }

    public void loadImageWithOptions(String url, boolean sharp, int placeholderId, RequestListener<Drawable> listener) {
        // The pending load is cleared only when the URL changes; TextUtils.equals treats two nulls
        // as equal, so reloading the same URL skips the clear.
        if (!TextUtils.equals(this.url, url)) {
            ImageLoader.with(this).clear(this);
        }
        this.url = url;
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        LogUtils.d("BottomPageImageView", "url=" + url + ",width=" + getWidth() + ",height=" + getHeight());
        // sharp chooses SharpOptions.createSharp() over a plain new SharpOptions.
        RequestOptions options = (sharp ? SharpOptions.createSharp() : new SharpOptions()).b(placeholderId).j();
        ImageLoader.with(getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed(e, model, target, isFirstResource);
                }
                // Returning false lets Glide go on to deliver the failure to the target, as the
                // RequestListener contract defines.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                // Returning false lets the target still receive the resource after the caller's
                // listener runs.
                return false;
            }
        }).into(new ImageTarget(this, url));
    }

    @Override
    public ExposureReporter.ExposureDataCallback getExposureDataCallback() {
        // Only set through setExposureDataCallback; null until then.
        return exposureCallback;
    }

    public void setExposureDataCallback(ExposureReporter.ExposureDataCallback exposureDataCallback) {
        this.exposureCallback = exposureDataCallback;
    }

    @Override
    public void startExposure() {
        ExposureHelper.startExposure(this);
    }

    @Override
    public void stopExposure() {
        ExposureHelper.stopExposure(this);
    }

    @Override
    public boolean isExposed() {
        return ExposureHelper.isExposed(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureHelper.getTagData(this);
    }

    @Override
    public void setTagData(Object data) {
        ExposureHelper.setTagData(this, data);
    }
}
