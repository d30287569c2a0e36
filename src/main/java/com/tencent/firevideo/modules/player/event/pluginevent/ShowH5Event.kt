package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 需要展示H5
 */
class ShowH5Event(val url: String)
