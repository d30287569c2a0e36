/*
 * Drawing target created by IPAGPlugin and set on an IPAGRenderer; it reports its size, frees
 * caches and presents frames.
 */
package com.tencent.firevideo.plugin.pag;

public interface IPAGSurface {
    /**
     * 获取预期宽度信息
     */
    public int width();

    /**
     * 获取预期高度信息
     */
    public int height();

    /**
     * 释放缓存数据
     */
    public void freeCache();

    /**
     * 更新大小
     */
    public void updateSize();

    /**
     * 呈现接口函数
     */
    public boolean present();
}
