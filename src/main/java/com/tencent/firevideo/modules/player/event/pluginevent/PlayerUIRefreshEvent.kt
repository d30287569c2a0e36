/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class PlayerUIRefreshEvent
