/*
 * Carries one immutable flag: true for volume up, false otherwise.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class PhoneVolumeKeyEvent constructor(val isUpVolume: Boolean)
