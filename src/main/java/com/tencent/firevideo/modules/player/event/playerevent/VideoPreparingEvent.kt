/*
 * An empty event whose class is the whole message.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class VideoPreparingEvent
