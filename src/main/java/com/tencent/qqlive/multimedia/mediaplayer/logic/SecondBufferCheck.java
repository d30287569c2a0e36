/*
 * Watches the playback position on a periodic timer to detect stalls, and reports each one to a
 * registered listener as either a seek buffer or an ordinary second buffer, with a matching stop
 * call once the position moves again. Player messages arrive through onEvent, which drives a small
 * state machine (idle, start, pause, stop) under one lock. The timer task, the seek handlers and
 * every listener callback run while holding that lock. checkStart must come first to create the
 * timer; pause and resume only change whether the timer task acts, and release permanently blocks
 * further starts.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;

public class SecondBufferCheck implements PluginBase {
    private final static int SecondBufferIdle = 1;
    private final static int SecondBufferStart = 2;
    private final static int SecondBufferPause = 3;
    private final static int SecondBufferStop = 4;
    
    /**
     * Guards all mutable state and the listener; the timer task takes it too, so listener methods
     * are called with it held.
     */
    private final Object mLock = new Object();
    private EventTimer mCheckTimer;   
    /**
     * Id returned by addTimer; zero means no periodic check is registered, and then checkPause
     * returns without doing anything.
     */
    private int checkId = 0;    
    private long mLastPos = 0;
    /**
     * Becomes true only after the position changes from a positive previous value, so ticks during
     * initial loading just record the position and never report a stall.
     */
    private boolean mPlayStart = false;
    /**
     * Number of consecutive ticks whose position equalled the previous one; compared with
     * equal_max_times.
     */
    private int mPosNoChangeCount = 0;      
    private boolean mBuffering = false;
    /**
     * Wall-clock time the position last moved (or was non-positive); passed to secondBufferStart
     * and tested against the seek window.
     */
    private long mRealBufferTime = 0;
    private int mBufferType = 0; // 0 - 正常的二缓扩展, 1 - seek buffer
    private boolean mSeeking = false;
    
    private boolean mRelease = false;
    private int mState = SecondBufferIdle;
    /**
     * mSeekStartTime and mSeekEndTime bound the seek window: a stall whose last movement falls
     * inside it is reported as a seek buffer, and setting the end to zero closes the window.
     */
    private long mSeekStartTime;
    private long mSeekEndTime;
    
    interface SecondBufferMsgLis {
        public long getCurrentPos();
        public void secondBufferStart(long start, long pos); // pos 类型是 long
        public void secondBufferStop(long pos);
        public void seekBufferStart(long pos); // pos 类型是 long
        public void seekBufferStop(long pos);
        public long getDuration();
    }

    private SecondBufferMsgLis mLis;
    
    public void registerCallback(SecondBufferMsgLis lis) {
        synchronized(mLock) {
            mLis = lis;
        }
    }
    
    public void unRegisterCallback() {
        synchronized(mLock) {
            mLis = null;
        }
    }
    
    /**
     * Already running or paused checks are torn down first, so counters restart and a fresh timer
     * is created. If timer init fails the state is still Start but no ticks run.
     */
    private void checkStart() {
        synchronized(mLock) {
            if (mRelease) {
                return;
            }
            
            if (mState == SecondBufferStart || mState == SecondBufferPause) {
                _checkStop();
            }
            mState = SecondBufferStart;
            
            if (mCheckTimer == null) {
                mCheckTimer = new EventTimer();
                if (mCheckTimer.init("TVK_SecondBufferCheck") < 0) {
                    mCheckTimer = null;
                } else {
                    checkId = mCheckTimer.addTimer(0, MediaPlayerConfig.PlayerConfig.check_buffing_time.getValue(),
                            new Runnable(){
                                public void run() {
                                    synchronized(mLock) {
                                        // Pause works by this guard: the timer keeps firing but
                                        // does nothing outside the Start state.
                                        if (mLis == null || mState != SecondBufferStart) {
                                            return;
                                        }
                                        long Pos =  mLis.getCurrentPos();
                                        long lastPos = mLastPos;
                                        boolean playStart = mPlayStart;
                                        // Example: lastPos 0 then Pos 500 does not start play; the
                                        // next tick with Pos 900 and lastPos 500 does.
                                        if (Pos != lastPos && lastPos > 0 && playStart == false) {
                                            playStart = true;
                                        }
                                        mPlayStart = playStart;
                                        if (playStart == false) {
                                            mLastPos = Pos;
                                            return;
                                        }
                                        // A non-positive position counts as movement, so an unset
                                        // position never triggers a stall; any reported stall is
                                        // ended here.
                                        if (Pos != lastPos || Pos <= 0) {
                                            mRealBufferTime = System.currentTimeMillis(); // 当有更多的buffer，设置time为当前时间
                                            if (mBuffering) {
                                                if (mBufferType == 1) {
                                                    mLis.seekBufferStop(Pos);
                                                    // Closes the seek window so the next stall is
                                                    // reported as an ordinary second buffer.
                                                    mSeekEndTime = 0; // 已经停止
                                                } else {
                                                    mLis.secondBufferStop(Pos);
                                                }                                                
                                            }
                                            mBuffering = false;
                                            mPosNoChangeCount = 0;
                                        } else {
                                            ++mPosNoChangeCount;
                                            int EqualMaxTimes = MediaPlayerConfig.PlayerConfig.equal_max_times.getValue();
                                            // Example with equal_max_times 3: the first two
                                            // unchanged ticks only count, the third starts
                                            // buffering; further unchanged ticks return because
                                            // mBuffering is already set.
                                            if (mPosNoChangeCount < EqualMaxTimes || mBuffering == true) {
                                                mLastPos = Pos;
                                                return;
                                            }
                                            if (MediaPlayerConfig.PlayerConfig.secondbuffer_check_compact_enable.getValue()) {
                                                long Duration = mLis.getDuration();
                                                int secondBufferEndTimeInterval = MediaPlayerConfig.PlayerConfig.secondbuffer_endtime_interval.getValue();
                                                // Example: duration 600000, position 598000,
                                                // interval 3000 gives 2000 ≤ 3000, so a stall this
                                                // close to the end is not reported.
                                                if (Duration > 0 && Duration - Pos <= secondBufferEndTimeInterval) {
                                                    return;
                                                }
                                            }
                                            mBuffering = true;
                                            // Example: seek at 1000, completion at 1500 with a 500
                                            // delay puts the end at 2000; a last movement at 1800
                                            // is inside, so this is a seek buffer.
                                            if (mSeekStartTime <= mRealBufferTime && mRealBufferTime <= mSeekEndTime) {
                                                mLis.seekBufferStart(Pos);
                                                mBufferType = 1;
                                            } else {
                                                mLis.secondBufferStart(mRealBufferTime, Pos);
                                                mBufferType = 0;
                                            }
                                        }
                                        mLastPos = Pos;
                                    }
                                }
                            });
                }
            }
        }
    }
    
    /**
     * Leaves mState and mRelease untouched; callers set the state themselves.
     */
    private void paramReset() {
        checkId = 0;    
        mLastPos = 0;
        mPlayStart = false;
        mPosNoChangeCount = 0;      
        mBuffering = false;
        mSeekStartTime = 0;
        mSeekEndTime = 0;
        mRealBufferTime = 0;
        mBufferType = 0;
        mSeeking = false;
    }
    
    /**
     * Caller must hold mLock. Pause here is transient: checkStart overwrites it with Start and
     * checkStop with Stop.
     */
    private void _checkStop() {
        mState = SecondBufferPause;
        if (mCheckTimer != null) {
            mCheckTimer.release();
            mCheckTimer = null;
        }
        paramReset();
    }
    
    private void checkStop() {
        synchronized(mLock) {
            _checkStop();
            // Stop instead of Pause means a later checkResume has no effect; only checkStart
            // restarts checking.
            mState = SecondBufferStop;
        }
    }
    
    /**
     * The pause is applied inside a task posted to the timer, so it only happens while a timer
     * exists and a check is registered.
     */
    private void checkPause() {
        synchronized(mLock) {
            if (mCheckTimer == null || checkId == 0) {
                return;
            }
            mCheckTimer.addEvent(0, new Runnable() {
                public void run() {
                    synchronized(mLock) {
                        if (mState == SecondBufferPause) {
                            return;
                        }
                        mState = SecondBufferPause;
                        mPlayStart = false;
                        // With lastPos reset to 0, play must move again after resume before stalls
                        // are counted.
                        if (MediaPlayerConfig.PlayerConfig.is_reset_last_pos.getValue()){
                            mLastPos = 0;
                        }
                        // Ends a reported stall with the matching stop call so every start the
                        // listener received is paired with a stop.
                        if (mBuffering) {
                            mBuffering = false;
                            mPosNoChangeCount = 0;
                            if (mLis != null) {
                                if (mBufferType == 1) {
                                    mLis.seekBufferStop(mLis.getCurrentPos());
                                    mSeekEndTime = 0;
                                } else {
                                    mLis.secondBufferStop(mLis.getCurrentPos());
                                }
                            }
                        }
                    }
                }                
            });
        }
    }
    
    private void checkResume() {
        synchronized(mLock) {
            // Only a paused checker resumes; an idle or stopped one stays inactive.
            if (mState == SecondBufferPause) {
                mState = SecondBufferStart;
            }
        }
    }
    
    private void seekHandle() {
        synchronized(mLock) {
            // Repeated seek messages before completion keep the first start time; the large offset
            // keeps the window open until completion.
            if (mSeeking == false) {
                mSeekStartTime = System.currentTimeMillis();
                mSeekEndTime = mSeekStartTime + 1073741823L;
                mSeeking = true;
            }
        }
    }
    
    private void seekCompleteHandle() {
        synchronized(mLock) {
            mSeeking = false;
            // Completion closes the window at the current time, optionally extended by
            // seek_complete_delay so a stall shortly after the seek still counts as a seek buffer.
            mSeekEndTime = System.currentTimeMillis();
            if (MediaPlayerConfig.PlayerConfig.secondbuffer_check_compact_enable.getValue()) {
                mSeekEndTime += MediaPlayerConfig.PlayerConfig.seek_complete_delay.getValue();
            }
        }
    }
    
    private void release() {
        synchronized(mLock) {
            // Once set, checkStart returns immediately, and nothing clears this flag.
            mRelease = true;
            mLis = null;
            if (mCheckTimer != null) {
                mCheckTimer.release();
                mCheckTimer = null;
            }
        }
    }
    
    @Override
    public void onEvent(int msg, int arg1, int arg2, String info, Object htr) {
        switch (msg) {
        case 5:
            checkStart();
            break;
        case 103:
        case 105:
        case 901:
            checkResume();
            break;
        case 104:
        case 900:
        case 6000:
            checkPause();
            break;
        case 107:
        case 108:
        case 113:
            checkStop();
            break;
        case 109:
            seekHandle();
            break;
        case 110:
            seekCompleteHandle();
            break;
        case 1000:
            release();
            break;
        case 5303:
        case 5401:
            checkPause();
            break;
        case 5304:
        case 5402:
            checkResume();
            break;
        case 5305:
            checkStop();
            break;
        default:
            break;
        }
    }
}
