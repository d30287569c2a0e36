/*
 * Registers the app's custom model loaders, image header parser, decoders, encoder and transcoders
 * with the Glide registry, so Glide can load Sharp images, Gif5 covers and FirstFrame models.
 * Every step reaches the Glide singleton through the context held by ImageCacheManager, so that
 * context must be available before this runs. The header parser is registered before the
 * InputStream decoder is built, because that decoder receives the registry's header parser list at
 * that point. The two Sharp decoders share one byte buffer decoder, and both byte transcoders
 * share one transcoder instance.
 */
package com.tencent.firevideo.imagelib.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.mode.FirstFrame;
import com.tencent.firevideo.imagelib.mode.FirstFrameLoader;
import com.tencent.firevideo.imagelib.mode.Gif5;
import com.tencent.firevideo.imagelib.mode.Gif5CoverLoader;
import com.tencent.firevideo.imagelib.sharp.ByteBufferSharpDecoder;
import com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParserImp;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.sharp.SharpDrawableEncoder;
import com.tencent.firevideo.imagelib.sharp.SharpFrameResourceDecoder;
import com.tencent.firevideo.imagelib.sharp.StreamSharpDecoder;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;
import com.tencent.firevideo.imagelib.sharp.transcode.DrawableBytesTranscoderWrapper;
import com.tencent.firevideo.imagelib.sharp.transcode.SharpDrawableBytesTranscoder;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class GlideModeInitTask {
    public static void registerSharpPMode() {
        Glide.get(ImageCacheManager.getInstance().getContext()).getRegistry()
                .append(Gif5.class, ByteBuffer.class, new Gif5CoverLoader.Factory());
        Context context = ImageCacheManager.getInstance().getContext();
        Registry registry = Glide.get(context).getRegistry();
        ExtraImageHeaderParserImp extraImageHeaderParserImp = new ExtraImageHeaderParserImp();
        registry.register(extraImageHeaderParserImp);
        ByteBufferSharpDecoder byteBufferSharpDecoder = new ByteBufferSharpDecoder(context);
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        ArrayPool arrayPool = Glide.get(context).getArrayPool();
        SharpDrawableBytesTranscoder alternateBytesTranscoder = new SharpDrawableBytesTranscoder();

        // append places each entry after Glide's existing ones for the same types, so Glide's
        // built-in handlers are tried first. Only the FirstFrame loader uses prepend, which puts
        // it ahead of any other loader for FirstFrame. The Drawable transcoder wraps the same
        // instance that is registered for SharpDrawable below.
        registry.append(ByteBuffer.class, SharpDrawable.class, byteBufferSharpDecoder)
                .append(InputStream.class, SharpDrawable.class, new StreamSharpDecoder(registry.getImageHeaderParsers(), byteBufferSharpDecoder, arrayPool))
                .append(SharpDrawable.class, new SharpDrawableEncoder())
                .append(SharpDecoder.class, SharpDecoder.class, UnitModelLoader.Factory.getInstance())
                .append(SharpDecoder.class, Bitmap.class, new SharpFrameResourceDecoder(bitmapPool))
                .register(Drawable.class, byte[].class, new DrawableBytesTranscoderWrapper(alternateBytesTranscoder))
                .register(SharpDrawable.class, byte[].class, alternateBytesTranscoder)
                .prepend(FirstFrame.class, ByteBuffer.class, new FirstFrameLoader.Factory());
    }

}
