/*
 * Event object wrapping one ActorInfoSource, set once at construction.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource

class YooLiveActorShowEvent(val yooLiveActorShowInfo: ActorInfoSource)
