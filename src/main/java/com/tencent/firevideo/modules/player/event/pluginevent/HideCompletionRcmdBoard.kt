/*
 * A marker event with no fields; its type is the only signal.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class HideCompletionRcmdBoard
