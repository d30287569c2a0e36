/*
 * Holds the features of a SharpP image that are parsed before any pixel decoding: frame count,
 * dimensions, loop count, a placeholder per frame, and the SharpDecode that later decodes frames.
 * Reported width and height are the feature dimensions divided by sampleSize.
 */
package com.tencent.firevideo.imagelib.sharp.decode;

import com.tencent.firevideo.imagelib.sharp.decorePool.SharpDecode;
import com.tencent.firevideo.imagelib.sharp.decorePool.SharpDecodeExecutor;
import com.tencent.sharpP.SharpPDecoder;

import java.util.ArrayList;
import java.util.List;

public class SharpHeader {

    /**
     * A loopCount of zero means the animation repeats without end; StandardSharpDecoder maps it to
     * a total iteration count of 0.
     */
    public static final int NETSCAPE_LOOP_COUNT_FOREVER = 0;
    /**
     * An int indicating the total number of iterations is not specified.
     */
    public static final int NETSCAPE_LOOP_COUNT_DOES_NOT_EXIST = -1;

    public final SharpPDecoder.SharpPFeature feature;
    public SharpDecode decode;
    SharpFrame currentFrame;
    /**
     * Divisor applied to the native size; with a width of 800 and a sampleSize of 2, getWidth
     * returns 400.
     */
    public float sampleSize;

    int loopCount;
    final List<SharpFrame> frames;
    public int delayTime;
    /**
     * 0 while the header is usable; SharpHeaderParser sets it to 1 when the parsed frame count is
     * negative.
     */
    int status;
    int frameCount;

    SharpHeader() {
        feature = new SharpPDecoder.SharpPFeature();
        this.frames = new ArrayList<>();
        loopCount = NETSCAPE_LOOP_COUNT_DOES_NOT_EXIST;
        this.status = 0;
        frameCount = 0;
        sampleSize = 1;
        delayTime = 0;
    }

    public int getNumFrames() {
        return feature.frameCount;
    }

    /**
     * Gets the current status.
     *
     * @return The status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns 0 when there is no header or no SharpDecode, which happens when the buffer was too
     * short to parse or after release.
     */
    public static int getSize(SharpHeader header) {
        if (header != null && header.decode != null) {
            return header.decode.getSize();
        }
        return 0;
    }

    public int getWidth() {
        return (int) (feature.width / sampleSize);
    }

    public int getHeight() {
        return (int) (feature.height / sampleSize);
    }

    /**
     * Drops the frame placeholders and releases the SharpDecode with the given provider and
     * executor, then nulls it so that a second call does nothing to it.
     */
    public void release(SharpDecoder.BitmapProvider provider,SharpDecodeExecutor executor) {
        frames.clear();
        if (decode != null) {
            decode.release(provider,executor);
            decode = null;
        }
    }
}
