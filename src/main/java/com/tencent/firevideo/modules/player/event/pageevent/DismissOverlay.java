package com.tencent.firevideo.modules.player.event.pageevent;

/**
 * 请求隐藏弹出层的事件
 */

public class DismissOverlay {
}
