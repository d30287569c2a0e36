/*
 * Plain event object carrying a popup visibility flag and an integer modType.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class SwitchPopupVisibilityEvent(val visible: Boolean, val modType: Int)
