package com.tencent.firevideo.player.event.pageevent;

/**
 * 页面暂停事件
 */

public class PagePauseEvent {
}
