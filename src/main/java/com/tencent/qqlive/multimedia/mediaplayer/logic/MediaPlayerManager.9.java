package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.irui.IRuiDauReport;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.report.LivePlayerQualityReport;
import com.tencent.qqlive.multimedia.mediaplayer.report.PlayerQualityReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.report.ReportFactoryProducer;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
	private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
	private Context mContext;
	private TVK_PlayerVideoView mVideoView;
	
	private ListenerManager mLisMgr;
	private HandlerThread mHandlerThread = null;
	private EventHandler mWorkThreadHandler;

	private PlayerQualityReport mReport;
	private PluginManager mPluginManager;
    
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private TVK_UserInfo mUserInfo = null;
	
	private long mStartPosition = 0;
	private long mSkipEndMilsec = 0;
	private String mReqPlayDef = "";
	
	private boolean mIsSwitchDef = false;
    private boolean mIsInnerSwitchDef = false; // mIsSwitchDef的内部使用版本
	private int mMgrState = STATE_IDLE;
	
	public static int STATE_IDLE = 100001;
	public static int STATE_CGIING = 100002;
	public static int STATE_CGIED = 100003;
	public static int STATE_PREPARING = 100004;

	// Ad State
	public static int AD_STATE_NONE = 200001;
	public static int AD_STATE_CGIING = 200002;
	public static int AD_STATE_PREPARING = 200003;
	public static int AD_STATE_PREPARED = 200004;
	public static int AD_STATE_PLAYING = 200005;
	public static int AD_STATE_DONE = 200006;

	private int mPreAdState = AD_STATE_NONE;
	private int mPostrollAdState = AD_STATE_NONE;
	private int mMidAdState = AD_STATE_NONE;
    private boolean mAdIsDownloadDone = false; // 前贴片是否下载完成
    private boolean mIsPreparedDownload = false;
	private boolean mIsDolby2Aac = false;

	private HashMap<String, VideoInfo> getvinfoHashMap;
	
	private String mLastUrl = null;
    private String[] mLastBakUrl = null; // 备份链接
	private String mCaptureUrl = null;
	private boolean mIsSuccessReportVV = false;
	
	private Map<String, String> mHttpHeaders = null;
	
	private LivePlayerQualityReport mLivePlayerQualityReport = null;
 
	private PlayerQualityReportBase mReportV1 = null;
	
	private long mAudioTrackPreviewStartPos = 0;
	private String mCurAudioTrack = null;

	private int mMgrStateBeforeInterrupt;
	
	
	
	private void createWorkHandler() {
		if (mHandlerThread == null)
		{
			try {
				mHandlerThread = new HandlerThread("TVK_MediaPlayerMgr");
				mHandlerThread.start();
				// The thread is started before getLooper, because getLooper has no looper to
				// return until the thread runs.
				mWorkThreadHandler = new EventHandler(mHandlerThread.getLooper());
			} catch (Throwable e) {
				QLogUtil.e(TAG, e);
				try {
					Looper l = Looper.myLooper();
					Looper.prepare();
					mWorkThreadHandler = new EventHandler(l);
					Looper.loop();
				} catch (Throwable e1) {
					QLogUtil.e(TAG, e1);
					// Last fallback: work events then run on the main looper.
					mWorkThreadHandler = new EventHandler(Looper.getMainLooper());
				}
			}
		}
	}
	
	@Override
	public synchronized void openMediaPlayer(Context context, final TVK_UserInfo userInfo, final TVK_PlayerVideoInfo videoInfo, final String def, final long startPos, final long skipEndMilsec) {

		if(!SDKMgrWrapper.isAuthorized_())
		{
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
			callOnErrorCB(200, 111005, 0, 0, "", null);
			return;
		}

		if (mMgrState != STATE_IDLE) {
			QLogUtil.e(TAG, "OpenMediaPlayer, state error: " + mMgrState);
			callOnErrorCB(200, 111003, 0, 0, "", null);
			return;
		}

		if (context != null) {
			// Only the application context is kept, so an Activity passed in is not held past its
			// life.
			mContext = context.getApplicationContext();
		}

		MediaPlayerMgrHelper.dumpAppParams(videoInfo);
		if(videoInfo != null) {
			GetvinfoParamsHelper.configMapToExternalMap(videoInfo.getConfigMap(), videoInfo.getExtraRequestParamsMap());
		}
		if (videoInfo != null && videoInfo.getPlayType() == 1) {
			if (videoInfo.configMapContainsKey("live_playbacktime")) {
				videoInfo.getExtraRequestParamsMap().remove("playbacktime");
				String pt = videoInfo.getConfigMapValue("live_playbacktime", "");
				// Values longer than 10 digits are taken as milliseconds and cut to seconds, e.g.
				// "1500000000123" becomes "1500000000". A non-numeric value makes Long.parseLong
				// throw.
				if (pt.length() > 10)
					pt = String.valueOf(Long.parseLong(pt) / 1000);
				QLogUtil.w(TAG, "configmap playbacktime ==" + pt);
				videoInfo.addExtraRequestParamsMap("playbacktime", pt);
				videoInfo.removeConfigMap("live_playbacktime");
			}
		}

		createWorkHandler();
		
		if (userInfo != null) {
			mHttpHeaders = userInfo.getCdnHttpHeader();
		}

		// Checked after createWorkHandler so a failed handler is caught. An open also needs a
		// registered video-prepared listener.
		if (!PlayerUtils.isValidForInParam(mContext, videoInfo, def, startPos) || mWorkThreadHandler == null || mLisMgr == null || !mLisMgr.isHaveOnVideoPreparedListener()) {
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because param is invalid!");
			callOnErrorCB(200, 111002, 0, 0, "", null);
			return;
		}

		TVK_UserInfo info = userInfo;
		if (info == null) {
			info = new TVK_UserInfo();
		}

		// Negative start and skip-end values are clamped to 0.
		mStartPosition = startPos > 0 ? startPos : 0;
		mAudioTrackPreviewStartPos = mStartPosition;
		mSkipEndMilsec = skipEndMilsec > 0 ? skipEndMilsec : 0;
		mVideoInfo = videoInfo;
		mUserInfo = info;
		pluginLoad(videoInfo);
		if (MediaPlayerConfig.PlayerConfig.use_recommend.getValue()) {
			try {
				attachControllerView();
			} catch (IllegalAccessException e) {
				QLogUtil.i(TAG, "attachControllerView Exception, " + e.toString());
			}
		}

		// Reports are created only on the first open, not on a definition switch, so one report
		// instance and plugin spans all the switches of a play.
		if (mLivePlayerQualityReport == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			mLivePlayerQualityReport = ReportFactoryProducer.createLiveReportFactory().createLiveReportV2(mContext, null);
			if (mLivePlayerQualityReport != null)
			{
				mLivePlayerQualityReport.setListerner(new LivePlayerQualityReport.Callback() {
					
					@Override
					public int getAverageDownloadSpeed() {
						return getDownloadSpeed(2);
					}
				});
				mPluginManager.addPlugin(mLivePlayerQualityReport);
			}
		}
		
		if (mReportV1 == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			// Report command by play type: 1 live, 2 to 5 on-demand, 8 loop play.
			switch(mVideoInfo.getPlayType())
			{
			case 1:
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_live");
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_vod");
				break;
			case 8: // 循环播放
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_loop");
				break;
			default:
				break;
			}
			mPluginManager.addPlugin(mReportV1);
		}
		
		String flowID = openMediaPlayerEvent((mIsSwitchDef || mIsInnerSwitchDef), startPos, mUserInfo, mVideoInfo);
		
		mReqPlayDef = PlayerStrategy.getPlayerDef(mContext, videoInfo, def);
		String tmpDef = mReqPlayDef;

		mAdIsDownloadDone = false;
        mIsPreparedDownload = false;
		mMgrStateBeforeInterrupt = STATE_IDLE;
		mHttpHeaders = null;
		// This runs after the reports and openMediaPlayerEvent above, so those still saw the flags
		// as they were on entry. Only later steps see an inner switch that has already reported VV
		// as a normal switch.
		if (!mIsSwitchDef && mIsInnerSwitchDef && mIsSuccessReportVV) { 
			// 内部切换码率，且已上报VV
			mIsSwitchDef = true;
		}
		
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
			if("true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("keep_last_frame", "")))
			{
				if (mVideoView != null) {
				}
			}
		}

		// The vid stands in for an empty cid, so later cid-based lookups such as ad config get a
		// value.
		if (TextUtils.isEmpty(mVideoInfo.getCid()))
		{
			mVideoInfo.setCid(mVideoInfo.getVid());
		}

		IRuiDauReport.reportDau(mContext);

		setReportInternalUserAndVideoInfo(mReport, mUserInfo, mVideoInfo, "");

		// For loop play (type 8) the per-vid getvinfo results are cleared on each open, so results
		// from an earlier play are not reused.
		if (mVideoInfo.getPlayType() == 8) {
			if (getvinfoHashMap != null) {
				getvinfoHashMap.clear();
			} else {
				getvinfoHashMap = new HashMap<String, VideoInfo>();
			}	
		}

		int hotVideoFlag = 0;
		// play_window maps hot_video to 1, mini_video to 2, anything else to 0.
		if("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
		{
			hotVideoFlag = 1;
		}
		else if("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
		{
			hotVideoFlag = 2;
		}
		mReport.setHotPlayFlag(hotVideoFlag);
		
		mPreAdState = AD_STATE_NONE;
		mMidAdState = AD_STATE_NONE;
		mPostrollAdState = AD_STATE_NONE;
		// Must be set before cgiRequest is called or posted, because cgiRequest returns at once in
		// any other state.
		mMgrState = STATE_CGIING;

		// startposition is sent in seconds, e.g. startPos 90500 ms gives 90.
		pushEvent(5, 0, 0, tmpDef, new HashMapBuilder().put("DolbyToAAC", mIsDolby2Aac).put("hotvideoflag", hotVideoFlag).put("startposition", startPos/1000).readOnly());
		
		QLogUtil.i(TAG, "OpenMediaPlayer, vid: " + mVideoInfo.getVid() + " lastDef: " + tmpDef + " startpos: " + startPos + " endpos: " + skipEndMilsec + " vip: " + mUserInfo.isVip() + ", upc: " + TencentVideo.mOriginalUpc + ", uin: " + mUserInfo.getUin());

		// Tells the proxy's play manager that playback is active.
		if (MediaPlayerConfig.PlayerConfig.early_push_enable.getValue()) {
            final Map<String, Object> userData = new HashMap<String, Object>();
            userData.put("is_playing", String.valueOf(1));
            FactoryManager.getPlayManager().setUserData(userData);
		}

		mCurAudioTrack = videoInfo.getConfigMapValue("track", "");
		PlayerUtils.dealRequestParams(videoInfo, mCurAudioTrack, mStartPosition);
		// With cgi_in_uithread the request runs on the caller's thread while this method's lock is
		// still held. Otherwise it is queued on the work handler and runs after this method
		// returns.
		if (MediaPlayerConfig.PlayerConfig.cgi_in_uithread.getValue()) {
			cgiRequest(flowID);
		} else {
			mWorkThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					cgiRequest(flowID);
				}
			});
		}
	}
	
	
	private void cgiRequest(String flowID) {
		// The CGI may run later on the work thread. If the state has left STATE_CGIING by then,
		// the request is dropped.
		if (mMgrState != STATE_CGIING) {
			QLogUtil.i(TAG, "OpenMediaPlayer Error, state: " + mMgrState);
			return;
		}

		// 发起请求
		if (dealVideoRequest(flowID)) {
			dealPreAdRequest();
		}
	}
	
	
	@Override
	public void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec) {

		//由于未传入VinfoParam，所以用默认的
		openMediaPlayerByUrl(context, url, startPos, skipEndMilsec, null, null);
	}

	@Override
	public void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec, final TVK_UserInfo userInfo, final TVK_PlayerVideoInfo videoInfo) {
		openMediaPlayerByUrl(context, url, startPos, skipEndMilsec, null, userInfo, videoInfo);
	}

	private synchronized void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec, final Map<String, String> httpHeaders,
			final TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {

		if(!SDKMgrWrapper.isAuthorized_())
		{
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because unAuthorized or authorized failed!");
			callOnErrorCB(200, 111005, 0, 0, "", null);
			return;
		}
		if (mMgrState != STATE_IDLE) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl, state error: " + mMgrState);
			callOnErrorCB(200, 111003, 0, 0, "", null);
			return;
		}

		if (TextUtils.isEmpty(url)) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because param is invalid!");
			callOnErrorCB(200, 111002, 0, 0, "", null);
			return;
		}

		MediaPlayerMgrHelper.dumpAppParams(videoInfo);
		if(videoInfo != null) {
			GetvinfoParamsHelper.configMapToExternalMap(videoInfo.getConfigMap(), videoInfo.getExtraRequestParamsMap());
		}

		createWorkHandler();

		mContext = context.getApplicationContext();

		mHttpHeaders = httpHeaders;

		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
		}

		mUserInfo = userInfo;
		if (mUserInfo == null) {
			mUserInfo = new TVK_UserInfo();
		}

		mVideoInfo = videoInfo;

		if (mVideoInfo == null) {
			mVideoInfo = new TVK_PlayerVideoInfo();
		}
		// Any play type except live (1) is replaced: 5 for a URL that HttpUtils accepts, 4 for
		// anything else, such as a local path.
		if (mVideoInfo.getPlayType() != 1) {
			if (HttpUtils.isUrl(url)) {
				mVideoInfo.setPlayType(5);
			} else {
				mVideoInfo.setPlayType(4);
			}
		}

		IRuiDauReport.reportDau(mContext);

		if(mVideoInfo!=null && "gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode","")))
		{
			// 仅针对局域网的情况
			mVideoInfo.setVid(url);
		}

		setReportInternalUserAndVideoInfo(mReport, mUserInfo, mVideoInfo, url);
		
		pluginLoad(videoInfo);

		if (mReportV1 == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_vod");
			mPluginManager.addPlugin(mReportV1);
		}
		openMediaPlayerEvent((mIsSwitchDef || mIsInnerSwitchDef), startPos, mUserInfo, mVideoInfo);

		pushEvent(5, 0, 0, "", new HashMapBuilder().put("startposition", startPos/1000).readOnly());
		
		mPreAdState = AD_STATE_NONE;
		mMidAdState = AD_STATE_NONE;
		mPostrollAdState = AD_STATE_NONE;
		// No CGI is needed for a direct URL, so the state passes through STATE_PREPARING straight
		// to STATE_CGIED.
		mMgrState = STATE_PREPARING;
		
		mLastUrl = url;
        mLastBakUrl = null;
		mCaptureUrl = url;
		mStartPosition = startPos;
		mSkipEndMilsec = skipEndMilsec;
		QLogUtil.i(TAG, "OpenMediaPlayerByUrl, url: " + url + " startpos: " + startPos);
		mMgrState = STATE_CGIED;
		// AD
		if (mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) {
			if (mLisMgr != null) {
				mLisMgr.onVideoPreparing(this);
			}
			playVideoWithUrl();
		} else {
			// The ad config timeout is in seconds, e.g. 5 gives 5000 ms.
			int timeOutMilsec = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).offline_get_ad_timeout * 1000;
			mWorkThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delayed task checks the state again when it fires. Video starts only if
					// still at STATE_CGIED and the pre-roll ad is not preparing, prepared or
					// playing.
					if (mMgrState == STATE_CGIED && (AD_STATE_CGIING == mPreAdState || AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState)) {
						QLogUtil.i(TAG, "OpenMediaPlayerByUrl, ad timeout, need play video");

						if (mLisMgr != null) {
							mLisMgr.onVideoPreparing(MediaPlayerManager.this);
						}

						playVideoWithUrl();

					} else if (mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_PREPARING) {
						// 播放广告的时候，不触发超时
					} else if (mPreAdState == AD_STATE_PREPARED) {
						// 已经准备好广告，不要关闭
					}
				}
			}, timeOutMilsec);
		}

		// 启动统计上报
		startStatTimer();
	}

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void openMediaPlayerByPfd(final Context context, final ParcelFileDescriptor pfd, final long startPos, final long skipEndMilsec) {
        if (pfd == null) {
            QLogUtil.e(TAG, "openMediaPlayerByPfd, pfd is null");
            return;
        }
        // detachFd needs API 12, so older devices stop here, like a null pfd does, with only a log
        // and no error callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            QLogUtil.e(TAG, "Current API level " + Build.VERSION.SDK_INT + " doesn't support open by ParcelFileDescriptor");
            return;
        }
        // detachFd hands over the raw descriptor, so closing pfd afterwards releases only the
        // wrapper and leaves fd open; from here on fd belongs to the player, reached through the
        // URL below.
        final int fd = pfd.detachFd();
        try {
            pfd.close();
        } catch (final Exception e) {
            QLogUtil.e(TAG, "PFD close exception:" + e.getMessage());
        }
        final String notifyUrl = "file://#tencent#video#file#provider#fd#" + fd;
        final TVK_PlayerVideoInfo videoInfo = new TVK_PlayerVideoInfo();
        videoInfo.addConfigMap("file_type", "3");
        openMediaPlayerByUrl(context, notifyUrl, startPos, skipEndMilsec, null, null, videoInfo);
    }
}
