package com.tencent.firevideo.player.event.pageevent;

/**
 * 页面后退按钮被点击
 */

public class OnBackPressedEvent {
}
