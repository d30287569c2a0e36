/*
 * Front door to the shared player pool: its instance methods reach the GlobalMediaPlayerPool
 * singleton by vid and, where a holder comes back, adjust it. initialize must run first, because
 * it gives the pool the context and the invalid-vid policy that acquisition and validation use.
 * Acquiring a holder rebuilds its player when unprepared and reattaches the holder's listeners,
 * and the non-preload path undoes the mute and realtime settings that preloading applies. The
 * state methods look a holder up and do nothing when the vid has none.
 */
package com.tencent.firevideo.modules.player.mediaplayer;

import android.app.Application;
import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.video.registry.VideoIdRegistry;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;

import java.util.ArrayList;

public class GlobalMediaPlayerOperator {

    private GlobalMediaPlayerOperator() {
    }

    public static GlobalMediaPlayerOperator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Throws for a null context. A non-Application context is replaced by its application context,
     * so the process-wide pool keeps no activity or service alive.
     */
    public void initialize(Context context, boolean throwOnInvalidVid) {
        if (context == null) {
            throw new UnsupportedOperationException("传入的context为null!");
        }

        if (!(context instanceof Application)) {
            GlobalMediaPlayerPool.getInstance().setup(context.getApplicationContext(), throwOnInvalidVid);
        } else {
            GlobalMediaPlayerPool.getInstance().setup(context, throwOnInvalidVid);
        }
        LogUtils.logInfoFormat("GlobalMediaPlayerOperator", "init");
        // Deletions are recorded from player start on, so a deleted video reads as such later.
        VideoIdRegistry.getInstance();
    }

    /**
     * Returns the pool's holder for vid, found, newly added or reused from the lowest-priority
     * slot. With preLoad true the focused player keeps top priority; with false this vid becomes
     * the focus.
     */
    public PureMediaPlayerHolder acquirePlayerHolder(String vid, boolean preLoad) {
        PureMediaPlayerHolder holder = GlobalMediaPlayerPool.getInstance().acquireMediaPlayer(vid, preLoad);
        // An unprepared holder gets a fresh player and the old one is released on a background
        // thread, while a prepared holder keeps its loaded video.
        if (!holder.isVideoPrepared()) {
            holder.createMediaPlayer();
        }

        // Points the player's prepared and completion callbacks back at the holder and clears
        // other listeners, the video id and the callback left by a previous user.
        holder.requestFocus();

        // For real playback, turn realtime info off, unmute and disable looping, reversing what
        // SingleVideoPreloadManager sets when preloading.
        if (!preLoad) {
            TvkOperateUtils.setRealtimeInfo(holder.getMediaPlayer(),false);
            TvkOperateUtils.setOutputMute(false, holder.getMediaPlayer());
            TvkOperateUtils.setLoopPlayback(false, holder.getMediaPlayer());
        }
        return holder;
    }

    /**
     * Makes the slot for vid the focus with the highest priority; a vid with no slot is ignored.
     */
    public void setCurrentFocusPlayer(String vid) {
        GlobalMediaPlayerPool.getInstance().setFocusPlayer(vid);
    }

    /**
     * Hands out the pool's live slot list, not a copy.
     */
    public ArrayList<GlobalMediaPlayerPool.PlayerSlot> getPlayerSlots() {
        return GlobalMediaPlayerPool.getInstance().getPlayerSlotList();
    }

    public PureMediaPlayerHolder getExistingPlayerHolder(String vid) {
        return GlobalMediaPlayerPool.getInstance().getExistMediaPlayer(vid);
    }

    /**
     * Marks the holder prepared; does nothing if no slot is bound to vid.
     */
    public void setPureMediaPlayerHolderVideoPrepared(String vid) {
        LogUtils.logDebugFormat("GlobalMediaPlayerOperator", "setPureMediaPlayerHolderVideoPrepared,vid=%s", vid);
        final PureMediaPlayerHolder playerHolder = getExistingPlayerHolder(vid);
        if (playerHolder != null) {
            playerHolder.setVideoPrepared(true);
        }
    }

    /**
     * Resets the holder's prepared flag through clearCompleted, so the next acquire rebuilds its
     * player.
     */
    public void markPlayerHolderCompleted(String vid) {
        LogUtils.logDebugFormat("GlobalMediaPlayerOperator", "setPureMediaPlayerHolderCompletion,vid=%s", vid);
        final PureMediaPlayerHolder playerHolder = getExistingPlayerHolder(vid);
        if (playerHolder != null) {
            playerHolder.clearCompleted();
        }
    }

    /**
     * Also resets the prepared flag, here through clearPrepared, with the same effect on the next
     * acquire.
     */
    public void clearPlayerHolderCompletion(String vid) {
        LogUtils.logDebugFormat("GlobalMediaPlayerOperator", "setPureMediaPlayerHolderCompletion,vid=%s", vid);
        final PureMediaPlayerHolder playerHolder = getExistingPlayerHolder(vid);
        if (playerHolder != null) {
            playerHolder.clearPrepared();
        }
    }

    /**
     * Pauses the pooled player for vid; the slot, its priority and focus stay unchanged.
     */
    public void onPagePause(String vid) {
        LogUtils.logDebugFormat("GlobalMediaPlayerOperator", "onPagePause,vid=%s,requestFocus", vid);
        final PureMediaPlayerHolder playerHolder = getExistingPlayerHolder(vid);
        if (playerHolder != null) {
            playerHolder.pausePlayer();
        }
    }

    /**
     * The pool swaps this vid's priority with the lowest one only when its scan picks this vid's
     * slot as target.
     */
    public void lowerPlayerPriority(String vid) {
        GlobalMediaPlayerPool.getInstance().lowerPlayerPriority(vid);
    }

    public boolean hasPlayerHolder(String vid) {
        return GlobalMediaPlayerPool.getInstance().hasMediaPlayer(vid);
    }


    /**
     * Loaded on the first getInstance call, so the JVM's class initialisation creates the
     * singleton lazily and once.
     */
    private static final class InstanceHolder {
        private static final GlobalMediaPlayerOperator INSTANCE = new GlobalMediaPlayerOperator();
    }
}
