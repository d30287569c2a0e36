/*
 * A base player whose media player comes from the shared GlobalMediaPlayerOperator holder keyed by
 * the video's displayTitle. Playback callbacks are forwarded to an optional PlayerControlListener.
 * Event-bus play-next and play-previous events become switchVideo calls on that listener.
 * rebindToHolder and onPageResume reattach the player to the holder for the current title. They
 * either reuse a prepared holder or restart playback at the current position.
 */
package com.tencent.firevideo.modules.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tencent.firevideo.common.utils.Consumer
import com.tencent.firevideo.common.utils.NullSafe
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent
import com.tencent.firevideo.modules.player.event.playerevent.PlayPreviousEvent
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator
import org.greenrobot.eventbus.Subscribe

abstract class FirePlayer(context: Context,
                          videoInfo: PlayerInfo?,
                          rootView: ViewGroup,
                          playerLayoutConfig: PlayerLayoutConfig?)
    : AbstractPlayer<PlayerStateListener>(context, rootView, GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(videoInfo?.displayTitle, false).mediaPlayer, playerLayoutConfig,
        FirePlayerInfo(context)), PlayerStateListener {
    private var currentVideoId: String? = null
    /**
     * Null until setCallback; until then every forwarding call below is skipped and isError
     * reports false.
     */
    private var callback: PlayerControlListener? = null
    private var isPaused = false

    init {
        // Assigned after the base constructor has run with a fresh FirePlayerInfo.
        this.videoInfo = videoInfo
        // Registers this object as its own state listener so the overrides below receive the
        // player callbacks.
        setPlayerUnit(this)
    }

    open fun setCallback(callback: PlayerControlListener) {
        this.callback = callback
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {

    }

    open fun setVideoId(videoId: String?) {
        // Writes into playerInfo, not into videoInfo.
        playerInfo.videoId = videoId
    }

    override fun onPlayStart(player: VideoPlayer<*>?, playerInfo: PlayerInfo?) {

    }

    override fun isError(): Boolean {
        // An error is reported exactly when the callback says the page is locked.
        return if (callback != null) callback!!.isPageLocked() else false
    }

    @Subscribe
    fun onPlayNext(playNextEvent: PlayNextEvent) {
        if (callback != null) {
            // Forward switch, passing on whether the user triggered it.
            callback!!.switchVideo(true, playNextEvent.isManual)
        }
    }

    @Subscribe
    fun onPlayPrevious(playNextEvent: PlayPreviousEvent) {
        if (callback != null) {
            // Backward switch, always reported as not manual.
            callback!!.switchVideo(false, false)
        }
    }

    /**
     * Order: reset, set the info, clear its summary, then focus, and only then rebind to the
     * holder, handing on whether the holder has the video prepared already.
     */
    fun rebindToHolder() {
        setTag(PlayerResetEvent())
        setPlayerInfo(videoInfo)
        videoInfo?.summary = null
        setTag(PlayerFocusEvent())
        // Uses the same title key as the constructor, so both normally resolve to the same holder.
        val playerHolder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(videoInfo?.displayTitle, false)
        setPlayerHost(playerHolder.mediaPlayer)
        // Passes the holder's prepared state straight to the base class.
        if (playerHolder.isVideoPrepared) {
            super.setVideoPrepared(true)
        } else {
            super.setVideoPrepared(false)
        }
    }

    override fun onPageResume() {
        isPaused = false
        // Unfocused players only clear the pause flag and do not touch the holder.
        if (playerInfo.isFocused) {
            val operator = GlobalMediaPlayerOperator.getInstance()
            // Checked before acquirePlayerHolder so the answer reflects the state before this
            // call.
            val hasHolder = operator.hasPlayerHolder(videoInfo?.displayTitle)
            val playerHolder = operator.acquirePlayerHolder(videoInfo?.displayTitle, false)
            // Reuse a prepared holder as is; otherwise clear page pause and restart from the
            // current position on the acquired holder.
            if (hasHolder && playerHolder.isVideoPrepared) {
                setPlayerHost(playerHolder.mediaPlayer)
                super.onPageResume()
            } else {
                NullSafe.ifPresent<IFirePlayerInfo>(playerInfo, Consumer { data -> PlayerInfoDisabler.disablePlayerInfo(data) })
                // Restarts at the base class's current position on the acquired holder.
                startPlayback(playerHolder.mediaPlayer, currentPosition, false)
            }
        }
    }

    override fun onPagePause() {
        isPaused = true
        super.onPagePause()
    }

    override fun start() {
        setTag(PlayerUnFocusEvent())
        super.start()
    }

    override fun createRootView(context: Context, container: ViewGroup): View {
        // The container itself serves as the root view; nothing is inflated.
        return container
    }

    override fun onPlayerDetached(player: VideoPlayer<*>?) {
        callback?.onPlayerDetached(player)

    }

    override fun onPlayerError(player: VideoPlayer<*>?, error: PlayerError?) {

    }

    override fun onVideoPrepared(player: VideoPlayer<*>?) {

    }

    override fun onFullScreenRequested(player: VideoPlayer<*>?, isFullScreen: Boolean, isFromUserClick: Boolean) {
        callback?.onFullScreenRequested(player, isFullScreen, isFromUserClick)
    }

    override fun onPlayCompletion(player: VideoPlayer<*>?, playerInfo: PlayerInfo?) {
        // Completion clears the tracked id before the callback runs.
        currentVideoId = null
        callback?.onPlayCompletion(player, playerInfo)
    }

    override fun onPlayerInfoChanged(player: VideoPlayer<*>?, firePlayerInfo: IFirePlayerInfo?) {
        // Becomes null when the changed info is null.
        currentVideoId = firePlayerInfo?.videoId
        callback?.onPlayerInfoChanged(player, firePlayerInfo)
    }

    override fun onOneLoopComplete(player: VideoPlayer<*>?) {
        currentVideoId = null
    }

    fun onDisplayHeightChanged(displayHeight: Int) {
        callback?.onDisplayHeightChanged(displayHeight)
    }

    fun beginLayoutTransition() {
        callback?.beginLayoutTransition()
    }
}
