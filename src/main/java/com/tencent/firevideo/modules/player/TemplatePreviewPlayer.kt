/*
 * Template preview player: a FirePlayer with no layout config, UI type TemplatePreview and audio
 * controllers. It relays preload-end events from the event bus to a listener.
 */
package com.tencent.firevideo.modules.player

import android.content.Context
import com.tencent.firevideo.modules.player.controller.factory.AudioControllerFactory
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory
import com.tencent.firevideo.modules.player.event.playerevent.PreloadEndEvent
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

/**
 * 模板预览播放器
 */
class TemplatePreviewPlayer(context: Context, videoInfo: PlayerInfo?, rootView: PlayerView) : FirePlayer(context, videoInfo, rootView, null) {
    /**
     * Held weakly. After the listener is collected, preload-end events are dropped. Setting a new
     * listener replaces the previous one.
     */
    private var listenerRef: WeakReference<PreloadListener>? = null

    override fun getPlayerType(): UIType {
        return UIType.TemplatePreview
    }

    override fun createControllers(): ControllerFactory? {
        return AudioControllerFactory()
    }

    fun setPreloadListener(preloadListener: PreloadListener) {
        listenerRef = WeakReference(preloadListener)
    }

    @Subscribe
    fun onPreloadEndEvent(event: PreloadEndEvent) {
        // Does nothing when no listener is set or it has been collected.
        listenerRef?.get()?.onPreloadEndEvent()
    }

    interface PreloadListener {
        fun onPreloadEndEvent()
    }
}
