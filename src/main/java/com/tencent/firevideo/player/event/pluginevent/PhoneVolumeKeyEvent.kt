package com.tencent.firevideo.player.event.pluginevent

/**
 * Phone端音量按钮制造事件
 * @param isUpVolume 是否增加音量
 */
class PhoneVolumeKeyEvent(val isUpVolume: Boolean)
