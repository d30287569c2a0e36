/*
 * Event with no fields, so receivers can react only to its type.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class YooLiveForceEndEvent
