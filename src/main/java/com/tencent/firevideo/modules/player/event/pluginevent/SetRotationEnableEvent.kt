/*
 * An event carrying a single enabled flag that is fixed at construction.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class SetRotationEnableEvent(val enabled: Boolean)
