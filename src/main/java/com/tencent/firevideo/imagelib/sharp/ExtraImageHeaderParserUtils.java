/*
 * Asks a list of Glide header parsers, in order, for an image type, an extra (sharpp) type or an
 * orientation, and returns the first answer that is not the unknown value. The InputStream
 * variants wrap a stream that cannot mark in a RecyclableBufferedInputStream, mark it once, and
 * reset after each parser so every parser starts from the same position. The ByteBuffer variants
 * hand the same buffer to each parser without rewinding it. Only parsers that implement
 * ExtraImageHeaderParser are asked for extra types.
 */
package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParser.ExtraImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParser.UNKNOWN_ORIENTATION;

/**
 * glide扩展解析工具
 */
public final class ExtraImageHeaderParserUtils {

    /**
     * Holds only static methods and is never instantiated.
     */
    private ExtraImageHeaderParserUtils() {

    }

    @NonNull
    public static ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
                                    @NonNull ArrayPool byteArrayPool) throws IOException {
        // A null stream yields UNKNOWN without asking any parser.
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        // Several parsers must read the same header, which needs mark and reset, so a stream
        // without them is wrapped in a buffer taken from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark so that every parser reads the stream from its start.
        is.mark(MARK_POSITION);
        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            try {
                final ImageType type = parser.getType(is);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Resets even when the parser throws, before the exception leaves the method.
                is.reset();
            }
        }
        return ImageType.UNKNOWN;
    }

    @NonNull
    public static ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer byteBuffer)
            throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }

        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            // No rewind happens between parsers, so each receives the buffer in whatever state the
            // previous one left it.
            ImageType type = parser.getType(byteBuffer);
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageType.UNKNOWN;
    }

    public static ExtraImageType getExtraType(@NonNull List<ImageHeaderParser> allParsers, @Nullable ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ExtraImageType.UNKNOWN;
        }
        // A new list is built on every call, keeping only ExtraImageHeaderParser instances; if
        // allParsers has none, the result is UNKNOWN.
        List<ExtraImageHeaderParser> parsers = new ArrayList<>();
        for (ImageHeaderParser parser : allParsers) {
            if (parser instanceof ExtraImageHeaderParser) {
                parsers.add((ExtraImageHeaderParser) parser);
            }
        }
        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final ExtraImageHeaderParser parser = parsers.get(i);
            ExtraImageType type = parser.getExtraType(byteBuffer);
            if (type != ExtraImageType.UNKNOWN) {
                return type;
            }
        }
        return ExtraImageType.UNKNOWN;
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
                                     @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return UNKNOWN_ORIENTATION;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(MARK_POSITION);

        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                // UNKNOWN_ORIENTATION is -1, so any other value, including 0, ends the search.
                if (orientation != UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }

        return UNKNOWN_ORIENTATION;
    }

    @NonNull
    public static ExtraImageType getExtraType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
                                              @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ExtraImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark so that every parser reads the stream from its start.
        is.mark(MARK_POSITION);
        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            // Parsers that are not ExtraImageHeaderParser are skipped without reading, so no reset
            // is needed for them.
            if (parser instanceof ExtraImageHeaderParser) {
                ExtraImageHeaderParser extraParser = (ExtraImageHeaderParser) parser;
                try {
                    final ExtraImageType type = extraParser.getExtraType(is);
                    if (type != ExtraImageType.UNKNOWN) {
                        return type;
                    }
                } finally {
                    is.reset();
                }
            }
        }
        return ExtraImageType.UNKNOWN;
    }

    /**
     * Read limit passed to mark, 5 MB; under the InputStream contract, a parser that reads past it
     * before reset may make reset throw an IOException.
     */
    private static final int MARK_POSITION = 5 * 1024 * 1024;
}
