package com.tencent.firevideo.modules.player.event.pluginevent;

/**
 * 更新 前一个按钮/后一个按钮 的显示
 */
public class UpdatePreviousNextButton {
}
