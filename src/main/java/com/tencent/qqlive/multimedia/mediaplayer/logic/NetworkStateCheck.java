/*
 * Measures how much of a recent time window playback spent rebuffering and reports it as a
 * percentage. Through onEvent, one event opens an interval after first computing the share of the
 * last checktime seconds covered by earlier intervals, another closes the open interval, and a set
 * of others empties the history, all under mLock.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.os.SystemClock;

import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;

import java.util.LinkedList;
import java.util.Map;

public class NetworkStateCheck implements PluginBase {
    private static final int MaxQueueSize = 60;
    private static final int SecondBufferStart = 1;
    private static final int SecondBufferStop = 2;
    private static final String TAG = "NetworkStateCheck[NetworkStateCheck.java]";

    /**
     * One buffering interval; mStime and mEtime are SystemClock.elapsedRealtime milliseconds, and
     * mEtime stays 0 until the interval is closed.
     */
    private static class SeoncBufferEntry {
        private long mEtime;
        private int mState;
        private long mStime;
    }

    interface SecondBufferMsgLis {
        void secondBufferTimePercent(int buffertimepercent);
    }

    private LinkedList<SeoncBufferEntry> mSecondBufferLis;
    private Object mLock;
    private SecondBufferMsgLis mLis;

    public NetworkStateCheck(){
        mSecondBufferLis = new LinkedList<SeoncBufferEntry>();
        mLock = new Object();
        mLis = null;
    }

    public void registerCallback(SecondBufferMsgLis lis){
        mLis = lis;
    }

    /**
     * Returns the buffering time inside the last checktimeRange seconds before now as a whole
     * percent; it runs under mLock and sees only closed intervals.
     */
    private int calBufferTimePercent(long now, long checktimeRange){
        int buffertimePercent = 0;

        if(mSecondBufferLis.size() >= 1){
            long effectBufferTime = 0;

            for(SeoncBufferEntry entry : mSecondBufferLis){
                // An interval that started inside the window counts in full; one that started
                // earlier but ended inside counts only its part after the window start. With a 10
                // s window, a 2000 ms interval inside plus one that ended 9 s ago gives 2000 +
                // (10000 - 9000) = 3000 ms.
                if(now - entry.mStime <= checktimeRange * 1000){
                    effectBufferTime = entry.mEtime - entry.mStime + effectBufferTime;
                }
                else if(now - entry.mEtime <= checktimeRange * 1000){
                    effectBufferTime = (checktimeRange * 1000 - (now - entry.mEtime)) + effectBufferTime;
                }
                else{
                    // The list is newest first, so once an interval ended before the window every
                    // later one did too.
                    break;
                }
            }

            if(effectBufferTime > 0 && effectBufferTime <= checktimeRange * 1000){
                // Dividing by range * 10 equals multiplying by 100 / (range * 1000); 3000 ms in a
                // 10 s window gives 30. A total above the window length yields 0.
                buffertimePercent = (int)(effectBufferTime / (checktimeRange * 10));
            }
            else{
                buffertimePercent = 0;
            }
        }

        return buffertimePercent;
    }

    private int switchDefinitionDetect(long checktimeRange){
        int buffertimepercent = 0;
        SeoncBufferEntry entry = new SeoncBufferEntry();
        entry.mStime = SystemClock.elapsedRealtime();
        entry.mState = SecondBufferStart;

        synchronized (mLock) {
            SeoncBufferEntry tentry = null;

            try{
                tentry = mSecondBufferLis.getFirst();
            }
            catch(Exception e){}

            if(tentry != null){
                // A head still in the start state never got its end event; dropping it keeps an
                // interval with no end time out of the sum.
                if(tentry.mState == SecondBufferStart){
                    try{
                        mSecondBufferLis.removeFirst();
                    }
                    catch(Exception e){}
                }
            }

            // Computed before the new entry is added, so it covers only earlier intervals.
            buffertimepercent = calBufferTimePercent(entry.mStime, checktimeRange);

            if(mSecondBufferLis.size() >= MaxQueueSize){
                try{
                    mSecondBufferLis.removeLast();
                }
                catch(Exception e){}
            }

            mSecondBufferLis.addFirst(entry);
        }

        return buffertimepercent;
    }

    private void secondBufferEnd(){
        synchronized (mLock) {
            SeoncBufferEntry tentry = null;

            try{
                tentry = mSecondBufferLis.getFirst();
            }
            catch(Exception e){}

            // Does nothing when no interval is open, so repeated end events are ignored.
            if(tentry != null && tentry.mState == SecondBufferStart){
                tentry.mEtime = SystemClock.elapsedRealtime();
                tentry.mState = SecondBufferStop;
            }
        }
    }

    public void clearBufferQueue(){
        synchronized (mLock) {
            mSecondBufferLis.clear();
        }
    }

    @Override
    public void onEvent(int id, int flag, int subflag, String url, Object obj) {

        switch (id) {
        case 104:
        case 107:
        case 108:
        case 109:
        case 110:
        case 601:
        case 800:
        case 900:
        case 2001:
        case 5303:
        case 5305:
        case 5401:
        case 5701:
        {
            clearBufferQueue();
        }
        break;
        case 111:
        {
            Map<?, ?> trackinfo = (Map<?, ?>) obj;
            // obj must be a map holding a Long under "checktime", the window length in seconds;
            // otherwise the cast or unboxing throws.
            long checktime = (Long) trackinfo.get("checktime");
            int buffertimepercent = switchDefinitionDetect(checktime);
            if(mLis != null && buffertimepercent > 0 && buffertimepercent <= 100){
                mLis.secondBufferTimePercent(buffertimepercent);
            }
        }
        break;
        case 112:
        {
            secondBufferEnd();
        }
        break;
        default:
            break;
        }
    }
}
