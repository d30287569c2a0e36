package com.tencent.firevideo.modules.player.event.playerevent;

/**
 * 在开始播放后停止
 */

public class PauseAtStartEvent {
}
