/*
 * Empty class with no fields; its type alone carries the meaning.
 */
package com.tencent.firevideo.player.event.guestureevent

class EndSeekEvent
