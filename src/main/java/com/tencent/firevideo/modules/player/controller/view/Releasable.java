/*
 * An object that frees its resources when release is called.
 */
package com.tencent.firevideo.modules.player.controller.view;

/**
 * 可以被释放的资源.
 */
public interface Releasable {
    void release();
}
