/*
 * Builds a SharpHeader from a buffer of SharpP data without decoding any pixels. Callers first
 * call setData with a buffer and bitmap provider, then parseHeader. It creates a SharpDecode with
 * the target size and frame limit, has it fill in the header's features, copies the frame count,
 * and adds one placeholder frame per counted frame. clear resets every field so the parser holds
 * no buffer or provider afterwards.
 */
package com.tencent.firevideo.imagelib.sharp.decode;

import android.support.annotation.NonNull;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.sharp.decorePool.SharpDecode;

import java.nio.ByteBuffer;

/**
 * headerParser : 可以快速的读取到sharpp的resolution，基础知识，不包含任何解码的逻辑
 */
public class SharpHeaderParser {

    private ByteBuffer byteBuffer; // 原始的数据
    private SharpDecoder.BitmapProvider provider;
    private SharpHeader header;
    private String uri;

    private int targetWidth;
    private int targetHeight;
    private int maxFrameCount;

    public SharpHeaderParser(String uri, int width, int height, int maxFrameCount) {
        this.uri = uri;
        targetWidth = width;
        targetHeight = height;
        this.maxFrameCount = maxFrameCount;
    }

    /**
     * Each call starts a fresh SharpHeader, so a header returned by an earlier parseHeader is not
     * changed by later parsing.
     */
    public SharpHeaderParser setData(@NonNull ByteBuffer buffer, SharpDecoder.BitmapProvider bitmapProvider) {
        provider = bitmapProvider;
        byteBuffer = buffer;
        header = new SharpHeader();
        return this;
    }

    public void clear() {
        targetWidth = 0;
        targetHeight = 0;
        header = null;
        provider = null;
        byteBuffer = null;
        uri = null;
        // The frame limit goes to Integer.MAX_VALUE rather than zero, so any later SharpDecode
        // built with it is not limited in frames.
        maxFrameCount = Integer.MAX_VALUE;
    }

    /**
     * When the buffer fails the length check, the header comes back with a null decode and
     * frameCount 0, so no frames are added and status stays 0.
     */
    @NonNull
    public SharpHeader parseHeader() {
        readHeader();
        readContents();
        if (header.frameCount < 0) {
            // format error
            header.status = 1;
        }
        return header;
    }

    private void readContents() {
        switch (header.feature.imageMode) {
            case 3:
            case 4:
                readAnimSharpP();
                break;
            default:
                readAnimSharpP();
                break;
        }

    }


    /**
     * Each placeholder gets the header's scaled size; with a native 600x400 image and a sampleSize
     * of 2, every frame is 300x200.
     */
    private void readAnimSharpP() {
        for (int i = 0; i < header.frameCount; i++) {
            SharpFrame sharpFrame = new SharpFrame();
            sharpFrame.width = header.getWidth();
            sharpFrame.height = header.getHeight();
            header.frames.add(sharpFrame);
        }
    }

    private void readHeader() {
        if (checkBufferLenError(byteBuffer)) {
            ImageCacheLog.d("SharpHeaderParser", "readHeader checkBufferLenError uri:" + uri);
            return;
        }
        // The SharpDecode receives the target size and frame limit given to the constructor and
        // reads the header's features through parseHeader.
        header.decode = new SharpDecode(uri, byteBuffer, provider, targetWidth, targetHeight, maxFrameCount);
        header.decode.parseHeader(header, provider);
        header.frameCount = header.feature.frameCount;
    }

    /**
     * Rewinds the buffer to position 0 before measuring, so a buffer that was read earlier is
     * measured over its whole content; fewer than 50 bytes counts as an error.
     */
    private boolean checkBufferLenError(ByteBuffer byteBuffer) {
        byteBuffer.position(0);
        return byteBuffer.remaining() < 50;
    }
}
