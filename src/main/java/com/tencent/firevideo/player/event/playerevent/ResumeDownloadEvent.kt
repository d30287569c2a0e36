/*
 * Contains no properties; only its class identity carries meaning.
 */
package com.tencent.firevideo.player.event.playerevent

class ResumeDownloadEvent
