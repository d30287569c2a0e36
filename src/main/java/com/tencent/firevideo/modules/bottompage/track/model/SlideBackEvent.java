/*
 * Event saying whether drag-to-close should be unlocked; the touch helper posts it and the
 * activity applies it.
 */
package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * 用来切换页面关闭策略
 */

public class SlideBackEvent {
    public boolean unlock;

    public SlideBackEvent(boolean unlock) {
        this.unlock = unlock;
    }
}
