/*
 * Callback that tells a listener to switch full-screen mode on or off.
 */
package com.tencent.firevideo.common.base.listener;

public interface FullScreenListener {
    void setFullScreenModel(boolean isFullScreen);
}
