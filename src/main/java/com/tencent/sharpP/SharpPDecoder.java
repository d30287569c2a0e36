/*
 * Wraps a native SharpP image decoder from the SharpPDec library. A caller reads the header into a
 * SharpPFeature with parseHeader, then creates a native handle from the encoded bytes with
 * startDecode. Frames are decoded by index into an int pixel buffer carried by SharpPOutFrame,
 * copied into a Bitmap, and the handle is closed with closeDecode. The handle mhDec and the flag
 * mIsStartDecode are per-instance state shared by these calls, so startDecode must come before any
 * decode call. Status codes follow one pattern: 0 is success and positive values are errors.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;

public class SharpPDecoder {
    private static final String TAG = "SharpPDecoder";

    static {
        // If the library cannot be loaded, the error is only printed and the class still loads;
        // any later native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("SharpPDec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Native decoder handle returned by CreateDecoder; 0 means no decoder, which
     * decodeOneFrameData checks and closeDecode restores.
     */
    private int mhDec;
    /**
     * Set as soon as startDecode runs, even when CreateDecoder returns 0, so it marks that
     * startDecode was called rather than that a decoder exists.
     */
    private boolean mIsStartDecode = false;

    public SharpPDecoder(String uri) {
        this.uri = uri;
    }

    /**
     * Identity passed to SharpPDecodeUtil on start and close.
     */
    private String uri;

    // ---------------------------------------對外接口---------------------------------------

    public int parseHeader(byte[] buf, SharpPFeature tSharpPFeature) {
        // Fills the fields of tSharpPFeature from the header in buf and returns the native status;
        // it does not use mhDec, so it can run before startDecode.
        return ParseHeader(buf, tSharpPFeature);
    }

    /**
     * 获取jni的版本
     */
    public int getVersion() {
        return GetVersion();
    }

    /**
     * 创建解码器，初始化之后才能解码。
     *
     * @return 成功返回0，创建失败返回2
     */
    public int startDecode(byte[] dataIn) {
        // Repeated calls return 0 without making a second handle. For example, if the first call
        // gets handle 0 and returns 2, a second call returns 0 while mhDec is still 0, and
        // decodeOneFrameData then returns 8.
        if (mIsStartDecode) {
            return 0;
        }
        SharpPDecodeUtil.add(uri);
        mIsStartDecode = true;
        mhDec = CreateDecoder(dataIn);
        if (mhDec == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 销毁解码器，不再解码的时候要销毁解码器。
     */
    public void closeDecode() {
        if (mIsStartDecode) {
            SharpPDecodeUtil.remove(uri);
            // The handle is reset to 0 after closing, so decodeOneFrameData reports 8 and a later
            // startDecode can create a new decoder.
            CloseDecoder(mhDec);
            mhDec = 0;
            mIsStartDecode = false;
        }
    }

    /**
     * 解码一帧
     *
     * @param dstBitmap  解码后的bitmap，外面申请
     */
    public int decodeOneFrame(byte[] dataIn, int frameIndex, int[] outPutBuff, Bitmap dstBitmap, SharpPFeature feat) {
        int iDecRet;
        // A fresh frame is built per call around the caller's buffer; for setPixels below, the
        // buffer must hold at least width*height ints, e.g. 5000 for 100x50.
        SharpPOutFrame tSharpPOutFrame = new SharpPOutFrame();

        tSharpPOutFrame.setOutBuf(outPutBuff);
        tSharpPOutFrame.setDstWidth(feat.width);
        tSharpPOutFrame.setDstHeight(feat.height);
        // Format code 4 is the same value decodeOneFrameData sets, so both decode paths request
        // the same output layout.
        tSharpPOutFrame.fmt = 4;

        iDecRet = DecodeImage(mhDec, dataIn, frameIndex, tSharpPOutFrame);
        // Only positive codes count as errors; 0 and negative codes go on to fill the bitmap.
        if (iDecRet > 0) {
            Log.e(TAG, "decode error: " + iDecRet);
            return iDecRet;
        }
        // The stride equals feat.width, so rows are read packed. Bitmap.setPixels throws if
        // dstBitmap is immutable or smaller than feat.width by feat.height.
        dstBitmap.setPixels(tSharpPOutFrame.getpOutBuf(), 0, feat.width, 0, 0, feat.width, feat.height);

        return 0;
    }

    /**
     * 解码一帧到sharpPOutFrame，解码器未创建时返回8
     */
    public int decodeOneFrameData(SharpPOutFrame sharpPOutFrame, byte[] psBufIn, int frameIndex) {
        // Returns 8 when startDecode never produced a handle or closeDecode already ran.
        if (mhDec == 0)
            return 8;

        sharpPOutFrame.fmt = 4;
        int iDecRet = 0;

        // Returns the raw native status; the pixels stay in sharpPOutFrame until data2Bitmap
        // copies them.
        iDecRet = DecodeImage(mhDec, psBufIn, frameIndex, sharpPOutFrame);
        return iDecRet;
    }

    public static void data2Bitmap(SharpPOutFrame sharpPOutFrame, Bitmap bitmap, SharpPFeature sharpPFeature) {
        // The bitmap must match the header size exactly; for example, a 100x50 feature with a
        // 100x51 bitmap throws.
        if (bitmap.getWidth() != sharpPFeature.width || bitmap.getHeight() != sharpPFeature.height) {
            throw new RuntimeException("data2Bitmap size error");
        }

        bitmap.setPixels(sharpPOutFrame.getpOutBuf(), 0, sharpPFeature.width, 0, 0,
                sharpPFeature.width, sharpPFeature.height);
    }

    // ------------------------------------------------实体类-----------------------------------------------------------------------

    public static class SharpPOutFrame implements Cloneable {

        private int[] pOutBuf;  // 解出来的数据

        /**
         * Has no getter; it is only read by isEmpty and copy.
         */
        private int bufsize;
        private int dstWidth;  // 指定输出的宽
        private int dstHeight; // 指定输出的高

        /**
         * Private, but the outer class writes it directly, as Java allows for nested classes.
         */
        private int fmt;       // 输出数据的格式

        /**
         * Read through getDelayTime; among the Java code here only copy assigns it.
         */
        private int delayTime;

        public int getDelayTime() {
            return delayTime;
        }

        public int getWidth() {
            return dstWidth;
        }

        public int getHeight() {
            return dstHeight;
        }

        public void setDstWidth(int dstWidth) {
            this.dstWidth = dstWidth;
        }

        public void setDstHeight(int dstHeight) {
            this.dstHeight = dstHeight;
        }

        public int[] getpOutBuf() {
            return pOutBuf;
        }

        public void setpOutBuf(int[] pOutBuf) {
            this.pOutBuf = pOutBuf;
        }

        /**
         * Same effect as setpOutBuf.
         */
        public void setOutBuf(int[] pOutBuf) {
            this.pOutBuf = pOutBuf;
        }

        /**
         * True only when every field is zero and the buffer is null or empty. A frame passed
         * through decodeOneFrameData always has fmt 4, so it is never empty afterward.
         */
        public boolean isEmpty() {
            return (pOutBuf == null || pOutBuf.length == 0) &&
                    bufsize == 0 &&
                    dstWidth == 0 &&
                    dstHeight == 0 &&
                    fmt == 0 &&
                    delayTime == 0;
        }

        /**
         * Hands the buffer to the pool and drops the reference, so a second release does nothing.
         */
        public void release(SharpDecoder.BitmapProvider pool) {
            if (pOutBuf != null) {
                pool.release(pOutBuf);
                pOutBuf = null;
            }
        }

        /**
         * Size in bytes at 4 per int pixel: a 5000-int buffer gives 20000. A null frame or null
         * buffer gives 0.
         */
        public static int getSize(SharpPOutFrame sharpPOutFrame) {
            if (sharpPOutFrame == null) {
                return 0;
            } else {
                if (sharpPOutFrame.getpOutBuf() == null) {
                    return 0;
                } else {
                    return sharpPOutFrame.getpOutBuf().length * 4;
                }
            }
        }

        /**
         * Copies scalars and pixels into this frame's existing buffer without replacing it. For
         * example, with a 6-int target and a 4-int source, 4 ints are copied and indices 4 and 5
         * are zeroed; with a 4-int target and a 6-int source, only the first 4 are copied. Both
         * buffers must be non-null when the argument is non-null.
         */
        public SharpPOutFrame copy(SharpPOutFrame sharpPOutFrame) {
            if (sharpPOutFrame == null) {
                return this;
            }
            this.bufsize = sharpPOutFrame.bufsize;
            this.dstWidth = sharpPOutFrame.dstWidth;
            this.dstHeight = sharpPOutFrame.dstHeight;
            this.fmt = sharpPOutFrame.fmt;
            this.delayTime = sharpPOutFrame.delayTime;
            int min = Math.min(this.pOutBuf.length, sharpPOutFrame.pOutBuf.length);
            System.arraycopy(sharpPOutFrame.pOutBuf, 0, this.pOutBuf, 0, min);
            for (int i = min; i < this.pOutBuf.length; i++) {
                this.pOutBuf[i] = 0;
            }
            // Returns the source argument, while a null argument returns this.
            return sharpPOutFrame;
        }
    }

    /**
     * Header fields that ParseHeader fills; width and height size the pixel buffer and the target
     * bitmap.
     */
    public static class SharpPFeature {
        public int width;
        public int height;
        public int level;
        public int headerSize;
        public int layerNum;
        public int imageMode;

        /**
         * sharpP图的帧数
         */
        public int frameCount;

        /**
         * 颜色数量.
         */

        public int colorCount;

        /**
         * 该图片的编码版本.
         */

        public int version;

        @Override
        public String toString() {
            return "[SharpPFeature: width:" + width + " height:" + height + " level:" + level + " headerSize:"
                    + headerSize + " layerNum:" + layerNum + " imageMode:" + imageMode + " frameCount:" + frameCount
                    + " colorCount:" + colorCount + " version:" + version + "]";
        }

        /**
         * A null source leaves every field unchanged.
         */
        public void copy(SharpPFeature src) {
            if (src == null) {
                return;
            }
            width = src.width;
            height = src.height;
            level = src.level;
            headerSize = src.headerSize;
            layerNum = src.layerNum;
            imageMode = src.imageMode;
            frameCount = src.frameCount;
            colorCount = src.colorCount;
            version = src.version;
        }

        public void clear() {
            width = 0;
            height = 0;
            level = 0;
            headerSize = 0;
            layerNum = 0;
            imageMode = 0;
            frameCount = 0;
            colorCount = 0;
            // version becomes -1, not 0, so isEmpty returns false right after clear.
            version = -1;
        }

        public boolean isEmpty() {
            return width == 0 && height == 0 && level == 0 && headerSize == 0 && layerNum == 0 &&
                    imageMode == 0 && frameCount == 0 && colorCount == 0 && version == 0;
        }
    }

    // --------------------------------------------------------JNI--------------------------------------------------

    /**
     * 解析图片的头信息
     *
     * @param psBufIn        码流Buffer
     * @param tSharpPFeature 需要返回的相关信息
     */
    private native int ParseHeader(byte[] psBufIn, SharpPFeature tSharpPFeature);

    /**
     * 获取jni版本
     */
    private native int GetVersion();

    /**
     * 创建一个解码器
     *
     * @param psBufIn dataIn
     * @return 解码句柄
     */
    private native int CreateDecoder(byte[] psBufIn);

    /**
     * 释放解码句柄
     *
     * @param mhDec 解码句柄
     */
    private native void CloseDecoder(int mhDec);

    /**
     * 解码一帧图片到bitmap
     *
     * @param mhDec       解码句柄
     * @param psBufIn     数据
     * @param frameIndex  帧索引
     * @param destBitmap  解码结果
     * @param delayResult 延时时间
     */
    private native int DecodeImageToBitmap(int mhDec, byte[] psBufIn, int frameIndex,
                                           Bitmap destBitmap, Integer delayResult);

    /**
     * 解码一帧图片
     *
     * @param mhDec      解码句柄
     * @param psBufIn    数据
     * @param frameIndex 帧索引
     * @param pOutFrame  解码结果
     */
    private native int DecodeImage(int mhDec, byte[] psBufIn, int frameIndex, SharpPOutFrame pOutFrame);

    /**
     * 获取图片的附加信息
     *
     * @param mhDec      解码句柄
     * @param psBufIn    数据
     * @param frameIndex 帧索引
     * @return 返回字节数组
     */
    private native byte[] GetAdditionalInfo(int mhDec, byte[] psBufIn, int frameIndex);

    /**
     * 得到每一帧的延时时间
     *
     * @param mhDec      解码句柄
     * @param psBufIn    数据
     * @param frameIndex 帧索引
     * @return 返回延时时间
     */
    private native int GetDelayTime(int mhDec, byte[] psBufIn, int frameIndex);

    /**
     * 解析图片的头信息
     *
     * @param path           文件路径
     * @param tSharpPFeature 需要返回的相关信息
     */
    private native int ParseHeader2(String path, SharpPFeature tSharpPFeature);

    /**
     * 创建一个解码器
     *
     * @param path 文件路径
     * @return 解码句柄
     */
    private native int CreateDecoder2(String path);

    /**
     * 释放解码句柄
     *
     * @param mhDec 解码句柄
     */
    private native void CloseDecoder2(int mhDec);

    /**
     * 解码一帧图片到bitmap
     *
     * @param mhDec       解码句柄
     * @param frameIndex  帧索引
     * @param destBitmap  解码结果
     * @param delayResult 延时时间
     */
    private native int DecodeImageToBitmap2(int mhDec, int frameIndex, Bitmap destBitmap, Integer delayResult);

    /**
     * 获取图片的附加信息
     *
     * @param mhDec      解码句柄
     * @param frameIndex 帧索引
     * @return 返回字节数组
     */
    private native byte[] GetAdditionalInfo2(int mhDec, int frameIndex);

    /**
     * 解码一帧图片
     *
     * @param mhDec      解码句柄
     * @param frameIndex 帧索引
     * @param pOutFrame  解码结果
     */
    private native int DecodeImage2(int mhDec, int frameIndex, SharpPOutFrame pOutFrame);

    /**
     * 得到每一帧的延时时间
     *
     * @param mhDec      解码句柄
     * @param frameIndex 帧索引
     * @return 返回延时时间
     */
    private native int GetDelayTime2(int mhDec, int frameIndex);
}
