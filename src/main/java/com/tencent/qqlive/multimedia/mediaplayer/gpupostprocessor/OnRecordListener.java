package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

/**
 * Receives recorded frames either as raw bytes or as a pixel buffer index, plus a cover frame.
 * waitForDataConsumed ends the callbacks and waits until the encoder has used the data.
 */
public interface OnRecordListener {

    /**
     * 录制返回录像数据
     *
     * @param data 原始数据
     * @param width 原始分辨率
     * @param height 拉升后的分辨率
     * @param rotation 顺时针旋转的角度
     * @param format 数据格式
     */
    void onRecordData(byte[] data, int width, int height, int rotation, int format, long timeStamp);

    /**
     * 录制返回录像数据
     *
     * @param pixelBufferIndex 帧数据所在的像素缓冲区索引
     * @param width 原始分辨率
     * @param height 拉升后的分辨率
     * @param timeStamp 该帧数据时间戳
     */
    void onRecordData(int pixelBufferIndex, int width, int height, long timeStamp);

    /**
     * 回调结束，等待数据被Encoder用完
     */
    void waitForDataConsumed();

    /**
     * 返回封面帧数据
     *
     * @param data 原始数据
     * @param width 原始分辨率
     * @param height 拉升后的分辨率
     * @param rotation 顺时针旋转的角度
     * @param format 数据格式
     */
    void onCoverData(byte[] data, int width, int height, int rotation, int format);
}
