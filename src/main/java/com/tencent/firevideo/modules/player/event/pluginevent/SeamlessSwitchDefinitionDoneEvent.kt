/*
 * An empty event whose class alone conveys the outcome.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class SeamlessSwitchDefinitionDoneEvent
