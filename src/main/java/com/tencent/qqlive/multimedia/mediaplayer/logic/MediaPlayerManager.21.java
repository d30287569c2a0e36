package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerMsg;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    
    // play manager State
    /** preparing state */
    public static int STATE_PREPARING = 100004;
    
    /**
     * Sent as "usesysreason" with every player-creation event.
     */
    private StringBuffer mChooseSysPlayerReason;

	/**
	 * -1 means no proxy play id. Every use checks for a value above 0.
	 */
	private int mVodPlayDWID = -1; 
	private IPlayManager mIDownloadProxy = null;
	private VideoInfo mVodGetVInfoRet;
	private TVK_PlayerVideoInfo mVideoInfo = null;
    private int mMediaFormat = 0;
    private long mSkipEndMilsec = 0;
    private long mLoopbackStartPos = 0;
    private long mLoopbackEndPos = 0;
    private float mSpeedRatio = -1;
    /**
     * Volatile because it is read from player callbacks and reset before each open.
     */
    private volatile boolean mIsProcessPlayError = false;
    private long mVideoDuration = 0;
    
	private Context mContext;
	
	private TVK_PlayerVideoView mVideoView;
	private IPlayerBase mMediaPlayer;


	// Play manager state
    private int mMgrState = STATE_IDLE;
    private boolean mIsContinuePlay = false;
    private boolean mIsSwitchOffLine2OnLine = false;
    private boolean mIsLoopback = false;
    private boolean mIsOutputMute = false;
    private float mAudioGain = 1.0f;
    
    // Currently used, default player
    private int mPlayerDescID = 1;
    private String mLastUrl = null;
    private String[] mLastBakUrl = null;
    // URL used by the player to capture the current frame
    private String mCaptureUrl = null;
    private TVK_NetVideoInfo mNetVInfo = null;
	private Map<String, String> mHttpHeaders = null;
	
	// Audio track
	private String mCurAudioTrack = null;

	private ListenerManager mLisMgr;
	private PlayerEnumUtil mPlayerEnumUtil;
	
	
	/**
	 * Whether the decoder is reset on definition switch
	 */
	private boolean mResetDecoder = MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue();

	/**
	 * Creates the underlying player of the given type and applies its configuration
	 */
	private void createPlayer(int playId)
	{
		mPlayerDescID = playId;
		
		// Callback on the player type
		if(null != mLisMgr) {
		    
		    // Player 3 is reported as self-developed (2), like player 2.
		    if(1 == mPlayerDescID)
	            mLisMgr.onInfo(this, 31, 1 /* system player */);
	        else
	            mLisMgr.onInfo(this, 31, 2 /* self developed player */);
		    
		    pushEvent(100, 0, 0 ,"", null);
		}
		
		if(1 == playId) {
		    mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    
		} else if(2 == playId) {
		    try {
		        mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    } catch (Exception e) {
		        // Report the failure (player id 0, hence playertype 1) before throwing. The
		        // caller's InternException handler turns the code into an error callback.
		        _createPlayerEnd(0, 111006);
                throw new InternException(111006, e.toString());
            }
		    if(MediaPlayerConfig.IS_TV)
		        mMediaPlayer.isForcedToShutdownSoftWareDecode(true);
		} else if(3 == playId) {
		    try {
		        mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    } catch (Exception e) {
                _createPlayerEnd(0, 111006);
                throw new InternException(111006, e.toString());
            }
            // Player 3 is the self-developed player with hardware acceleration forced off.
            mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
        }

		if(null != mNetVInfo && MediaPlayerConfig.IS_TV) {
		    // TV only. Keys 44 and 46 both get the same timeout. The system player (id 1) takes
		    // the buffer_timeout values, the self-developed players the onprepared values.
		    if(Utils.defLevelCompare(mNetVInfo.getCurDefinition().getmDefn(), "shd") > 0) { // Definition above shd
		        int nTimeout = MediaPlayerConfig.PlayerConfig.selfplayer_onprepared_timeout_1080p.getValue();
		        if(mPlayerDescID == 1) {
		            nTimeout = MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue();
		        }
		        	        
		        mMediaPlayer.setExtraParameters(44, nTimeout);
		        mMediaPlayer.setExtraParameters(46, nTimeout);
		        
		    } else {
		        int nTimeout = MediaPlayerConfig.PlayerConfig.selfplayer_onprepared_timeout_1080p_below.getValue();
		        if(mPlayerDescID == 1) {
		            nTimeout = MediaPlayerConfig.PlayerConfig.buffer_timeout_1080_below.getValue();
                }

                mMediaPlayer.setExtraParameters(44, nTimeout);
                mMediaPlayer.setExtraParameters(46, nTimeout);
		    }
		}

		if(null != mVideoInfo
				&& "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {
		    // The config holds seconds and the player takes milliseconds, e.g. 30 becomes 30000.
		    mMediaPlayer.setExtraParameters(45,
		            MediaPlayerConfig.PlayerConfig.max_play_timeout_dati.getValue() * 1000,
		            MediaPlayerConfig.PlayerConfig.max_retry_times_dati.getValue(), 0L);
		} else {
		    mMediaPlayer.setExtraParameters(45,
		            MediaPlayerConfig.PlayerConfig.max_play_timeout.getValue() * 1000,
		            MediaPlayerConfig.PlayerConfig.max_retry_times.getValue(), 0L);
		}
		mMediaPlayer.setExtraParameters(3, mMediaFormat);
		
		// Overrides the format just set on key 3, but only for play type 8 on the system player.
		// The order of the two calls matters.
		if(null != mVideoInfo && 8 == mVideoInfo.getPlayType()) {
            if( 1 == mPlayerDescID)
                mMediaPlayer.setExtraParameters(3, 2);
        }

       // Loopback, mute, gain, audio track and speed live on the manager. They are reapplied here
       // because every call builds a fresh player that starts without them.
       if (true == mIsLoopback) {
           mMediaPlayer.setLoopback(mIsLoopback, mLoopbackStartPos, mLoopbackEndPos);
       }

       if (true == mIsOutputMute) {
           mMediaPlayer.setOutputMute(mIsOutputMute);
       }
       
       // 1.0 is the neutral gain, so only a changed gain is pushed.
       if (1.0f != mAudioGain) {
           mMediaPlayer.setAudioGainRatio(mAudioGain);
       }
       
       if(!TextUtils.isEmpty(mCurAudioTrack))
       {
           // The track is re-selected by URL only when the lookup finds an entry with a play URL.
           // Otherwise the new player keeps its default track.
           TVK_NetVideoInfo.AudioTrackInfo audioInfo = mVodGetVInfoRet.getAudioTrackByTrackName(mCurAudioTrack);
           if(null != audioInfo && null != audioInfo.getAudioPlayUrl()) {
               mMediaPlayer.switchAudioTrackForURL(mCurAudioTrack,
                       audioInfo.getAudioPlayUrl(),
                       audioInfo.getAudioBakUrlList());
           }
       }
       
       // The field starts at -1 meaning unset. Only a positive ratio is applied.
       if (mSpeedRatio > 0.0f) {
           mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
       }

       if((null != mVideoInfo)&&
             ((3 == mVideoInfo.getPlayType()) ||
             (4 == mVideoInfo.getPlayType())))
       {
           mMediaPlayer.setConfigMap("offline" , "true");
       }
       if((null != mVideoInfo)&&
               ((2 == mVideoInfo.getPlayType()) ||
               (3 == mVideoInfo.getPlayType())))
       {
           if(null != mNetVInfo && mNetVInfo.getDuration() > 0) {
               // The CGI duration is scaled by 1000 before being passed on, e.g. 120 becomes
               // 120000.
               mMediaPlayer.setCgiDuration(mNetVInfo.getDuration() * 1000);
           }
       }
       
       // Frame output is matched case-insensitively against the decimal form of the constant. RGB
       // maps to 1 and YUV to 2, and both force hardware acceleration off.
       if(null != mVideoInfo && Integer.toString(TVK_PlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB).equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
           mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           mMediaPlayer.setVideoFrameOutput(1);
       }
       else if (null != mVideoInfo && Integer.toString(TVK_PlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV).equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
           mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           mMediaPlayer.setVideoFrameOutput(2);
       }
      
       if(null != mHttpHeaders && mHttpHeaders.size() > 0) {
           mMediaPlayer.setHttpHeader(mHttpHeaders);
       }

       // The preload buffer size is determined by the set configuration item
       if(null != mVideoInfo && mVideoInfo.getPlayType() == 1){
           mMediaPlayer.setExtraParameters(13,
                   MediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue());
       } else {
           mMediaPlayer.setExtraParameters(13,
                   MediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue());
       }
	   
	   // P2P switch
	   if(MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && mIDownloadProxy != null &&
			   mIDownloadProxy.isExistP2P() ) {
	       // P2P is signalled only when the proxy is enabled, present and reports P2P. Otherwise 0
	       // is sent explicitly.
	       mMediaPlayer.setExtraParameters(71, 1);
	   }
	   else {
	       mMediaPlayer.setExtraParameters(71, 0);
	   }

	   // Buffer pool size, minimal buffer mode first
	   if(null != mVideoInfo && 1 == Utils.optInt(mVideoInfo.getConfigMapValue("min_buffer_mode", ""), 0)) {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.player_buffer_min_size.getValue());
	   }
	   // Live streaming uses its own buffer pool size
	   else if( (null != mVideoInfo) && (mVideoInfo.getPlayType() == 1) ) {
	       
	       if(null != mVideoInfo && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))){
	           mMediaPlayer.setExtraParameters(14
                       , MediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue());
	       } else {
	           mMediaPlayer.setExtraParameters(14,
	                   MediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue());
	       }
	   }
	   // The cache switch is on, the buffer pool is made a little larger
	   else if(MediaPlayerConfig.PlayerConfig.enable_ffmpeg_cache.getValue()) {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.max_player_buffer_packet_num_with_proxy.getValue());
	   }
	   // Formats 7 and 8 use the larger buffer pool
	   else if (mMediaFormat == 7 ||  mMediaFormat == 8){
           mMediaPlayer.setExtraParameters(14,
                   MediaPlayerConfig.PlayerConfig.buffer_pool_higSize.getValue());
       }
	   // Otherwise use the default buffer pool
	   else {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue());
	   }

	   // Set the minimum and maximum buffering time
	   mMediaPlayer.setExtraParameters(1, 0,
	           MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
	   mMediaPlayer.setExtraParameters(2, 0,
	           MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);
	   
	   // Set the maximum connection failure and the same IP failure retry count
	   if(null != mVideoInfo
	           && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {       
	       mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times_dati.getValue());
	       mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times_dati.getValue());
	       mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once_dati.getValue());
	   }
	   else {
	       mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
	       mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
	       mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
	   }
	   // Set the size of the buffer data seeking
	   if(MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
	      mMediaPlayer.setExtraParameters(21,
	              MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());

	   // hls keep alive
       if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
           mMediaPlayer.setExtraParameters(31, 1);
       }

        // avsync
        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            mMediaPlayer.setExtraParameters(
                    40, 1);
        }
        
       // Clear the hard decoder
       boolean resetDecoder = MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue();
       if(MediaPlayerConfig.IS_TV)
       {
           // On TV the decoder is reset if either the config or the field is set. Elsewhere only
           // the config value counts. Key 73 always receives an explicit 0 or 1.
           if (MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue() || mResetDecoder)
               resetDecoder = true;
           else
               resetDecoder = false;
       }
        
       if (resetDecoder) {
           mMediaPlayer.setExtraParameters(73, 1, 0L, 0L);
       } else {
           mMediaPlayer.setExtraParameters(73, 0, 0L, 0L);
       }

       // Always sent explicitly so the new player never relies on its own default.
       if (MediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue()) {
           mMediaPlayer.setExtraParameters(600, 1);
       } else {
           mMediaPlayer.setExtraParameters(600, 0);
       }

       // Video composition playback
       if(null != mVideoInfo && "video_composition".equals(mVideoInfo.getConfigMapValue("playmode", ""))){
           mMediaPlayer.setExtraParameters(3,
                   9);
           Map<Integer, Integer> editParamMap = mVideoInfo.getVideoEditParametersMap();
           if (editParamMap != null) {
               for (Map.Entry<Integer, Integer> entry : editParamMap.entrySet()) {
                   mMediaPlayer.setExtraParameters(entry.getKey(), entry.getValue());
                   QLogUtil.i(TAG, "moka player config : " + entry.getKey() + " - " + entry.getValue());
               }
           }
           // A missing "software_play" key defaults to "true", which turns hardware acceleration
           // off. Only a value Boolean.valueOf reads as true (case-insensitive "true") keeps that
           // effect.
           boolean isSoftPlayer = Boolean.valueOf(mVideoInfo.getConfigMapValue("software_play", "true"));
           if (isSoftPlayer) {
               mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           }
       }
       
       // Accurate start position
       if(mIsContinuePlay && mVideoDuration != 0
               && MediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue()
               && MediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue() > mVideoDuration) {
           QLogUtil.i(TAG, "create player , continue play , enable accurate start position");
           mMediaPlayer.setExtraParameters(82, 1);
       }

       QLogUtil.i(TAG, "To create: " + mPlayerEnumUtil.enumKey2Value(3, playId));
       // A successful creation is reported with error code 0.
       _createPlayerEnd(mPlayerDescID, 0);
	}
	
	private void _createPlayerEnd(int playerId, int errCode)
	{
	    HashMapBuilder<String, Object> extraObj = new HashMapBuilder<String, Object>();
		// The code string is "200" followed by "111006", i.e. "200111006". It is added only when
		// errCode is non-zero.
		if(0 != errCode) {
		    extraObj.put("code", String.valueOf(200)
		            + String.valueOf(111006));
		}
        pushEvent(101,
                0, 0, "",
                extraObj
                    .put("playertype", Integer.valueOf((playerId == 1) ? 0 : 1))
                    .put("etime", Long.valueOf(System.currentTimeMillis()))
                    .put("usesysreason", null == mChooseSysPlayerReason ? "" : mChooseSysPlayerReason.toString())
                    .readOnly());
	}
	
	/**
	 * Opens the last URL with the given player type, starting at the given position
	 */
	private void openPlayerWithPosition(int playId, long pos)
	{
	    try {

	      mPlayerDescID = playId;
	      // The state is switched before creation so that callbacks fired during creation see the
	      // preparing state.
	      mMgrState = STATE_PREPARING;
	      
	      /* play types 1 and 8 always start at 0 */
	      if(mVideoInfo.getPlayType() == 1
	              || mVideoInfo.getPlayType() == 8) {
	          pos = 0;
	      }
	      
	      // Reset before the new player exists, so errors raised by this open are handled again.
	      mIsProcessPlayError = false;
	      createPlayer(playId);
          mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, pos, mSkipEndMilsec);
	      
	    } catch (InternException e) {
	        QLogUtil.e(TAG, e);
	        QLogUtil.e(TAG, "openPlayerWithPosition,open error: " + e.toString() );
	        // The proxy task is stopped only when a play id was assigned (ids start at -1) and the
	        // proxy exists.
	        if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
	            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
	            mIDownloadProxy.stopPlay(mVodPlayDWID);
	        }
            this.callOnErrorCB(200, // main error code
                    e.getErrCode(),   // sub error code
                    0,
                    0,
                    "",
                    null);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openPlayerWithPosition,open error: " + e.toString() );
            int[] attr  = null;
            int model = 0,sub_code = 0;
            if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
                // The proxy is asked to translate the failure into a [main, sub] pair. A main code
                // of 0, or no proxy, falls back to 200/111003.
                attr = dealErrorCode(mVodPlayDWID, "");
                if (null != attr) {
                    model = attr[0];
                    sub_code = attr[1];
                }
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }

            if (0 != model) {
                this.callOnErrorCB(model, // main error code
                        sub_code,   // sub error code
                        0,
                        0,
                        "",
                        null);
            }else {
                this.callOnErrorCB(200, // main error code
                    111003,   // sub error code
                    0,
                    0,
                    "",
                    null);
            }
        }
	}


    /**
     * Start playing local video by online video
     * Builds the play URL through the download proxy and opens it with a newly created player
     */
    private void openLocalVideoByOnline(int playId, long pos) {
        
        try {
            // Marks that a local video is being played through the online path.
            this.mIsSwitchOffLine2OnLine = true;
            mPlayerDescID = playId;
            mMgrState = STATE_PREPARING;
            // Must be cleared before createPlayer, because createPlayer hands any non-empty
            // mHttpHeaders to the new player; headers remembered from an earlier CGI response
            // would otherwise leak into the local-file URL.
            mHttpHeaders = null; // Set back to null, otherwise the head of the CGI return will remember

            createPlayer(playId);
            if(null != this.mIDownloadProxy) {
                String url = null;
                String cpImgUrl = null;
                url =  mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, true);
                cpImgUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodPlayDWID, true);
                // An empty URL fails without opening the player created above. The proxy's own
                // error is preferred, with 200/111007 as the fallback.
                if(TextUtils.isEmpty(url)) {
                    QLogUtil.e(TAG, "openLocalVideoByOnline, build url is null");
                    // Illegal url, the failure directly returned to the app
                    int[] attr = null;
                    int model = 0,sub_code = 0;
                    if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
                        attr = dealErrorCode(mVodPlayDWID, "");
                        if (null != attr) {
                            model = attr[0];
                            sub_code = attr[1];
                        }
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                    }

                    if (0 != model) {
                        this.callOnErrorCB(model, // main error code
                                sub_code,   // sub error code
                                0,
                                0,
                                "",
                                null);
                    }else {
                        this.callOnErrorCB(200, // main error code
                            111007,   // sub error code
                            0,
                            0,
                            "",
                            null);
                    }
                    return ;
                } else {
                    QLogUtil.w(TAG, "openLocalVideoByOnline, mLastUrl: " + url 
                            + "pos: " + pos + ", skipend: " + mSkipEndMilsec);
                    
                    mLastUrl = url;
                    // Without a dedicated capture URL, frames are captured from the play URL.
                    if (TextUtils.isEmpty(cpImgUrl)) {
                        mCaptureUrl = mLastUrl;
                    } else {
                        mCaptureUrl = cpImgUrl;
                    }
                    mIsProcessPlayError = false;
                    mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, pos, mSkipEndMilsec);

                    // Callback for video switching
                    if(null != mLisMgr) {
                        // Info 42 tells the listener that the source was switched, after the open
                        // has been issued.
                        mLisMgr.onInfo(this, 42, null);
                    }
                   
                }
            } else {
                // Without a download proxy no local URL can be built, so this is reported as
                // 200/111001.
                QLogUtil.e(TAG, "openLocalVideoByOnline, mIDownloadProxy is null ");
                this.callOnErrorCB(200, // main error code
                        111001, // sub error code
                        0,
                        0,
                        "",
                        null);
            }
        } catch (InternException e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openLocalVideoByOnline error: " + e.getErrDetail());
            if(mVodPlayDWID > 0) {
                QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            this.callOnErrorCB(200, // main error code
                    e.getErrCode(),   // sub error code
                    0,
                    0,
                    "",
                    null);
        }catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openLocalVideoByOnline,open error: " + e.toString() );
            int[] attr  = null;
            int model = 0,sub_code = 0;
            if(mVodPlayDWID > 0) {
                attr = dealErrorCode(mVodPlayDWID, "");
                if (null != attr) {
                    model = attr[0];
                    sub_code = attr[1];
                }   
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            
            if (0 != model) {
                this.callOnErrorCB(200, // main error code
                        model,   // sub error code
                        sub_code,
                        0,
                        "",
                        null);
            }else {
                this.callOnErrorCB(200, // main error code
                    111003,   // sub error code
                    0,
                    0,
                    "",
                    null);
            }
        }
     }

	

}
