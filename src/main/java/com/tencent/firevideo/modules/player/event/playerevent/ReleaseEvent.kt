package com.tencent.firevideo.modules.player.event.playerevent

/**
 * OnRelease
 * 所有的插件和逻辑都中止
 */
class ReleaseEvent
