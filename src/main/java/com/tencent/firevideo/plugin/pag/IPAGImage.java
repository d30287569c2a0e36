package com.tencent.firevideo.plugin.pag;

import android.graphics.Matrix;

/**
 * Created by IPAGPlugin.pagImageFromAssets and passed to replaceImage. Its scaleMode ints come
 * from IPAGScaleMode.
 */
public interface IPAGImage {
    /**
     * 设置缩放模式
     * @param scaleMode 缩放模式
     */
    public void setScaleMode(int scaleMode);

    /**
     * 获取缩放模式
     * @return 缩放模式信息
     */
    public int scaleMode();

    /**
     * 设置矩阵信息
     * @param matrix 矩阵信息
     */
    public void setMatrix(Matrix matrix);

    /**
     * 获取矩阵信息
     */
    public Matrix matrix();
}
