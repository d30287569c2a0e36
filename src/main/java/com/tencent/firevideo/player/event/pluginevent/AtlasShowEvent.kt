package com.tencent.firevideo.player.event.pluginevent

/**
 * 显示图集
 */
class AtlasShowEvent(val showAtlas: Boolean)
