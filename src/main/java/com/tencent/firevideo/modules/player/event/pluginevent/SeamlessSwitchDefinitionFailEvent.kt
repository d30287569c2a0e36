/*
 * A payload-free event; receivers react only to its type.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class SeamlessSwitchDefinitionFailEvent
