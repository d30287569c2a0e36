package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    //直播需要
    private int mPlayTime 						= 0;				//播放时长
    private boolean mLiveBuffering 			= false;

    private EventHandler mWorkThreadHandler;

    private ListenerManager mLisMgr;

    //定时器
    private EventTimer mTimerTaskExecutor 			= null;

    private int mCheckCount = 0;

    private int preloadAdTimeout = 0;

    private long mPreAdDuration = 0;

    private Object mAdBreakKey = "";

    // Reports the end of the live info request and hands the result to the work thread
    IGetLiveInfo.OnGetLiveInfoListener mOnGetLiveInfoListener	= new IGetLiveInfo.OnGetLiveInfoListener(){

		@Override
		public void onGetLiveInfoSucceed(int requestType,
				LiveProgInfo liveProgInfo) {
            // With no listener manager set, the info event is skipped but the result is still
            // posted.
            if(mLisMgr != null){
                mLisMgr.onInfo(MediaPlayerManager.this, 34
                        , System.currentTimeMillis());
            }
			// Success and failure post different message codes, both carrying liveProgInfo, so the
			// work thread tells the outcomes apart by code.
			Utils.sendMessage(mWorkThreadHandler, 900006, 0, 0, liveProgInfo);
		}

		@Override
		public void onGetLiveInfoFailed(int requestType,
				LiveProgInfo liveProgInfo) {
            if(mLisMgr != null){
                // Same info code as on success, so listeners learn only that the request ended,
                // not how.
                mLisMgr.onInfo(MediaPlayerManager.this, 34
                        , System.currentTimeMillis());
            }
			Utils.sendMessage(mWorkThreadHandler, 900007, 0, 0, liveProgInfo);
		}

    };




}
