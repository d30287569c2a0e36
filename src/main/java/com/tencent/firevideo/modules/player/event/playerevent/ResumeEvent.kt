package com.tencent.firevideo.modules.player.event.playerevent

/**
 * OnResume
 */
class ResumeEvent
