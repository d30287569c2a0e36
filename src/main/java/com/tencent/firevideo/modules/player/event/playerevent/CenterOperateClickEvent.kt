/*
 * A stateless marker event; any instance is the same as another.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class CenterOperateClickEvent
