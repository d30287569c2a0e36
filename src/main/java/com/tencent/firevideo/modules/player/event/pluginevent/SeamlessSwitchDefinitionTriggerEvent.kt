/*
 * An event carrying one Boolean that tells whether seamless definition change is supported.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class SeamlessSwitchDefinitionTriggerEvent(val isSupportSeamlessDefinitionChange:Boolean)
