/*
 * @JvmOverloads adds a no-arg constructor for Java, defaulting showPauseIcon true.
 */
package com.tencent.firevideo.player.event.playerevent

class PauseEvent @JvmOverloads constructor(val showPauseIcon: Boolean = true)
