/*
 * A marker event without a payload; receivers act on its type alone.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class ResidentTipsHideEvent
