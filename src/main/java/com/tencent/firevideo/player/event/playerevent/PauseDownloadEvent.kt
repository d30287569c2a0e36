/*
 * Field-less class; instances differ only by type, not data.
 */
package com.tencent.firevideo.player.event.playerevent

class PauseDownloadEvent
