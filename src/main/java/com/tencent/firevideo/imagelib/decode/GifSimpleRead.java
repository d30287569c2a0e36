/*
 * Walks the block structure of a GIF held in a ByteBuffer to find the byte offset where the first
 * few frames end, without decoding any pixels. readFrame parses the header and logical screen
 * descriptor once. readContents then steps through extension and image blocks, skipping sub-block
 * data by its size bytes and counting frames. Three fields carry state across calls: headReaded,
 * lastReaded and frameCount. A later call therefore resumes from lastReaded, and maxFrameCount
 * bounds the total number of frames over all calls. A failed read in any helper sets status, which
 * ends the scan.
 */
package com.tencent.firevideo.imagelib.decode;

import android.support.annotation.Nullable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GifSimpleRead {
    private static final int MAX_BLOCK_SIZE = 256;
    private static final int MASK_INT_LOWEST_BYTE = 0x000000FF;
    private static final int DESCRIPTOR_MASK_LCT_FLAG = 0x80;
    private static final int DESCRIPTOR_MASK_LCT_SIZE = 7;
    private static final int LSD_MASK_GCT_FLAG = 0x80;
    private static final int LSD_MASK_GCT_SIZE = 7;
    private static final int LABEL_COMMENT_EXTENSION = 0xFE;
    private static final int LABEL_PLAIN_TEXT_EXTENSION = 0x01;
    private static final int LABEL_APPLICATION_EXTENSION = 0xFF;
    private static final int LABEL_GRAPHIC_CONTROL_EXTENSION = 0xF9;
    private static final int IMAGE_SEPARATOR = 0x2C;
    private static final int TRAILER = 0x3B;
    private static final int EXTENSION_INTRODUCER = 0x21;

    /**
     * Set once the header and screen descriptor have been parsed, so later readFrame calls go
     * straight to lastReaded.
     */
    private boolean headReaded = false;

    /**
     * Offset just after the last frame that was skipped completely; readFrame restarts scanning
     * here.
     */
    private int lastReaded = 0;

    private ByteBuffer rawData;

    private final byte[] block = new byte[MAX_BLOCK_SIZE];
    private int blockSize = 0;

    int status;

    private int frameCount = 0;

    public GifSimpleRead(ByteBuffer data) {
        rawData = data;
        ByteBuffer byteBuffer = data.asReadOnlyBuffer();
        byteBuffer.position(0);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Reads the six-byte signature, such as GIF89a. If it does not begin with GIF, the screen
     * descriptor is not read.
     */
    void readHeader() {
        StringBuilder id = new StringBuilder("");
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            return;
        }
        readLSD();
    }


    /**
     * 读取出第一帧位置 即读出所需数据
     *
     * @return 读取结束处位置，失败返回 -1
     */
    public int readFrame(ByteBuffer data, int maxFrameCount) {
        // Each call works on a fresh read-only view set to little-endian, because GIF stores
        // multi-byte fields low byte first. The caller's buffer position is not moved.
        rawData = data.asReadOnlyBuffer();
        rawData.position(0);
        rawData.order(ByteOrder.LITTLE_ENDIAN);
        // 初始化参数
        Arrays.fill(block, (byte) 0);
        blockSize = 0;
        status = 0;
        if (!headReaded) {
            rawData.position(0);
            readHeader();
            // The byte after the header must start an image (0x2C) or an extension (0x21) for the
            // header to count as read. In that case the position steps back one byte so
            // readContents sees that byte again. If the check fails, the next call parses the
            // header again from offset 0.
            int result = read();
            headReaded = (result == IMAGE_SEPARATOR || result == EXTENSION_INTRODUCER);
            if (headReaded)
                rawData.position(rawData.position() - 1);
            lastReaded = rawData.position();

        }
        rawData.position(lastReaded);
        // Returns the offset where scanning stopped: right after the last counted frame, or after
        // the trailer byte.
        return readContents(maxFrameCount) ? rawData.position() : -1;
    }


    /**
     * 读取逻辑屏幕描述符
     * Logical Screen Descriptor
     */
    private void readLSD() {

        // logical screen size
        readShort();
        readShort();

        // packed fields
        int packed = read();
        // The low three bits N give a table of 2^(N+1) colors of three bytes each. For example,
        // packed 0xF7 has N = 7, so 256 colors and 768 bytes follow the descriptor.
        boolean gctFlag = (packed & LSD_MASK_GCT_FLAG) != 0;
        // 2^(N+1)
        int gctSize = (int) Math.pow(2, (packed & LSD_MASK_GCT_SIZE) + 1);

        // background color index
        read();
        // pixel aspect ratio
        read();

        // The table is read only to move past it; its colors are not kept.
        if (gctFlag) {
            // Global Color Table
            readColorTable(gctSize);
        }
    }

    /**
     * 读取调色板
     */
    @Nullable
    private int[] readColorTable(int ncolors) {
        // The 3-bit size field caps ncolors at 256, which is why the table array has a fixed 256
        // slots.
        int byteCount = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[byteCount];
        try {
            rawData.get(c);
            // 目前只支持256
            tab = new int[MAX_BLOCK_SIZE];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & MASK_INT_LOWEST_BYTE;
                int g = ((int) c[j++]) & MASK_INT_LOWEST_BYTE;
                int b = ((int) c[j++]) & MASK_INT_LOWEST_BYTE;
                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // ByteBuffer.get throws before copying any bytes, so tab stays null and the error
            // status ends the scan.
            status = 1;
        }

        return tab;
    }

    /**
     * Returns true when the trailer was seen or the frame budget was reached. If an error comes
     * first, it returns false.
     */
    private boolean readContents(int maxFrameCount) {
        // read GIF file content blocks
        boolean sawTrailer = false;
        while (!sawTrailer && !err() && frameCount < maxFrameCount) {
            int code = read();
            switch (code) {
                case IMAGE_SEPARATOR:
                    // image separator
                    readBitmap();
                    break;
                case EXTENSION_INTRODUCER:
                    // extension
                    int label = read();
                    switch (label) {
                        case LABEL_GRAPHIC_CONTROL_EXTENSION:
                            // graphics control extension
                            readGraphicControlExt();
                            break;
                        case LABEL_APPLICATION_EXTENSION:
                            // application extension
                            readBlock();
                            // The first sub-block of an application extension holds the 11-byte
                            // application identifier and code, so block[0..10] spell the name
                            // compared below.
                            StringBuilder app = new StringBuilder();
                            for (int i = 0; i < 11; i++) {
                                app.append((char) block[i]);
                            }
                            if ("NETSCAPE2.0".equals(app.toString())) {
                                readNetscapeExt();

                            } else {
                                // don't care
                                skip();
                            }
                            break;
                        case LABEL_COMMENT_EXTENSION:
                            // comment extension
                            skip();
                            break;
                        case LABEL_PLAIN_TEXT_EXTENSION:
                            skip();
                            break;
                        default: // uninteresting extension
                            skip();
                    }
                    break;
                case TRAILER:
                    sawTrailer = true;
                    break;
                default:
                    // Any other byte at a block boundary is not a GIF block start, so the scan
                    // stops with an error.
                    status = 1;
                    break;
            }
        }
        return frameCount >= maxFrameCount || sawTrailer;
    }

    /**
     * Consumes the remaining NETSCAPE sub-blocks until the zero-size terminator or an error.
     */
    private void readNetscapeExt() {
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                byte b1 = block[1];
                byte b2 = block[2];
            }
        } while (blockSize > 0 && !err());
    }

    /**
     * Reads one size-prefixed sub-block into block. A size byte is at most 255, so the data always
     * fits the 256-byte array. A size of 0 is the terminator and reads nothing.
     */
    private void readBlock() {
        blockSize = read();
        if (blockSize > 0) {
            int n = 0;
            try {
                while (n < blockSize) {
                    int count = blockSize - n;
                    // Requests all remaining bytes at once, so the loop runs a single time. A
                    // short buffer throws instead of copying part of the data, and the error
                    // status is set.
                    rawData.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
            }
        }

    }

    private void readBitmap() {
        // 跳过 image left、top、width 和 height
        readShort();
        readShort();
        readShort();
        readShort();

        // The image descriptor packs the local color table flag and size the same way the screen
        // descriptor packs the global ones.
        int packed = read();
        boolean lctFlag = (packed & DESCRIPTOR_MASK_LCT_FLAG) != 0;
        int lctSize = (int) Math.pow(2, (packed & DESCRIPTOR_MASK_LCT_SIZE) + 1);

        if (lctFlag) {
            // Local Color Table
            readColorTable(lctSize);
        }
        skipImageData();
        if (err()) {
            return;
        }
        // frameCount and lastReaded advance only after the image data was skipped without error,
        // so a truncated frame is neither counted nor used as a resume point.
        ++frameCount;
        lastReaded = rawData.position();
    }

    /**
     * The graphic control extension has a fixed six bytes after its label, so it is consumed field
     * by field instead of through skip.
     */
    private void readGraphicControlExt() {
        read(); // block size

        read(); // transparent color flag

        readShort(); // delay x 1/100 秒

        read(); // transparent color index

        read(); // block terminator
    }

    /**
     * Image data is the LZW minimum code size byte followed by size-prefixed sub-blocks.
     */
    private void skipImageData() {
        // image min size
        read();
        // image data
        skip();
    }

    /**
     * 跳过数据块
     */
    private void skip() {
        // Each sub-block starts with its length, so jumping by that length lands on the next
        // length byte. A zero length ends the chain.
        int blockSize;
        do {
            blockSize = read();
            // 更新但不能超过 limit
            rawData.position(Math.min(rawData.position() + blockSize, rawData.limit()));
        } while (blockSize > 0);
    }


    /**
     * Returns the byte as a value from 0 to 255. On an exhausted buffer it returns 0 and sets the
     * error status; the 0 also ends loops such as skip.
     */
    private int read() {
        int curByte = 0;
        try {
            curByte = rawData.get() & MASK_INT_LOWEST_BYTE;
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    private int readShort() {
        // Like read(), an exhausted buffer returns 0 and sets the error status.
        try {
            return rawData.getShort();
        } catch (BufferUnderflowException e) {
            status = 1;
            return 0;
        }
    }

    private boolean err() {
        return status != 0;
    }
}
