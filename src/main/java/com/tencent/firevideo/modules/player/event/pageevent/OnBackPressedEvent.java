package com.tencent.firevideo.modules.player.event.pageevent;

/**
 * 返回键按下事件
 */

public class OnBackPressedEvent {
}
