package com.tencent.firevideo.modules.player.event.pageevent;

/**
 * 页面恢复事件
 */

public class PageResumeEvent {

}
