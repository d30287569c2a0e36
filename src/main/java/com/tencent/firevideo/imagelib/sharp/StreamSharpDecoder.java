package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes sharpp streams by reading them whole into a buffer for the ByteBuffer decoder.
 */
public class StreamSharpDecoder implements ResourceDecoder<InputStream, SharpDrawable> {
    private static final String TAG = "StreamSharpDecoder";

    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, SharpDrawable> byteBufferDecoder;
    private final ArrayPool byteArrayPool;

    public StreamSharpDecoder(List<ImageHeaderParser> parsers,
                              ResourceDecoder<ByteBuffer, SharpDrawable> byteBufferDecoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return ExtraImageHeaderParserUtils.getExtraType(parsers, source, byteArrayPool)
                == ExtraImageHeaderParser.ExtraImageType.SHARPP;
    }

    @Override
    public Resource<SharpDrawable> decode(@NonNull InputStream source, int width, int height,
                                          @NonNull Options options) throws IOException {
        byte[] data = inputStreamToBytes(source);
        if (data == null) {
            return null;
        }
        return byteBufferDecoder.decode(ByteBuffer.wrap(data), width, height, options);
    }

    private static byte[] inputStreamToBytes(InputStream is) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16 * 1024);
        try {
            int nRead;
            byte[] data = new byte[16 * 1024];
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e) {
            Log.w(TAG, "Error reading data from stream", e);
            return null;
        }
        return buffer.toByteArray();
    }
}
