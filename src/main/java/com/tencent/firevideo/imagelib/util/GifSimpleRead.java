package com.tencent.firevideo.imagelib.util;

import android.support.annotation.Nullable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Incremental GIF scanner for a buffer that grows between calls. It counts complete frames without
 * decoding pixels, and it keeps its position between calls so earlier frames are not counted
 * twice.
 */
public class GifSimpleRead {

    /**
     * The mask used to extract the least byte in an integer.
     */
    private static final int MASK_INT_LOWEST_BYTE = 0xFF;
    /**
     * The maximum size of a gif block is 256 bytes.
     */
    private static final int MAX_BLOCK_SIZE = 256;

    // LSD
    // mask

    /**
     * The mask used to extract the presence of a global color table from the packed logical screen
     * descriptor field.
     * <p>
     * 取当前 packed 的最高位，用于确定是否有全局释色盘
     * </p>
     */
    private static final int LSD_MASK_GCT_FLAG = 0x80;
    /**
     * The mask used to extract the size of a global color table from the packed logical screen
     * descriptor field.
     */
    private static final int LSD_MASK_GCT_SIZE = 0x07;

    // Image descriptor
    // masks

    /**
     * The mask used to extract the presence of a local color table from the image descriptor
     * field.
     */
    private static final int DESCRIPTOR_MASK_LCT_FLAG = 0x80;
    /**
     * The mask used to extract the size of a local color table from the image descriptor field.
     */
    private static final int DESCRIPTOR_MASK_LCT_SIZE = 0x07;

    /**
     * The magic number that marks the start of a plain text extension.<br>Value:
     * {@value}
     */
    private static final int LABEL_PLAIN_TEXT_EXTENSION = 0x01;

    /**
     * The magic number that marks the start of a graphic control extension.<br>Value: {@value}
     */
    private static final int LABEL_GRAPHIC_CONTROL_EXTENSION = 0xF9;

    /**
     * The magic number that marks the start of a comment extension.<br>Value: {@value}
     */
    private static final int LABEL_COMMENT_EXTENSION = 0xFE;
    private static final int LABEL_APPLICATION_EXTENSION = 0xFF;
    /**
     * The magic number that marks the start of an image descriptor.<br>Value:
     * {@value}
     */
    private static final int IMAGE_SEPARATOR = 0x2C;

    /**
     * The magic number that marks the start of a GIF extension.<br>Value:
     * {@value}
     */
    private static final int EXTENSION_INTRODUCER = 0x21;
    private static final int TRAILER = 0x3b;

    /**
     * The header is parsed only once. lastReaded is where the next call resumes: the start of the
     * first block, or the offset just past the last complete frame.
     */
    private boolean headReaded = false;
    private int lastReaded = 0;
    /**
     * The current data block.
     */
    private final byte[] block = new byte[MAX_BLOCK_SIZE];
    int status;
    private int blockSize = 0;
    /**
     * Accumulates across readFrame calls. It is compared with the caller's target frame count.
     */
    private int frameCount = 0;
    private ByteBuffer rawData;

    /**
     * The buffer given here is replaced by a fresh view on every readFrame call.
     */
    public GifSimpleRead(ByteBuffer byteBuffer) {
        this.rawData = byteBuffer;
        ByteBuffer rawData1 = byteBuffer.asReadOnlyBuffer();
        rawData1.position(0);
        rawData1.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Reads the 6-byte signature. The logical screen descriptor is read only when the signature
     * starts with "GIF".
     */
    void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (id.toString().startsWith("GIF")) {
            readLSD();
        }
    }

    public int readFrame(ByteBuffer byteBuffer, int maxFrameCount) {
        // Each call takes a new read-only little-endian view of the grown buffer. Resetting status
        // lets a truncation error from the previous call be retried.
        rawData = byteBuffer.asReadOnlyBuffer();
        rawData.position(0);
        rawData.order(ByteOrder.LITTLE_ENDIAN);
        Arrays.fill(block, (byte) 0);
        blockSize = 0;
        status = 0;
        if (!headReaded) {
            rawData.position(0);
            readHeader();
            int action = read();
            // The header counts as read only if a block start follows it. The position then steps
            // back one byte so readContents sees that block byte. Otherwise the header is parsed
            // again next time.
            headReaded = action == IMAGE_SEPARATOR ||
                    action == EXTENSION_INTRODUCER;
            if (headReaded) rawData.position(rawData.position() - 1);

            lastReaded = rawData.position();
        }
        rawData.position(lastReaded);

        // Returns the offset after the target frame, or after the trailer if the file ended first.
        // Returns -1 when more data is needed.
        if (readContents(maxFrameCount)) {
            return rawData.position();
        } else {
            return -1;
        }
    }

    private void readLSD() {

        // logical screen size
        //getShort 有2个字节，每个字节 8B（注意是大端或者小端），而 Java 的 Short.SIZE ＝ 16，所以 getShort 一下为 2个字节
        readShort();
        readShort();

        // packed fields
        int packed = read();
        // 1   : global color table flag
        // 2-4 : color resolution
        // 5   : gct sort flag
        // 6-8 : gct size
        // 取全局释色盘标志位，判定是否存在 Global Color Table
        boolean gctFlag = (packed & LSD_MASK_GCT_FLAG) != 0;
        // 取 packed 中 6～8Bit 计算 Global Color Table 大小，即 Global Color Table 的表项个数
        int gctSize = (int) Math.pow(2, (packed & LSD_MASK_GCT_SIZE) + 1);

        //释色盘背景颜色索引要早于像素宽高比读取，否则背景颜色索引就读到像素宽高比了
        // background color index
        read();

        // pixel aspect ratio
        read();

        // The global table exists only when the flag is set. Size bits of 7 give 2^8 = 256
        // entries, or 768 bytes to skip.
        if (gctFlag) {
            // 读取 Global Color Table 数据
            readColorTable(gctSize);
        }
    }

    /**
     * 读取释色盘
     * 将一个个颜色分量映射到 int 型数据中，颜色数据格式为 Alpha RGB
     * 最高 8Bit 为透明度，固定取 0xff（255），次高 8Bit 为红色分量，中间 8Bit 为绿色分量，低八位为蓝色分量
     * Alpha：透明度
     * RGB：分别代表红色（Red）、绿色（Green）和蓝色（Blue）
     * <ARGB>：α(Alpha)+红（Red）+绿（Green）+蓝（Blue）
     *
     * @param ncolors 释色盘中颜色个数
     * @return 颜色表，读取失败时为 null
     */
    @Nullable
    private int[] readColorTable(int ncolors) {
        // Three bytes per entry: red, green, blue.
        int nbytes = ncolors * 3;//每个颜色有3个颜色分量
        int[] tab = null;
        byte[] c = new byte[nbytes];
        try {
            //先get读取一遍，得到释色盘颜色数组信息
            rawData.get(c);
            //释色盘颜色索引大小为 0～255
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                //每三个是一组，代表着R、G、B
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            // The table is not fully downloaded yet. Setting an error stops this pass, and the
            // next call resumes from lastReaded.
            e.printStackTrace();
            status = 1;
        }
        return tab;
    }

    /**
     * 解析数据块，直到读到指定帧数、结束标志或出错
     *
     * @param lastFrame 需要读取的帧数
     * @return 是否读到指定帧数或结束标志
     */
    private boolean readContents(int lastFrame) {
        // read GIF file content blocks
        boolean done = false;
        // Stops at the trailer, at the first error, or once frameCount reaches lastFrame.
        while (!(done || err()) && frameCount < lastFrame) {
            //解析块类型，通过块类型识别不同类型的块
            int code = read();

            switch (code) {
                case IMAGE_SEPARATOR:
                    // image separator
                    readBitmap();
                    break;
                case EXTENSION_INTRODUCER:
                    //0x21是扩展块标识，0x3B是Gif格式结束标识，0x2C是图像块标识
                    // extension
                    int label = read();
                    switch (label) {
                        case LABEL_GRAPHIC_CONTROL_EXTENSION:
                            // graphics control extension，只跳过数据
                            readGraphicControlExt();
                            break;
                        case LABEL_PLAIN_TEXT_EXTENSION:
                            // plain text extension，跳过
                            skip();
                            break;

                        case LABEL_COMMENT_EXTENSION:
                            // comment extension，跳过
                            skip();
                            break;
                        case LABEL_APPLICATION_EXTENSION:
                            readBlock();
                            StringBuilder app = new StringBuilder();
                            for (int i = 0; i < 11; i++) {
                                //取应用标识的前 11 个字节
                                app.append((char) block[i]);
                            }
                            // Only the 11-byte NETSCAPE2.0 identifier has its sub-blocks read.
                            // Other application data is skipped.
                            if ("NETSCAPE2.0".equals(app.toString())) {
                                //循环次数不使用，只读过其数据块
                                readNetscapeExt();
                            } else
                                // don't care，跳过
                                skip();
                            break;
                        default: // uninteresting extension，跳过
                            skip();
                    }
                    break;
                case TRAILER:
                    //读到Gif结束标志时结束
                    done = true;
                    break;
                // An unexpected byte is an error. This includes the 0 that read() returns when the
                // data runs out.
                default:
                    status = 1;
            }
        }
        //返回 false 时 readFrame 返回 -1
        return frameCount >= lastFrame || done;
    }

    /**
     * Reads sub-blocks until the zero-length terminator or an error.
     */
    private void readNetscapeExt() {
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block，循环次数未使用
                int b1 = ((int) block[1]) & 0xff;
                int b2 = ((int) block[2]) & 0xff;
            }
        } while ((blockSize > 0) && !err());
    }

    /**
     * 读取一个数据块到 block 中
     */
    private void readBlock() {
        // blockSize is an unsigned byte, so it is at most 255 and always fits the 256-byte block.
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count;
                while (n < blockSize) {
                    count = blockSize - n;
                    rawData.get(block, n, count);

                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
            }
        }
    }

    /**
     * Reads next frame image descriptor and skips its image data.
     */
    private void readBitmap() {
        // The position and size values are read only to move past them.
        readShort(); // (sub)image position & size
        readShort();
        readShort();
        readShort();

        int packed = read();
        boolean lctFlag = (packed & DESCRIPTOR_MASK_LCT_FLAG) != 0; // 1 - local color table flag
        int lctSize = (int) Math.pow(2, (packed & DESCRIPTOR_MASK_LCT_SIZE) + 1);
        if (lctFlag) {
            //读取释色盘数据，大小是lctSize大小
            readColorTable(lctSize); // read table
        }

        skipImageData();
        // A frame is counted, and lastReaded advanced, only if its data was skipped without error.
        // A frame cut off mid-data is rescanned in full on the next call.
        if (!err()) {
            frameCount++;

            lastReaded = rawData.position();

        }
    }

    /**
     * 跳过图形控制扩展
     */
    private void readGraphicControlExt() {
        // The graphic control extension has a fixed 6-byte body including its terminator.
        read(); // block size
        read(); // packed fields
        readShort(); // delay x 1/100 sec
        read(); // transparent color index
        read(); // block terminator

    }

    /**
     * 跳过图像数据
     */
    private void skipImageData() {
        // The LZW code size byte precedes the image data sub-blocks.
        read(); // codeSize

        skip(); // 跳过所有图像数据子块
    }

    /**
     * 本方法只负责移动指针，跳过数据
     */
    private void skip() {
        int blockSize;
        do {

            blockSize = read();

            // Clamping to the limit keeps position() from throwing. The next read past the limit
            // then flags the error instead.
            int position = rawData.position() + blockSize;
            rawData.position(Math.min(position, rawData.limit()));

        } while (blockSize > 0);
    }

    /**
     * 直接读取，不需要关闭流
     *
     * @return 读取的无符号字节，出错时为 0
     */
    private int read() {
        // Returns 0 on failure. Callers detect the failure through status, not through this value.
        int curByte = 0;
        try {
            curByte = rawData.get() & 0xFF;
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * 直接读取，不需要关闭流
     *
     * @return 读取的 16 位值，出错时为 0
     */
    private int readShort() {
        // Read 16-bit value (2 字节)
        try {
            // Little-endian 16-bit read. Callers only use it to advance two bytes.
            return rawData.getShort();
        } catch (Exception e) {
            status = 1;
            return 0;
        }
    }

    /**
     * @return True if an error was encountered during reading/decoding
     */
    private boolean err() {
        return status != 0;
    }
}
