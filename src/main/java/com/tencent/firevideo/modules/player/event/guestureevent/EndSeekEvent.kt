/*
 * Marker event with no data that ends a seek and lets refresh ticking resume.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class EndSeekEvent
