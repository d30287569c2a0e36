package com.tencent.firevideo.modules.player;

/**
 * 释放资源相关的方法
 */
public interface Releasable {
    /**
     * 释放资源
     */
    void release();
}
