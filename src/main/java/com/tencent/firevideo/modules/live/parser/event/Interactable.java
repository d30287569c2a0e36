package com.tencent.firevideo.modules.live.parser.event;

/**
 * These codes drive the switches in M3u8Parser and M3u8Manager; keep them in sync.
 */
public interface Interactable {
    /** 1: 主播信息, 2: 主播消失, 3: 直播结束 */
    int getType();
}
