/*
 * Starts a Glide load of an image URL into a TXImageView and picks the request shape and the
 * target. Local URLs load at high priority, either into a plain target or into a nine-patch
 * target. Remote URLs go through a GlideUrl and then one of three routes: a cover made only from
 * the first frame, the full image with a first-frame thumbnail, or the full image alone. Global
 * switches from ImageLoaderConfig, LowPhoneManager and SharpUtil are read on every call and can
 * change or skip the load.
 */
package com.tencent.firevideo.imagelib.manager;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.firevideo.imagelib.config.ImageLoaderConfig;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.listener.LoadListener;
import com.tencent.firevideo.imagelib.mode.FirstFrame;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;
import com.tencent.firevideo.imagelib.target.NinePatchSupportViewTarget;
import com.tencent.firevideo.imagelib.target.SimpleSupportTarget;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.util.SharpUtil;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class ImageDownloadManager {
    private static final String TAG = "ImageDownloadManager";

    /**
     * set, dontAnimate and priority are called on the caller's options object, so that object
     * carries these changes after this call returns.
     */
    @SuppressLint("CheckResult")
    public static void loadPicture(TXImageView imageView, String url, RequestOptions options, boolean autoPlayAnimation,
                                   Boolean useFirstFrame, LoadListener listener, boolean logUrl, boolean animate) {
        if (imageView == null || options == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Stores the URL as a request option so that later decoding steps can read it.
            options.set(SharpOptions.URI, url);
        }
        // 判断是低端机添加dontAnimate
        if (animate && LowPhoneManager.isLowPhone() ) {
            options.dontAnimate();
        }

        // When the global switch is off, the load stops after the options have been prepared and
        // no request starts.
        if (SharpUtil.isClosePictureLoad()) {
            return;
        }
        // In the local branch only the nine-patch target gets the listener; the plain target is
        // chosen for CENTER_INSIDE static images.
        if (ImageCacheUtil.isLocalUrl(url)) {
            // 本地图片直接加载
            GlideUtils.with(imageView.getContext()).load(GlideUtils.toUri(url)).apply(options.priority(Priority.HIGH)).
                    into(checkCenterInside(imageView, url) ? new SimpleSupportTarget(imageView) : new NinePatchSupportViewTarget(imageView, url, listener));
        } else {
            // With logUrl set, a plain GlideUrl with empty headers is built from the raw URL;
            // otherwise ImageCacheUtil supplies the URL object, cast to GlideUrl.
            GlideUrl glideUrl = logUrl ? new GlideUrl(url, new LazyHeaders.Builder().build()) : (GlideUrl) ImageCacheUtil.getSharpGlideUrl(url);
            // The cover-only switch wins over useFirstFrame: the request loads FirstFrame with
            // onlyFirstFrame true, so the loader returns just the GIF's first frame, or the whole
            // body for non-GIF data.
            if (ImageLoaderConfig.loadGifCoverOnly()) {
                //如果只要求加载封面，
                GlideUtils.with(imageView.getContext())
                        .load(new FirstFrame(glideUrl, true))
                        .apply(options.priority(Priority.NORMAL))
                        .into(new NinePatchSupportViewTarget(imageView, url, autoPlayAnimation, listener));
            } else {
                //是否加载首帧；优先使用传过来的参数，没有参数使用配置中的参数。
                if (useFirstFrame == null ? ImageLoaderConfig.loadFirstFrame() : useFirstFrame) {
                    // The main request drops to low priority. The thumbnail request uses
                    // FirstFrame with onlyFirstFrame false, so it gives a first frame only for
                    // GIFs and fails for other types, leaving the full request to fill the view.
                    options.priority(Priority.LOW);
                    // 首先加载首帧作为thumbnail图
                    RequestBuilder<Drawable> firstRequestBuilder = GlideUtils.with(imageView.getContext())
                            .load(new FirstFrame(glideUrl, false));
                    // The thumbnail gets a clone of the options with animation off, so the
                    // dontAnimate call does not reach the main request's options.
                    GlideUtils.with(imageView.getContext())
                            .load(glideUrl)
                            .apply(options)
                            .thumbnail(firstRequestBuilder.apply(options.clone().dontAnimate()))
                            .into(new NinePatchSupportViewTarget(imageView, url, autoPlayAnimation, listener));
                } else {
                    GlideUtils.with(imageView.getContext()).load(glideUrl)
                            .apply(options)
                            .into(new NinePatchSupportViewTarget(imageView, url, autoPlayAnimation, listener));
                }
            }
        }

    }

    /**
     * True only for a TXImageView whose target scale type is CENTER_INSIDE and whose last path
     * segment names a png or jpg file and does not contain "gif". Example: ".../a.png" gives true,
     * while ".../a.gif.png" gives false.
     */
    private static boolean checkCenterInside(ImageView imageView, String url) {
        if (!(imageView instanceof TXImageView)) {
            return false;
        }
        if (((TXImageView) imageView).getTargetScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
            return false;
        }
        // 检查文件名是否为静态图片
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName) || fileName.contains("gif")) {
            return false;
        }
        if (!fileName.contains(".png") && !fileName.contains(".jpg") && !fileName.contains(".jpeg")) {
            return false;
        }
        ImageCacheLog.d(TAG, "checkCenterInside " + url);
        return true;
    }

}
