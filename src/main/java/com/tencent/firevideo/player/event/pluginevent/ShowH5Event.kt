package com.tencent.firevideo.player.event.pluginevent

/**
 * 显示H5页面
 */
class ShowH5Event(val url: String)
