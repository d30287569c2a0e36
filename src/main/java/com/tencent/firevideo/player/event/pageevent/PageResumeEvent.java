package com.tencent.firevideo.player.event.pageevent;

/**
 * 页面恢复事件
 */

public class PageResumeEvent {
}
