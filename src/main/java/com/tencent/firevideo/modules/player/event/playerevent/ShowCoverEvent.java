/*
 * Carries no data; its type alone is the message.
 */
package com.tencent.firevideo.modules.player.event.playerevent;

/**
 * 显示封面图事件。
 */

public class ShowCoverEvent {

    public ShowCoverEvent() {
    }
}
