/*
 * Single-query contract reporting paused state, with no way to change it.
 */
package com.tencent.firevideo.modules.player;

/**
 * 提供是否处于暂停状态的方法
 */
public interface Pausable {
    boolean isPaused();
}
