package com.tencent.firevideo.player.event.pageevent

import android.content.res.Configuration

/**
 * 屏幕
 */
class OnConfigurationChangedEvent(val configuration: Configuration)
