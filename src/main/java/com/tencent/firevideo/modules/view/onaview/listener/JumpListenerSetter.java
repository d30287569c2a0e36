/*
 * Implemented by views, such as PosterCardItemView, that take a bottom-page jump listener.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * 跳转监听设置
 */
public interface JumpListenerSetter {

    void setJumpToBottomPageListener(JumpToBottomPageListener listener);
}
