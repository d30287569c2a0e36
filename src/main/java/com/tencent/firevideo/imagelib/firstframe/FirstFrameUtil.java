/*
 * Helpers that sniff an image's type and decide how much of a stream to keep. parseImgType asks
 * Glide's registered header parsers for the type. loadData sends GIFs to an incremental reader
 * that stops once a frame can be cut from the bytes read. It returns the whole body for other
 * types only when the first-frame flag is set, and null otherwise. Every reader appends to the
 * caller's ByteArrayOutputStream, which already holds the first chunk.
 */
package com.tencent.firevideo.imagelib.firstframe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParser;
import com.tencent.firevideo.imagelib.util.GifInputStream;
import com.tencent.firevideo.imagelib.util.GifSimpleRead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class FirstFrameUtil {

    /**
     * Returns GIF or SHARPP when a parser recognizes one, otherwise UNKNOWN.
     */
    public static Object parseImgType(ByteBuffer in) throws IOException {
        Glide glide = Glide.get(ImageCacheManager.getInstance().getContext());
        for (ImageHeaderParser imageHeaderParser : glide.getRegistry().getImageHeaderParsers()) {
            // Each parser advances the buffer, so it is rewound before every parser.
            in.position(0);
            if (imageHeaderParser instanceof DefaultImageHeaderParser) {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(in);
                if (type == ImageHeaderParser.ImageType.GIF) {
                    return type;
                } else if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    // Any other recognised type ends the search, so later parsers are not
                    // consulted and UNKNOWN is returned. Parsers of other classes are skipped.
                    break;
                }
            } else if (imageHeaderParser instanceof ExtraImageHeaderParser) {
                ExtraImageHeaderParser extra = (ExtraImageHeaderParser) imageHeaderParser;
                ExtraImageHeaderParser.ExtraImageType extraType = extra.getExtraType(in);
                if (extraType == ExtraImageHeaderParser.ExtraImageType.SHARPP) {
                    return extraType;
                } else if (extraType != ExtraImageHeaderParser.ExtraImageType.UNKNOWN) {
                    break;
                }
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ByteBuffer loadData(Object imageType, GifInputStream is, byte[] buffer,
                                      ByteArrayOutputStream baos, boolean onlyIFrame) throws IOException {
        ByteBuffer in = null;
        // Only GIF takes the frame-cutting path; SHARPP, UNKNOWN or null fall through to the flag
        // check.
        if (ImageHeaderParser.ImageType.GIF == imageType) {
            in = loadGifData(is, buffer, baos);
        } else if (onlyIFrame) {
            in = loadNormalData(is, buffer, baos);
        }
        return in;
    }

    /**
     * Drains the rest of the stream into baos and wraps all bytes, including the first chunk.
     */
    private static ByteBuffer loadNormalData(GifInputStream is, byte[] buffer, ByteArrayOutputStream baos) throws IOException {
        ByteBuffer in;
        while (true) {

            int len = is.read(buffer);
            if (len == -1) {
                in = ByteBuffer.wrap(baos.toByteArray());
                break;
            } else {
                baos.write(buffer, 0, len);
            }
        }
        return in;
    }

    private static ByteBuffer loadGifData(GifInputStream is, byte[] buffer, ByteArrayOutputStream baos) throws IOException {
        long declaredLength = is.getLength();
        // The declared length is clamped to an int capacity: a negative length gives 0, and
        // 3,000,000,000 gives Integer.MAX_VALUE.
        int capacity = (int) Math.max(0L, Math.min(declaredLength, (long) Integer.MAX_VALUE));
        ByteBuffer in = ByteBuffer.allocateDirect(capacity);
        GifSimpleRead gifSimpleRead = new GifSimpleRead(in);

        ByteBuffer result = null;
        int len;
        int dataLen = 0;
        int count = 0;
        while (true) {
            len = is.read(buffer);
            if (len == -1) {
                break;
            }

            baos.write(buffer, 0, len);
            dataLen += len;

            // Parsing waits until the bytes read reach a twentieth of the declared length. For
            // example, a length of 200000 waits for 10000 bytes. A length of 0 never waits.
            if (is.getLength() != 0 && dataLen < is.getLength() / 20) { // 1/20
                continue;
            }

            count++;
            // Past that point only every fourth chunk triggers a parse (count 4, 8, 12, …),
            // because each parse copies the whole of baos.
            if (count % 4 == 0) {
                // The direct buffer grows to the data length when too small. GifSimpleRead is
                // rebuilt because it was constructed on the old buffer.
                if (in.capacity() < dataLen) {
                    in = ByteBuffer.allocateDirect(dataLen);
                    gifSimpleRead = new GifSimpleRead(in);
                }
                result = parseBuffer(in, baos, dataLen, gifSimpleRead);
                if (result != null) {
                    break;
                }
            }
        }
        // If the stream ends without a successful parse, one last parse runs over everything read.
        if (result == null) {
            if (in.capacity() < dataLen) {
                in = ByteBuffer.allocateDirect(dataLen);
                gifSimpleRead = new GifSimpleRead(in);
            }
            result = parseBuffer(in, baos, dataLen, gifSimpleRead);
        }
        return result;
    }


    /**
     * Copies up to count bytes, bounded by capacity, into the direct buffer and sets the limit at
     * the end of the copy.
     */
    private static ByteBuffer parseBuffer(ByteBuffer in, ByteArrayOutputStream baos, int count, GifSimpleRead gifSimpleRead) {
        in.clear();
        in.position(0);
        int available = Math.min(count, in.capacity());
        in.put(baos.toByteArray(), 0, available);
        in.limit(available);
        int calculate = gifSimpleRead.readFrame(in, 1);
        // A non-positive value from readFrame yields null, so the caller keeps reading. A positive
        // value is used as the length of the raw prefix kept.
        if (calculate <= 0) {
            in = null;
        } else {
            // One extra byte holds the trailer; for example, a value of 5000 gives a 5001-byte
            // array.
            byte[] data = new byte[calculate + 1];
            System.arraycopy(baos.toByteArray(), 0, data, 0, calculate);
            // GIF trailer byte
            data[calculate] = 0x3b;
            in = ByteBuffer.wrap(data);
        }
        return in;
    }

    /**
     * Combines the arguments' hashes in order via Arrays.hashCode.
     */
    public static int hash(Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Null-tolerant equality: two nulls are equal, and one null is unequal to anything else.
     */
    public static boolean equals(Object a, Object b) {
        // noinspection ConstantConditions
        return (a == b) || (a != null && a.equals(b));
    }
}
