package com.tencent.firevideo.modules.player.event.pageevent;

/**
 * 返回键事件
 */

public class BackClickEvent {
}
