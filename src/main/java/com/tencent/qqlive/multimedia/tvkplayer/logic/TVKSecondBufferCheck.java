/*
 * Detects playback stalls by polling the listener's position on a timer and reports each one as
 * either a seek buffer or a second buffer through SecondBufferMsgLis. onEvent maps player state
 * events to the start, stop, pause, resume, seek and release handlers. Those handlers and the
 * timer task all change the same fields under mLock. A stall is raised only after the position has
 * moved once from a nonzero value and then stays equal for equal_max_times ticks, and it ends on
 * the first tick where the position changes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.TVKEventId;

public class TVKSecondBufferCheck implements ITVKPluginBase
{
	private TVKEventTimer mCheckTimer;
	private final Object mLock = new Object();
	private int checkId = 0;
	private long mLastPos = 0;
	private boolean mPlayStart = false;
	private int mPosNoChangeCount = 0;
	private boolean mBuffering = false;
	private SecondBufferMsgLis mLis;
	private long mSeekStartTime;
	private long mSeekEndTime;
	private long mRealBufferTime = 0;
	private int mBufferType = 0;
	private boolean mSeeking = false;
	private boolean mRelease = false;
	/**
	 * Holds one of the four constants below; the polling task acts only in SecondBufferStart, so
	 * pause just parks it.
	 */
	private int mState = SecondBufferIdle;
	
	private static final int SecondBufferIdle = 1;
	private static final int SecondBufferStart = 2;
	private static final int SecondBufferPause = 3;
	private static final int SecondBufferStop = 4;
	
	public interface SecondBufferMsgLis
	{
		public long getCurrentPos();
		public long getDuration();
		public void secondBufferStart(long bufferstart, long pos);
		public void secondBufferStop(long pos);
		public void seekBufferStart(long pos);
		public void seekBufferStop(long pos);
	}
	
	public void registerCallback(SecondBufferMsgLis lis)
	{
		synchronized(mLock) {
			mLis = lis;
		}
	}

	public void unRegisterCallback()
	{
		synchronized(mLock) {
			mLis = null;
		}
	}
	
	private void checkStart()
	{
		synchronized(mLock) {
			if(mRelease) {
				return;
			}
			// Reopening while active tears down the old timer and resets every counter, so the new
			// media starts from clean state.
			if(mState == SecondBufferStart || mState == SecondBufferPause) {
				_checkStop();
			}
			mState = SecondBufferStart;
			if(mCheckTimer != null) {
				return;
			}
			mCheckTimer = new TVKEventTimer();
			// A negative init result leaves mCheckTimer null, so nothing is polled until the next
			// open.
			if (mCheckTimer.init("TVK_SBufCk") < 0){
				mCheckTimer=null;
				return;
			}
			// The returned id is kept in checkId; checkPause and seekHandle post stop callbacks
			// only when it is nonzero.
			checkId = mCheckTimer.addTimer(0, PlayerConfig.check_buffing_time.getValue().intValue(), new Runnable() {							
				public void run() {
					synchronized(mLock) {
						if(mLis == null || mState != SecondBufferStart) {
							return;
						}
						long pos = mLis.getCurrentPos();
						// Playback counts as started only on movement from a nonzero position:
						// ticks 0, 1200, 1500 set mPlayStart on the 1500 tick, because at 1200 the
						// previous value was still 0.
						if(pos != mLastPos && mLastPos > 0 && !mPlayStart) {
							mPlayStart = true;
						}
						
						if(!mPlayStart){
							mLastPos = pos;
							return;
						}
						
						// The pos > 0 test keeps a position stuck at zero from being counted as a
						// stall.
						if(pos == mLastPos && pos > 0) {
							mPosNoChangeCount++;
							// With equal_max_times 3, the third unchanged tick in a row raises the
							// stall, and !mBuffering stops it being raised again while it lasts.
							if(mPosNoChangeCount >= PlayerConfig.equal_max_times.getValue().intValue()
							&&!mBuffering
							){		
								if(PlayerConfig.secondbuffer_check_compact_enable.getValue()) {
									long duration = mLis.getDuration();
									// Returning here skips the mLastPos update, which is harmless
									// because pos already equals it.
									if(duration > 0 && duration - pos <= PlayerConfig.secondbuffer_endtime_interval.getValue().intValue()) {
										//in last secondbuffer_endtime_interval of the video, it will not start secondbufferstart event
										return;
									}
								}
								
								mBuffering = true;
								// mRealBufferTime is the last time the position moved, or when a
								// seek began, so a stall starting inside the seek window is
								// reported as a seek buffer.
								if(mSeekStartTime <= mRealBufferTime && mRealBufferTime <= mSeekEndTime) {
									mLis.seekBufferStart(pos);
									mBufferType = 1;
								}
								else {
									mLis.secondBufferStart(mRealBufferTime, pos);
									mBufferType = 0;
								}
							}
						}
						else {
							// This timestamp is later passed to secondBufferStart as the stall's
							// start time.
							mRealBufferTime = System.currentTimeMillis();
							if(mBuffering){
								if(mBufferType == 1) {
									mLis.seekBufferStop(pos);
								}
								else {
									mLis.secondBufferStop(pos);
								}
								// Closing the seek window after any stall ends makes later stalls
								// count as second buffers until the next seek.
								mSeekEndTime = 0;
							}
							mBuffering = false;
							mPosNoChangeCount = 0;
						}
						
						mLastPos = pos;
					}
				}			
			});			
		}
	}
	
	/**
	 * Leaves mState, mLis, mRelease and the timer untouched; callers set those themselves.
	 */
	private void paramReset()
	{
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
	
	private void _checkStop()
	{
		// Callers must already hold mLock.
		mState = SecondBufferPause;
		if(mCheckTimer != null) {
			mCheckTimer.release();
			mCheckTimer = null;
		}	
		
		paramReset();
	}
	
	private void checkStop()
	{
		synchronized(mLock) {
			_checkStop();
			// Unlike pause, checkResume does not leave this state; only another open restarts
			// polling.
			mState = SecondBufferStop;
		}
	}
	
	private void checkPause()
	{
		synchronized(mLock) {
			if(mState == SecondBufferPause) {
				return;
			}
			mState = SecondBufferPause;
			// Clearing these means the detector must see movement again after resume before it
			// counts any stall.
			mPlayStart = false;
			mLastPos = 0;
			
			if(!mBuffering) {
				return;
			}
			// These are captured because the fields are reset below, yet the posted callback must
			// still report the right stall type to the right listener.
			final SecondBufferMsgLis lis = mLis;			
			final int  bufferType = mBufferType; 
			mBuffering = false;
			mPosNoChangeCount = 0;
			mSeeking = false;
			if(mBufferType==1) {
				mSeekEndTime=0;
			}			
			mBufferType = 0;
			// With no live timer the stop notification is dropped.
			if(mCheckTimer == null || checkId == 0) {
				return;
			}
			mCheckTimer.addEvent(0,new Runnable() {
				public void run() {
					if(lis != null) {
						if(bufferType == 1) {
							lis.seekBufferStop(lis.getCurrentPos());
						}
						else {
							lis.secondBufferStop(lis.getCurrentPos());
						}
					}
				}
			});
		}
	}
	
	private void checkResume()
	{
		synchronized(mLock) {
			if(mState == SecondBufferPause) {
				mState = SecondBufferStart;
			}
		}
	}
	
	private void seekHandle()
	{
		synchronized(mLock) {
			mSeekStartTime = System.currentTimeMillis();
			// Adds a large constant so the window stays open until seekCompleteHandle sets its
			// real end.
			mSeekEndTime = mSeekStartTime + 0x3FFFFFFF;
			if(mBuffering) {
				final int bufferType = mBufferType;
				final SecondBufferMsgLis lis = mLis;
				if(mCheckTimer != null && checkId != 0) {
					mCheckTimer.addEvent(0,new Runnable() {
						public void run() {
							if(lis != null) {
								if(bufferType == 1) {
									lis.seekBufferStop(lis.getCurrentPos());
								}
								else {
									lis.secondBufferStop(lis.getCurrentPos());
								}
							}
						}
					});
				}
			}
			// Clearing the stall state here lets a stall during the seek be reported afresh as a
			// seek buffer.
			mPosNoChangeCount = 0;
			mRealBufferTime = System.currentTimeMillis();
			mSeeking = true;
			mBuffering = false;
			mBufferType = 0;
		}
	}
	
	private void seekCompleteHandle()
	{
		synchronized(mLock) {
			mSeeking = false;
			mSeekEndTime = System.currentTimeMillis();
			// In compact mode the window is stretched by seek_complete_delay, so a stall right
			// after the seek still counts as a seek buffer.
			if(PlayerConfig.secondbuffer_check_compact_enable.getValue().booleanValue()) {
				mSeekEndTime += PlayerConfig.seek_complete_delay.getValue().intValue();
			}
		}
	}
	
	private void release()
	{
		synchronized(mLock) {
			// Setting mRelease makes every later checkStart return at once.
			mRelease = true;
			mLis = null;
			if(mCheckTimer != null) {
				mCheckTimer.release();
				mCheckTimer = null;
			}
		}
	}
	
	/**
	 * Only msgid is read; ids not listed here are ignored.
	 */
	public void onEvent(int msgid, int param1, int param2, String msg, Object s) {
		switch(msgid) {
			case TVKEventId.PLAYER_State_Open_Media:
				checkStart();
				break;				
			case TVKEventId.PLAYER_State_Stop:
			case TVKEventId.PLAYER_State_Player_Error:
			case TVKEventId.PLAYER_State_Play_Complete:
				checkStop();
				break;
			case TVKEventId.PLAYER_State_Pause:
			case TVKEventId.PLAYER_State_Exit_BackGround:
			case TVKEventId.PLAYER_State_Internal_Pause_Tmp:
				checkPause();
				break;
			case TVKEventId.PLAYER_State_Start_Seek:
				seekHandle();
				break;
			case TVKEventId.PLAYER_State_Seek_Complete:
				seekCompleteHandle();
				break;
			case TVKEventId.PLAYER_State_Start_Play:
			case TVKEventId.PLAYER_State_Resume:
			case TVKEventId.PLAYER_State_Enter_FrontGround:
				checkResume();
				break;	
			case TVKEventId.PLAYER_State_PostrollAd_Start:
				checkStop();
				break;
			case TVKEventId.PLAYER_State_MidAd_Start:
			case TVKEventId.PLAYER_State_Pause_Event:
				checkPause();
				break;
			case TVKEventId.PLAYER_State_MidAd_Stop:
			case TVKEventId.PLAYER_State_Resume_Event:
				checkResume();
				break;								
			case TVKEventId.PLAYER_State_Player_Release:
				release();
				break;				
		}
	}	
}
