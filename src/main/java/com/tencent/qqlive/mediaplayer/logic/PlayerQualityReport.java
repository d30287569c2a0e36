/*
 * Accumulates quality metrics for one playback (load and buffering timings, seeks, definition
 * switches, player retries, ad and network state) from setters and event hooks, then sends them as
 * key/value events. reportFinishPlay runs logUploadCheck, builds a parameter set chosen by
 * playMode, and queues a task on ExecutorUtil.executor. That task adds device data through
 * fillCommonInfo, tracks the event, records the serial number, updates a stored speed history and
 * finally calls reset. reportVV sends a separate view event the same way, but it neither checks
 * nor clears the reported flag and does not reset. initReport stamps startTime, which
 * onFirstLoadingDone, markAdPrepared and markStopNoPrepared measure against, so it has to run
 * before them. The seek and block record lists are read, written and drained only inside
 * synchronized methods.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.LocalConfigStore;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.ExecutorUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ReportParams;
import com.tencent.qqlive.mediaplayer.utils.SerialNumberRecorder;
import com.tencent.qqlive.mediaplayer.utils.StatUtils;
import com.tencent.qqlive.mediaplayer.utils.StorageInfo;
import com.tencent.qqlive.mediaplayer.utils.ViewUtils;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;
import com.tencent.qqlive.mediaplayer.wrapper.SdkManagerImpl;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One instance holds the state of a single playback. After a finish report the queued task calls
 * reset so the same instance can record the next playback, but fields that reset leaves alone
 * carry over.
 */
public class PlayerQualityReport implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance and set only by recordStickTime. Each finish report sends its
	 * current value as "stick", which stays 0 until that method is first called.
	 */
	private static long stickTime = 0;
	/**
	 * Sent as report_type by the live (mode 2) and loop (mode 7) branches of reportFinishPlay.
	 */
	private static final int ICTL_ONLINE_LIVE = 0;

	private static final int DEV_TYPE_ANDROID = 0x02;

	// cgi command
	private static final int VV_REPORT_CMD = 13;

	/**
	 * log_type values chosen by logUploadCheck in priority order: a nonzero errorCode wins, then
	 * slow first loading, then too many second bufferings, and NORMAL_LOGTYPE otherwise.
	 */
	private static final int ERROR_LOGTYPE = 0x0000;
	private static final int FIRST_LOADING_LOGTYPE = 0x0001;
	private static final int SECOND_BUFFING_LOGTYPE = 0x0002;
	private static final int NORMAL_LOGTYPE = 0x0003;

	/**
	 * Set by onSeekStart and cleared only by onDragBufferingEnd. Together with dragFlag it decides
	 * whether a drag buffering counts toward seekTime and seekCount.
	 */
	private boolean dragged;//是否在加载时有seek操作
	private long seekStartTime;
	private long seekEndTime;
	private int videoFormat;//清晰度
	private int getVinfoErrCode;//获取videoinfo得到的错误码
	private int playStatus;
	private int cdnId;
	private int vodType;
	/**
	 * Milliseconds, taken from VideoInfo.getDuration in setVideoInfo. The reports send whole
	 * seconds, so 125400 becomes vtime 125.
	 */
	private int videoTime;  //ms
	private int dlnaStatus;
	private int netDownloadLevel;           //网络下载速度等级
	private int avgDownloadSpeed;
	private String playUrl;
	private int videoSource;
	private int downloadType;
	private String programId;
	private long maxSpeed;//下载速度最高值
	private long playStartSpan;             //起播时间间隔
	private int defSwitchCount;//切换次数
	private int downSpeed;//下载速度
	private int mediaSize;
	private int skipCount;
	private int preLoadFlag;
	private int payStatus;
	private int netStrength;
	private String appId;
	private String reportSource;
	private int sceneType;
	private String album;//专辑id
	private boolean vip;
	private int payType;
	/**
	 * Kept so logUploadCheck can attach its invalid return, exception and request strings when
	 * errorCode is 10008. setVideoInfo also copies several of its values into other fields, and
	 * reset does not clear it.
	 */
	private VideoInfo videoInfo;
	private boolean hasCached;
	private boolean sdCard;
	private long errorCode;
	private int recnnCount;//重连的次数
	private int blockingCount;
	private TVK_UserInfo userInfo;
	/**
	 * transient, so it is dropped when the report is serialized. Both reports read it for the
	 * vr_video flag, and loadReportInfoMap reads it for the per-video report map.
	 */
	private transient TVK_PlayerVideoInfo playerVideoInfo;
	private long blockTime;
	private long seekTime;
	private int seekCount;
	private int dataSize;
	private String programName;
	private String vid;
	private String serialNumber; //序列号
	private int playMode;
	private long loadingStartTime;//数据加载开始时间
	/**
	 * Wall-clock stamps shared by normal and drag buffering, so the VOD report sends whichever
	 * pair was written last as block_start and block_end.
	 */
	private long bufferingStartTime;
	private long bufferingEndTime;
	private int bufferCount;
	/**
	 * 0 means not yet measured: onFirstLoadingDone measures only while this is 0, and the stored
	 * value is clamped to 30000 ms.
	 */
	private long firstLoadingDuration;
	private long currentBufferingDuration;
	private	long dragBufferingDuration;        //拖动后缓冲耗时
	/**
	 * Holds the start stamp after markGetVinfoStart and the elapsed milliseconds after
	 * computeGetVinfoTime, so its meaning depends on which of the two ran last.
	 */
	private long getVinfoTime;//获取videoinfo用的时间(ms)
	private long getVkeyTime;
	private int seekTotalNum;//统计拖动的总次数

	/**
	 * These -1 defaults mark values that were never set, and reset restores -1. isHaLogEnabled
	 * counts useOmx -1 as a match.
	 */
	private int useOmx = -1;
	private int useOmxRet = -1;
	private int blockTime1 = -1;
	private int haPlayerErrorCode = -1;
	private int playerType = -1;
	private int videoType = 0;
	private String sdkPackage = "";
	private long totalPlayingDuration = 0;
	private String cpuFreqMinPath = null;
	private String cpuFreqMaxPath = null;
	/**
	 * True between markPauseStart and the next markPauseEnd or markResume; isPlaying returns it as
	 * is.
	 */
	private boolean playing = false;
	private String defSwitchSeq = "";
	private int netType = 0;
	private int errorCount = 0;
	private int ckeyVer = -1; //加密算法版本号
	private String svrIp = "";
	private String ssid = "";               //WIFI名
	private String bssid = "";              //AP唯一标识
	private int dolbyLevel = -1;
	/**
	 * Milliseconds; -1 means unset. fillSeekRecord and recordSeekSegment use exitTime / 1000, and
	 * Java integer division truncates toward zero, so -1 becomes 0 seconds there.
	 */
	public long exitTime = -1L;
	private int videoEncodeType = 1; //1: h264, 2: hevc
	private int playManner = 0;
	private int adPrepared = 0;
	private long startTime = 0;
	private long enterPreparedTime = 0;
	private long enterStopNoPreparedTime = 0;
	/**
	 * Per-buffering strings built by recordBlock, at most 16. buildBlockRecords serializes them,
	 * and the VOD and loop reports clear them right after.
	 */
	private ArrayList<String> blockRecords = new ArrayList<String>();
	/**
	 * Any nonzero value lets loadReportInfoMap prefer the map from playerVideoInfo. The value 1
	 * also makes both reports send the stored realEventTime instead of the current time.
	 */
	private int reportMode = 0;
	private int getStreamDataDuration = 0;
	private int getSyncFrameDuration = 0;
	private int adCall = 0;
	/**
	 * Starts at 50, and reset restores 50 rather than 0, so an untouched VOD report still sends
	 * ad_play_step 50.
	 */
	private int adPlayStep = 50;
	private int adShowCount = 0;
	private int adTime = 0;
	private int adPlayTime = 0;
	private int clickAdDetailFlag = 0;
	private int skipAdFlag = 0;
	private int adFlag = 0;
	private int drmVideo = 0;
	private int playerInnerError = 0;
	private int adStartCount = 0;
	private int adEndCount = 0;
	private int adErrorCount = 0;
	private int adLoadCount = 0;
	private int adSkipCount = 0;
	private int adRetryCount = 0;
	private int adPauseCount = 0;
	private int adSeekCount = 0;
	private int downLastError = 0;
	private int mma = 0;//主媒体广告统计
	private String upcDesc = "";
	private int sourceType = -1;
	private boolean buffering = false;
	private int bufferCountLive = 0;
	private long totalBufferDuration = 0;   //统计live的缓冲总时间
	private long bufferStartTimeLive = 0;
	private long pausedDuration = 0;
	private long pauseStartTime = 0;
	private String p2pProxyVer = "";
	private int phonePlayerLevel = -1; //手机性能评级
	private String requestId = "";
	private int retryType = 0;
	private String playerSwitchSeq = "";
	private String playerSwitchCodeSeq = "";
	private String innerDefiSwitchSeq = "";
	private int useDownloadProxy = 0;
	private boolean playerSwitchState = false;
	/**
	 * "0" is a sentinel: appendRetryErrorCodeSeq replaces it with the first code instead of
	 * joining with an underscore, and reset puts it back.
	 */
	private String playerRetryErrorCodeSeq = "0";
	private int playerRetryTimes = 0;
	private String playerRetryPositionSeq = "";
	private boolean adUseProxy =  false;  // ad loading by download proxy.
	/**
	 * End time in ms of the last recorded seek, or -1 before the first. recordSeekSegment starts
	 * the next segment from here.
	 */
	private long lastSeekTime = -1L;
	private float speedRatio = 1; // 播放器切换倍速地比例
	private long playTime = 0;
	private long exitTimeReport = 0;
	/**
	 * Start stamp of a running loading timer, or -1 when none is running.
	 * toggleLoadingTimer(false) ignores a stop with no start.
	 */
	private long loadingTimer = -1;
	private boolean dragFlag = false;
	/**
	 * null until logSecondBufferStart stores "0"; logUploadCheck then adds "_0" to the error name.
	 * reset returns it to null.
	 */
	private String secondBufferErrCode = null;
	//防止同一次播放重复上报
	private boolean reported = false;
	private int mainLogin = 0;
	private int useDlnaFlag = 0;
	private int hotPlayFlag = 0;
	private boolean videoEncryption = false;
	// 解码速度过慢的fps值
	private int swDecodeSlowFps = -1;
	private boolean fastOpen = false;
	private long realEventTime = 0;
	/**
	 * Extra key/value pairs filled by loadReportInfoMap and appended to every report by
	 * fillCommonInfo. reset does not clear it.
	 */
	private Map<String, String> reportInfoMap = new HashMap<String, String>();
	/**
	 * Seek segments "from-start-end" in seconds, at most 100. fillSeekRecord joins and drains
	 * them.
	 */
	private ArrayList<String> seekRecords = new ArrayList<String>();
	/**
	 * Loading durations in ms joined by "|". toggleLoadingTimer stops adding once it passes 4096
	 * characters, and fillSeekRecord sends and empties it.
	 */
	private StringBuffer defSwitchRecord = new StringBuffer("");

	/**
	 * The context argument is not stored. fillCommonInfo looks up all device data later through
	 * the global application context.
	 */
	public PlayerQualityReport(Context context) {
	}

	public void setExitTimeReport(long timeReport) {
		exitTimeReport = timeReport;
	}

	/**
	 * Appends one seek segment as "from-start-end" in whole seconds, where from is exitTime for
	 * the first seek and the previous seek's end afterwards. Example: exitTime 5000 and a seek
	 * from 30000 to 90000 give "5-30-90"; a following seek from 120000 to 10000 gives "90-120-10".
	 */
	public synchronized void recordSeekSegment(long startTime, long endTime) {

		long playStart = 0;
		// Past 100 entries the seek is dropped entirely and lastSeekTime does not advance, so the
		// list holds the first 100 seeks since it was last drained.
		if (seekRecords.size() < 100) {
			String seekSeg = "";
			if (lastSeekTime == -1) {
				playStart = this.exitTime/1000L;
				seekSeg = String.format("%d-%d-%d", playStart, startTime / 1000L, endTime / 1000L);
			} else {
				playStart = this.lastSeekTime/1000L;
				seekSeg = String.format("%d-%d-%d", playStart, startTime / 1000L, endTime / 1000L);
			}

			seekRecords.add(seekSeg);
			// Stored in ms so that the next segment's from field is this seek's end.
			lastSeekTime = endTime;
		}
	}

	/**
	 * Measures one loading span: true stamps the start, and false appends the elapsed ms to
	 * defSwitchRecord. Example: loads of 350 ms and 1200 ms give "350|1200".
	 */
	synchronized public void toggleLoadingTimer(boolean start) {
		// Once the record passes 4096 characters, both starts and stops are ignored, which also
		// leaves any running timer untouched.
		if (defSwitchRecord.length() > 4096) {
			return;
		}

		if (start) {
			loadingTimer = System.currentTimeMillis();
		} else {
			if (loadingTimer > 0) {
				long duration = System.currentTimeMillis() - loadingTimer;
				// A zero or negative span is not appended, but the timer is still cleared below,
				// so a second stop without a new start does nothing.
				if (duration > 0) {
					if (defSwitchRecord.length() > 0) {
						defSwitchRecord.append("|");
					}
					defSwitchRecord.append(duration);
				}
				loadingTimer = -1;
			}
		}
	}

	/**
	 * Adds to playTime, which getPlayTime returns and the finish report uses as the base of its
	 * play duration. reset sets it back to 0.
	 */
	public void addBufferingTime(long duration) {
		playTime += duration;
	}

	public void setPlayStatus(int status) {
		playStatus = status;
	}

	public void setSceneType(int scene) {
		sceneType = scene;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Returns per-playback counters, timings and sequences to their defaults and clears the
	 * reported flag. Fields not listed keep their values into the next playback unless set again;
	 * these include vid, album, playMode, videoFormat, videoType, playerType, cdnId, netType and
	 * startTime. The seek, block and definition-switch records are not touched here; they are
	 * emptied only where the finish report serializes them.
	 */
	public void reset() {
		// Clearing this re-arms reportFinishPlay for the next playback.
		reported = false;
		mainLogin = 0;
		seekTime = 0;
		seekCount = 0;
		blockTime = 0;
		playUrl = null;
		maxSpeed = 0;
		loadingStartTime = 0;
		totalPlayingDuration = 0;
		bufferingStartTime = 0;
		seekTotalNum = 0;
		bufferCount = 0;
		playStartSpan = 0;
		firstLoadingDuration = 0;
		useDlnaFlag = 0;
		errorCode = 0;
		defSwitchSeq = "";
		defSwitchCount = 0;
		dataSize = 0;
		downSpeed = 0;
		maxSpeed = 0;
		videoTime = 0;
		recnnCount = 0;
		blockingCount = 0;
		vodType = 0;
		mediaSize = 0;
		skipCount = 0;
		preLoadFlag = 0;
		hasCached = false;
		getVinfoTime = 0;
		playerInnerError = 0;
		adStartCount = 0;
		adEndCount = 0;
		adErrorCount = 0;
		adLoadCount = 0;
		adSkipCount = 0;
		adRetryCount = 0;
		adPauseCount = 0;
		adSeekCount = 0;
		downLastError = 0;
		setMma(0);
		adCall = 0;
		adPlayStep = 50;
		adShowCount = 0;
		adTime = 0;
		adPlayTime = 0;
		clickAdDetailFlag = 0;
		skipAdFlag = 0;
		adFlag = 0;
		playerInnerError = 0;
		appId = null;
		totalBufferDuration = 0;
		bufferCountLive = 0;
		pausedDuration = 0;
		bufferStartTimeLive = 0;
		pauseStartTime = 0;
		playing = false;
		buffering = false;
		ckeyVer = -1;
		ssid = "";
		bssid = "";
		requestId = "";
		useOmx = -1;
		useOmxRet = -1;
		blockTime1 = -1;
		haPlayerErrorCode = -1;
		dolbyLevel = -1;
		phonePlayerLevel = -1;
		adPrepared = 0;
		enterPreparedTime = 0;
		vip = false;
		retryType = 0;
		payType = 0;
		playerSwitchSeq = "";
		playerSwitchCodeSeq = "";
		playerSwitchState = false;
		useDownloadProxy = 0;
		playManner = 0;
		userInfo = null;
		playerVideoInfo = null;
		playerRetryErrorCodeSeq = "0";
		playerRetryTimes = 0;
		adUseProxy=false;
		playerRetryPositionSeq = "";
		innerDefiSwitchSeq = "";
		errorCount = 0;
		enterStopNoPreparedTime = 0;
		seekStartTime = 0;
		seekEndTime = 0;
		bufferingEndTime = 0;
		serialNumber = "";
		reportMode = 0;
		hotPlayFlag = 0;
		getStreamDataDuration = 0;
		getSyncFrameDuration = 0;
		playTime = 0;
		exitTime = -1;
		// Written under the instance lock because recordSeekSegment reads and updates lastSeekTime
		// while holding it.
		synchronized (this) {
			lastSeekTime = -1;
		}
		videoEncryption = false;
		speedRatio = 1;
		playTime = 0;
		exitTimeReport = 0;
		swDecodeSlowFps = -1;
		fastOpen = false;
		realEventTime = 0;
		secondBufferErrCode = null;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * null is ignored and the previous info is kept. Otherwise the method copies the vid and
	 * parses the "paytype" config entry into payStatus with ViewUtils.optInt, default 0. It
	 * records the album id only when that id is non-empty and differs from the vid. An exception
	 * is logged, and whatever was copied before it stays set.
	 */
	public void setPlayerVideoInfo(TVK_PlayerVideoInfo videoInfo) {

		if (videoInfo != null) {
			this.playerVideoInfo = videoInfo;

			if (this.playerVideoInfo != null) {
				String payStatus = "";
				try {
					this.setVid(videoInfo.getVid());

					payStatus = videoInfo.getConfigMapValue("paytype", "");
					this.setPayStatus(ViewUtils.optInt(payStatus,0));
					if (!TextUtils.isEmpty(videoInfo.getAlbumId()) && !videoInfo.getAlbumId().equals(videoInfo.getVid())) {
						this.setAlbum(videoInfo.getAlbumId());
					}
				} catch (Throwable e) {
                    Logger.printException("PlayerQualityReport", e);
				}
			}
		}
	}

	/**
	 * null is ignored. Otherwise the method copies the global upc string when it is non-empty,
	 * then the play URL, app id and report source. setPlayUrl keeps the old URL when the new one
	 * is empty. Any exception is logged and stops the remaining copies.
	 */
	public void setUserInfo(TVK_UserInfo userInfo) {
		if (userInfo != null) {
			this.userInfo = userInfo;
			if (this.userInfo != null) {
				try {
					if (!TextUtils.isEmpty(TencentVideo.upc)) {
						this.setUpcDesc(TencentVideo.upc);
					}

					this.setPlayUrl(this.userInfo.getPlayUrl());
					this.setAppId(this.userInfo.getAppId());
					this.setReportSource(this.userInfo.getReportSource());
				} catch (Throwable e) {
                    Logger.printException("PlayerQualityReport", e);
				}
			}
		}
	}

	public void setReportSource(String reportSource) {
		this.reportSource = reportSource;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Keeps the largest positive speed seen; zero or negative samples never replace it. Example:
	 * 300, 0, 500, 200 leaves 500. The live and loop reports send it as max only when positive.
	 */
	public void updateMaxSpeed(long speed) {
		if(speed>0) {
			if(speed > maxSpeed) {
				maxSpeed = speed;
			}
		}
	}

	/**
	 * Narrowed to int, so values above Integer.MAX_VALUE wrap.
	 */
	public void setDownSpeed(long speed) {
		downSpeed = (int) speed;
	}

	public void setPlayMode(int mode) {
		this.playMode = mode;
	}

	public int getPlayMode() {
		return this.playMode;
	}

	/**
	 * Stamps SystemClock.elapsedRealtime, a monotonic clock, as the start for onFirstLoadingDone.
	 * The two error arguments are not stored.
	 */
	public void onLoadingUrlStart(int errCode, int errType) {
		loadingStartTime = SystemClock.elapsedRealtime();
    	Logger.printTag("", 0, 40, "PlayerQualityReport", "loadingUrlStartTime:"+loadingStartTime);
	}

	/**
	 * A null or empty URL is logged and leaves the previous URL in place.
	 */
	public void setPlayUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			playUrl = url;
		} else {
	        Logger.printTag("", 0, 40, "PlayerQualityReport", "url is empty,url="+url);
		}
	}

	public int getDownloadType(){
		return this.downloadType;
	}

	public void setDownloadType(int downType){
		this.downloadType = downType;
	}

	public int getVideoSource(){
		return this.videoSource;
	}

	public void setVideoSource(int source){
		this.videoSource = source;
	}

	public void markDragged() {
		dragFlag = true;
	}

	/**
	 * Clears only dragFlag. The dragged flag set by onSeekStart stays set until
	 * onDragBufferingEnd.
	 */
	public void clearDragged(boolean isManual) {
		dragFlag = false;
	}

	/**
	 * Each predicate below tests one bit of the report_log config, and most also test a piece of
	 * this playback's state; logUploadCheck takes the first one that holds. Bit 0x1 here also
	 * requires a nonzero errorCode.
	 */
	private boolean isErrorCodeLogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x1) != 0
				&& errorCode != 0;
	}

	/**
	 * Logs on every call, and logUploadCheck may call it twice. It is true when bit 0x2 is set and
	 * firstLoadingDuration reaches the configured maximum. Because that duration is clamped to
	 * 30000, a configured maximum above 30000 never matches.
	 */
	private boolean isFirstLoadingSlow() {

		int logReportSwitch = MediaPlayerConfig.PlayerConfig.report_log;
		int firstLoadingTimeMax = MediaPlayerConfig.PlayerConfig.report_log_first_loading_time_max;

		Logger.printTag("", 0, 30, "PlayerQualityReport","首次缓冲时长："+ firstLoadingDuration);

		return (logReportSwitch & 0x2) != 0
				&& firstLoadingDuration >= firstLoadingTimeMax;
	}

	/**
	 * Bit 0x4: true once the number of ended bufferings reaches the configured maximum.
	 */
	private boolean isSecondBufferingSlow() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x4) != 0
				&& bufferCount >= MediaPlayerConfig.PlayerConfig.report_log_second_buffering_times_max;
	}

	/**
	 * Bits 0x10, 0x20, 0x40 and 0x80 pair with playMode 1, 3, 2 and 4 respectively, in this method
	 * and the three below.
	 */
	private boolean isVodMode1LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x10) != 0
				&& 1 == playMode;
	}

	private boolean isVodMode3LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x20) != 0
				&& 3 == playMode;
	}

	private boolean isVodMode2LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x40) != 0
				&& 2 == playMode;
	}

	private boolean isVodMode4LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x80) != 0
				&& 4 == playMode;
	}

	/**
	 * Bits 0x100 through 0x2000 each pair with one videoType, 1 through 6 in order, across this
	 * method and the five below.
	 */
	private boolean isGroup1LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x100) != 0
				&& 1 == videoType;
	}

	private boolean isGroup2LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x200) != 0
				&& 2 == videoType;
	}

	private boolean isGroup3LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x400) != 0
				&& 3 == videoType;
	}

	private boolean isGroup4LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x800) != 0
				&& 4 == videoType;
	}

	private boolean isGroup5LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x1000) != 0
				&& 5 == videoType;
	}

	private boolean isGroup6LogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x2000) != 0
				&& 6 == videoType;
	}

	/**
	 * Bit 0x4000 alone, with no state condition.
	 */
	private boolean isAlwaysLogEnabled() {
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x4000) != 0;
	}

	private boolean isSwitchLogEnabled() {
		int logReportSwitch = MediaPlayerConfig.PlayerConfig.report_log;
		// True when useOmx is 2, 3 or 4 and useOmxRet ended at the same value. Example: useOmx 3
		// with useOmxRet 3 matches; 3 with 2 does not.
		boolean notSwitchToOther = ((useOmx == 2 || useOmx == 3 || useOmx == 4) && (useOmx == useOmxRet));

		return (logReportSwitch & 0x8000) != 0
				&& notSwitchToOther;
	}

	private boolean isBufferLogEnabled() {
		// Bit 0x10000 combined with a nonzero last download error.
		return (MediaPlayerConfig.PlayerConfig.report_log & 0x10000) != 0
				&& downLastError != 0;
	}

	private boolean isHaLogEnabled() {
		int logReportSwitch = MediaPlayerConfig.PlayerConfig.report_log;
		// True when useOmx is not 1 and it either differs from useOmxRet or is -1 or 0. Examples:
		// -1 matches, 2 with 2 does not, 2 with 3 does, and 1 never does.
		boolean hasHA = useOmx != 1 && (useOmx != useOmxRet || useOmx == -1 || useOmx == 0);

		return (logReportSwitch & 0x20000) != 0
				&& hasHA;
	}

	/**
	 * Only the first call with a nonzero result counts. firstLoadingDuration is elapsedRealtime
	 * minus loadingStartTime, and any value outside 0..30000 is stored as 30000. Example: start
	 * 10000 and now 12500 give 2500. Without a prior onLoadingUrlStart the start is 0, so the raw
	 * value is device uptime and clamps to 30000.
	 */
	public void onFirstLoadingDone() {
		if(firstLoadingDuration == 0) {
			firstLoadingDuration = SystemClock.elapsedRealtime() - loadingStartTime;
			Logger.printTag("", 0, 30, "PlayerQualityReport","首次缓冲时长fistLoadingDuration="+ firstLoadingDuration);
			if (firstLoadingDuration > 30 * 1000 || firstLoadingDuration < 0)
				firstLoadingDuration = 30 * 1000;
			// enterPreparedTime is measured here only if markAdPrepared has not set it already. It
			// is the wall-clock time since initReport's startTime, clamped to 60000. If initReport
			// never ran, startTime is 0 and the value clamps to 60000.
			if (0 == enterPreparedTime) {
				enterPreparedTime = System.currentTimeMillis() - startTime;
				if (enterPreparedTime > 60 * 1000 || enterPreparedTime < 0)
					enterPreparedTime = 60 * 1000;
				Logger.printTag("", 0, 30, "PlayerQualityReport","从进入播放器到正片准备好的时长是" + enterPreparedTime);
			}
		}
	}

	/**
	 * Only forwards time to setPlayStartSpan; the context argument is not used.
	 */
	public void setPlaybackTimestamp(long time, Context context) {
		setPlayStartSpan(time);
	}

	public void setSkipCount(int count) {
		this.skipCount = count;
	}

	/**
	 * The errType argument is stored as dlnaStatus. The start is a wall-clock stamp, unlike first
	 * loading, which uses elapsedRealtime.
	 */
	public void onBufferingStart(int errType) {
		Logger.printTag("", 0, 40, "PlayerQualityReport","开始缓冲时间点(startBuffering)="+ errType);
		setDlnaStatus(errType);

		bufferingStartTime = System.currentTimeMillis();
		Logger.printTag("", 0, 30, "PlayerQualityReport","开始缓冲时间bufferingStartTime="+ bufferingStartTime);
	}

	/**
	 * Marks the second-buffer case for the log upload only when the download error is 0, the
	 * config flag is on and the configured sample rate hits. Otherwise secondBufferErrCode is left
	 * as it was.
	 */
	public void logSecondBufferStart(int downloadKitErrCode) {
		if ((0 == downloadKitErrCode) && MediaPlayerConfig.PlayerConfig.is_need_update_secondbuffer_log &&
				ViewUtils.isSampleHit(MediaPlayerConfig.PlayerConfig.update_secondbuffer_log_sample)) {
			Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "### second buffer start, downloadKit errCode:" + downloadKitErrCode);
			secondBufferErrCode = "0";
		}
	}

	/**
	 * Closes one buffering span started by onBufferingStart. The wall-clock difference is clamped
	 * so that anything above 30000 ms or below 0 becomes 30000. The result is recorded through
	 * recordBlock and added to blockTime. Example: start 1000 and end 4500 add 3500 ms.
	 */
	public void onBufferingEnd(int errType,int oPlayedMillSec, int oOldPlayedTime, int oCachedMillSec, int oCachedFlowSec) {
		bufferingEndTime = System.currentTimeMillis();
		currentBufferingDuration = bufferingEndTime - bufferingStartTime;
		Logger.printTag("", 0, 30, "PlayerQualityReport","缓冲结束时间currentBufferingDuration="+ currentBufferingDuration);

		// Counted before the clamp, so every call increments bufferCount, which
		// isSecondBufferingSlow compares with its threshold.
		bufferCount++;
		Logger.printTag("", 0, 30, "PlayerQualityReport","缓冲耗时finishBuffering="+ currentBufferingDuration);
		if (currentBufferingDuration > 30 * 1000 || currentBufferingDuration < 0)
			currentBufferingDuration = 30 * 1000;
		// recordBlock also takes the current net download level and average speed, so setting
		// those before this call puts fresher values in the record.
		recordBlock(errType, (int) currentBufferingDuration, oPlayedMillSec, oOldPlayedTime, oCachedMillSec, oCachedFlowSec, getNetDownloadLevel(), getAvgDownloadSpeed());

		blockTime += currentBufferingDuration;
	}

	public void onDragBufferingStart(int errType) {
		setDlnaStatus(errType);
		bufferingStartTime = System.currentTimeMillis();
		Logger.printTag("", 0, 30, "PlayerQualityReport","拖动缓冲开始时间bufferingStartTime="+ bufferingStartTime);
	}

	/**
	 * Closes a drag buffering span, clamped like normal buffering to at most 30000 ms. The span
	 * counts toward seekTime and seekCount only while a seek is flagged and it exceeds 800 ms, and
	 * the flags are cleared whether or not it counted. Example: a 650 ms span after onSeekStart
	 * adds nothing but still clears dragged.
	 */
	public void onDragBufferingEnd(int errType,int oPlayedMillSec, int oOldPlayedTime, int oCachedMillSec, int oCachedFlowSec) {
		bufferingEndTime = System.currentTimeMillis();
		Logger.printTag("", 0, 30, "统计值","拖动缓冲结束时间bufferingEndTime="+ bufferingEndTime);
		dragBufferingDuration = bufferingEndTime - bufferingStartTime;
		Logger.printTag("", 0, 30, "统计值","拖动缓冲耗时finishBufferingAfterDrag="+ dragBufferingDuration + " isDraged=" + dragged);
		if (dragBufferingDuration > 30 * 1000 || dragBufferingDuration < 0)
			dragBufferingDuration = 30 * 1000;
		if (dragged || dragFlag) {
			if (dragBufferingDuration > 800) {
				seekTime += dragBufferingDuration;//拖拽的总时长
				seekCount++;//拖拽的次数
				Logger.printTag("", 0, 30, "PlayerQualityReport","duration="+dragBufferingDuration+"ms,拖拽卡的总时长="+seekTime+"ms,拖拽造成卡的次数="+seekCount);
			}
			dragged = false;
			dragFlag = false;
		}
	}

	/**
	 * Stamps the pause start. The pausedDuration built from it is subtracted from play time only
	 * in the loop-mode report.
	 */
	public void markPauseStart() {
		pauseStartTime = System.currentTimeMillis();
		playing = true;
	}

	public boolean isPlaying() {
		return this.playing;
	}

	/**
	 * Adds the time since pauseStartTime to pausedDuration and clears playing; markResume below
	 * does exactly the same.
	 */
	public void markPauseEnd() {
		long elapsedTime = System.currentTimeMillis() - pauseStartTime;
		pausedDuration += elapsedTime;
		playing = false;
	}

	public void markResume() {
		long elapsedTime = System.currentTimeMillis() - pauseStartTime;
		pausedDuration += elapsedTime;
		playing = false;
	}

	/**
	 * Joins the seek segments with "|" into seek_record and sends defSwitchRecord as def_switch.
	 * last_preview_span is the end field of the last segment whose third part is non-empty, or
	 * exitTime / 1000 when there is none. Example: "5-30-90" and "90-120-10" give seek_record
	 * "5-30-90|90-120-10" and last_preview_span 10.
	 */
	private synchronized void fillSeekRecord(ReportParams params) {
		StringBuffer buffer = new StringBuffer();
		long lastSeekSpan = -1;
		for (int i = 0; i < seekRecords.size(); i++) {
			if (i > 0) {
				buffer.append("|");
			}
			buffer.append(seekRecords.get(i));

			String arr[] = seekRecords.get(i).split("-");
			if (arr != null && arr.length >= 3 && !TextUtils.isEmpty(arr[2])) {
				lastSeekSpan = Long.parseLong(arr[2]);
			}

		}
		params.put("seek_record", buffer.toString());
		params.put("def_switch", defSwitchRecord.toString());
		params.put("last_preview_span", String.valueOf(seekRecords.size() <= 0 || lastSeekSpan < 0 ? exitTime/1000L:lastSeekSpan));
		// Both records are emptied here, so a later report in the same playback starts without
		// them.
		seekRecords.clear();
		defSwitchRecord.setLength(0);

	}

	/**
	 * Sends the end-of-playback report at most once per playback, and only while
	 * is_use_old_vod_report is on. It runs logUploadCheck and builds the parameters on the
	 * caller's thread. Sending, device data, the speed history and reset run later on the
	 * executor.
	 */
	public void reportFinishPlay(final Context context, final boolean netOk, final boolean useStatService) {
		boolean bSwitch = MediaPlayerConfig.PlayerConfig.is_use_old_vod_report;
		if (!bSwitch) {
			return;
		}
		// Set before the playMode check, so any later call returns here until reset runs,
		// including calls made while the queued task is still pending.
		if (reported) {
			Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "The event has been report or reporting");
			return;
		} else {
			reported = true;
			Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "finishPlay");
			// Runs before any branch drains records or the task resets, so the upload decision
			// sees this playback's counters.
			logUploadCheck();

            final ReportParams r = new ReportParams();
			r.put("battery_start", Integer.toString(0));
			r.put("mma",Integer.toString(mma));
			r.put("hot_play_flag",Integer.toString(hotPlayFlag));
			if (!TextUtils.isEmpty(getUpcDesc())) {
				r.put("upc", Integer.toString(1));
				r.put("upc_desc", getUpcDesc());
			}

			// source_type is sent only when set; -1 is its unset default.
			if (-1 != getSourceType())
				r.put("source_type", Integer.toString(getSourceType()));

			if (!TextUtils.isEmpty(ConfigSwitch.getBizType())) {
				r.put("biz_type", ConfigSwitch.getBizType());
			}

			if (!TextUtils.isEmpty(getSerialNumber())) {
				r.put("play_serial_number",getSerialNumber());
			}
			r.put("confid", String.valueOf(TencentVideo.getConfid()));
			r.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
			r.put("is_ad_prepared", String.valueOf(adPrepared));
			r.put("enter_prepared_t", String.valueOf(enterPreparedTime));
			r.put("enter_stop_no_prepared_t", String.valueOf(enterStopNoPreparedTime));
			r.put("retry_type",String.valueOf(retryType));
			r.put("pay_type", String.valueOf(payType));
			r.put("player_retry_error_code_seq", getPlayerRetryErrorCodeSeq());
			r.put("player_retry_times", String.valueOf(playerRetryTimes));
			r.put("player_retry_position_seq", getRetryPositionSeq());
			r.put("player_switch_seq", String.valueOf(playerSwitchSeq));
			r.put("inner_defi_switch_seq",String.valueOf(innerDefiSwitchSeq));
			r.put("player_switch_code_seq", String.valueOf(playerSwitchCodeSeq));
			if (playerSwitchState) {
				r.put("player_switch_state", String.valueOf(1));
			} else {
				r.put("player_switch_state", String.valueOf(0));
			}
			r.put("use_download_proxy", String.valueOf(useDownloadProxy));
			r.put("drm_video", String.valueOf(drmVideo));
			r.put("get_stream_data_duration", String.valueOf(getStreamDataDuration));
			r.put("get_sync_frame_duration", String.valueOf(getSyncFrameDuration));
            r.put("p2p_proxy_ver", p2pProxyVer);
            r.put("os_ver_int", String.valueOf(Build.VERSION.SDK_INT));
            r.put("p2p_download_avg_speed", String.valueOf(getAvgDownloadSpeed()));
			r.put("err_code", String.valueOf(getErrorCount()));
            Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "finishPlay, ad_playDuration:"+adPlayTime);

            r.put("start_time", String.valueOf(startTime));
			r.put("end_time", String.valueOf(System.currentTimeMillis()));

			if (CKeyFacade.getflag_repack() != null) {
				r.put("ckey_flag_repack", CKeyFacade.getflag_repack());
			}
			if (CKeyFacade.getflag_treg() != null) {
				r.put("ckey_flag_treg", CKeyFacade.getflag_treg());
			}

			r.put("seek_total_num", Integer.toString(this.seekTotalNum));
			// For a non-VR video with player info set, seek_total_num is put a second time, as 0.
			// Without player info the counted value stays.
			if( playerVideoInfo != null ) {
				String isVrStr = playerVideoInfo.getConfigMapValue("vr_video", "");
				if("1".equals(isVrStr)) {
					r.put("vr_video","1");
				} else {
					r.put("seek_total_num", String.valueOf(0));
				}
			}

			r.put("sw_decode_slow_fps", swDecodeSlowFps);

			String cmd_typ;
			// playMode picks the event. Modes 1, 4, 5 and 6 send a VOD report with cmd 8, mode 2 a
			// live report with cmd 9, mode 3 a local-file report with cmd 8, and mode 7 a loop
			// report without a cmd key. Any other value sends nothing.
			switch (this.playMode) {
				case 1:
				case 4:
				case 5:
				case 6: {
					r.put("cmd", Integer.toString(8));
					cmd_typ = "boss_cmd_vod";

					// The play duration is playTime minus the live buffering total, and it is sent
					// and forwarded only when positive. Example: playTime 60000 and
					// totalBufferDuration 4000 give play 56000.
					long playingDuration = getPlayTime()-totalBufferDuration;
					if (playingDuration > 0) {
						r.put("play", playingDuration);
						Logger.printTag("PlayerQualityReport.java", 0, 20, "PlayerQualityReport", "increaseAppPlayTime totalPlayingDuration:" + totalPlayingDuration);
						try {
							// The app-level play-time hook is looked up by reflection. When that
							// class or method is absent, the Throwable is logged and the report
							// continues.
							Class<?> reporterCls = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                            Method increaseAppPlayTime = reporterCls.getMethod("increaseAppPlayTime", long.class, int.class);
                            increaseAppPlayTime.invoke(null, playingDuration, hotPlayFlag);
                        } catch (Throwable tr) {
                            Logger.printTag("PlayerQualityReport.java", 0, 20, "PlayerQualityReport", "increaseAppPlayTime :" + tr.toString());
                        }
					}
					r.put("seek_count", Integer.toString(seekCount));
					r.put("seek_time", Integer.toString((int) seekTime));
					// Serialized and then cleared immediately, so these block records do not
					// appear in a later report.
					r.put("block_d", buildBlockRecords());
					clearBlockRecords();
					// Modes 1 and 5 both report play_source 1; modes 4 and 6 report their own mode
					// number.
					if (1 != this.playMode && 5 != this.playMode) {
						int playSource = this.playMode;
						if (6 == this.playMode) {
							playSource = 6;
						} else if (4 == this.playMode) {
							playSource = 4;
						}
						r.put("play_source", String.valueOf(playSource));
					} else {
						r.put("play_source", Integer.toString(1));
					}
					r.put("play_url", playUrl);
					if (!TextUtils.isEmpty(this.getVid())) {
						r.put("vid", this.getVid());
					}
					r.put("block_count", Integer.toString(bufferCount));
					r.put("block_time", Integer.toString((int) blockTime));
					// Fields guarded with >= 0 are sent even when 0. The live branch below uses >
					// 0 for several of the same values, which omits zeros.
					if (firstLoadingDuration >= 0) {
						r.put("ptick", Integer.toString((int) firstLoadingDuration));
					}
					if (getVinfoTime >= 0) {
						r.put("get_vinfo_t", Integer.toString((int) getVinfoTime));
					}
					if (videoTime >= 0) {
						r.put("vtime", Integer.toString(videoTime / 1000));
					}
					if (videoFormat >= 0) {
						r.put("vodf", Integer.toString(videoFormat));
					}
					if (videoType >= 0) {
						r.put("video_type", Integer.toString(videoType));
					}
					r.put("use_dlna", useDlnaFlag);
					if (cdnId >= 0) {
						r.put("cdnid", Integer.toString(cdnId));
					}
					r.put("err_code", errorCode);
					if (!TextUtils.isEmpty(defSwitchSeq)) {
						r.put("def_switch_seq", defSwitchSeq);
					}
					if (defSwitchCount >= 0) {
						r.put("def_switch", Integer.toString(defSwitchCount));
					}
					if (dataSize >= 0) {
						r.put("d_data_size", Integer.toString(dataSize));
					}
					if (vodType >= 0) {
						r.put("vod_type", Integer.toString(vodType));
					}
					r.put("media_size", Integer.toString(mediaSize));
					r.put("playno", Integer.toString(0));
					r.put("net_strength", Integer.toString(netStrength));
					r.put("net_type", Integer.toString(netType));
					r.put("sd_card", Integer.toString(sdCard ? 1 : 0));
					r.put("pay_status", Integer.toString(payStatus));
					r.put("skip", Integer.toString(skipCount));
					r.put("pre_load", Integer.toString(preLoadFlag));
					if (!TextUtils.isEmpty(album)) {
						r.put("ablum", album);
					}
					r.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
					r.put("play_status", Integer.toString(playStatus));
					r.put("adcall", Integer.toString(adCall));
					r.put("ad_play_step", Integer.toString(adPlayStep));
					r.put("ad_time", Integer.toString(adTime));
					r.put("ad_play_time", Integer.toString(adPlayTime));
					r.put("skip_ad_flag", Integer.toString(skipAdFlag));
					r.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
					r.put("player_inner_error", Integer.toString(playerInnerError));
					r.put("block_start", String.valueOf(bufferingStartTime));
					r.put("block_end", String.valueOf(bufferingEndTime));
					r.put("seek_start", String.valueOf(seekStartTime));
					r.put("seek_end", String.valueOf(seekEndTime));
					r.put("down_last_error", Integer.toString(downLastError));
					if (-1 != ckeyVer) {
						r.put("ckey_ver", Integer.toString(ckeyVer));
					}
					r.put("use_omx", String.valueOf(useOmx));
					r.put("use_omx_ret", String.valueOf(useOmxRet));
					r.put("blocktime_1", String.valueOf(blockTime1));
					r.put("HaPlayerErrorCode", String.valueOf(haPlayerErrorCode));
					r.put("is_vip", String.valueOf(isVip() ? 1 : 0));
					r.put("video_encode_type", String.valueOf(videoEncodeType));
					r.put("video_encryption", String.valueOf(videoEncryption ? 1 : 0));
					r.put("fast_open", String.valueOf(fastOpen ? 1 : 0));
					fillSeekRecord(r);
					r.put("speed_ratio", String.valueOf(speedRatio));
					// exitTimeReport takes priority when positive; otherwise exitTime is sent,
					// which is -1 when never set.
					r.put("exit_time", String.valueOf((exitTimeReport > 0 ? exitTimeReport : exitTime)));
				}
				break;
				// Live uses its own counters, bufferCountLive and totalBufferDuration, filled by
				// markBufferingStartLive and finishBufferingLive, instead of bufferCount and
				// blockTime.
				case 2: {
					r.put("cmd", Integer.toString(9));
					cmd_typ = "boss_cmd_live";
					r.put("report_type", String.valueOf(ICTL_ONLINE_LIVE));

					if (maxSpeed > 0) {
						r.put("max", Integer.toString((int) maxSpeed));
					}
					if (downSpeed > 0) {
						r.put("down", Integer.toString(downSpeed));
					}
					if (firstLoadingDuration >= 0) {
						r.put("ptick",Integer.toString((int) firstLoadingDuration));
					}
					if (getVkeyTime > 0) {
						r.put("get_vkey_t", Integer.toString((int) getVkeyTime));
					}
					if (!TextUtils.isEmpty(programId)) {
						r.put("prog", programId);
					}
					if (!TextUtils.isEmpty(album)) {
						r.put("ablum", album);
					}
					r.put("ad", String.valueOf(adCall));
					if (recnnCount > 0) {
						r.put("recnn", Integer.toString(recnnCount));
					}
					if (blockingCount > 0) {
						r.put("blocking", Integer.toString(blockingCount));
					}
					r.put("err_code", errorCode);
					if (cdnId > 0)
						r.put("cdnid", Integer.toString(cdnId));
					if (!TextUtils.isEmpty(svrIp)) {
						r.put("svr_ip", svrIp);
					}
					if (!TextUtils.isEmpty(playUrl)) {
						r.put("play_url", playUrl);
					}
					long playingDuration = getPlayTime()-totalBufferDuration;
					if (playingDuration > 0) {
						r.put("play", playingDuration);
                      Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "live playingDuration:"+playingDuration + "," +
                              " totalbufferDurationForLive:" + totalBufferDuration);
						try {
							Class<?> reporterCls = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                            Method increaseAppPlayTime = reporterCls.getMethod("increaseAppPlayTime", long.class, int.class);
                            increaseAppPlayTime.invoke(null, playingDuration, hotPlayFlag);
                        } catch (Throwable tr) {
                            Logger.printTag("PlayerQualityReport.java", 0, 20, "PlayerQualityReport", "increaseAppPlayTime :" + tr.toString());
                        }
					}
					if (getVinfoTime > 0) {
						r.put("get_vinfo_t", Integer.toString((int) getVinfoTime));
					}
					r.put("block_count", Integer.toString(bufferCountLive));
					r.put("block_time", Integer.toString((int)totalBufferDuration));
					r.put("net_type", Integer.toString(netType));
					r.put("net_strength", Integer.toString(netStrength));
					r.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
					r.put("play_status", Integer.toString(playStatus));
					r.put("adcall", Integer.toString(adCall));
					r.put("ad_time", Integer.toString(adTime));
					r.put("ad_play_time", Integer.toString(adPlayTime));
					r.put("skip_ad_flag", Integer.toString(skipAdFlag));
					r.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
					r.put("player_inner_error", Integer.toString(playerInnerError));
					r.put("down_last_error", Integer.toString(downLastError));
					r.put("is_vip", String.valueOf(isVip() ? 1 : 0));
				}
				break;
				case 3://本地视频
                {
                    // Local playback sends play_source 2. Unlike VOD, it omits block and seek
                    // counters, but it still drains the seek and switch records through
                    // fillSeekRecord.
                    r.put("cmd", Integer.toString(8));
                    cmd_typ = "boss_cmd_vod";

					long playingDuration = getPlayTime()-totalBufferDuration;
					if(playingDuration > 0){
						r.put("play", playingDuration);
						try {
							Class<?> reporterCls = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                            Method increaseAppPlayTime = reporterCls.getMethod("increaseAppPlayTime", long.class, int.class);
                            increaseAppPlayTime.invoke(null, playingDuration, hotPlayFlag);
                        } catch (Throwable tr) {
                            Logger.printTag("PlayerQualityReport.java", 0, 20, "PlayerQualityReport", "increaseAppPlayTime :" + tr.toString());
                        }
					}

					if (videoTime > 0) {
						r.put("vtime", Integer.toString(videoTime / 1000));
					}

					r.put("err_code",errorCode);
					r.put("play_source", Integer.toString(2));//播放本地视频

					if(videoFormat >= 0){
						r.put("vodf",videoFormat);
					}
					if (videoType >= 0)
						r.put("video_type", videoType);
					if (cdnId >= 0)
						r.put("cdnid", Integer.toString(cdnId));
					if(!TextUtils.isEmpty(playUrl)){
						r.put("play_url", playUrl);
					}
					r.put("is_vip", String.valueOf(isVip() ? 1 : 0));
					r.put("sd_card", Integer.toString(sdCard ? 1 : 0));
					r.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
					r.put("play_status", Integer.toString(playStatus));

					r.put("adcall", Integer.toString(adCall));
					r.put("ad_time", Integer.toString(adTime));
					r.put("ad_play_time", Integer.toString(adPlayTime));
					r.put("skip_ad_flag", Integer.toString(skipAdFlag));
					r.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
					r.put("player_inner_error", Integer.toString(playerInnerError));
					if(!TextUtils.isEmpty(this.getVid())){
						r.put("vid",this.getVid());
					}else{
						Logger.printTag("", 0, 20, "PlayerQualityReport","vid =无此项数据");
					}

					if(!TextUtils.isEmpty(album)){
						r.put("ablum", album);
					}
					r.put("down_last_error", Integer.toString(downLastError));

					if(-1 != ckeyVer) {
						r.put("ckey_ver", Integer.toString(ckeyVer));
					}

					r.put("use_omx", String.valueOf(useOmx));
					r.put("use_omx_ret", String.valueOf(useOmxRet));
					r.put("blocktime_1", String.valueOf(blockTime1));
					r.put("HaPlayerErrorCode", String.valueOf(haPlayerErrorCode));

					fillSeekRecord(r);
					r.put("exit_time", String.valueOf((exitTimeReport > 0 ? exitTimeReport : exitTime)));
				}
				break;
				case 7://loop 播放
                    {
                    // Loop mode sets no cmd key and sends both the live-style buffering counters
                    // and the VOD-style seek and block records. recnn and blocking are sent even
                    // when 0.
                    cmd_typ = "boss_cmd_loop_quality";
                    r.put("report_type", String.valueOf(ICTL_ONLINE_LIVE));

                    if (maxSpeed > 0) {
                        r.put("max", Integer.toString((int) maxSpeed));
                    }
                    if (downSpeed > 0) {
                        r.put("down", Integer.toString(downSpeed));
                    }

                    if (firstLoadingDuration >= 0) {
                        r.put("ptick", Integer.toString((int) firstLoadingDuration));
                    }

                    if (getVkeyTime > 0) {
                        r.put("get_vkey_t", Integer.toString((int) getVkeyTime));
                    }
                    if (!TextUtils.isEmpty(this.getVid())) {
                        r.put("vid", this.getVid());
                    }
                    if (!TextUtils.isEmpty(album)) {
                        r.put("ablum", album);
                    }
                    r.put("ad", String.valueOf(adCall));
                    if (recnnCount >= 0) {
                        r.put("recnn", Integer.toString(recnnCount));
                    }
                    if (blockingCount >= 0) {
                        r.put("blocking", Integer.toString(blockingCount));
                    }
                    r.put("err_code", errorCode);
                    if (cdnId > 0)
                        r.put("cdnid", Integer.toString(cdnId));
                    if (!TextUtils.isEmpty(svrIp)) {
                        r.put("svr_ip", svrIp);
                    }
                    if (!TextUtils.isEmpty(playUrl)) {
                        r.put("play_url", playUrl);
                    }

                    // Loop mode also subtracts paused time. Example: playTime 90000,
                    // pausedDuration 20000 and totalBufferDuration 5000 give play 65000.
                    long playingDuration = getPlayTime()-pausedDuration-totalBufferDuration;
                    if (playingDuration > 0) {
                        r.put("play", playingDuration);
                        try {
                            Class<?> reporterCls = Class.forName("com.tencent.qqlive.ona.base.AppLaunchReporter");
                            Method increaseAppPlayTime = reporterCls.getMethod("increaseAppPlayTime", long.class, int.class);
                            increaseAppPlayTime.invoke(null, playingDuration, hotPlayFlag);
                        } catch (Throwable tr) {
                            Logger.printTag("PlayerQualityReport.java", 0, 20, "PlayerQualityReport", "increaseAppPlayTime :" + tr.toString());
                        }
                    }
                    if (getVinfoTime > 0) {
                        r.put("get_vinfo_t", Integer.toString((int) getVinfoTime));
                    }
                    r.put("block_count", Integer.toString(bufferCountLive));
                    r.put("block_time", Integer.toString((int)totalBufferDuration));
                    r.put("seek_count", Integer.toString(seekCount));
                    r.put("seek_time", Integer.toString((int) seekTime));

                    r.put("block_d", buildBlockRecords());
                    clearBlockRecords();
                    r.put("net_type", Integer.toString(netType));
                    r.put("net_strength", Integer.toString(netStrength));
                    r.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
                    r.put("play_status", Integer.toString(playStatus));
                    r.put("adcall", Integer.toString(adCall));
                    r.put("ad_time", Integer.toString(adTime));
                    r.put("ad_play_time", Integer.toString(adPlayTime));
                    r.put("skip_ad_flag", Integer.toString(skipAdFlag));
                    r.put("click_ad_detail_flag", Integer.toString(clickAdDetailFlag));
                    r.put("player_inner_error", Integer.toString(playerInnerError));
                    r.put("down_last_error", Integer.toString(downLastError));
                    r.put("is_vip", String.valueOf(isVip() ? 1 : 0));
                }
				break;
                // An unknown mode returns before anything is queued, so reset is not called and
                // reported stays true.
                default: {
                    Logger.printTag("PlayerQualityReport.java", 0, 10, "PlayerQualityReport", "no mode, return, donn't report ");
                    return;
                }
			}

			r.put("net_ok", Integer.toString(netOk ? 1 : 2));//网络是否OK  成功:1,失败:2
			r.put("player_type", Integer.toString(playerType));
			if (MediaPlayerConfig.PlayerConfig.use_proxy) {
				r.put("use_p2p", Integer.toString(1));
			}

			r.put("cpu", getProgramName());
			r.put("proxy_ver", getP2pProxyVer());
			// stickTime is static, so this is the last recordStickTime stamp from any instance.
			r.put("stick",String.valueOf(stickTime));
			r.put("save_report",String.valueOf(getReportMode()));
			// reportMode 1 sends the stored realEventTime; any other mode sends the current
			// wall-clock time.
			r.put("realEventTime",String.valueOf((this.getReportMode() == 1) ? realEventTime:System.currentTimeMillis()));
            Logger.printTag("", 0, 40, "PlayerQualityReport", "boss_cmd_vod or boss_cmd_live report begin");
            // Copied before queuing, so the tracker choice uses the flag as it is now rather than
            // as the field stands when the task runs.
            final int dlnaFlag = useDlnaFlag;
			try {
                final String boss_evt = cmd_typ;
                // Runs on the shared executor. Device data is added first, then the event is
                // tracked, the serial number recorded and the speed history updated. reset runs
                // last, after all of these have read the fields.
                ExecutorUtil.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fillCommonInfo(r);

						Logger.printTag("PlayerQualityReport.java", 0, 40,
								"PlayerQualityReport",
								"finish report, saveReport:"
										+ getReportMode());

                        Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "boss_cmd_vod  ==> (" + r.toString() + ")");

						// The dlna flag or useStatService selects trackCustomKVEvent, and its
						// exceptions are swallowed; otherwise ViewUtils.trackEvent is used. The
						// success log below prints either way.
						if (useStatService || (dlnaFlag > 0)) {
                            try {
                                StatService.trackCustomKVEvent(context,boss_evt,r.getProperties(), StatUtils.getReportedInfo());
                            } catch (Exception e) {
                            }
                        } else {
                            ViewUtils.trackEvent(context, boss_evt, r.getProperties());
                        }

                        Logger.printTag("", 0, 40, "PlayerQualityReport", "boss_cmd_vod or boss_cmd_live report after, success");
						// Recording is skipped without a context, and so is the speed history
						// below.
						if (context != null)
							SerialNumberRecorder.record(context,
									getSerialNumber());

						// The average download speed is multiplied by 8. The history is kept
						// newest first and joined by "|". Example: stored "800|640|720|560|900"
						// and a new 1000 give six parts, so the last one is cut, leaving
						// "1000|800|640|720|560".
						int kbsavgSpeed = getAvgDownloadSpeed()*8;//平均下载速率转换为kbps

						if (kbsavgSpeed > 0 && context != null) {
							String history = LocalConfigStore.getString(context, "getvinfo_speeds");
							String string;
							if (!TextUtils.isEmpty(history)) {
								string = kbsavgSpeed + "|" + history;
								String[] arr = string.split("\\|");
								// 只保留最近的5个速度值
								if (arr.length > 5) {
								    // Only one trailing value is removed per report, which keeps
								    // the list at five entries when it held at most five before.
								    int last = string.lastIndexOf('|');
									string = string.substring(0,last);
								}
							} else {
								string = String.valueOf(kbsavgSpeed);
                            }
                            Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "avgDownloadSpeed :" + kbsavgSpeed + ", " +
                                    "| historySpeeds" + history + "," +
                                    "newSpeeds:" + string);
                            LocalConfigStore.putString(context, "getvinfo_speeds", string);
                        }
                        // Runs after everything above has read the fields, and also clears
                        // reported for the next playback.
                        PlayerQualityReport.this.reset();
                    }
                });
            } catch (Throwable e) {
                Logger.printException("PlayerQualityReport", e);
            }
        }

	}

	/**
	 * Builds the upload metadata map, then takes the first matching condition in a fixed priority
	 * chain to decide whether to call SdkManagerImpl.uploadLog. Any Throwable, including one from
	 * the predicates, is logged and ends the check.
	 */
	private void logUploadCheck()  {
		try {
            Logger.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "report_log:" + MediaPlayerConfig.PlayerConfig.report_log +
                    ",report_log_first_loading_time_max:" + MediaPlayerConfig.PlayerConfig.report_log_first_loading_time_max +
                    ",report_log_second_buffering_times_max:" + MediaPlayerConfig.PlayerConfig.report_log_second_buffering_times_max +
                    ",log_auto_upload_sample:" + MediaPlayerConfig.PlayerConfig.log_auto_upload_sample);

			boolean bNeedUpdate = false;
			Map<String, String> map = new LinkedHashMap<String, String>();

			String errorCodeString = String.valueOf(errorCode);
			// Limited to 9 characters. 1234567890123 becomes "123456789", and a negative code
			// keeps its sign inside that limit, so -12345678901 becomes "-12345678".
			if (errorCodeString.length() > 9) {
				errorCodeString = errorCodeString.substring(0, 9);
			}
			map.put("errcode", errorCodeString);

			// isFirstLoadingSlow is called here and again in the chain below, so its log line
			// appears twice.
			int logType;
			if (0 != errorCode) {
				logType = ERROR_LOGTYPE;
			} else if (true == isFirstLoadingSlow()) {
				logType = FIRST_LOADING_LOGTYPE;
			} else if (true == isSecondBufferingSlow()) {
				logType = SECOND_BUFFING_LOGTYPE;
			} else {
				logType = NORMAL_LOGTYPE;
			}
			map.put("log_type", String.valueOf(logType));
			map.put("player_type", String.valueOf(playerType));
			map.put("play_mode", String.valueOf(playMode));
			map.put("video_format", String.valueOf(videoFormat));
			map.put("video_type", String.valueOf(videoType));
			map.put("download_type", MediaPlayerConfig.PlayerConfig.use_proxy?"1":"0");
			map.put("ha_first", String.valueOf(useOmx));
			map.put("ha_last", String.valueOf(useOmxRet));
			map.put("has_ad", String.valueOf(adCall));

			map.put("downlib_version", getP2pProxyVer());
			map.put("first_load_duration", String.valueOf(firstLoadingDuration));
			map.put("second_load_times", String.valueOf(bufferCount));
			String errorName;
            // The error name combines codec and videoFormat. Example: videoEncodeType 2 and format
            // 3 give "hevc_3", and after a matching logSecondBufferStart the name becomes
            // "hevc_3_0". Any other encode type is labeled h264.
            if (2 == videoEncodeType) {
                errorName = "hevc_"+String.valueOf(videoFormat);
            } else {
                errorName = "h264_"+String.valueOf(videoFormat);
            }
			if (!TextUtils.isEmpty(secondBufferErrCode) && secondBufferErrCode.equalsIgnoreCase("0")) {
				errorName += "_0";
			}
			map.put("error", errorName);

			// Detail fields from the stored VideoInfo are added only for errorCode 10008, and only
			// the ones that are non-null.
			if (10008L == errorCode && null != videoInfo) {
                if (null != videoInfo.getInvalidReturn()) {
					map.put("invalid_vinfo_return", videoInfo.getInvalidReturn());
				}
                if (null != videoInfo.getInvalidException()) {
					map.put("invalid_vinfo_exception", videoInfo.getInvalidException());
				}
                if (null != videoInfo.getInvalidRequest()) {
					map.put("invalid_vinfo_request", videoInfo.getInvalidRequest());
				}
			}

			// Order matters, because only the first matching branch is taken. Every branch up to
			// isHaLogEnabled uploads without sampling. The error-code branch applies the sample
			// rate, and the last two config flags upload unconditionally when reached.
			if (isFirstLoadingSlow()) {
                Logger.printTag("", 0, 40, "PlayerQualityReport", "log upload, FirstLoadingReportLogSwitch");
				bNeedUpdate = true;
			} else if (isSecondBufferingSlow()) {
                Logger.printTag("", 0, 40, "PlayerQualityReport", "log upload, SecondBuffingReportLogSwitch");
				bNeedUpdate = true;
			} else if (isVodMode1LogEnabled()) {
				bNeedUpdate = true;
			} else if (isVodMode3LogEnabled()) {
				bNeedUpdate = true;
			} else if (isVodMode2LogEnabled()) {
				bNeedUpdate = true;
			} else if (isVodMode4LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup1LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup2LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup3LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup4LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup5LogEnabled()) {
				bNeedUpdate = true;
			} else if (isGroup6LogEnabled()) {
				bNeedUpdate = true;
			} else if (isAlwaysLogEnabled()) {
				bNeedUpdate = true;
			} else if (isSwitchLogEnabled()) {
				bNeedUpdate = true;
			} else if (isBufferLogEnabled()) {
				bNeedUpdate = true;
			} else if (isHaLogEnabled()) {
				bNeedUpdate = true;
			} else if (isErrorCodeLogEnabled()) {
                Logger.printTag("", 0, 40, "PlayerQualityReport", "log_auto_upload_sample = " + MediaPlayerConfig.PlayerConfig.log_auto_upload_sample);
                Logger.printTag("", 0, 40, "PlayerQualityReport", "log_auto_update_error_code = " + MediaPlayerConfig.PlayerConfig.log_auto_update_error_code);

				// A configured nonzero code restricts sampled uploads to that exact errorCode.
				// With 0 configured, any nonzero errorCode is sampled.
				if (0 != MediaPlayerConfig.PlayerConfig.log_auto_update_error_code) {
					if (errorCode == MediaPlayerConfig.PlayerConfig.log_auto_update_error_code &&
							ViewUtils.isSampleHit(MediaPlayerConfig.PlayerConfig.log_auto_upload_sample))
						bNeedUpdate = true;
				} else if(ViewUtils.isSampleHit(MediaPlayerConfig.PlayerConfig.log_auto_upload_sample)) {
					bNeedUpdate = true;
				}
			}else if(1 == MediaPlayerConfig.PlayerConfig.need_take_sample){
                // Reached only when isErrorCodeLogEnabled is false. If that predicate was true but
                // the sample missed, no later branch runs.
                Logger.printTag("", 0, 40, "PlayerQualityReport", "need_take_sample = " + MediaPlayerConfig.PlayerConfig.need_take_sample);
				bNeedUpdate = true;
			} else if (MediaPlayerConfig.PlayerConfig.is_need_update_secondbuffer_log) {
                Logger.printTag("", 0, 40, "PlayerQualityReport",
                        "log upload, secondbuffer start ,downloadkit error is 0.");
				bNeedUpdate = true;
			}
			// uploadLog receives the insertion-ordered map built above.
			if (bNeedUpdate) {
                Logger.printTag("", 0, 40, "PlayerQualityReport", "callback for uploading log");

				SdkManagerImpl.uploadLog(map);
			}
		} catch (Throwable e) {
            Logger.printTag("", 0, 40, "PlayerQualityReport", "LogReport exception: " + e.toString());
		}
	}

	public void setMainLogin(int login) {
		mainLogin = login;
	}

	/**
	 * Adds device, storage, account and network fields to param, followed by every entry of
	 * reportInfoMap. It also refreshes the netType and netStrength fields. The reports have
	 * already put those values, so the refreshed ones appear only in a later report.
	 */
	private void fillCommonInfo(ReportParams param) {
        param.put("cpu_core_num", String.valueOf(DeviceUtils.getCpuCoreNum()));
        param.put("cpu_max_freq", String.valueOf(DeviceUtils.getCpuMaxFreq()));
        param.put("cpu_current_freq", String.valueOf(DeviceUtils.getCpuCurrentFreq()));
        param.put("mem_total", String.valueOf(DeviceUtils.getTotalMemory(TencentVideo.getApplicationContext())));
        param.put("mem_available", String.valueOf(DeviceUtils.getAvailableMemory(TencentVideo.getApplicationContext())));
        param.put("disk_root_total", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getRootTotal()));
        param.put("disk_root_available", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getRootAvailable()));
        param.put("disk_internal_total", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getInternalTotal()));
        param.put("disk_internal_available", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getInternalAvailable()));
        param.put("disk_external_total", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getExternalTotal()));
        param.put("disk_external_available", String.valueOf(StorageInfo.getInstance(TencentVideo.getApplicationContext()).getExternalAvailable()));
		if(getPhonePlayerLevel()>=0) {
			param.put("phone_player_level", Integer.toString(getPhonePlayerLevel()));
		}
        param.put("averageCpuUsage", String.valueOf(getCpuAverage()));
		param.put("phone_dolby_level", String.valueOf(getDolbyLevel()));
		netType = DeviceUtils.getNetType(TencentVideo.getApplicationContext());//网络类型
		netStrength = DeviceUtils.getNetStrength(TencentVideo.getApplicationContext());//网络信号强度
        param.put("devtype", Integer.toString(DEV_TYPE_ANDROID));
        param.put("cpu_level", Integer.toString(DeviceUtils.getCpuLevel())); //CPU性能
		if (TencentVideo.getQQ()!= null)
            param.put("qq", TencentVideo.getQQ());
		if (TencentVideo.getWxOpenID() != null)
            param.put("openid", TencentVideo.getWxOpenID());
        param.put("main_login", String.valueOf(mainLogin));
		if (TencentVideo.getVuserId()!= null)
            param.put("vuserid", TencentVideo.getVuserId());
		// The guid is fetched three times and sent under both guid and devid.
		if (DeviceUtils.getGuid(TencentVideo.getApplicationContext()) != null) {
            param.put("guid", DeviceUtils.getGuid(TencentVideo.getApplicationContext()));
            param.put("devid", DeviceUtils.getGuid(TencentVideo.getApplicationContext()));
		}

		if(!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMarketId(TencentVideo.getApplicationContext()))))
            param.put("market_id", String.valueOf(DeviceUtils.getMarketId(TencentVideo.getApplicationContext())));
        param.put("os_ver", Build.VERSION.RELEASE);//操作系统版本
        param.put("dev_model", Build.MODEL);
		if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            param.put("dev_manufacturer", Build.MANUFACTURER);
		}
		if (!TextUtils.isEmpty(TencentVideo.getStaGuid())) {
            param.put("sta_guid", TencentVideo.getStaGuid());
		}
		if (!TextUtils.isEmpty(DeviceUtils.getImei(TencentVideo.getApplicationContext()))) {
            param.put("imei", DeviceUtils.getImei(TencentVideo.getApplicationContext()));
		}
		if (!TextUtils.isEmpty(DeviceUtils.getImsi(TencentVideo.getApplicationContext()))) {
            param.put("imsi", DeviceUtils.getImsi(TencentVideo.getApplicationContext()));
		}
		if (!TextUtils.isEmpty(DeviceUtils.getMac(TencentVideo.getApplicationContext()))) {
            param.put("mac", DeviceUtils.getMac(TencentVideo.getApplicationContext()));
		}
		if(!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMcc(TencentVideo.getApplicationContext()))))
            param.put("mcc", String.valueOf(DeviceUtils.getMcc(TencentVideo.getApplicationContext())));
		if(!TextUtils.isEmpty(String.valueOf(DeviceUtils.getMnc(TencentVideo.getApplicationContext()))))
            param.put("mnc", String.valueOf(DeviceUtils.getMnc(TencentVideo.getApplicationContext())));
        param.put("play_manner", String.valueOf(playManner));
        // Screen size as width*height, for example "1080*1920".
        param.put("rslt", DeviceUtils.getScreenWidth(TencentVideo.getApplicationContext()) + "*" + DeviceUtils.getScreenHeight(TencentVideo.getApplicationContext()));
        param.put("app_ver", ConfigSwitch.getPlayerVersion());
        param.put("th3_app", DeviceUtils.getThirdApp(TencentVideo.getApplicationContext()));

        param.put("network_type", String.valueOf(DeviceUtils.getNetworkType(TencentVideo.getApplicationContext())));
        param.put("current_time", System.currentTimeMillis());
        param.put("play_ver", ConfigSwitch.getPlayerVersion());
        param.put("enc", getVideoSource());
        param.put("drm", getDownloadType());
		if (!TextUtils.isEmpty(Build.DISPLAY)) {
            param.put("os_build_display", Build.DISPLAY);
		}

		if (isAdUseProxy()) {
            param.put("ad_use_proxy", "1");
		} else {
            param.put("ad_use_proxy", "0");
		}
        param.put("sdk_package", sdkPackage);

		// Copied after the built-in keys. Entries with a null key or value are skipped, and an
		// exception stops the copy silently.
		if (reportInfoMap != null && reportInfoMap.size() > 0) {
			try {
				Iterator<Entry<String, String>> iterator = reportInfoMap.entrySet().iterator();
				Entry<String, String> entry;
				while(iterator.hasNext()) {
					entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();

					if (key != null && value != null) {
						param.put(key,value);
					}
				}
			}catch (Exception e) {
			}
		}
	}

	/**
	 * Counts every seek start, including seeks whose drag buffering never ends. It flags dragged
	 * so onDragBufferingEnd can count the resulting stall.
	 */
	public void onSeekStart() {
		seekTotalNum++;
		Logger.printTag("", 0, 40, "@@@-P2P统计-@@@","拖动播放的次数=" + seekTotalNum +"次");
		dragged = true;//为true说明正在拖动
		seekStartTime = System.currentTimeMillis();
	}

	/**
	 * Only stamps the time sent as seek_end; it does not clear dragged.
	 */
	public void markSeekEnd() {
		seekEndTime = System.currentTimeMillis();
	}

	public void setNetType(int type){
		netType = type;
	}

	public void setErrorCode(long code) {
		errorCode = code;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public boolean isDragged() {
		return dragged;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void addTotalPlayingDuration(long duration) {
		totalPlayingDuration += duration;
	}

	public void markGetVinfoStart() {
		getVinfoTime = System.currentTimeMillis();
	}

	/**
	 * Turns the stamp from markGetVinfoStart into elapsed ms and returns it; a start stamp 850 ms
	 * ago yields 850. Call it once per markGetVinfoStart, because a second call treats the stored
	 * duration as a start stamp. The other arguments do not affect the result.
	 */
	public long computeGetVinfoTime(int oNetStatus, int oRecvedSize, int oRecvedTick, int oTotalTick, int oSpeed, int param) {
		if (getVinfoTime > 0) {
			long endTime = System.currentTimeMillis();
			getVinfoTime = endTime -  getVinfoTime;// 计算返回消耗时间

		}

		return getVinfoTime;
	}

	public void setVodFormat(int format) {
		videoFormat = format;
	}

	public void setCdnId(int cdn) {
		cdnId = cdn;
	}

	public void setVodType(int type) {
		vodType = type;
	}

	public void setDlnaStatus(int status) {
		dlnaStatus = status;
	}

	public int getNetDownloadLevel() {
		return netDownloadLevel;
	}

	public int getAvgDownloadSpeed() {
		return avgDownloadSpeed;
	}

	public void setNetDownloadLevel(int netDownloadLevel) {
		this.netDownloadLevel = netDownloadLevel;
	}

	public void setAvgDownloadSpeed(int avgDownloadSpeed) {
		this.avgDownloadSpeed = avgDownloadSpeed;
	}

	public void setVideoTime(int totalTime) {
		videoTime = totalTime;
	}

	public void setMediaSize(int size) {
		mediaSize = size;
	}

	public void setProgramId(String id) {
		programId = id;
	}

	public void setBlockingCount(int recvBlocking) {
		blockingCount = recvBlocking;
	}

	public void setPlayStartSpan(long offset) {
		playStartSpan = offset;
	}

	/**
	 * Sends the view event boss_cmd_vv through trackCustomKVEvent. Parameters are collected on the
	 * caller's thread, and network availability and device data are added on the executor. The
	 * getVinfoErrCode and playStatus arguments are sent in place of the same-named fields. The
	 * reported flag is neither checked nor changed and no reset follows, so this event does not
	 * interfere with the finish report.
	 */
	public void reportVV(final Context context, String getVinfoNetUrl,
			int getVinfoErrCode, int reportType, int adReportStatus,
			int playStatus, int serialNo) {

        final ReportParams r = new ReportParams();

		r.put("upc", 1);
		r.put("upc_desc", getUpcDesc());
		r.put("source_type", Integer.toString(getSourceType()));

		if (!TextUtils.isEmpty(ConfigSwitch.getBizType())) {
			r.put("biz_type", ConfigSwitch.getBizType());
		}

		if (!TextUtils.isEmpty(getSsid())) {
            r.put("ssid", getSsid());
		}
		if (!TextUtils.isEmpty(getBssid())) {
            r.put("bssid", getBssid());
		}
		if (!TextUtils.isEmpty(getRequestId())) {
            r.put("requestid", getRequestId());
		}

		if (!TextUtils.isEmpty(getSerialNumber())) {
            r.put("play_serial_number",getSerialNumber());
		}
        r.put("drm_video", String.valueOf(drmVideo));
        r.put("retry_type",String.valueOf(retryType));

        r.put("pay_type", String.valueOf(payType));

        r.put("player_retry_error_code_seq", getPlayerRetryErrorCodeSeq());
        r.put("player_retry_times", String.valueOf(playerRetryTimes));
        r.put("realEventTime",String.valueOf((this.getReportMode() == 1) ? realEventTime: System.currentTimeMillis()));
        r.put("vodf", String.valueOf(videoFormat));
		// Same vr_video handling as the finish report: non-VR videos with player info send
		// seek_total_num 0.
		if( playerVideoInfo != null ) {
			String isVrStr = playerVideoInfo.getConfigMapValue("vr_video", "");
			if("1".equals(isVrStr)) {
                r.put("vr_video", "1");
			} else {
                r.put("seek_total_num", String.valueOf(0));
			}
		}
        r.put("video_type", Integer.toString(videoType));
		if (getVkeyTime > 0) {
            r.put("get_vkey_t", Integer.toString((int) getVkeyTime));
		}
		if (!TextUtils.isEmpty(playUrl)) {
            r.put("play_url", playUrl);
		}

		// play_source remaps playMode 2 to 3 and 3 to 2, and every other mode, known or not,
		// passes through unchanged. Example: playMode 3 sends play_source 2.
		int playMode = 1;
		switch (this.playMode) {
		case 1: {
			playMode = 1;
		}
			break;
		case 2: {
			playMode = 3;
		}
			break;
		case 3: {
			playMode = 2;
		}
			break;
		case 4: {
			playMode = 4;
		}
			break;
		case 5: {
			playMode = 5;
		}
			break;
		case 6: {
			playMode = 6;
		}
			break;
		case 7: {
			playMode = 7;
		}
			break;
		default: {
			playMode = this.playMode;
		}
		}
        r.put("play_source", Integer.toString(playMode));
        Logger.printTag("", 0, 40, "PlayerQualityReport", "reportvv,播放类型(1：在线,2:离线)=" + playMode);

		if (!TextUtils.isEmpty(this.getVid())) {
            r.put("vid", this.getVid());
		}
		if (cdnId > 0)
            r.put("cdnid", Integer.toString(cdnId));
		if (vodType > 0)
            r.put("vod_type", Integer.toString(vodType));
		if (!TextUtils.isEmpty(album)) {
            r.put("ablum", album);
		}
        r.put("report_type", Integer.toString(reportType));
        r.put("getvinfo_errcode", Integer.toString(getVinfoErrCode));
        r.put("ad_report_status", Integer.toString(adReportStatus));
        r.put("play_status", Integer.toString(playStatus));
		r.put("is_vip", String.valueOf(isVip() ? 1 : 0));
        r.put("player_type", Integer.toString(playerType));
        r.put("serial_number", Integer.toString(serialNo));
		r.put("net_type", Integer.toString(netType));
		r.put("use_dlna", useDlnaFlag);
		r.put("hot_play_flag",Integer.toString(hotPlayFlag));
        r.put("cmd", Integer.toString(VV_REPORT_CMD));
        Logger.printTag("", 0, 40, "PlayerQualityReport", "boss_cmd_vv,reportVV begin");
		try {
			ExecutorUtil.executor.execute(new Runnable() {
				@Override
				public void run() {

					// Checked when the task runs, not when reportVV was called.
					boolean netOk = DeviceUtils.isNetworkAvailable(context);
					try {

                        r.put("net_ok", String.valueOf(netOk ? 1 : 2));
                        PlayerQualityReport.this.fillCommonInfo(r);
						StatService.trackCustomKVEvent(context, "boss_cmd_vv", r.getProperties(), StatUtils.getReportedInfo());
                        Logger.printTag("", 0, 40, "PlayerQualityReport", "boss_cmd_vv,reportVV after, success");
					} catch (Exception e) {
                        Logger.printException("PlayerQualityReport", e);
					}
				}
			});
		} catch (Throwable e) {
            Logger.printException("PlayerQualityReport", e);
		}
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setHotPlayFlag(int hotPlayFlag) {
		this.hotPlayFlag = hotPlayFlag;
	}

	// 清晰度序列为空或最后一个清晰度与def不同时返回true
	private boolean isDefinitionNotEnding(int def) {
		// Compares the last character with the digit '0' + def, so only def 0 to 9 can match.
		// Example: "13" gives false with def 3 and true with def 2. An exception here returns
		// false, so the caller appends nothing.
		boolean ifLog = true;
		if (!TextUtils.isEmpty(defSwitchSeq)) {
			try {
				char c;
				c = defSwitchSeq.charAt(defSwitchSeq.length() -1 );

	 			if (c != '0' + def) {
	 				return true;
	 			}
	 		}catch(Exception ex) {
	 			return false;
	 		}
			ifLog = false;
		}

		return ifLog;
	}

	/**
	 * Appends a digit with no duplicate check and without counting: msd 1, sd 2, mp4 or hd 3, shd
	 * 4, fhd 5, matched case-insensitively. Other keys change nothing.
	 */
	public void appendDefinition(String key) {

		if ("msd".equalsIgnoreCase(key)) {
			defSwitchSeq += "1";
		} else if ("sd".equalsIgnoreCase(key)) {
			defSwitchSeq += "2";
		} else if ("mp4".equalsIgnoreCase(key) || "hd".equalsIgnoreCase(key)) {
			defSwitchSeq += "3";
		} else if("shd".equalsIgnoreCase(key)) {
			defSwitchSeq +="4";
		} else if("fhd".equalsIgnoreCase(key)) {
			defSwitchSeq +="5";
		}
	}

	/**
	 * Same mapping as appendDefinition, but the digit is appended and counted only when it differs
	 * from the last one. Example: starting empty, hd, hd, shd give "34" and defSwitchCount 2,
	 * because the first definition also counts.
	 */
	public void appendDefinitionCounted(String key) {

		if ("msd".equalsIgnoreCase(key)) {
			if(isDefinitionNotEnding(1)) {
				defSwitchSeq += "1";
		        defSwitchCount++;
			}
		} else if ("sd".equalsIgnoreCase(key)) {
			if(isDefinitionNotEnding(2)) {
				defSwitchSeq += "2";
		        defSwitchCount++;
			}
		} else if ("mp4".equalsIgnoreCase(key) || "hd".equalsIgnoreCase(key)) {
			if(isDefinitionNotEnding(3)) {
				defSwitchSeq += "3";
		        defSwitchCount++;
			}
		} else if("shd".equalsIgnoreCase(key)) {
			if(isDefinitionNotEnding(4)) {
				defSwitchSeq +="4";
		        defSwitchCount++;
			}
		} else if("fhd".equalsIgnoreCase(key)) {
			if(isDefinitionNotEnding(5)) {
				defSwitchSeq +="5";
		        defSwitchCount++;
			}
		}
	}

	public void setSdCard(boolean isTrue) {
		sdCard = isTrue;
	}

	public void setAlbum(String albumId) {
		album = albumId;
	}

	public void setPlayerType(int type){
		playerType = type;
	}

	public void setVideoType(int type) {
		videoType = type;
	}

	public void setGetVinfoErrCode(int errCode) {
		getVinfoErrCode = errCode;
	}

	public void setAdCall(int call) {
		adCall = call;
	}

	public void setAdTime(int time) {
		adTime = time;
	}

	public void setAdPlayTime(int time) {
		adPlayTime = time;
	}

	public void setSkipAdFlag(int flag) {
		skipAdFlag = flag;
	}

	public void setClickAdDetailFlag(int flag) {
		clickAdDetailFlag = flag;
	}

	public void setAdFlag(int flag) {
		adFlag = flag;
	}

	public void setDrmVideo(int flag) {
		drmVideo = flag;
	}

	public void setDownLastError(int error){
		downLastError = error;
	}

	public void setPlayerInnerError(int error){
		playerInnerError = error;
	}

	public void setAdPlayStep(int step) {
		adPlayStep = step;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setMma(int mainMediaAdCall){
		mma=mainMediaAdCall;
	}

	public void setUpcDesc(String upcDesc){
		this.upcDesc = upcDesc;
	}

	public String getUpcDesc() {
		return upcDesc;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setCkeyVer(int ckeyVer) {
		this.ckeyVer = ckeyVer;
	}

	public void setSvrIp(String svrIp) {

		this.svrIp = svrIp;
	}

	public void markBufferingStartLive() {
		bufferStartTimeLive = System.currentTimeMillis();
		buffering = true;
	}

	/**
	 * Closes a live buffering span from markBufferingStartLive, clamping it to 30000 ms like the
	 * other buffering paths. For example, 4200 ms adds 4200 to totalBufferDuration and 1 to
	 * bufferCountLive. Without a prior start, bufferStartTimeLive is 0 and the span clamps to
	 * 30000.
	 */
	public void finishBufferingLive()
	{
		long duration = System.currentTimeMillis() - bufferStartTimeLive;
		Logger.printTag("", 0, 30, "PlayerQualityReport","缓冲耗时finishBuffering="+ duration);

		if (duration > 30 * 1000 || duration < 0)
			duration = 30 * 1000;

		totalBufferDuration+=duration;
		bufferCountLive++;
		buffering = false;
	}

	public boolean isBufferingLive() {
		return buffering;
	}

	public String getSsid() {
		return TextUtils.isEmpty(ssid) ? "" : ssid;
	}

	/**
	 * null or empty leaves the previous value; longer names are cut to their first 64 characters.
	 */
	public void setSsid(String ssid) {
		if (!TextUtils.isEmpty(ssid)) {
			if (ssid.length() > 64) {
				try {
					ssid = ssid.substring(0, 64);
				} catch (Exception e) {
					ssid = "";
				}
			}
			this.ssid = ssid;
		}
	}

	public String getBssid() {
		return TextUtils.isEmpty(bssid) ? "" : bssid;
	}

	/**
	 * Same as setSsid, with a 32-character limit.
	 */
	public void setBssid(String bssid) {
		if (!TextUtils.isEmpty(bssid)) {
			if (bssid.length() > 32) {
				try {
					bssid = bssid.substring(0, 32);
				} catch (Exception e) {
					bssid = "";
				}
			}
			this.bssid = bssid;
		}
	}

	public void setExitTime(long time) {
		exitTime = time;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getReportMode() {
		return reportMode;
	}

	/**
	 * Computed lazily once. If DeviceUtils also returns -1, the level is looked up again on each
	 * call.
	 */
	public int getPhonePlayerLevel(){
		if(phonePlayerLevel == -1) {
			phonePlayerLevel = DeviceUtils.getPhonePlayerLevel();
		}
		return phonePlayerLevel;
	}

	public void setRetryType(int type){
		retryType = type;
	}

	public void setP2pProxyVer(String version) {
		p2pProxyVer = version;
	}

	public String getP2pProxyVer() {
		return p2pProxyVer;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * Joins entries with "_", so "a" then "b" gives "a_b"; the two methods below follow the same
	 * pattern.
	 */
	public void appendPlayerSwitchSeq(String type){
		if(!TextUtils.isEmpty(playerSwitchSeq)){
			playerSwitchSeq = playerSwitchSeq + "_" + type;
		}else {
			playerSwitchSeq = "";
			playerSwitchSeq = playerSwitchSeq + type;
		}
	}

	public void appendPlayerSwitchCodeSeq(String code){
		if(!TextUtils.isEmpty(playerSwitchCodeSeq)){
			playerSwitchCodeSeq = playerSwitchCodeSeq + "_" + code;
		}else {
			playerSwitchCodeSeq = "";
			playerSwitchCodeSeq = playerSwitchCodeSeq + code;
		}
	}

	public void appendInnerDefiSwitchSeq(String type){
		if(!TextUtils.isEmpty(innerDefiSwitchSeq)){
			innerDefiSwitchSeq = innerDefiSwitchSeq + "_" + type;
		}else {
			innerDefiSwitchSeq = "";
			innerDefiSwitchSeq = innerDefiSwitchSeq + type;
		}
	}

	public void setEncodeType(int type) {
		videoEncodeType = type;
	}

	public void setUseDownloadProxy(int useProxy){
		useDownloadProxy=useProxy;
	}

	/**
	 * null is stored but leaves the previously copied fields unchanged. When the play URL contains
	 * "<?xml", the first entry of getUrlArray is used instead. The file size is narrowed to int,
	 * so sizes above Integer.MAX_VALUE wrap.
	 */
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
		if (null != videoInfo) {
			setVodType(videoInfo.getVodType());
			setSceneType(videoInfo.getSceneType());
			setVideoTime(videoInfo.getDuration());
			setMediaSize((int)videoInfo.getFileSize());
			setRequestId(videoInfo.getRequestId());
			if(null != videoInfo.getPlayUrl() && videoInfo.getPlayUrl().contains("<?xml")){
				setPlayUrl(videoInfo.getUrlArray()[0]);
			}else{
				setPlayUrl(videoInfo.getPlayUrl());
			}
			setVideoSource(videoInfo.getEnc());
			setDownloadType(videoInfo.getDrm());
		}
	}

	public String getPlayerRetryErrorCodeSeq() {
		return playerRetryErrorCodeSeq;
	}

	/**
	 * "0" is treated as empty: the first code replaces it, and later codes are joined with "_".
	 * Example: 1101 then 1102 gives "1101_1102".
	 */
	public void appendRetryErrorCodeSeq(String errorCode) {
		if(playerRetryErrorCodeSeq.equalsIgnoreCase("0")){
			playerRetryErrorCodeSeq = "";
			playerRetryErrorCodeSeq = playerRetryErrorCodeSeq + errorCode;
		}else{
			playerRetryErrorCodeSeq = playerRetryErrorCodeSeq + "_" + errorCode;
		}
	}

	/**
	 * playerRetryTimes counts position appends, not error-code appends.
	 */
	public void appendRetryPositionSeq(String position){
		playerRetryTimes++;
		if (TextUtils.isEmpty(playerRetryPositionSeq)){
			playerRetryPositionSeq = "";
			playerRetryPositionSeq = playerRetryPositionSeq + position;
		}else{
			playerRetryPositionSeq = playerRetryPositionSeq + "_"+ position;
		}
	}

	public String getRetryPositionSeq(){
		return playerRetryPositionSeq;
	}

	public void setPlayerSwitchState(boolean state) {
		playerSwitchState = state;
	}

	public boolean isAdUseProxy() {
		return adUseProxy;
	}

	public void setAdUseProxy(boolean adUseProxy) {
		this.adUseProxy = adUseProxy;
	}

	/**
	 * Starts a playback: stamps startTime for the prepared-time measurements, reads the current
	 * Wi-Fi ssid and bssid, and generates a serial number. ckeyVer is set only when the configured
	 * version is non-negative. The method clears playUrl and errorCode but nothing else, so reset
	 * still has to run between playbacks.
	 */
	public void initReport() {
		startTime = System.currentTimeMillis();

		setSsid(DeviceUtils.getWifiSsid(TencentVideo.getApplicationContext()));
		setBssid(DeviceUtils.getWifiBssid(TencentVideo.getApplicationContext()));
		setSerialNumber(DeviceUtils.generateSerialNumber());

		int encrypt_ver = MediaPlayerConfig.PlayerConfig.encrypt_ver;
        if (encrypt_ver >= 0) {
            setCkeyVer(encrypt_ver);
        }

		playUrl = null;
		setErrorCode(0);
	}

	/**
	 * Whichever of this method and onFirstLoadingDone runs first sets enterPreparedTime, and
	 * adPrepared becomes 1 only when this one wins. The value is clamped to 60000 ms.
	 */
	public void markAdPrepared() {
		if (0 == enterPreparedTime) {
			adPrepared = 1;
			enterPreparedTime = System.currentTimeMillis() - startTime;
			if (enterPreparedTime > 60 * 1000 || enterPreparedTime < 0)
				enterPreparedTime = 60 * 1000;
		}
	}

	public long getEnterPreparedTime() {
		return enterPreparedTime;
	}

	/**
	 * Not clamped, and overwritten on each call. If initReport never ran, startTime is 0 and the
	 * value is the full wall-clock time.
	 */
	public void markStopNoPrepared() {
		enterStopNoPreparedTime = System.currentTimeMillis() - startTime;
	}

	// 0:都不支持, 1:仅设备支持, 10:仅播放器支持, 11:都支持
	private void computeDolbyLevel() {
		// The four branches cover every combination, so after one call dolbyLevel is no longer -1
		// and getDolbyLevel stops recomputing.
		boolean deviceSupported = ConfigSwitch.isDolbyAudioSupported(TencentVideo.getApplicationContext());
		boolean playerSupported = ConfigSwitch.isDolbyPlayerSupported();
		if (!playerSupported && !deviceSupported) {
			dolbyLevel = 0;
		} else if (deviceSupported && !playerSupported) {
			dolbyLevel = 1;
		} else if (!deviceSupported && playerSupported) {
			dolbyLevel = 10;
		} else if (playerSupported && deviceSupported) {
			dolbyLevel = 11;
		}
	}

	private int getDolbyLevel() {
		if (dolbyLevel == -1) {
			computeDolbyLevel();
		}
		return dolbyLevel;
	}

	private long getCpuAverage() {
		return DeviceUtils.getAverageCpuUsage(cpuFreqMinPath, cpuFreqMaxPath);
	}

	/**
	 * Static: one stamp is shared by all instances and sent by every later finish report.
	 */
	public static void recordStickTime() {
		stickTime = System.currentTimeMillis();
	}

	/**
	 * Adds one underscore-joined record of the eight values in parameter order. At most 16 are
	 * kept, and later ones are dropped until the list is cleared. Example: 1, 3500, 120000,
	 * 118000, 2000, 3, 2, 450 give "1_3500_120000_118000_2000_3_2_450".
	 */
	private synchronized void recordBlock(int errType, int duration, int playedMillSec, int oldPlayedTime,
			int cachedMillSec, int cachedFlowSec, int netLevel, int avgSpeed) {
		if (blockRecords.size() < 16) {
			String record = errType + "_" + duration + "_" + playedMillSec + "_" + oldPlayedTime + "_"
					+ cachedMillSec + "_" + cachedFlowSec + "_" + netLevel + "_" + avgSpeed;
			blockRecords.add(record);
		}
	}

	/**
	 * Wraps each record in brackets and joins them with "_", for example "[a_b]_[c_d]"; the
	 * brackets mark record boundaries, since the records themselves use "_".
	 */
	private synchronized String buildBlockRecords() {
		StringBuilder builder = new StringBuilder();
		int size = blockRecords.size();
		for (int i = 0; i < size; i++) {
			try {
				if (builder.length() != 0) {
					builder.append('_');
				}
				String record = blockRecords.get(i);
				builder.append("[").append(record).append("]");
			} catch (Exception e) {
			}
		}
		return builder.toString();
	}

	/**
	 * Called by the finish report right after buildBlockRecords, in VOD and loop modes.
	 */
	public synchronized void clearBlockRecords() {
		if (blockRecords != null) {
			blockRecords.clear();
		}
	}

	public void setStreamDataDuration(int duration) {
		getStreamDataDuration = duration;
	}

	public void setSyncFrameDuration(int duration) {
		getSyncFrameDuration = duration;
	}

	public void setVideoEncryption(boolean enc) {
		videoEncryption = enc;
	}

    public void setSwDecodeSlowFps(int fps) {
        swDecodeSlowFps = fps;
    }

    public void setFastOpen(boolean fastOpen) {
		this.fastOpen = fastOpen;
	}

	/**
	 * Uses the per-video map when reportMode is nonzero and the player info has one, and the
	 * global map otherwise. The existing map is replaced only when a source map was found; if none
	 * is found or the lookup throws, the previous entries stay.
	 */
	public void loadReportInfoMap() {
		Map<String, String> obtainMap = null;
        try {
        	if (getReportMode() != 0 && playerVideoInfo != null && playerVideoInfo.getReportInfoMap() != null) {
        		obtainMap = playerVideoInfo.getReportInfoMap();
        	} else if (TencentVideo.getReportInfoMap() != null) {
        		obtainMap = TencentVideo.getReportInfoMap();
        	}
        } catch (Throwable err) {
        	Logger.printTag("", 0, 40, "PlayerQualityReport","reportInfoMap:"+err.toString());
        }

        if (obtainMap != null) {
        	reportInfoMap.clear();
        	reportInfoMap.putAll(obtainMap);
        }
	}
}
