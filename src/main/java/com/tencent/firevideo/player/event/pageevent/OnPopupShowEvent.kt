package com.tencent.firevideo.player.event.pageevent

/**
 * 页面/Activity（指外部&&非播放器）遮盖住播放器视频区域的事件
 * 适用于窗口尺寸不变，只是有其他弹出浮层出现的事件
 */
class OnPopupShowEvent
