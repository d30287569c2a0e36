/*
 * Singleton entry point for loading images through Glide using a context set by init. The public
 * getThumbnail overloads and the fluent Build from with(...) all end in the private getThumbnail.
 * That method drops the request when loading is switched off or the activity is destroyed, reposts
 * itself to the main thread, rejects empty URLs and builds center-crop options with a decode
 * format and optional fixed size. It then reports the result to an ImageCacheRequestListener. The
 * synchronous methods block on Glide's submit(). Build falls back to the context given to init, so
 * init should run before requests that pass no context.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.util.SharpUtil;

import java.util.concurrent.ExecutionException;

public class ImageCacheManager {

    /**
     * Holder class: the instance is created on the first getInstance call, with the JVM's class
     * initialization making that thread-safe.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ImageCacheManager S_INSTANCE = new ImageCacheManager();
    }

    public static ImageCacheManager getInstance() {
        return InstanceHolder.S_INSTANCE;
    }

    private ImageCacheManager() {
    }

    /**
     * Set by init; used by the synchronous methods, clearDiskCache and as the default context for
     * Build.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Blocks the caller until Glide answers. onlyRetrieveFromCache means nothing is fetched, so a
     * miss fails. Returns null for an empty url, a caught failure, a drawable with no bitmap, or a
     * recycled bitmap.
     */
    public Bitmap getThumbnailFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Drawable drawable = GlideUtils.with(context)
                    .load(ImageCacheUtil.getSharpGlideUrl(url))
                    .apply(
                            RequestOptions.skipMemoryCacheOf(false).clone().onlyRetrieveFromCache(true)
                                    .set(SharpOptions.URI, url))
                    .submit().get();
            bitmap = getBitmap(drawable);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    @Deprecated
    public Bitmap getThumbnailSync(String url) {
        Bitmap bitmap = null;
        try {
            Drawable drawable = GlideUtils.with(context).load(ImageCacheUtil.getSharpGlideUrl(url)).submit().get();
            bitmap = getBitmap(drawable);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void getThumbnail(String url, boolean requiresARGB, ImageCacheRequestListener listener) {
        // requiresARGB sets hasAlpha, which picks ARGB_8888 over RGB_565 decoding.
        Build.with(context).load(url).hasAlpha(requiresARGB).into(listener);
    }

    public void getThumbnail(String url, ImageCacheRequestListener listener) {
        Build.with(context).load(url).into(listener);
    }

    public void getThumbnail(String url, int width, int height, ImageCacheRequestListener listener) {
        Build.with(context).load(url).width(width).height(height).into(listener);
    }

    public void clearDiskCache() {
        Glide.get(context).clearDiskCache();
    }

    public Context getContext() {
        return context;
    }


    public static Bitmap getBitmap(Drawable drawable) {
        return ImageCacheUtil.getBitmap(drawable);
    }

    public static Build with(View view) {
        return Build.with(view);
    }

    public static Build with(Context context) {
        return Build.with(context);
    }

    private void getThumbnail(final Context context, final String url, final boolean requiresARGB,
                              final int width, final int height, final ImageCacheRequestListener listener) {
        // These two exits return without calling the listener, so callers get no callback.
        if (SharpUtil.isClosePictureLoad()) {
            return;
        }

        if (GlideUtils.isActivityDestroyed(context)) {
            return;
        }

        // Off the main thread, the same call is posted to the main looper and this one returns;
        // the checks above run again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getThumbnail(context, url, requiresARGB, width, height, listener);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                // An empty url is reported with a message instead of the url itself.
                listener.requestFailed("url must not be null");
            }
            return;
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha; the original url string
        // goes with the options under SharpOptions.URI.
        RequestOptions option = RequestOptionsWrapper.centerCropTransform()
                .set(SharpOptions.URI, url)
                .set(SharpOptions.DECODE_FORMAT,
                        requiresARGB ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);

        // Builder defaults of -1 skip the override and leave sizing to Glide; both sides must be
        // positive.
        if (width > 0 && height > 0) {
            option = option.override(width, height);
        }

        // Remote urls load as a GlideUrl with headers, local ones as the plain string.
        GlideUtils.with(context).load(ImageCacheUtil.getSharpGlideUrl(url))
                .apply(option).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (listener != null) {
                    RequestResult requestResult = new RequestResult(drawable, url);
                    // A drawable with no extractable bitmap counts as a failure.
                    if (requestResult.mBitmap == null) {
                        listener.requestFailed(url);
                    } else {
                        listener.requestCompleted(requestResult);
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (listener != null) {
                    listener.requestCancelled(url);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.requestFailed(url);
                }
            }
        });
    }

    /**
     * Fluent request: size defaults to -1 (no override) and hasAlpha to true; into starts the
     * load.
     */
    public static class Build {
        private Context context;
        private String uri;
        private int width = -1, height = -1;
        private boolean hasAlpha = true;

        /**
         * Starts with the singleton's context; with(Context) replaces it only when the given one
         * is non-null.
         */
        private Build() {
            context = getInstance().getContext();
        }

        private static Build with(Context context) {
            Build build = new Build();
            if (context != null) {
                build.context = context;
            }
            return build;
        }

        private static Build with(View view) {
            return with(view.getContext());
        }


        public Build load(String uri) {
            this.uri = uri;
            return this;
        }

        public Build width(int width) {
            this.width = width;
            return this;
        }

        public Build height(int height) {
            this.height = height;
            return this;
        }

        public Build hasAlpha(boolean hasAlpha) {
            this.hasAlpha = hasAlpha;
            return this;
        }

        public void into(ImageCacheRequestListener listener) {
            getInstance().getThumbnail(context, uri, hasAlpha, width, height, listener);
        }
    }
}
