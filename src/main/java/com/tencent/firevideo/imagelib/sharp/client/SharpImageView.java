/*
 * Displays a SharpP image from a URL in an ImageView through Glide, with a decoded first frame
 * shown as the thumbnail while the full image loads. The static register method installs the
 * custom decoders, encoder, transcoders and model loader into Glide's registry once per process,
 * and update2 calls it before every load. Each request sends an Accept header for the SharpP type
 * and stores the URI in the request options under SharpOptions.URI.
 */
package com.tencent.firevideo.imagelib.sharp.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.mode.FirstFrame;
import com.tencent.firevideo.imagelib.mode.FirstFrameLoader;
import com.tencent.firevideo.imagelib.sharp.ByteBufferSharpDecoder;
import com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParserImp;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.sharp.SharpDrawableEncoder;
import com.tencent.firevideo.imagelib.sharp.SharpFrameResourceDecoder;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;
import com.tencent.firevideo.imagelib.sharp.StreamSharpDecoder;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;
import com.tencent.firevideo.imagelib.sharp.transcode.DrawableBytesTranscoderWrapper;
import com.tencent.firevideo.imagelib.sharp.transcode.SharpDrawableBytesTranscoder;
import com.tencent.firevideo.imagelib.target.NinePatchSupportViewTarget;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.util.LogUtil;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("AppCompatCustomView")
public class SharpImageView extends ImageView {

    public static final String URI_SHARP = "http://images.example/sharp/0?tp=sharp";
    public static final String URI_SHARP_ICON = "http://images.example/sharp_icon/0";
    private static final String URI_GIF = "http://images.example/gif/0";
    /**
     * Set on the first call to register so that later calls return before adding the components to
     * Glide's registry a second time.
     */
    private static boolean register;

    public SharpImageView(Context context) {
        super(context);
    }

    public SharpImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SharpImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static AtomicInteger count = new AtomicInteger();

    /**
     * Starts a load of the given URI into this view and returns at once; the result is delivered
     * through a NinePatchSupportViewTarget that is also given the URI.
     */
    public void update2(final String uri) {
        // Registration has to happen before the requests below are built, because they depend on
        // the FirstFrame loader and the SharpDrawable decoders being present in Glide's registry.
        register();
        RequestOptions options = RequestOptionsWrapper.centerCropTransform().set(SharpOptions.URI, uri);
        setScaleType(ScaleType.CENTER_INSIDE);
        GlideUrl glideUrl = new GlideUrl(uri, new LazyHeaders.Builder().addHeader("Accept", "image/sharpp").build());
        // Wraps the same GlideUrl in a FirstFrame model, which the FirstFrameLoader factory
        // registered below turns into a ByteBuffer, so this request yields a static first frame.
        RequestBuilder<Drawable> staticRequest = GlideUtils.with(getContext()).load(new FirstFrame(glideUrl, false));
        // The thumbnail uses a clone of the options with animation disabled, so the static preview
        // appears without a transition while the main request keeps the original options.
        RequestBuilder<Drawable> request2 = GlideUtils.with(getContext()).load(glideUrl).apply(options).thumbnail(staticRequest.apply(options.clone().dontAnimate()));
        request2.into(new NinePatchSupportViewTarget(this, uri));
    }

    public static void register() {
        if (register) {
            return;
        }
        register = true;
        // Uses the context held by ImageCacheManager rather than a view context, so registration
        // does not depend on which view calls it first.
        Context context = ImageCacheManager.getInstance().getContext();
        Registry registry = Glide.get(context).getRegistry();
        LogUtil.v("dev001", "register");
        registry.register(new ExtraImageHeaderParserImp());
        ByteBufferSharpDecoder byteBufferSharpDecoder = new ByteBufferSharpDecoder(context);
        BitmapPool pool = Glide.get(context).getBitmapPool();
        ArrayPool arrayPool = Glide.get(context).getArrayPool();
        SharpDrawableBytesTranscoder transcoder = new SharpDrawableBytesTranscoder();
        // Prepended decoders for ByteBuffer and InputStream are tried before Glide's built-in
        // ones, so SharpP data becomes a SharpDrawable; the stream decoder shares the ByteBuffer
        // decoder and Glide's array pool. The appended entries let a SharpDecoder be loaded as
        // itself and decoded to a Bitmap through the bitmap pool.
        registry.prepend(ByteBuffer.class, SharpDrawable.class, byteBufferSharpDecoder)
                .prepend(InputStream.class, SharpDrawable.class, new StreamSharpDecoder(registry.getImageHeaderParsers(), byteBufferSharpDecoder, arrayPool))
                .prepend(SharpDrawable.class, new SharpDrawableEncoder())
                .append(SharpDecoder.class, SharpDecoder.class, UnitModelLoader.Factory.getInstance())
                .append(SharpDecoder.class, Bitmap.class, new SharpFrameResourceDecoder(pool))
                .register(Drawable.class, byte[].class, new DrawableBytesTranscoderWrapper(transcoder))
                .register(SharpDrawable.class, byte[].class, transcoder)
                .prepend(FirstFrame.class, ByteBuffer.class, new FirstFrameLoader.Factory());
    }
}
