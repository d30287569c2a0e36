package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Tells sharpp images apart by the six ASCII bytes "SHARPP" they start with. It names no Glide
 * image type or orientation, so Glide's own parsers still decide those.
 */
public class ExtraImageHeaderParserImp implements ExtraImageHeaderParser {

    private static final byte[] SHARPP_MAGIC = {'S', 'H', 'A', 'R', 'P', 'P'};

    @NonNull
    @Override
    public ExtraImageType getExtraType(@NonNull InputStream is) throws IOException {
        for (byte expected : SHARPP_MAGIC) {
            if (is.read() != (expected & 0xff)) {
                return ExtraImageType.UNKNOWN;
            }
        }
        return ExtraImageType.SHARPP;
    }

    @NonNull
    @Override
    public ExtraImageType getExtraType(@NonNull ByteBuffer buffer) throws IOException {
        int start = buffer.position();
        if (buffer.limit() - start < SHARPP_MAGIC.length) {
            return ExtraImageType.UNKNOWN;
        }
        for (int i = 0; i < SHARPP_MAGIC.length; i++) {
            if (buffer.get(start + i) != SHARPP_MAGIC[i]) {
                return ExtraImageType.UNKNOWN;
            }
        }
        return ExtraImageType.SHARPP;
    }

    @NonNull
    @Override
    public ImageType getType(@NonNull InputStream is) throws IOException {
        return ImageType.UNKNOWN;
    }

    @NonNull
    @Override
    public ImageType getType(@NonNull ByteBuffer buffer) throws IOException {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        return UNKNOWN_ORIENTATION;
    }

    @Override
    public int getOrientation(@NonNull ByteBuffer buffer, @NonNull ArrayPool byteArrayPool) throws IOException {
        return UNKNOWN_ORIENTATION;
    }
}
