package com.tencent.firevideo.plugin.pag;

import android.graphics.Matrix;

/**
 * This is the counterpart of IPAGView without a View. It pairs the file set by setFile with the
 * IPAGSurface set by setSurface. flush() and draw() work on that pairing, so set both first.
 */
public interface IPAGRenderer {
    /**
     * 设置PAG文件的引用
     * @param file PAG文件的引用
     */
    public void setFile(IPAGFile file);

    /**
     * 获取PAG文件的引用
     */
    public IPAGFile getFile();

    /**
     * 获取绘制区域
     */
    public IPAGSurface getSurface();

    /**
     * 设置绘制区域
     * @param surface 绘制区域
     */
    public void setSurface(IPAGSurface surface);

    /**
     * 刷新Surface
     * @return 是否成功刷新
     */
    public boolean flush();

    /**
     * 绘制接口
     */
    public void draw();

    /**
     * 获取当前播放进度
     * @return 播放进度
     */
    public double getProgress();

    /**
     * 设置播放进度
     * @param percent 播放进度
     */
    public void setProgress(double percent);

    /**
     * 重置播放
     */
    public void reset();

    /**
     * 设置缩放模式
     * @param mode 缩放模式
     */
    public void setScaleMode(int mode);

    /**
     * 获取缩放模式
     * @return 缩放模式
     */
    public int scaleMode();

    /**
     * 设置矩阵
     * @param matrix 矩阵引用
     */
    public void setMatrix(Matrix matrix);

    /**
     * 获取矩阵信息
     */
    public Matrix matrix();

    /**
     * 是否启用缓存
     * @param enable 是否启动缓存
     */
    public void setCacheEnabled(boolean enable);

    /**
     * 是否启用了缓存
     * @return true表示启用
     */
    public boolean cacheEnabled();

    /**
     * 设置缓存的缩放值
     * @param scale
     */
    public void setCacheScale(float scale);

    /**
     * 获取缓存的缩放值
     * @return 当前缓存的缩放值
     */
    public float cacheScale();

    /**
     * 设置最大帧率
     * @param fps 最大帧率
     */
    public void setMaxFrameRate(float fps);

    /**
     * 获取目前的最大帧率
     * @return 当前的最大帧率
     */
    public float maxFrameRate();

    /**
     * index addresses an editable text slot of the current file, in the range 0 to numTexts()-1.
     * For example, a file with numTexts()==3 accepts indices 0, 1 and 2.
     */
    public void setTextData(int index, IPAGText textData);

    /**
     * index addresses a replaceable image slot, in the range 0 to numImages()-1. It is a separate
     * index space from the text slots.
     */
    public void replaceImage(int index, IPAGImage image);

}
