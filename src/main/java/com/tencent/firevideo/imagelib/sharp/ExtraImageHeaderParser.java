package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ExtraImageHeaderParser extends ImageHeaderParser {
    /**
     * Indicates that the orientation is unknown, i.e. the format is known but does not contain an
     * orientation metadata element
     */
    int UNKNOWN_ORIENTATION = -1;

    /**
     * The type of image data that was parsed
     */
    enum ExtraImageType {
        /**
         * sharpp格式
         */
        SHARPP(true),
        /**
         * Unknown image format
         */
        UNKNOWN(false);

        private final boolean hasAlpha;

        ExtraImageType(boolean hasAlpha) {
            this.hasAlpha = hasAlpha;
        }

        /**
         * Returns true if the image format is expected to have some level of transparency
         */
        public boolean hasAlpha() {
            return hasAlpha;
        }
    }

    @NonNull
    ExtraImageType getExtraType(@NonNull InputStream is) throws IOException;

    /**
     * Returns the type of image data contained in the byte array if possible, or
     * {@link ExtraImageType#UNKNOWN} if the type cannot be determined.
     *
     * @param buffer Image data bytes
     */
    @NonNull
    ExtraImageType getExtraType(@NonNull ByteBuffer buffer) throws IOException;

    @Override
    @NonNull
    ImageType getType(@NonNull InputStream is) throws IOException;

    @Override
    @NonNull
    ImageType getType(@NonNull ByteBuffer buffer) throws IOException;

    @Override
    int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException;

    @Override
    int getOrientation(@NonNull ByteBuffer buffer, @NonNull ArrayPool byteArrayPool) throws IOException;
}
