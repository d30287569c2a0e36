/*
 * Empty marker class with no state or members of its own.
 */
package com.tencent.firevideo.player.event.playerevent

class CompletionEvent
