package com.tencent.firevideo.modules.player.event.pageevent

import android.content.res.Configuration

/**
 * 播放器处理横竖屏的事件
 * @param configuration 对{@link Configuration}的封装
 */
class OnConfigurationChangedEvent(val configuration: Configuration)
