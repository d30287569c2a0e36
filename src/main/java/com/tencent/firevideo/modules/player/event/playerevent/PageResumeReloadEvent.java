package com.tencent.firevideo.modules.player.event.playerevent;

/**
 * 页面恢复重新加载事件
 */

public class PageResumeReloadEvent {
}
