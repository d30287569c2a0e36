package com.tencent.firevideo.modules.player.event.pluginevent;

/**
 * 选集按钮被点击事件
 */
public class PickBtnClickEvent {

}
