/*
 * Immutable event carrying one boolean, showAtlas, fixed when it is constructed.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class AtlasShowEvent(val showAtlas: Boolean)
