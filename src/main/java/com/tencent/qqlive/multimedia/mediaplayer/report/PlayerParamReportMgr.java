/*
 * Collects playback-quality measurements from numbered player events and sends them as one
 * key-value statistics event per report. onEvent turns engine event ids into internal ids above
 * INDEX_BASE, updating a few decode fields on the caller's thread. inform then queues each event
 * on a pooled HandlerThread, where EvHandler updates the timing and state fields in arrival order.
 * A report is built only once a flow id is known, and only on a decode change or on a RESET
 * outside a definition switch. For a report, initHeaderParam fills the device header, dealReport
 * packs every field and _sendEvent posts it; after a RESET report, reset() clears the per-playback
 * state.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.MtaOptions;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.self.HWUtils;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

import java.util.Map;
import java.util.Properties;

public class PlayerParamReportMgr implements PluginBase, IReportBase{
	public static final String	TAG				= "MediaPlayerMgr[PlayerParamReportMgr.java]";


	private Context mCtx;
	/**
	 * Millisecond durations written into the report; reset() sets them back to 0.
	 */
	private long mGetVinfoRespTimeMs = 0;
	private long mStartToFirstPicTimeMs = 0;
	private long mOnPreParedTimeMs = 0; 
	private long mOpenFileIntervalMs = 0;
	private long mGetVinfoToCreatePlayerMs = 0;
	private long mCreatePlayerTimeMs = 0;
	private long mGetAdTimeMs = 0;
	private long mPreparedToStartMs = 0;
	private boolean mHasPlayAd = false;
	/**
	 * Ad cgi error code taken from the "code" string in the AD_CGI map, falling back to 0 through
	 * Utils.optInt; reset() sets it to -1.
	 */
	private int mGetAdErrCode = 0;
	/**
	 * Ad playback error code from the Float "code" entry of the AD_LOADING map, truncated to int;
	 * if the map or the value has another type, the exception is swallowed and the old value
	 * stays.
	 */
	private int mPlayAdErrCode = 0;
	private String mCurrentDefn = "";
	/**
	 * Set from the "playertype" Integer of the CREATE_DONE map; mUseSysReason is read only when
	 * this is 1.
	 */
	private int mPlayerType = -1;
	private String mUseSysReason = "";
	/**
	 * 2 when the video info reports HEVC, 1 when it does not, -1 before any GETVINFO.
	 */
	private int mEncType = -1;
	private int mAudioNotSyncCount = 0;
	private int mVideoNotSyncCount = 0;
	private int mSkipFramesCount = 0;
	/**
	 * Decode and render modes are written directly in onEvent on the caller's thread, not on the
	 * handler thread.
	 */
	private int mDecMode = -1;
	private int mSubDecMode = -1;
	private int mUseThisDecModeReason = -1;
	private int mVideoRenderMode = -1;
	private String mFlowID = "";
	/**
	 * 2 when the video info has an action url, else 1 when its logo list is non-empty, else 0.
	 */
	private int mLogoType = -1;
	private int mDownloadKit = -1;
	private int mPlayType = -1;
	private String mVid = "";
	private int mVideoType = -1;
	/**
	 * Stamp taken at OPEN_MEDIA or SWITCH_DEFN; ad cgi time and total time are measured from it.
	 */
	private long mOpenMediaTime = -1;
	private long mLastStateTime = -1;
	/**
	 * Time from OPEN_MEDIA (or SWITCH_DEFN) to PREPARE_DONE.
	 */
	private long mTotleTime = -1;
	/**
	 * Reason code for not playing HEVC: 0 when HEVC is used, 3 when a definition switch forced
	 * H.264, 2 when the device reports an HEVC level for the requested definition, 1 otherwise.
	 */
	private long mNoHevcRea = -1;
	/**
	 * Set by a SWITCH_DEFN carrying "isforceh264" = "true" and cleared only by reset().
	 */
	private boolean mHevcToH264 = false;

	/**
	 * Header snapshot that initHeaderParam refreshes just before each report.
	 */
	private UserDeviceParam mUserDev = new UserDeviceParam();
	private EvHandler mEvHandler;
	/**
	 * Guarded by this; once true, inform drops every later event.
	 */
	private boolean mRelease = false;
	/**
	 * Borrowed lazily from HandlerThreadPool on the first inform and handed back in release().
	 */
	private HandlerThread mSyncThread;		
	/**
	 * mSeq grows by one per report and mStep counts reports; reset() zeroes both.
	 */
	private int mSeq = 0;
	private int mStep = 0;
	/**
	 * Requested definition from OPEN_MEDIA, used to look up the device's HEVC level for the
	 * no-HEVC reason.
	 */
	private String mReqDefn = "";
	/**
	 * While true, RESET neither reports nor clears state; RESET itself sets it back to false.
	 */
	private boolean mIsSwitchDefn = false;
	/**
	 * Property keys that dealReport uses for each measurement, so changing one changes the key the
	 * statistics event carries.
	 */
	public static final String ONPREPARED_TIME = "openurltoprems";
	public static final String START_TO_FIRST_RENDER = "starttofirstpic";
	public static final String READ_HEAD_TIME = "readheadtms";
	public static final String RES_TO_CREAT_PLAYER = "vinfotoplayer";
	public static final String CREATE_PLAYER_TIME = "createplayerms";
	public static final String AD_CGI_TIME = "adcgims";
	public static final String PREPARED_TO_START = "preparetostart";
	public static final String HAS_PLAY_AD = "isplayad";
	public static final String AD_ERR_CODE = "aderrcode";
	public static final String CUR_DEFN = "defn";
	public static final String SYS_REASON = "sysrea";
	public static final String AUDIO_NO_SYNC = "audionosync";
	public static final String VIDEO_NO_SYNC = "videonosync";
	public static final String SKIP_FRAMES = "skipframe";
	public static final String DEC_MODE = "decmode";
	public static final String SUB_DEC_MODE = "subdecmode";
	public static final String DEC_MODE_REA = "decmoderea";
	public static final String RENDER_MODE = "rendermode";
	public static final String USE_LOGO = "logotype";
	public static final String FLOWID = "flowid";
	public static final String TOTLE = "totle";
	public static final String SOFT_HEVC_LEVEL = "softhevclv";
	public static final String HW_HEVC_LEVEL = "hwhevclv";
	public static final String H264REA = "nohevcrea";
	public static final String ENC_TYPE = "venctype";
	public static final String DOBLY = "dobly";
	public static final String AD_PLAY_ERR_CODE = "adplayerr";
	public static final String GET_VINFO_RES_TIME = "getvinforesms";
	public static final String PLAY_TYPE = "playtype";
	
	public static final int INDEX_BASE             = 4096;                 //基础index，避免和引擎上报的index重合
    /**
     * These are the msg.what values EvHandler switches on; for example RESET is 4096 + 21 = 4117.
     */
    public static final int GETVINFO_REP          = INDEX_BASE + 1;
    public static final int CHANGE_DECODE          = INDEX_BASE + 2;   //失败报告，换解码模式
	public static final int OPEN_MEDIA            = INDEX_BASE + 3;   //打开播放
	public static final int FLOW_ID               = INDEX_BASE + 4;
	public static final int GETVINFO_RES          = INDEX_BASE + 5;
	public static final int PREPARE_DONE          = INDEX_BASE + 6;
	public static final int GETLIVEINFO_RES          = INDEX_BASE + 7;
	public static final int GETVINFO          = INDEX_BASE + 8;
	public static final int CREATE_DONE          = INDEX_BASE + 9;
	public static final int CREATE_PLAYER          = INDEX_BASE + 10;
	public static final int SWITCH_DEFN          = INDEX_BASE + 11;
	public static final int START_PLAY          = INDEX_BASE + 12;
	public static final int AD_CGI          = INDEX_BASE + 13;
	public static final int AD_LOADING          = INDEX_BASE + 14;
	public static final int SKIP_FRAMS          = INDEX_BASE + 15;
	public static final int SET_DECODE          = INDEX_BASE + 16;
	public static final int NATIVE_CODEC          = INDEX_BASE + 17;
	public static final int VINFO_REQ          = INDEX_BASE + 18;
	public static final int VIDEO_INFO          = INDEX_BASE + 19;
	public static final int AD_START          = INDEX_BASE + 20;
	public static final int RESET          = INDEX_BASE + 21;
	public static final int RELEASE          = INDEX_BASE + 22;
	public static final int STOP          = INDEX_BASE + 23;//结束，要切码率的时候会发这个消息
	
	/**
	 * Only keeps the context; no thread is taken until the first inform call.
	 */
	public PlayerParamReportMgr(Context ctx){
		mCtx = ctx;
		this.mSeq = 0;
		this.mStep = 0;
	}

	/**
	 * Plain holder for the report header; reset() sets mConfid, mFreeType and mType to -1.
	 */
	private static class UserDeviceParam {
		
        private int  mSeq                   = 0;
        private String mGuid                 = "";
        private String mUip                  = "";
        private int mDownloadkit          = -1;
        private int  mFreeType              = -1;
        private int  mNetwork               = -1;
        private String mDeviceName           = "";
        private String mResolution           = "";
        private String mOsVer                = "";
        private String mAppVer               = "";
        private String mPlayerVer           = "";
        private int mPlayType              = -1;
        private int  mConfid                ;
        private int  mPlatform              = 0;
        private String mVid                  = "";
        private int  mType                  = 0;
	}
	
	@Override
	public void inform(int eventId, Object param) {
		// Holding the lock makes the release check, lazy thread setup and send one step, so no
		// event is queued after release() has returned. If obtaining the thread throws, the event
		// is dropped and mSyncThread stays null, so the next call tries again.
		synchronized (this) {
			if (mRelease){
				return ;
			}
			if (null == mSyncThread){
				try {
					mSyncThread = HandlerThreadPool.getInstance().obtain("TVK_paramreportsyncThread");
					mEvHandler = new EvHandler(mSyncThread.getLooper());
				} catch (Exception e) {
					QLogUtil.e(TAG,e);
					return;
				}
			}
			// All events go through one looper, so they are handled in send order, which the stage
			// timings rely on.
			Message msg = Message.obtain();
			msg.what = eventId;
			msg.obj = param;
			mEvHandler.sendMessage(msg);
		}
	}

	@Override
	public void release() {
		// The flag is set before the thread is recycled, so any inform that takes the lock
		// afterwards returns early. This also runs on the handler thread when a RELEASE event
		// arrives.
		synchronized(this) {
			mRelease = true;
			if(mSyncThread != null){
				HandlerThreadPool.getInstance().recycle(mSyncThread, mEvHandler);
				mSyncThread = null;
			}
		}
	}

	@Override
	public void onEvent(int eventId, int surcingId, int arg2, String arg3,Object obj) {
		switch (eventId) {						
		case 12:
			// Cases 12, 200 and 502 are queued, so their fields are written on the handler thread
			// in order with reset(). Events mapped to -1 only update fields here on the caller's
			// thread and are never queued. All queued ids are above INDEX_BASE, so they pass the
			// check below.
			eventId = VIDEO_INFO;
			break;			
		case 0://开始获取虚拟串
			eventId = GETVINFO;
			break;			
		case 15://已经获取flowid
			eventId = FLOW_ID;
			break;
		case 100://创建播放器
			eventId = CREATE_PLAYER;
			break;
		case 101://创建播放器结束
			eventId = CREATE_DONE;
			break;
		case 1://获取直播信息结束
			eventId = GETLIVEINFO_RES;
			break;
		case 102://得到准备结果
			eventId = PREPARE_DONE;
			break;
		case 103://开始播放
			eventId = START_PLAY;
			break;
		case 5://开始打开文件
			eventId = OPEN_MEDIA;
			// When obj is null, the requested definition in arg3 is queued instead; the handler
			// stores it as mReqDefn.
			obj = obj == null ? arg3 : obj;
			break;
		case 503://广告开始加载
			eventId = AD_LOADING;
			break;
		case 502://是否有广告
			eventId = AD_START;
			break;
		case 301://广告cgi是否成功
			eventId = AD_CGI;
			break;
		case 201:
			eventId = GETVINFO_RES;
			break;
		case 2001: //播放结束		
			eventId = RESET;
			break;
		case 1000://释放
			eventId = RELEASE;
			break;
		case 107://结束，要切码率的时候会发这个消息
			eventId = STOP;
			break;
		case 5302:
				// Sub-decode modes 1 and 5 give render mode 1; every other mode gives 0. A
				// CHANGE_DECODE report is then queued.
				mSubDecMode = surcingId;
				if ((mSubDecMode == 1) || (mSubDecMode == 5)) {
					mVideoRenderMode = 1;
				} else {
					mVideoRenderMode = 0;
				}
			QLogUtil.i(TAG, "PlayerParamReportMgr:report" + "2"
					+ "5302");
			eventId = CHANGE_DECODE;
			break;
		case 5300://失败报告，换解码模式
			// obj must be an Integer; null fails on unboxing on the caller's thread. Mode 6
			// updates mDecMode but queues nothing.
			mDecMode = (Integer) obj;				
			if (mDecMode != 6) {
				QLogUtil.i(TAG, "PlayerParamReportMgr:report" + "1"
						+ "5300");
				eventId = CHANGE_DECODE;
			} else {
				eventId = -1;
			}
			break;
		case 5301:
			eventId = SKIP_FRAMS;
			break;
		case 200://获取点播的download信息
			// obj must be a Map; anything else throws on the caller's thread. Its Integer under
			// "downloadkit" is stored on the handler thread.
			obj = ((Map<?,?>)obj).get("downloadkit");
			eventId = VIDEO_INFO;
			break;
		case 800://切换清晰度
			eventId = SWITCH_DEFN;
			break;
		default:
			return;
		}
		// Only the -1 set for decode mode 6 fails this test.
		if (eventId > 0) {
			inform(eventId, obj);
		}
	}

	/**
	 * Runs on the pooled thread and is the only writer of the stage timings and most playback
	 * fields.
	 */
	private class EvHandler extends Handler {
		public EvHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_DEFN:{
				// All durations below are SystemClock.elapsedRealtime differences, in ms.
				mOpenMediaTime = Long.valueOf(SystemClock.elapsedRealtime());
				try {
					if (null != msg.obj) {
						// A non-Map obj throws ClassCastException, which is caught below and
						// leaves mHevcToH264 unchanged.
						String force_h264_str = ((Map<String, String>)msg.obj).get("isforceh264");
						if ("true".equals(force_h264_str)) {
							mHevcToH264 = true;
						}
					}				
				} catch (Exception e) {
				}
				// Marks the switch so that the next RESET keeps the accumulated state instead of
				// reporting and clearing it.
				mIsSwitchDefn = true;
				break;
			}
			case CHANGE_DECODE:
				// Without a flow id nothing is sent. A decode change reports without calling
				// reset(), so the same timings appear again in later reports.
				if (!TextUtils.isEmpty(mFlowID)) {
	    			initHeaderParam();
	    			dealReport();
				}
				break;
			case SKIP_FRAMS: {
				// Counts SKIP_FRAMS events; reset() does not touch this count.
				mSkipFramesCount += 1;
				break;
			}
			case VIDEO_INFO: {
				// Two engine events share VIDEO_INFO: 12 sends the video info object and 200 sends
				// the Integer downloadkit. Any other type is ignored.
				if (msg.obj instanceof TVK_PlayerVideoInfo) {
					mPlayType = ((TVK_PlayerVideoInfo)msg.obj).getPlayType();
					mVid = ((TVK_PlayerVideoInfo)msg.obj).getVid();
				} else if (msg.obj instanceof Integer) {
					mDownloadKit = (Integer)msg.obj;
				}
				break;
			}
			case AD_START: {
				mHasPlayAd = true;
				break;
			}
			case RESET: {
				// If no flow id is known, reset() is skipped too, so the fields carry on into the
				// next playback.
				if(!mIsSwitchDefn){
					if (!TextUtils.isEmpty(mFlowID)) {
		    			initHeaderParam();
		    			dealReport();
	    				reset();
		    		}
				}
				mIsSwitchDefn = false;
				break;
			}
			case AD_LOADING: {
				try {
					// The value must be a Float inside a Map; any other shape throws and is
					// swallowed.
					mPlayAdErrCode = ((Float) ((Map<String, Object>) msg.obj).get("code")).intValue();
				} catch (Exception e) {
				}
				break;
			}
			case AD_CGI: {
				// Measured from mOpenMediaTime, not from the last stage, and mLastStateTime is not
				// restamped. For example, OPEN_MEDIA at 10000 and AD_CGI at 10350 give 350.
				mGetAdTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mOpenMediaTime;
				try {
					String code = ((Map<String, String>) msg.obj).get("code");
					mGetAdErrCode = Utils.optInt(code, 0);
				} catch (Exception e) {
				}			
				break;
			}
			case PREPARE_DONE: {
				if (null != msg.obj) {
					// "readheadertime" must be a String holding a decimal number for Long.valueOf
					// to parse.
					mOpenFileIntervalMs = Long.valueOf((String)((Map<String, Object>) msg.obj).get("readheadertime"));
				}
				// PREPARE_DONE moves the last stamp, so START_PLAY measures from prepare done.
				mOnPreParedTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				// For example, OPEN_MEDIA at 10000 and PREPARE_DONE at 11200 give a total of 1200.
				mTotleTime = Long.valueOf(SystemClock.elapsedRealtime()) - mOpenMediaTime;
				break;
			}
			case FLOW_ID: {
				if (null != msg.obj) {
					mFlowID = (String)msg.obj;
				}
				break;
			}
			case START_PLAY: {
				// Each stage measures from mLastStateTime and then restamps it. The chain is
				// OPEN_MEDIA, vinfo result, CREATE_PLAYER, CREATE_DONE, PREPARE_DONE, START_PLAY.
				// A stage arriving before OPEN_MEDIA subtracts the initial 0 or the reset value -1.
				mPreparedToStartMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				break;
			}
			case GETLIVEINFO_RES:{
				// Live-info results fill the same field as vod-info results.
				mGetVinfoRespTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				break;
			}
			case GETVINFO_RES: {
				mGetVinfoRespTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				break;
			}
			case GETVINFO: {
				VideoInfo vInfo = null;
				try {
					// A wrong type throws ClassCastException, which is caught and leaves vInfo
					// null, so none of the fields below change.
					vInfo = (VideoInfo)msg.obj;
				} catch (Exception e) {
				}
				if (null != vInfo) {
					if (!TextUtils.isEmpty(vInfo.getActionUrl())) {
						mLogoType = 2;
					}
					else {
						if (null != vInfo.getmLogoList() && vInfo.getmLogoList().size() > 0) {
							mLogoType = 1;
						}
						else {
							mLogoType = 0;
						}
					}
					if (null != vInfo.getCurDefinition()) {
						mCurrentDefn = vInfo.getCurDefinition().getmDefn();
					}
					
					// For example, a non-HEVC result with no forced switch and
					// getDefnHevcLevel(mReqDefn, 0) returning 0 gives reason 1.
					if (vInfo.isHevc()) {
						mEncType = 2;
						mNoHevcRea = 0;
					}
					else {
						mEncType = 1;
						if (mHevcToH264) {
							mNoHevcRea = 3;
						}
						else {
							if (VcSystemInfo.getDefnHevcLevel(mReqDefn, 0) > 0) {
								mNoHevcRea = 2;
							}
							else {
								mNoHevcRea = 1;
							}							
						}

					}
					// Becomes the header "type" on the next initHeaderParam.
					mVideoType = vInfo.getDownloadType();
				}
				
				break;
			}
			case CREATE_DONE: {
				// Measures from CREATE_PLAYER to CREATE_DONE.
				mCreatePlayerTimeMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				// The map must hold an Integer under "playertype"; a missing entry fails on
				// unboxing.
				mPlayerType = (Integer)((Map<String, Object>) msg.obj).get("playertype");
				if (mPlayerType == 1) {
					mUseSysReason = (String)((Map<String, Object>) msg.obj).get("usesysreason");
				}
				break;
			}
			case CREATE_PLAYER: {
				// Measures from the vinfo result stamp to player creation.
				mGetVinfoToCreatePlayerMs = Long.valueOf(SystemClock.elapsedRealtime()) - mLastStateTime;
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				break;
			}
			case OPEN_MEDIA: {
				try {
					// A non-String obj is caught and leaves mReqDefn unchanged.
					mReqDefn = (String)msg.obj;
				} catch (Exception e) {
				}
				// Both stamps get the same instant, which starts the stage chain and the total.
				mOpenMediaTime = Long.valueOf(SystemClock.elapsedRealtime());
				mLastStateTime = Long.valueOf(SystemClock.elapsedRealtime());
				break;
			}
			case RELEASE: {
				// Calls release() on this handler's own thread.
				release();
				break;
			}
			case STOP: {
				if (null != msg.obj) {
					// Only "switchDefn" = "true" marks a switch; any other value, or a null obj,
					// clears the mark so the next RESET reports.
					String switchDefn = (String)((Map<String, Object>) msg.obj).get("switchDefn");
					if (!TextUtils.isEmpty(switchDefn) && switchDefn.equals("true")) {
						mIsSwitchDefn = true;
					}
					else {
						mIsSwitchDefn = false;
					}
				}
				else {
					mIsSwitchDefn = false;
				}			
				break;
			}
			default:
				break;
			}
		}
	}
	
	
	private void initHeaderParam() {
	
		// Post-increment: the first report after a reset carries seq 0 and step 1.
		mUserDev.mSeq = this.mSeq++;
		mStep += 1;
        mUserDev.mGuid = TencentVideo.getStaGuid();
        mUserDev.mUip = "";
        mUserDev.mDownloadkit = this.mDownloadKit;
        
        // unicomtype 0, 1 and 2 map to 10, 11 and 12, and any other or unparseable value maps to
        // 0. With no unicomtype but a telcom entry the type is 20. With neither entry, mFreeType
        // keeps its last value. With no map at all it is 0.
        if ((null != TencentVideo.mFreeNetFlowRequestMap)) {
	        String unicomTypeStr = TencentVideo.mFreeNetFlowRequestMap.get("unicomtype");
	        if ((null == unicomTypeStr) || TextUtils.isEmpty(unicomTypeStr)) {
	            unicomTypeStr = TencentVideo.mFreeNetFlowRequestMap.get("telcom");
	            if ((null == unicomTypeStr) || TextUtils.isEmpty(unicomTypeStr)) {
	            } else {
	                mUserDev.mFreeType = 20;
	            }
	        } else {
	            int unicomType = Utils.optInt(unicomTypeStr, -1);
	            switch(unicomType) {
	            case 0: mUserDev.mFreeType = 10;
	                    break;
	            case 1: mUserDev.mFreeType = 11;
	                    break;
	            case 2: mUserDev.mFreeType = 12;
	                    break;
	            default:
	            	mUserDev.mFreeType = 0;
	                break;
	            }
	            
	        }
        }
        else {
        	mUserDev.mFreeType = 0;
        }
        mUserDev.mNetwork = VcSystemInfo.getNetworkClass(mCtx);
        mUserDev.mDeviceName = android.os.Build.MODEL;
        // Height comes first, so a 1080x1920 portrait screen gives "1920*1080".
        mUserDev.mResolution = String.format("%d*%d", 
        		VcSystemInfo.getScreenHeight(mCtx), VcSystemInfo.getScreenWidth(mCtx));
        mUserDev.mOsVer = android.os.Build.VERSION.RELEASE;
        mUserDev.mAppVer = VcSystemInfo.getAppVersionName(mCtx);
        mUserDev.mPlayerVer = "V6.5.000.3762";
        
        mUserDev.mPlayType = mPlayType;
        mUserDev.mConfid = TencentVideo.getConfid();
        mUserDev.mPlatform = Utils.optInt(PlayerStrategy.getPlatform(), 0);
        mUserDev.mVid = mVid;
        mUserDev.mType = mVideoType;
    }

	/**
	 * Clears the per-playback state after a RESET report. mSeq and mStep go back to 0, and the
	 * flow id is emptied, so nothing is reported until a new FLOW_ID arrives.
	 */
	private void reset() {
		mUserDev.mSeq = 0;
		mUserDev.mGuid = "";
		mUserDev.mUip = "";
		mUserDev.mDownloadkit = -1;
		mUserDev.mFreeType = -1;
		mUserDev.mNetwork = -1;
		mUserDev.mDeviceName = "";
		mUserDev.mResolution = "";
		mUserDev.mOsVer = "";
		mUserDev.mAppVer = "";
		mUserDev.mPlayerVer = "";
		mUserDev.mPlayType = -1;
		mUserDev.mConfid = -1;
		mUserDev.mPlatform = 0;
		mUserDev.mVid = "";
		mUserDev.mType = -1;

		mGetVinfoRespTimeMs = 0; 
		mStartToFirstPicTimeMs = 0;
		mOnPreParedTimeMs = 0; 
		mOpenFileIntervalMs = 0;
		mGetVinfoToCreatePlayerMs = 0;
		mCreatePlayerTimeMs = 0;
		mGetAdTimeMs = 0;
		mPreparedToStartMs = 0;
		mHasPlayAd = false;
		
		mGetAdErrCode = -1;
		mCurrentDefn = "";
		mPlayerType = -1;
		mUseSysReason = "";
		mEncType = -1;
		
		mAudioNotSyncCount = -1;
		mVideoNotSyncCount = -1;
		mDownloadKit = -1;
		mPlayerType = -1;
		mVid = "";
		mVideoType = -1;
		mOpenMediaTime = -1;
		mLastStateTime = -1;
		mStep = 0;
		mSeq = 0;
		mTotleTime = 0;
		mFlowID = "";
		mReqDefn = "";
		mHevcToH264 = false;
		mNoHevcRea = -1;
	}

	/**
	 * Reads mUserDev, so initHeaderParam must run first. Each call builds a fresh
	 * ReportProperties.
	 */
	private void dealReport() {
		if (!TextUtils.isEmpty(mFlowID)) {
			ReportProperties properties = new ReportProperties();
			properties.put("vid", mUserDev.mVid);
			properties.put("seq", mUserDev.mSeq);
			properties.put("guid", mUserDev.mGuid);
			properties.put("uip", mUserDev.mUip);
			properties.put("downloadkit", mUserDev.mDownloadkit);
			properties.put("confid", mUserDev.mConfid);
			properties.put("appver", mUserDev.mAppVer);
			properties.put("device", mUserDev.mDeviceName);
			properties.put("freetype", mUserDev.mFreeType);
			properties.put("platform", mUserDev.mPlatform);
			properties.put("playtype", mUserDev.mPlayType);
			properties.put("playerver", mUserDev.mPlayerVer);
			properties.put("osver", mUserDev.mOsVer);
			properties.put("resolution", mUserDev.mResolution);
			properties.put("network", mUserDev.mNetwork);
			properties.put("type", mUserDev.mType);


			properties.put(GET_VINFO_RES_TIME, mGetVinfoRespTimeMs);
			properties.put(START_TO_FIRST_RENDER, mStartToFirstPicTimeMs);
			properties.put(ONPREPARED_TIME, mOnPreParedTimeMs);
			properties.put(READ_HEAD_TIME, mOpenFileIntervalMs);			
			properties.put(RES_TO_CREAT_PLAYER, mGetVinfoToCreatePlayerMs);
			properties.put(CREATE_PLAYER_TIME, mCreatePlayerTimeMs);
			properties.put(AD_CGI_TIME, mGetAdTimeMs);
			properties.put(PREPARED_TO_START, mPreparedToStartMs);
			// The boolean is sent as the string "true" or "false".
			properties.put(HAS_PLAY_AD, String.valueOf(mHasPlayAd));
			properties.put(AD_ERR_CODE, mGetAdErrCode);
			properties.put(AD_PLAY_ERR_CODE, mPlayAdErrCode);		
			properties.put(CUR_DEFN, mCurrentDefn);
			// HEVC levels and Dolby support are read from the device at report time rather than
			// stored.
			properties.put(SOFT_HEVC_LEVEL, VcSystemInfo.getPlayerHevcLevel());
			properties.put(HW_HEVC_LEVEL, HWUtils.getHevcHWDecLevel());
			properties.put("playertype", mPlayerType);
			properties.put(SYS_REASON, mUseSysReason);
			properties.put(ENC_TYPE, mEncType);
			properties.put(AUDIO_NO_SYNC, mAudioNotSyncCount);
			properties.put(VIDEO_NO_SYNC, mVideoNotSyncCount);
			properties.put(SKIP_FRAMES, mSkipFramesCount);
			properties.put(DEC_MODE, mDecMode);
			properties.put(SUB_DEC_MODE, mSubDecMode);
			properties.put(DEC_MODE_REA, mUseThisDecModeReason);
			properties.put(RENDER_MODE, mVideoRenderMode);
			properties.put(DOBLY, String.valueOf(HWUtils.isSupportDDPlus()));
			properties.put(USE_LOGO, mLogoType);
			properties.put("flowid", mFlowID);
			properties.put("step", mStep);
			properties.put(TOTLE, mTotleTime);
			properties.put(H264REA, mNoHevcRea);
			
			
			_sendEvent(mCtx, properties.getProperties());
		}
		
	}
    
	/**
	 * Logs the properties and sends them. Any exception is logged and not rethrown, so a failed
	 * send does not reach the handler thread.
	 */
	private void _sendEvent(Context ctx, Properties prop) {
        try {
        	QLogUtil.i(TAG, "PlayerParamReportMgr:report" + ((prop == null) ? "" : prop.toString()));
            StatService.trackCustomKVEvent(ctx, "boss_cmd_player_quality_feitian_player", prop, MtaOptions.getMtaSpecifInfo());
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }
}
