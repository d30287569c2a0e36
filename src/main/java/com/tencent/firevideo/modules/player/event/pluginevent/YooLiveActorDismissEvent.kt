/*
 * Event object wrapping one ActorDismissInfo, set once at construction.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo

class YooLiveActorDismissEvent(val yooLiveActorDismissInfo: ActorDismissInfo)
