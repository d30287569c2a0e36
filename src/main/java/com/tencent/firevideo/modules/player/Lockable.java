/*
 * Single-query contract through which an object reports whether it is locked.
 */
package com.tencent.firevideo.modules.player;

public interface Lockable {
    boolean isLocked();
}
