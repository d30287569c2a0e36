/*
 * Decodes sharpp image data held in a ByteBuffer into a SharpDrawable for Glide. handles accepts a
 * buffer only when one of the registry's ExtraImageHeaderParserImp parsers reports SHARPP. decode
 * builds a SharpHeaderParser from the request's URI, target size and frame limit, then parses the
 * header. It creates a StandardSharpDecoder that shares this instance's bitmap provider and decode
 * executor, and wraps the first frame and the decoder in a SharpDrawable. The header parser is
 * cleared after every decode, whatever the outcome.
 */
package com.tencent.firevideo.imagelib.sharp;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.util.LogTime;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;
import com.tencent.firevideo.imagelib.sharp.decode.SharpHeader;
import com.tencent.firevideo.imagelib.sharp.decode.SharpHeaderParser;
import com.tencent.firevideo.imagelib.sharp.decode.StandardSharpDecoder;
import com.tencent.firevideo.imagelib.sharp.decorePool.SharpDecodeExecutor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * sharpp格式的位图解码
 */
@SuppressWarnings("WeakerAccess")
public class ByteBufferSharpDecoder implements ResourceDecoder<ByteBuffer, SharpDrawable> {
    private final static String TAG = "BufferSharpDecoder";
    private final List<ImageHeaderParser> parsers = new ArrayList<>();
    /**
     * One executor per decoder instance, shared by every decode it runs and passed both to header
     * release and to each frame decoder.
     */
    private final SharpDecodeExecutor decodeExecutor = new SharpDecodeExecutor();

    private final Context context;
    private final SharpDecoder.BitmapProvider provider;

    public ByteBufferSharpDecoder(Context context) {
        this(context, Glide.get(context).getRegistry().getImageHeaderParsers(), Glide.get(context).getBitmapPool(),
                Glide.get(context).getArrayPool());
    }

    @VisibleForTesting
    private ByteBufferSharpDecoder(Context context, List<ImageHeaderParser> parsers, BitmapPool bitmapPool,
                                  ArrayPool arrayPool) {
        // Keeps the application context, so the decoder does not hold on to the context it was
        // built with.
        this.context = context.getApplicationContext();
        initParser(parsers);
        provider = new SharpBitmapProvider(bitmapPool, arrayPool);
    }

    private void initParser(List<ImageHeaderParser> parsers) {
        this.parsers.clear();
        for (ImageHeaderParser parser : parsers) {
            // Only ExtraImageHeaderParserImp instances are kept; the other parsers in Glide's
            // registry are never consulted here.
            if (parser instanceof ExtraImageHeaderParserImp) {
                this.parsers.add(parser);
            }
        }
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        return ExtraImageHeaderParserUtils.getExtraType(parsers, source)
                == ExtraImageHeaderParser.ExtraImageType.SHARPP;
    }

    @Override
    public SharpDrawableResource decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        SharpHeaderParser parser = new SharpHeaderParser(getUri(options), width, height, getMaxFrameCount(options));
        parser.setData(source, provider);
        try {
            return decode(source, width, height, parser, options);
        } finally {
            parser.clear();
        }
    }

    private String getUri(Options options) {
        if (options == null) {
            return "";
        }
        String uri = options.get(SharpOptions.URI);
        return uri != null ? uri : "";
    }

    private int getMaxFrameCount(Options options) {
        if (options == null) {
            // Without options there is no limit on frames.
            return Integer.MAX_VALUE;
        }
        Boolean disableAni = options.get(GifOptions.DISABLE_ANIMATION);
        if (disableAni != null && disableAni) {
            // Disabled animation limits decoding to one frame; otherwise FRAME_COUNT applies, and
            // an unset value means no limit.
            return 1;
        }
        Integer maxCount = options.get(SharpOptions.FRAME_COUNT);
        return maxCount != null ? maxCount : Integer.MAX_VALUE;
    }

    @Nullable
    private SharpDrawableResource decode(ByteBuffer buffer, int width, int height, SharpHeaderParser parser, Options options) {
        long startTime = LogTime.getLogTime();
        try {
            final SharpHeader header = parser.parseHeader();
            // A header with no frames or a nonzero status is released to the provider and
            // executor. Returning null tells Glide this decoder produced nothing.
            if (header.getNumFrames() <= 0 || header.getStatus() != 0) {
                // 解析失败
                header.release(provider, decodeExecutor);
                return null;
            }
            // Only PREFER_RGB_565 selects RGB_565; every other value, including null, selects
            // ARGB_8888.
            Bitmap.Config format = options.get(SharpOptions.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565
                    ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            dump(format, header);
            SharpDecoder decoder = new StandardSharpDecoder(provider, header, buffer, decodeExecutor);
            decoder.setDefaultBitmapConfig(format);
            decoder.advance();

            // 第一张图
            Bitmap nextFrame = decoder.getNextFrame();
            // Without a first frame the decoder is cleared and nothing is returned.
            if (nextFrame == null) {
                decoder.clear();
                return null;
            }

            UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
            SharpDrawable drawable = new SharpDrawable(context, decoder,
                    unitTransformation, width, height, nextFrame);
            return new SharpDrawableResource(drawable);
        } finally {
            // Sits in finally, so the timing is logged on failure paths too, but only when verbose
            // logging is enabled for the tag.
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Decoded GIF from stream in " + LogTime.getElapsedMillis(startTime));
            }
        }
    }

    private void dump(Bitmap.Config format, SharpHeader header) {
    }
}
