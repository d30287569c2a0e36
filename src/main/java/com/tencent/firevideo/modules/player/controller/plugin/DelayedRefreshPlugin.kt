/*
 * Posts a RefreshEvent about once a second on the main thread while a video is loaded and playing.
 * Subscribed events and focus callbacks set the videoLoaded, playing and seekInProgress flags,
 * then updateSchedule posts or removes the runnable. Each run queues the next run before
 * refreshing, so ticks repeat until a removal. The runnable holds the plugin weakly, so a
 * collected plugin ends the cycle.
 */
package com.tencent.firevideo.modules.player.controller.plugin

import com.tencent.firevideo.modules.FireApplication
import com.tencent.firevideo.modules.player.IFirePlayerInfo
import com.tencent.firevideo.modules.player.controller.base.PlayerController
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

/**
 * 视频加载并播放时，每秒发送一次RefreshEvent
 */
class DelayedRefreshPlugin(playerInfo: IFirePlayerInfo) : PlayerController(playerInfo) {

    private val delayedRunnable: ControllerRunnable
    private var videoLoaded: Boolean = false
    private var seekInProgress: Boolean = false
    private var playing: Boolean = false

    init {
        delayedRunnable = ControllerRunnable(this)
        videoLoaded = false
        playing = true
    }

    @Subscribe
    fun onLoadVideoEvent(event: LoadVideoEvent) {
        // This only sets the flag. Ticking begins at the next focus, play or end-seek event, which
        // will find playing already true from init or reset.
        videoLoaded = true
    }

    override fun onFocus() {
        playing = true
        updateSchedule()
    }

    override fun onUnFocus() {
        playing = false
        updateSchedule()
    }

    override fun onReset() {
        // Pending ticks are cancelled before the flags are cleared, so no tick from the previous
        // video runs after a reset.
        cancelDelayed()
        videoLoaded = false
        playing = true
        seekInProgress = false
    }

    @Subscribe
    fun onStopEvent(event: StopEvent) {
        videoLoaded = false
        updateSchedule()
    }

    @Subscribe
    fun onPauseEvent(event: PauseEvent) {
        playing = false
        updateSchedule()
    }

    @Subscribe
    fun onPlayEvent(event: PlayEvent) {
        playing = true
        updateSchedule()
    }

    @Subscribe
    fun onStartSeekEvent(event: StartSeekEvent) {
        playing = false
        seekInProgress = true
        updateSchedule()
    }

    @Subscribe
    fun onEndSeekEvent(event: EndSeekEvent) {
        // An end-seek without a preceding start-seek is ignored, so it cannot resume ticking while
        // paused.
        if (seekInProgress) {
            seekInProgress = false
            playing = true
            updateSchedule()
        }
    }

    private fun updateSchedule() {
        if (videoLoaded && playing) {
            startDelayed()
        } else {
            cancelDelayed()
        }
    }

    private fun startDelayed() {
        // Removing the runnable before posting keeps repeated play or focus events from queuing
        // extra ticks.
        FireApplication.removeFromMainThread(delayedRunnable)
        postDelayed()
    }

    private fun cancelDelayed() {
        FireApplication.removeFromMainThread(delayedRunnable)
    }

    private fun postDelayed() {
        FireApplication.postToMainThreadDelayed(delayedRunnable, 1000)
    }

    @Subscribe
    fun onCompletionEvent(event: CompletionEvent) {
        // Completion cancels ticks but leaves the flags unchanged, so a later play or focus event
        // restarts ticking.
        cancelDelayed()
    }

    private fun postRefresh() {
        postEvent(RefreshEvent(playerInfo, false))
    }

    override fun onVideoInfoReady() {

    }

    private class ControllerRunnable(controller: DelayedRefreshPlugin) : Runnable {

        private val controllerRef: WeakReference<DelayedRefreshPlugin>

        init {
            controllerRef = WeakReference(controller)
        }

        override fun run() {
            val controller = controllerRef.get()
            if (controller != null) {
                // The next tick is queued before refreshing, so runs land about 1 s, 2 s and 3 s
                // after start.
                controller.postDelayed()
                controller.postRefresh()
            }
        }
    }
}
