/*
 * Class without fields or methods; only its type is available.
 */
package com.tencent.firevideo.player.event.playerevent

class ResumeEvent
