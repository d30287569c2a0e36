/*
 * Buffers decoded YUV frames and draws the latest one through a Software420PRenderFilter. Any
 * copyData2Render overload stores planes (from byte arrays, one MediaCodec buffer, or three
 * ByteBuffers) into a CircleBuffer and marks data as available. render then pulls the current
 * entry, draws it, and marks it used. reset and onDestroy drop the renderer, and render rebuilds
 * it at the stored size on the next frame.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.os.Build;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.CircleBuffer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 读取并处理帧数据
 */
public class YUVAdatperFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[YUVAdatperFilter.java]";
    private Software420PRenderFilter mYUV420PRender = null;
    /**
     * Shared by the copy methods that fill it and render that reads it.
     */
    CircleBuffer mBuffer = new CircleBuffer();
    /**
     * Set by any copyData2Render call; render draws nothing until it is true.
     */
    private boolean mInitialDataFilled = false;

    public YUVAdatperFilter(IVEConfigChooser configChooser) {
        QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
        mYUV420PRender = new Software420PRenderFilter(mVRconfigChooser);
    }

    public void setWidthAndHeight(int width, int height)
    {
        mScreenWidth = width;
        mScreenHeight = height;
        if (mYUV420PRender != null) {
            mYUV420PRender.setWidthAndHeight(width, height);
        }
    }

    /**
     * Dropping the renderer here makes render create a fresh one with the current size on its next
     * frame.
     */
    public void reset() {
        initied = false;
        mInitialDataFilled = false;
        mYUV420PRender = null;
    }

    /**
     * 填入yuv帧数据
     * @param y Y数据
     * @param u U数据
     * @param v V数据
     * @param width 视频宽
     * @param height 视频高
     * @param uStride
     * @param vStride
     */
    public void copyData2Render(byte[] y, byte[] u, byte[] v, int width, int height, int uStride, int vStride) {
        long startTime = System.currentTimeMillis();
        // The planes are stored in the circle buffer; nothing is drawn until render runs.
        mBuffer.putData(y, u, v, width, height, uStride, vStride);
        mInitialDataFilled = true;
        long endTime = System.currentTimeMillis();
    }

    public void copyData2Render(ByteBuffer buffer, int format, int width, int height, int stride, int sliceHeight) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;
        QLogUtil.i(TAG, "device info, manufacturer: " + manufacturer + ", model " + model+", hardware: "+hardware);

        if (isInBlackList(manufacturer, model, hardware, width)) {
            QLogUtil.e(TAG, model + " is in black list");
            throw new RuntimeException("The phone is in black list");
        }

        // Decoder output without a positive stride and slice height is rejected with a
        // RuntimeException before anything is stored.
        if (stride <= 0 || sliceHeight <= 0) {
            QLogUtil.e(TAG, model + " stride or slice height error, is " + stride + "x" + sliceHeight);
            throw new RuntimeException("Cannot get stride and slice height");
        }

        long startTime = System.currentTimeMillis();
        // Stride and slice height go to the buffer together with the format, which decides how the
        // single buffer is split into planes.
        mBuffer.putData(buffer, format, width, height, stride, sliceHeight);
        mInitialDataFilled = true;
        long endTime = System.currentTimeMillis();
        QLogUtil.i(TAG, "copyData2Render from MediaCodec Decoder, size " + width + "x" + height
                + ", stride " + stride + ", sliceHeight " + sliceHeight
                + ", format " + format
                + ", takes " + (endTime - startTime) + " ms");
    }

    public void copyData2Render(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int format, int width, int height, int lineStrideL, int lineStrideS) {
        long startTime = System.currentTimeMillis();
        mBuffer.putData(bufferY, bufferU, bufferV, format, width, height, lineStrideL, lineStrideS);
        mInitialDataFilled = true;
        long endTime = System.currentTimeMillis();
        QLogUtil.i(TAG, "copyData2Render from MediaCodec Decoder, size " + width + "x" + height
                + ", stride " + lineStrideL + ", sliceHeight " + lineStrideS
                + ", format " + format
                + ", takes " + (endTime - startTime) + " ms");
    }

    /**
     * 检测是否黑名单设备
     * @param manufacturer
     * @param model
     * @param hardware
     * @param width
     * @return
     */
    private boolean isInBlackList(String manufacturer, String model, String hardware, int width) {
        return false;
    }

    /**
     * Same effect as reset: rendering stops until new data arrives and the renderer is rebuilt
     * lazily.
     */
    protected void onDestroy(){
        initied = false;
        mInitialDataFilled = false;
        mYUV420PRender = null;
    };

    /**
     * The texture id and vertex buffers passed in are not used; the frame comes from the circle
     * buffer.
     */
    public void render(int textureId, int frameWidth, int frameHeight, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (mInitialDataFilled == true)
        {
            // Rebuilt here after reset or onDestroy, using the size stored by setWidthAndHeight.
            if (mYUV420PRender == null)
            {
                mYUV420PRender = new Software420PRenderFilter(1.0f, mVRconfigChooser);
                mYUV420PRender.setWidthAndHeight(mScreenWidth, mScreenHeight);
            }
            CircleBuffer.Data data = mBuffer.getData();
            if (data != null)
            {
                // The last argument is true only when this entry has not been drawn before; use()
                // then marks it, so later draws of the same entry pass false.
                mYUV420PRender.drawSelf(data.yData, data.uData, data.vData, data.mWidth, data.mHeight, !data.isUsed());
                data.use();
            }
        }
    }

}
