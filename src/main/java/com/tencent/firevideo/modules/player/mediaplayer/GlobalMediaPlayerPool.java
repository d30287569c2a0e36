/*
 * Keeps at most three players, each bound to a vid in a slot carrying a priority number. Every
 * touch of a slot takes the next value of a growing counter, so higher priority means more recent
 * use, and when all three slots are busy the lowest-priority slot is rebound to the new vid. One
 * slot is the focus; a preload touches its slot without taking focus and lifts the focus slot
 * above it, so preloading does not make the focused player the eviction candidate. Methods that
 * scan or change slots take the pool's monitor, and vid checks go through isValidVid, which may
 * throw if setup asked for that.
 */
package com.tencent.firevideo.modules.player.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.task.TvkSdkInitTask;

import java.util.ArrayList;

public class GlobalMediaPlayerPool {

    /**
     * Stored by setup; used for SDK initialisation and for every new holder.
     */
    private Context context;
    /**
     * When true, a null or empty vid makes each vid-taking method throw instead of returning false
     * or null; it is also passed to each new holder, where it decides whether a failed player
     * creation throws.
     */
    private boolean throwOnInvalidVid;

    /**
     * Source of all priorities; only touchSlot raises it and nothing lowers it, since
     * lowerPlayerPriority only swaps existing values.
     */
    private long maxPriority = 0;
    private final ArrayList<PlayerSlot> playerSlots = new ArrayList<>();
    /**
     * Slot whose player currently has focus; null until the first touch, which always takes focus
     * because none exists yet.
     */
    private PlayerSlot focusSlot;

    private GlobalMediaPlayerPool() {
    }

    public static GlobalMediaPlayerPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before acquireMediaPlayer, which passes the stored context to SDK initialisation
     * and to each new holder.
     */
    public synchronized void setup(Context context, boolean throwOnInvalidVid) {
        this.context = context;
        this.throwOnInvalidVid = throwOnInvalidVid;
    }

    /**
     * Returns false for an invalid vid (unless that throws), otherwise whether any slot is bound
     * to vid.
     */
    public boolean hasMediaPlayer(String vid) {
        if (!isValidVid(vid)) {
            return false;
        }

        if (getExistMediaPlayer(vid) != null) {
            LogUtils.logDebugFormat("GlobalMediaPlayerPool", "mediaPlayer is exist,vid=%s", vid);
            return true;
        }

        LogUtils.logDebugFormat("GlobalMediaPlayerPool", "mediaPlayer is not exist,vid=%s", vid);
        return false;
    }

    /**
     * Scans the slots once, tracking the lowest-priority slot and a target: slot 0 at first, then,
     * in list order, any slot whose priority is not a new minimum but is below maxPriority, the
     * last one winning. If the target is bound to vid, the two swap priorities. Example with
     * maxPriority 5 and slots A:3, B:5, C:4: A stays lowest and C ends as target, so for vid C the
     * result is C:3, A:4; for any other vid nothing changes.
     */
    public void lowerPlayerPriority(String vid) {
        if (!isValidVid(vid)) {
            return;
        }


        LogUtils.logDebugFormat("GlobalMediaPlayerPool", "lowestMediaPlayerPriority,vid=%s", vid);
        synchronized (this) {
            if (playerSlots.size() > 0) {
                PlayerSlot targetSlot = playerSlots.get(0);
                long lowestPriority = targetSlot.priority;
                PlayerSlot lowestSlot = targetSlot;
                long targetPriority = lowestPriority;

                for (PlayerSlot curSlot : playerSlots) {
                    if (curSlot.priority < lowestPriority) {
                        lowestPriority = curSlot.priority;
                        lowestSlot = curSlot;
                    } else if (curSlot.priority < maxPriority) {
                        targetPriority = curSlot.priority;
                        targetSlot = curSlot;
                    }
                }

                // When target and lowest are the same slot, the swap leaves every priority as it
                // was.
                if (targetSlot.vid.equals(vid)) {
                    // 与优先级最低的播放器交换优先级
                    LogUtils.logDebugFormat("GlobalMediaPlayerPool", "lowestMediaPlayerPriority,change priority,prePriority=%d,newPriority=%d,vid=%s", targetPriority, lowestPriority, vid);
                    long tempPriority = lowestSlot.priority;
                    lowestSlot.priority = targetSlot.priority;
                    targetSlot.priority = tempPriority;
                }
            }
        }
    }

    /**
     * Returns the holder for vid in three cases: a slot already bound to vid is touched and
     * returned; otherwise a new slot and holder are added while fewer than three exist; otherwise
     * the lowest-priority slot is rebound. Returns null for an invalid vid when not set to throw.
     */
    public PureMediaPlayerHolder acquireMediaPlayer(String vid, boolean preLoad) {
        if (!isValidVid(vid)) {
            return null;
        }

        // Initialises the SDK with the context stored by setup, before the lock is taken and
        // before any holder can be built on this path.
        TvkSdkInitTask.init(context);


        synchronized (this) {

            logPoolInfo();
            PureMediaPlayerHolder foundPlayer = null;

            for (PlayerSlot curSlot : playerSlots) {
                if (curSlot.vid.equals(vid)) {
                    touchSlot(curSlot, preLoad);
                    LogUtils.logDebugFormat("GlobalMediaPlayerPool", "getMediaPlayer,findMediaPlayer,mediaPlayer=%s,vid=%s,isPreload=%b,isVideoPrepared=%b,currentMaxPriority=%s", Integer.valueOf(curSlot.player.hashCode()), vid, Boolean.valueOf(preLoad), Boolean.valueOf(curSlot.player.isVideoPrepared()), Long.valueOf(maxPriority));
                    foundPlayer = curSlot.player;
                    break;
                }
            }

            // The unbraced if makes the whole size check below its body, so nothing is added or
            // reused once a match was found.
            if (foundPlayer == null)

                if (playerSlots.size() < 3) {
                    // Capacity is three slots; the new holder's constructor already creates its
                    // player and attaches the holder's listeners.
                    PlayerSlot newSlot = new PlayerSlot();
                    newSlot.vid = vid;
                    newSlot.player = new PureMediaPlayerHolder(context, throwOnInvalidVid);
                    touchSlot(newSlot, preLoad);
                    playerSlots.add(newSlot);

                    LogUtils.logDebugFormat("GlobalMediaPlayerPool", "getMediaPlayer,createMediaPlayer,mediaPlayer=%s,bind vid=%s,isPreload=%b,currentMaxPriority=%s", Integer.valueOf(newSlot.player.hashCode()), vid, Boolean.valueOf(preLoad), Long.valueOf(maxPriority));
                    foundPlayer = newSlot.player;

                }else {
                    // 池已满，复用优先级最低的播放器
                    PlayerSlot lowestSlot = playerSlots.get(0);
                    long lowestPriority = lowestSlot.priority;

                    // Strict less-than keeps the earliest slot in list order on ties; with
                    // priorities 4, 2, 2 the second slot is chosen.
                    for (int i = 1; i < playerSlots.size(); i++) {
                        if (playerSlots.get(i).priority < lowestPriority) {
                            lowestSlot = playerSlots.get(i);
                            lowestPriority = lowestSlot.priority;
                        }
                    }
                    // The holder and its player object stay; only the binding changes, so later
                    // lookups for the previous vid find nothing.
                    lowestSlot.vid = vid;
                    touchSlot(lowestSlot, preLoad);
                    LogUtils.logDebugFormat("GlobalMediaPlayerPool", "getMediaPlayer,mediaPlayer reuse,mediaPlayer=%s,new vid=%s,isPreload=%b,isVideoPrepared=%b,currentMaxPriority=%s", Integer.valueOf(lowestSlot.player.hashCode()), vid, Boolean.valueOf(preLoad), Boolean.valueOf(lowestSlot.player.isVideoPrepared()), Long.valueOf(maxPriority));
                    // Clearing the flag makes the operator rebuild this player on acquisition, so
                    // the previous video is not played under the new vid.
                    lowestSlot.player.setVideoPrepared(false);
                    foundPlayer = lowestSlot.player;

                }

            return foundPlayer;
        }
    }

    /**
     * Touches the slot for vid as a non-preload, making it the focus with the highest priority;
     * does nothing if no slot has vid.
     */
    public void setFocusPlayer(String vid) {
        if (!isValidVid(vid)) {
            return;
        }

        LogUtils.logDebugFormat("GlobalMediaPlayerPool", "setCurrentFocusPlayer,vid=%s", vid);
        synchronized (this) {
            PlayerSlot targetSlot = null;
            for (PlayerSlot curSlot : playerSlots) {
                if (curSlot.vid.equals(vid)) {
                    targetSlot = curSlot;
                    break;
                }
            }

            if (targetSlot != null) {
                touchSlot(targetSlot, false);
            }
        }
    }

    /**
     * Callers hold the pool's monitor. Example: focus A at 5 with maxPriority 5; a preload touch
     * of B sets B to 6 and A to 7, while a normal touch sets B to 6 and moves focus from A to B.
     */
    private void touchSlot(PlayerSlot slot, boolean preload) {
        slot.priority = ++maxPriority;

        // 预加载时保持当前焦点播放器的优先级最高
        if (preload && focusSlot != null) {
            focusSlot.priority = ++maxPriority;
        } else {
            if (focusSlot != null) {
                focusSlot.isFocused = false;
            }

            focusSlot = slot;
            focusSlot.isFocused = true;
        }
    }

    /**
     * Any non-empty string passes, including one of only spaces; null or empty throws when
     * throwOnInvalidVid is set and otherwise yields false.
     */
    private boolean isValidVid(String vid) {
        if (vid != null && vid.length() > 0) {
            return true;
        }

        if (throwOnInvalidVid) {
            throw new UnsupportedOperationException("vid is empty!");
        }

        return false;
    }

    /**
     * Looks up without touching priority or focus, unlike acquireMediaPlayer; null when no slot
     * has vid.
     */
    public PureMediaPlayerHolder getExistMediaPlayer(String vid) {
        if (!isValidVid(vid)) {
            return null;
        }

        synchronized (this) {
            PureMediaPlayerHolder foundPlayer = null;

            for (PlayerSlot curSlot : playerSlots) {
                if (curSlot.vid.equals(vid)) {
                    LogUtils.logDebugFormat("GlobalMediaPlayerPool", "getExistMediaPlayer,findMediaPlayer,mediaPlayer=%s,vid=%s,currentMaxPriority=%s", Integer.valueOf(curSlot.player.hashCode()), vid, Long.valueOf(maxPriority));
                    foundPlayer = curSlot.player;
                    break;
                }
            }

            return foundPlayer;
        }
    }

    /**
     * Called under the monitor from acquireMediaPlayer, so the logged slots do not change while
     * the line is built.
     */
    private void logPoolInfo() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("MediaPoolInfo:");
        for (PlayerSlot curSlot : playerSlots) {
            buffer.append("[");
            buffer.append("mediaPlayer=").append(curSlot.player.hashCode());
            buffer.append(",priority=").append(curSlot.priority);
            buffer.append(",vid=").append(curSlot.vid);
            buffer.append("]");
            buffer.append(",");
        }
        LogUtils.logDebugFormat("GlobalMediaPlayerPool", buffer.toString());
    }

    /**
     * Returns the internal list itself and does not take the monitor; callers see and can make
     * later changes.
     */
    public ArrayList<PlayerSlot> getPlayerSlotList() {
        return playerSlots;
    }

    /**
     * Binds one vid to one holder; priority is package-private so only this package sets it, and
     * isFocused is kept in step with focusSlot by touchSlot.
     */
    public static class PlayerSlot {
        public String vid;
        public PureMediaPlayerHolder player;
        long priority;
        public boolean isFocused;
    }

    private static final class InstanceHolder {

        /**
         * The suppression concerns the Context this instance stores; initialize passes an
         * application context whenever it is given any other kind.
         */
        @SuppressLint("StaticFieldLeak")
        private static final GlobalMediaPlayerPool INSTANCE = new GlobalMediaPlayerPool();
    }
}
