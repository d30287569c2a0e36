/*
 * Helpers behind the first-frame loader: hashing and equality for model keys, image-type sniffing,
 * and reading a stream either whole or just up to a GIF's first frame. Type detection asks Glide's
 * registered header parsers in order. A GIF is read in chunks and its first frame is tried at
 * intervals, in a direct buffer that grows as needed. Once a complete frame is found, its bytes
 * are copied into a new array with a trailer byte and returned.
 */
package com.tencent.firevideo.imagelib.mode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.tencent.firevideo.imagelib.decode.GifInputStream;
import com.tencent.firevideo.imagelib.decode.GifSimpleRead;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.sharp.ExtraImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class FirstFrameUtil {

    public static int hash(Object... values) {
        // The varargs are boxed into an array, so the result depends on both the order and the
        // values, matching Arrays.hashCode.
        return Arrays.hashCode(values);
    }

    public static boolean equals(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null is never equal to a non-null.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Returns either Glide's ImageType or ExtraImageType, hence the Object type. GIF and SHARPP
     * return at once. UNKNOWN moves on to the next parser. Any other type the parser recognises
     * stops the search and gives UNKNOWN. Parsers of other classes are skipped.
     */
    public static Object parseImgType(ByteBuffer buffer) throws IOException {
        List<ImageHeaderParser> parsers = Glide.get(ImageCacheManager.getInstance().getContext())
                .getRegistry().getImageHeaderParsers();
        for (ImageHeaderParser parser : parsers) {
            // Each parser reads from the start, since an earlier parser may have moved the
            // position.
            buffer.position(0);
            if (parser instanceof DefaultImageHeaderParser) {
                ImageHeaderParser.ImageType imageType = ((DefaultImageHeaderParser) parser).getType(buffer);
                if (imageType == ImageHeaderParser.ImageType.GIF) {
                    return imageType;
                }
                if (imageType == ImageHeaderParser.ImageType.UNKNOWN) {
                    continue;
                }
                // 识别出其他类型时不再继续判断
                break;
            } else if (parser instanceof ExtraImageHeaderParser) {
                ExtraImageHeaderParser.ExtraImageType imageType = ((ExtraImageHeaderParser) parser).getExtraType(buffer);
                if (imageType == ExtraImageHeaderParser.ExtraImageType.SHARPP) {
                    return imageType;
                }
                if (imageType == ExtraImageHeaderParser.ExtraImageType.UNKNOWN) {
                    continue;
                }
                break;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Only a GIF gets the partial read. Every other type, SHARPP included, is read whole when
     * onlyFirstFrame is set, and otherwise gives null.
     */
    public static ByteBuffer loadData(Object imageType, GifInputStream gifInputStream,
                                      byte[] buf, ByteArrayOutputStream outputStream, boolean onlyFirstFrame) throws IOException {
        if (ImageHeaderParser.ImageType.GIF == imageType) {
            return FirstFrameUtil.loadGifData(gifInputStream, buf, outputStream);
        }
        if (onlyFirstFrame) {
            // 非gif且只要首帧时，加载全部数据
            return loadNormalData(gifInputStream, buf, outputStream);
        }
        return null;
    }

    private static ByteBuffer loadNormalData(GifInputStream gifInputStream, byte[] buf,
                                             ByteArrayOutputStream outputStream) throws IOException {
        while (true) {
            int len = gifInputStream.read(buf);
            if (len == -1) {
                return ByteBuffer.wrap(outputStream.toByteArray());
            }
            outputStream.write(buf, 0, len);
        }
    }

    /**
     * Counting begins once 5% of the declared length is in, or at once when the length is unknown
     * (0). A parse is then tried on every fourth counted read. Example: with a length of 1,000,000
     * and full 4096-byte reads, 5% (50,000) is reached on read 13, and the first parse comes on
     * read 16 with 65,536 bytes.
     */
    private static ByteBuffer loadGifData(GifInputStream gifInputStream, byte[] buf,
                                          ByteArrayOutputStream outputStream) throws IOException {
        int len;
        int readLength = 0;
        int loadTimes = 0;
        long declaredLength = gifInputStream.getLength();
        // Starts the same size as one read chunk. GifSimpleRead is built around this buffer, so it
        // is recreated whenever the buffer is replaced.
        ByteBuffer buffer = ByteBuffer.allocateDirect(buf.length);
        GifSimpleRead gifSimpleRead = new GifSimpleRead(buffer);
        ByteBuffer byteBuffer = null;
        while ((len = gifInputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
            readLength += len;
            if (gifInputStream.getLength() == 0L
                    || readLength >= gifInputStream.getLength() / 20) {
                // 读满5%后每读一次计数一次，每4次尝试解析一次首帧
                loadTimes++;
                if (loadTimes % 4 != 0) {
                    continue;
                }
                if (buffer.capacity() < readLength) {
                    buffer = ByteBuffer.allocateDirect(growCapacity(buffer.capacity(), readLength, declaredLength));
                    gifSimpleRead = new GifSimpleRead(buffer);
                }
                byteBuffer = parseBuffer(buffer, outputStream, readLength, gifSimpleRead);
                if (byteBuffer != null) {
                    break;
                }
            }
        }
        // If the stream ends before a full frame is found, one last parse runs over everything
        // read.
        if (byteBuffer == null) {
            if (buffer.capacity() < readLength) {
                buffer = ByteBuffer.allocateDirect(growCapacity(buffer.capacity(), readLength, declaredLength));
                gifSimpleRead = new GifSimpleRead(buffer);
            }
            byteBuffer = parseBuffer(buffer, outputStream, readLength, gifSimpleRead);
        }
        return byteBuffer;
    }

    /**
     * Doubles the capacity or jumps to the required size, whichever is larger, capped at the
     * declared length when that covers the need and at Integer.MAX_VALUE. Example: capacity 65,536
     * and 81,920 required give 131,072.
     */
    private static int growCapacity(int capacity, int required, long declaredLength) {
        long target = Math.max((long) required, 2L * capacity);
        if (declaredLength >= required) {
            target = Math.min(target, declaredLength);
        }
        return (int) Math.min(target, Integer.MAX_VALUE);
    }

    /**
     * Each call copies the whole accumulated output twice, once into the direct buffer and once
     * for the frame. The limit is set so that readFrame sees only the bytes read so far.
     */
    private static ByteBuffer parseBuffer(ByteBuffer buffer, ByteArrayOutputStream outputStream,
                                          int readLength, GifSimpleRead gifSimpleRead) {
        // 尝试解析已经加载的数据，如果首帧完整则返回
        buffer.clear();
        buffer.position(0);
        buffer.put(outputStream.toByteArray(), 0, readLength);
        buffer.limit(readLength);
        // A positive result is used as the count of leading bytes, up to the end of the first
        // frame, that are kept.
        int frameSize = gifSimpleRead.readFrame(buffer, 1);
        if (frameSize <= 0) {
            // 首帧数据不完整
            return null;
        } else {
            byte[] frameData = new byte[frameSize + 1];
            System.arraycopy(outputStream.toByteArray(), 0, frameData, 0, frameSize);
            // GIF结束符
            frameData[frameSize] = 0x3b;
            buffer = ByteBuffer.wrap(frameData);
        }
        return buffer;
    }
}
