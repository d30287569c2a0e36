package com.tencent.firevideo.modules.player.event.pageevent;

/**
 * 页面暂停事件
 */

public class PagePauseEvent {

}
