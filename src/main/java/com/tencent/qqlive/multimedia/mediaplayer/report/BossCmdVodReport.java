package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;

import java.util.Map;

public final class BossCmdVodReport extends PlayerQualityReportBase {
	
	private static final String TAG = "BossCmdVodReport[" 
			+ BossCmdVodReport.class.getSimpleName() + ".java" + "]";
	
	public final static String CMD = "boss_cmd_vod";
	private static final String KEY_VID_NUM = "playno";
	private static final String KEY_VIDEO_FORMAT = "vodf";
	private static final String KEY_MEDIA_DURATION = "vtime";
	private static final String KEY_USING_DLNA = "use_dlna";
	private static final String KEY_PLAYER_ID = "vid";
	private static final String KEY_PLAY_MODE = "play_source";
	public static final String KEY_SEEK_RECORD = "seek_record";
	public static final String KEY_LAST_PREVIEW_SPAN = "last_preview_span";
	public static final String KEY_EXIT_TIME = "exit_time";
	public static final String KEY_SPEED_RATIO = "speed_ratio";
	private static final int SERVER_MODE_VOD = 1;
	private static final int SERVER_MODE_OFFLINE = 2;
	private static final int SERVER_MODE_LIVE = 3;
	private static final int SERVER_MODE_LOCAL = 4;
	private static final int SERVER_MODE_BUSWIFI = 5;
	private static final int SERVER_MODE_EXTRA_URL = 6;
	private static final int SERVER_MODE_LOOP_VOD = 7;
	private static final int SERVER_MODE_LOOP_LIVE = 8;
	
	private VodParameters mVodParams;
	
	/**
	 * -1 means no seek has been seen yet. Until the first seek, seek segments and
	 * last_preview_span start from mStartPosition instead.
	 */
	private long mLastSeekEndPos = -1;
	
	private long mStartPosition = 0;

	/**
	 * Builds the on-demand playback quality report under boss_cmd_vod. onEvent copies values from
	 * each event's map into VodParameters and the seek and start fields, then hands the event to
	 * the base class. After that, a type 12 event maps the video info's play type to a report play
	 * source. msgLoad adds format, duration, vid, play source, seek history, last seek point, exit
	 * position and speed ratio to the base report. init clears this state so a new session starts
	 * empty.
	 */
	public BossCmdVodReport( Context context ) {
		super( context, CMD );
		
		mVodParams = new VodParameters();
	}

	@Override
	protected synchronized void init() {
		mVodParams = new VodParameters();
		super.init();
		
		mLastSeekEndPos = -1;
		mStartPosition = 0;
	}

	@Override
	protected synchronized void msgLoad( ReportProperties reportInfo ) {
		super.msgLoad( reportInfo );
		reportInfo.put( KEY_VID_NUM, 0 );
		reportInfo.put( KEY_VIDEO_FORMAT, mVodParams.mVodf );
		// Integer division drops the remainder: 125500 becomes 125.
		reportInfo.put( KEY_MEDIA_DURATION, mVodParams.mVtime / 1000);
		reportInfo.put( KEY_USING_DLNA, mVodParams.mUseDlna ? 1 : 0 );
		reportInfo.put( KEY_PLAYER_ID, mVodParams.mVid );
		reportInfo.put( KEY_PLAY_MODE, mVodParams.mPlaySource );
		reportInfo.put( KEY_SEEK_RECORD, mVodParams.mSeekRecord );
		// Reports the last seek target only if a seek was recorded and its end is known; otherwise
		// it reports the start position.
		reportInfo.put( KEY_LAST_PREVIEW_SPAN, (!TextUtils.isEmpty( mVodParams.mSeekRecord ) && mLastSeekEndPos >= 0) ? mLastSeekEndPos : mStartPosition); //上报最后一个拖动点
		// With no positive current position from a progress event, the exit time falls back to
		// where playback started.
		reportInfo.put( KEY_EXIT_TIME, (mVodParams.mExitTime > 0) ? mVodParams.mExitTime : mStartPosition);
		reportInfo.put( KEY_SPEED_RATIO, mVodParams.mSpeedRatio);
	}

	@Override
	public synchronized void onEvent( int type, int arg1, int arg2, String strInfo, Object objInfo ) {
		try {
			switch (type) {
			// The start position is taken only from a Map payload; any other payload keeps the
			// previous value.
			case 5: {
				if (objInfo != null && objInfo instanceof Map) {
					mStartPosition = Utils.getMapValueLong( (Map)objInfo, "startposition", mStartPosition);
				}
			}
				break;
			case 16: {
				mVodParams.mExitTime = Utils.getMapValueLong( (Map)objInfo, "currentposition", mVodParams.mExitTime);
				break;
			}
			// A definition switch with switchDefn "true" (any case) returns here, so the exit time
			// keeps its previous value and the event never reaches the base class. Otherwise
			// control falls through to the 108 and 113 handling.
			case 107: {
				//切换清晰度时不刷新currentposition
				String switchDefn = (String) ((Map) objInfo).get("switchDefn");
				if (!TextUtils.isEmpty(switchDefn)) {
					if (switchDefn.equalsIgnoreCase("true")) {
						return;
					}
				}
			}
			case 108:
			case 113: {
				mVodParams.mExitTime = Utils.getMapValueLong( (Map)objInfo, "currentposition", mVodParams.mExitTime);
				break;
			}
			
			case 109: {
				long prePosition = Utils.getMapValueLong( (Map)objInfo, "pstime", 0);
				long seekPosition = Utils.getMapValueLong( (Map)objInfo, "seeketime", 0);
				
				if (!TextUtils.isEmpty( mVodParams.mSeekRecord )) {
					mVodParams.mSeekRecord += "|";
				}
				// Each segment is previous seek end (or start)-position before seek-seek target.
				// Starting at 0, a seek from 30000 to 60000 and then one from 90000 to 10000 gives
				// "0-30000-60000|60000-90000-10000".
				mVodParams.mSeekRecord += String.valueOf( (mLastSeekEndPos == -1) ? mStartPosition : mLastSeekEndPos ) + "-" 
						+ String.valueOf( prePosition ) + "-"
						+ String.valueOf( seekPosition );
				
				mLastSeekEndPos = seekPosition;
				
				break;
			}
			case 201: {
				mVodParams.mVodf = Utils.getMapValueInteger( (Map)objInfo, "videoformatid", mVodParams.mVodf);
				mVodParams.mVid = Utils.getMapValueString( (Map)objInfo, "vid", mVodParams.mVid);
				break;
			}
			case 102: {
				mVodParams.mVtime = Utils.getMapValueLong( (Map)objInfo, "duration", mVodParams.mVtime);
				break;
			}
			case 4000:
					mVodParams.mSpeedRatio = Utils.getMapValueString( (Map)objInfo, "speed_ratio", mVodParams.mSpeedRatio);
					break;
			default:
				break;
			}
			
			// The base sees every event except a 107 that returned early, and it sees it after the
			// fields above are updated.
			super.onEvent(type, arg1, arg2, strInfo, objInfo);
			
			switch( type ){
			case 12: {
				if (objInfo instanceof TVK_PlayerVideoInfo) {
					// Play types with no case here, such as 6, report source 0.
					int playSource = 0;
					// 播放类型映射为上报的播放来源
					switch( ((TVK_PlayerVideoInfo)objInfo).getPlayType() ){
						case 1:
							playSource = SERVER_MODE_LIVE;
							break;
						case 2:
							playSource = SERVER_MODE_VOD;
							break;
						case 3:
							playSource = SERVER_MODE_OFFLINE;
							break;
						case 4:
							playSource = SERVER_MODE_LOCAL;
							break;
						case 5:
							playSource = SERVER_MODE_EXTRA_URL;
							break;
						case 7:
							playSource = SERVER_MODE_LOOP_VOD;
							break;
						case 8:
							playSource = SERVER_MODE_LOOP_LIVE;
							break;
						default:
							break;
					}
					
					mVodParams.mPlaySource = playSource;
				}
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

	private static class VodParameters {
		private int mPlayno;
		private int mVodf;
		private long mVtime;
		private boolean mUseDlna;
		private String mVid;
		private int mPlaySource;
		/**
		 * Starts empty so the first seek segment gets no leading separator.
		 */
		public String mSeekRecord = "";
		public String mLastPreviewSpan;
		public long mExitTime;
		/**
		 * Stays null until a 4000 event supplies speed_ratio.
		 */
		public String mSpeedRatio;
	}

}
