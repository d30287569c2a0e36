/*
 * Strategy switches that decide how animated images are loaded.
 */
package com.tencent.firevideo.imagelib.listener;

public interface IStrategyCallback {
    /**
     * 只加载gif封面
     */
    boolean loadGifCoverOnly();

    /**
     * 是否加载首帧
     */
    boolean loadFirstFrame();
}
