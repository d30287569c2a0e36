/*
 * An empty marker event whose type alone is the signal.
 */
package com.tencent.firevideo.modules.player.event.pageevent

class OnReRenderEvent
