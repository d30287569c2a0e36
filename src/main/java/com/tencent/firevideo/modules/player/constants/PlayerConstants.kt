/*
 * Declares the PlayerConstants class, which has no members.
 */
package com.tencent.firevideo.modules.player.constants

class PlayerConstants
