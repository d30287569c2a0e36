/*
 * Tracks rebuffering intervals and, whenever buffering starts, reports the share of a recent
 * window spent buffering. onEvent drives it. A start-buffering event calls switchDefinitionDetect,
 * which scores the window with calBufferTimePercent and then pushes a new open entry. An
 * end-buffering event closes that entry through secondBufferEnd, and pause, seek, stop, reset and
 * similar states clear the history. The list is touched only under mLock, and the newest entry is
 * always at its head.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.SystemClock;

import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.TVKEventId;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class TVKNetworkStateCheck implements ITVKPluginBase
{
    private final static String TAG = "TVKNetworkStateCheck[" + TVKNetworkStateCheck.class.getSimpleName() + ".java]";

    public interface SecondBufferMsgLis{
        void secondBufferTimePercent(int bufferTimePercent);
    }

    private final static int SECOND_BUFFER_START = 1;
    private final static int SECOND_BUFFER_STOP = 2;

    /**
     * Cap on stored intervals: at 60, the tail (oldest) entry is dropped before a new one is
     * added, so the list never exceeds 60.
     */
    private final static int MaxQueueSize = 60;

    /**
     * One buffering interval in elapsedRealtime milliseconds; mState stays START while open and
     * becomes STOP once secondBufferEnd stamps mETime.
     */
    private static class SecondBufferEntry{
        private long mSTime; //startTime
        private long mETime; //endTime
        private int mState;
    }

    private LinkedList<SecondBufferEntry> mSecondBufferLis = new LinkedList<>();

    private Object mLock = new Object();
    private SecondBufferMsgLis mLis = null;

    public void registerCallback(SecondBufferMsgLis lis)
    {
        mLis = lis;
    }

    /**
     * The caller must hold mLock and must already have removed any open head entry, whose mETime
     * is unset. The walk runs from newest to oldest. An interval that started inside the
     * checkTime-second window counts in full. One that ended before the window stops the walk,
     * since older ones lie further back. One straddling the window start counts only its overlap.
     * Example: checkTime 10, a 2000 ms interval inside, plus one that ended 9000 ms ago, gives
     * 2000 + (10000 - 9000) = 3000 ms.
     */
    private int calBufferTimePercent(long nowTime, long checkTime)
    {
        if (mSecondBufferLis.size() < 1) {
            return 0;
        }

        long totalBufferTime = 0;

        Iterator<SecondBufferEntry> iterator = mSecondBufferLis.iterator();
        while (iterator.hasNext()) {
            SecondBufferEntry item = iterator.next();
            if ((nowTime - item.mSTime) <= (checkTime * 1000)) {
                totalBufferTime += item.mETime - item.mSTime;
            } else if ((nowTime - item.mETime) > (checkTime * 1000)){
                break;
            } else {
                totalBufferTime += ((checkTime * 1000) - (nowTime - item.mETime));
            }
        }

        // A total of zero or one beyond the window yields 0; total / (10 * checkTime) equals total
        // / (checkTime * 1000) * 100, so 3000 ms over 10 s gives 30.
        if ((totalBufferTime > 0) && (totalBufferTime <= (checkTime * 1000))) {
            return (int)(totalBufferTime / (10 * checkTime));
        }

        return 0;
    }

    /**
     * An open head entry means an earlier start never got its end event, so it is discarded. The
     * window is then scored with the new start time as now, and only afterwards is the new entry
     * added, so it does not count toward its own score.
     */
    private int switchDefinitionDetect(long checkTime)
    {
        SecondBufferEntry secondBufferEntry = new SecondBufferEntry();

        secondBufferEntry.mSTime = SystemClock.elapsedRealtime();
        secondBufferEntry.mState = SECOND_BUFFER_START;

        int bufferTimePercent = 0;

        SecondBufferEntry lastItem = null;

        synchronized (mLock) {
            try {
                lastItem = mSecondBufferLis.getFirst();
            } catch (Exception e) {
                lastItem = null;
            }
            if (lastItem !=null) {
                if (lastItem.mState == SECOND_BUFFER_START) {
                    //drop the unfinished buffering entry
                    try {
                        mSecondBufferLis.removeFirst();
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }

            bufferTimePercent = calBufferTimePercent(secondBufferEntry.mSTime, checkTime);

            if (mSecondBufferLis.size() >= MaxQueueSize) {
                try {
                    mSecondBufferLis.removeLast();
                } catch (Exception e) {
                    //do nothing
                }
            }

            mSecondBufferLis.addFirst(secondBufferEntry);
        }

        return bufferTimePercent;
    }

    /**
     * Only an open head entry is closed; an empty list (getFirst throws, swallowed) or a repeated
     * end event changes nothing.
     */
    private void secondBufferEnd()
    {
        SecondBufferEntry lastSecondBufferEntry = null;

        synchronized (mLock) {
            try {
                lastSecondBufferEntry = mSecondBufferLis.getFirst();
            } catch (Exception e) {
                //do nothing
            }
            if (null != lastSecondBufferEntry) {
                if (lastSecondBufferEntry.mState == SECOND_BUFFER_START) {
                    lastSecondBufferEntry.mETime = SystemClock.elapsedRealtime();
                    lastSecondBufferEntry.mState = SECOND_BUFFER_STOP;
                }
            }
        }
    }

    public void clearBufferQueue()
    {
        synchronized (mLock) {
            mSecondBufferLis.clear();
        }
        return;
    }

    @Override
    public void onEvent(int eventIndex, int firstParam, int secondeParam, String obj, Object vObject)
    {
        // Each of these states empties the history, so later scores count only buffering after it.
        switch (eventIndex) {
        case TVKEventId.PLAYER_State_Pause:
        case TVKEventId.PLAYER_State_Stop:
        case TVKEventId.PLAYER_State_Player_Error:
        case TVKEventId.PLAYER_State_Start_Seek:
        case TVKEventId.PLAYER_State_Seek_Complete:
        case TVKEventId.PLAYER_State_Videoloading_Done:
        case TVKEventId.PLAYER_State_Switchdef_Prepare:
        case TVKEventId.PLAYER_State_Exit_BackGround:
        case TVKEventId.PLAYER_State_Reset:
        case TVKEventId.PLAYER_State_MidAd_Start:
        case TVKEventId.PLAYER_State_PostrollAd_Start:
        case TVKEventId.PLAYER_State_Pause_Event:
        case TVKEventId.PLAYER_State_SwitchPlayer_Start_Event:
            clearBufferQueue();
            break;
        case TVKEventId.PLAYER_State_StartBuffering: {
            // vObject must be a Map holding a Long under checktime, in seconds; the listener hears
            // only percentages from 1 to 100.
            int bufferTimePercent = switchDefinitionDetect((Long) ((Map) vObject).get("checktime"));
            if (mLis != null && bufferTimePercent > 0 && bufferTimePercent <= 100) {
                mLis.secondBufferTimePercent(bufferTimePercent);
            }
            break;
        }
        case TVKEventId.PLAYER_State_EndBuffering:
            secondBufferEnd();
            break;
        default:
            break;
        }
        return;
    }
}
