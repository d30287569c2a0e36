/*
 * Fetches on-demand video play information through VodService and hands the result to an
 * IPlayListener, without downloading any media. Each request method allocates a play ID from a
 * shared static counter, sends the request asynchronously and returns the ID at once. The success
 * and failure callbacks store a VideoInfo per play ID, and the URL and error getters read that
 * store later. startOnlineOrOfflinePlay and setNextVid first try a LocalCache entry keyed by video
 * ID, clarity, device IP and optionally the cookie. mVid, mDef, mContext and mCurrentPlayId are
 * overwritten on each request, so callbacks read the latest values rather than those of their own
 * request. Most other interface methods return fixed defaults.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.ITimecostReport;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.LocalCache;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 点播播放代码, 只负责获取播放地址。
 */
public class DownloadFacadeOnlyGetUrl implements IPlayManager
{
	private static final String		TAG				= "MediaPlayerMgr[DownloadFacadeOnlyGetUrl.java]";

	/**
	 * Play ID of the most recent request from any of the three request methods; getCurrentPlayURL
	 * and getCurrentPlayCDNURL look up the stored VideoInfo with it.
	 */
	private int						mCurrentPlayId	= 0;
	private DownloadFacadeOnlyGetUrl	mInstance;
	private Context					mContext;

	// 是否是vip用户
	private boolean					mIsVip			= false;
	// 目前播放的url
	private String					mCurrentUrl		= "";

	/**
	 * First clip URL of the current video, filled lazily from VideoInfo.getClipUrl(); the URL
	 * getters prefer it over mCurrentUrl, and startOnlineOrOfflinePlay clears it.
	 */
	private String					mFirstClipUrl	= "";

	private IPlayListener			mPlayListener;

	/**
	 * OAuth fields set by setOpenApi; every request method adds them as an OpenApiParam only when
	 * mAccessToken is non-empty.
	 */
	private String					mOpenId			= "";
	private String					mPf				= "";
	// Oauth鉴权用的access_token
	private String					mAccessToken	= "";
	// Oauth鉴权用的consumer key
	private String					mOauthConsumerKey = "";
	// Cookie,外部传入，用于鉴权
	private String					mCookie			= "";

	// vid
	private String					mVid;
	// clarity
	private String					mDef;

	// for vod cache, is use cache
	private String					mHevc			= "";
	/**
	 * Set to false when request params contain "previd"; this turns off both the cache read and
	 * the cache write in startOnlineOrOfflinePlay.
	 */
	private boolean					mIsUseCache		= true;

	// 支持getVideoInfo回调中带videoinfo 对象
	private boolean					mCallbackWithObject	= false;

	// the error code map in local
	private SparseIntArray			mErrorCodeMap	= new SparseIntArray();

	// the video info cache in local
	private SparseArray<VideoInfo>	mVideoInfoMap	= new SparseArray<VideoInfo>();
	/**
	 * Callback of the latest startOnlineOrOfflinePlay request; stopPlay cancels and clears it, and
	 * the getDlnaUrl callbacks call stopPlay only while it is null.
	 */
	private VideoInfoCallBack videoInfoCallBack;

	// for play id
	private static int	mPlayerIDBase	= 20000;

	// Handler message what
	private static final int	INTERNAL_MSG_FAIL			= 1;
	private static final int	INTERRAL_MSG_SUCCEED		= 2;
	
	/**
	 * Builds a new object on each call, stores it in this object's mInstance and returns it; the
	 * lock is this object.
	 */
	public synchronized DownloadFacadeOnlyGetUrl instance()
	{
		mInstance = new DownloadFacadeOnlyGetUrl();
		return mInstance;
	}

	/**
	 * 获取MP4类型播放URL
	 * 
	 * @param playId
	 *            要获取url的playID
	 * @param isSeeking
	 *            本次请求是否是SEEK的请求
	 * @return 返回播放URL
	 */
	@Override
	public String buildPlayURLMP4(int playId, boolean isSeeking)
	{
		// Falls back to the last URL seen when no VideoInfo is stored for playId, e.g. while the
		// request is still pending.
		String url = mCurrentUrl;

		VideoInfo info = mVideoInfoMap.get(playId);
		if (info != null)
		{
			// Updating mCurrentUrl and mFirstClipUrl here is what later getCurrentPlayURL calls
			// return.
			mCurrentUrl = info.getPlayUrl();
			url = mCurrentUrl;
			try
			{
				// Any exception from reading the clip list is swallowed so the main play URL is
				// still returned.
				if (info.getClipUrl() != null && info.getClipUrl().length > 0)
				{
					mFirstClipUrl = info.getClipUrl()[0];
				}
			}
			catch (Exception e)
			{
			}
		}

		return url;
	}

	@Override
	public String[] buildPlayURLMP4Back(int playId)
	{
		// Returns null when nothing is stored for playId.
		VideoInfo info = mVideoInfoMap.get(playId);
		if (info != null)
		{
			return info.getBackPlayUrl();
		}

		return null;
	}

	@Override
	public int getErrorCode(int playId)
	{
		// SparseIntArray.get yields 0 for an unknown key; codes are only stored by the start and
		// DLNA failure callbacks when they receive a VideoInfo.
		return mErrorCodeMap.get(playId);
	}

	@Override
	public void setPlayListener(IPlayListener listener)
	{
		this.mPlayListener = listener;
	}

	@Override
	public ITimecostReport getTimecostReport(int playId)
	{
		// Builds a new TimecostReport wrapper on each call; null when no VideoInfo is stored yet.
		VideoInfo videoInfo = mVideoInfoMap.get(playId);
		if(videoInfo != null)
		{
			TimecostReport timecostReport = new TimecostReport(videoInfo);
			return timecostReport;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void setCookie(String cookie)
	{
		this.mCookie = cookie;
	}

	/**
	 * Produces the MD5 of "Vod_" + vid + "_" + def + "_" + [MD5(cookie) + "_"] + IP + "_" + hevc.
	 * The cookie part is present only for a VIP with a non-empty cookie, so VIP and non-VIP
	 * results never share an entry. Example: vid "a", def "hd", no VIP, hevc "" hashes
	 * "Vod_a_hd_<ip>_". The IP makes entries per network address.
	 */
	private String getCacheKey(String vid, String def, String hevc)
	{
		String cacheKey;

		if (!TextUtils.isEmpty(mCookie) && mIsVip)
		{
			cacheKey = Utils.getMd5("Vod_" + vid + "_" + def + "_"
					+ Utils.getMd5(mCookie) + "_"
					+ VcSystemInfo.getIP(mContext) + "_" + hevc);
		}
		else
		{
			cacheKey = Utils.getMd5("Vod_" + vid + "_" + def + "_"
					+ VcSystemInfo.getIP(mContext) + "_" + hevc);
		}

		return cacheKey;
	}

	/**
	 * 以vid获取点播视频播放信息。
	 * 
	 * @param context
	 *            上下文
	 * @param num
	 *            下载类型
	 * @param vinfo
	 *            视频信息
	 * @param vid
	 *            视频ID
	 * @param def
	 *            清晰度
	 * @param isCharge
	 *            是否收费
	 * @param isDrm
	 *            是否需要加密
	 * @param seektime
	 *            播放起始位置
	 * @param listener
	 *            播放回调Listerner
	 * @param extra
	 *            扩展字段
	 * @param params
	 *            请求参数
	 * @return 成功返回播放ID，失败返回-1
	 */
	@Override
	public int startOnlineOrOfflinePlay(Context context, int num, String vinfo,
			String vid, String def, boolean isCharge, boolean isDrm,
			int seektime, IPlayListener listener, Map<String, String> extra,
			Map<String, String> params)
	{
		// Returns -1 before a play ID is taken, so no ID is consumed in this case.
		if (TencentVideo.getApplicationContext() == null)
		{
			QLogUtil.e(TAG, " TencentVideo getapplication is null return! ");
			return -1;
		}

		int retValue = -1;

		mCurrentPlayId = mPlayerIDBase++;

		if (context == null)
		{
			context = TencentVideo.getApplicationContext();
		}
		mPlayListener = listener;
		mContext = context;
		mVid = vid;
		mDef = def;
		// Cleared so the URL getters do not return a clip of the previous video.
		mFirstClipUrl = "";

		// With null params, mHevc, mIsUseCache and mCallbackWithObject keep the values of the
		// previous call.
		if (params != null)
		{
			// hevc
			if (params.containsKey("hevclv"))
			{
				mHevc = "hevclv";
			}
			else
			{
				mHevc = "";
			}
			
			if(params.containsKey("previd"))
			{
				mIsUseCache = false;
			}
			else
			{
				mIsUseCache = true;
			}
			
			if(params.containsKey("objectcallback"))
			{
				// Once set, mCallbackWithObject stays true for later calls on this instance, since
				// nothing here clears it.
				mCallbackWithObject = true;
				// Removed from the caller's map before the map is sent as extra request params.
				params.remove("objectcallback");
			}
		}

		// for vod cache, try to load local cache
		if (MediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue() && mIsUseCache)
		{
			LocalCache mLocalCache = LocalCache.get(mContext);

			try {
                // Read and write use getCacheKey with the same fields, so a result saved by
                // onSuccess below is found here for the same vid, def, cookie state, IP and hevc
                // flag.
                VideoInfo videoInfo = (VideoInfo) mLocalCache.getAsObject(getCacheKey(mVid, mDef, mHevc));
                if (videoInfo != null)
                {
                    // xml结果只能由自有播放器使用，其他结果只能在自有播放器不可用时使用
                    boolean _need = false;
                    // Outcome by case: an XML play URL is used only when the self player is
                    // available, and a non-XML URL only when it is not; the other two cases fall
                    // through to a network request.
                    if (videoInfo.getPlayUrl().contains("<?xml"))
                    {
                        _need = true;
                        if (!PlayerStrategy.isSelfPlayerAvailable(mContext))
                        {
                            _need = false;
                        }
                    }
                    else
                    {
                        if (!PlayerStrategy.isSelfPlayerAvailable(mContext))
                        {
                            _need = true;
                        }
                    }

                    if (_need)
                    {
                        QLogUtil.i(TAG, "startOnlineOrOfflinePlay, have local cache, return ");
                        // Stored before scheduling so the URL getters and the delayed callback
                        // both find it under this ID.
                        mVideoInfoMap.put(mCurrentPlayId, videoInfo);
                        // Captured because mCurrentPlayId may change before the task runs.
                        final int cachedPlayId = mCurrentPlayId;

                        // Delivered after 10 ms on the shared scheduler so the caller receives the
                        // play ID before onPlayInfoData fires; the cached path always passes the
                        // VideoInfo object, whatever mCallbackWithObject is.
                        ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mPlayListener != null)
                                {
                                    mPlayListener
                                            .onPlayInfoData(
                                                    cachedPlayId,
                                                    mVideoInfoMap
                                                            .get(cachedPlayId),
                                                    null);
                                }
                            }
                        }, 10L, TimeUnit.MILLISECONDS);

                        // No network request and no stored callback on this path, so stopPlay has
                        // nothing to cancel.
                        return mCurrentPlayId;
                    }
                    else
                    {
                        // load from network
                        QLogUtil.i(TAG, "startOnlineOrOfflinePlay, have local cache, but cannot use");
                    }
                }
            }
            catch (Throwable e)
			{
				// Any cache failure, such as a stored object of another type, is logged and the
				// code continues with a network request.
				QLogUtil.e(TAG, e);
			}
		}

		// Replaces the previously stored callback without cancelling it; the guards in onSuccess
		// and onFailure keep an outdated callback from running stopPlay.
		videoInfoCallBack = new VideoInfoCallBack()
		{
			@Override
			public void onSuccess(int playID, VideoInfo videoInfo)
			{
				mVideoInfoMap.put(playID, videoInfo);

				// for vod cache
				if (MediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod
						.getValue() && mIsUseCache)
				{
					try
					{
						LocalCache mLocalCache = LocalCache.get(mContext);
						mLocalCache
								.put(getCacheKey(mVid, mDef, mHevc),
										videoInfo,
										MediaPlayerConfig.PlayerConfig.cgi_cache_save_time_for_vod
												.getValue());
					}
					catch (Throwable e)
					{
						QLogUtil.e(TAG, e);
					}
				}

				QLogUtil.i(TAG, "onSuccess, save cache: " + mVid + ",def: "
						+ mDef + ", playID: " + playID);

					// Payload by case: with a network listener and is_use_jce on, the JCE
					// response; otherwise the VideoInfo object when mCallbackWithObject is set,
					// else its XML string.
					if (TencentVideo.getNetworkUtilsListener() != null
						&& MediaPlayerConfig.PlayerConfig.is_use_jce.getValue())
					{
				
					if (mPlayListener != null)
					{
						mPlayListener
								.onPlayInfoData(playID,
										videoInfo.getJceresponse(), null);
					}
					}
					else
					{
				
					if (mPlayListener != null)
					{
						if(mCallbackWithObject)
						{
							mPlayListener.onPlayInfoData(playID, videoInfo, null);
						}
						else
						{
							mPlayListener.onPlayInfoData(playID, videoInfo.getXml(), null);
						}
					}

				}
				// Called only after the listener has been notified, and only while this is still the
				// stored callback. It cancels the stored callback and resets mIsVip.
				if (videoInfoCallBack == this)
				{
					stopPlay(playID);
				}
			}

			@Override
			public void onFailure(int playID, int errCode, VideoInfo videoInfo)
			{
				// the error message report
				if(videoInfo != null)
				{
					mVideoInfoMap.put(playID, videoInfo);
					// Stores the CGI code, which getErrorCode and getPlayErrorCodeStr return later
					// for this ID.
					mErrorCodeMap.put(playID, videoInfo.getCgiCode());
					QLogUtil.e(TAG, "getUrlCallBack, onFailure: "
							+ videoInfo.getErrMsg());
				}

				// new protocol
					if (TencentVideo.getNetworkUtilsListener() != null
						&& MediaPlayerConfig.PlayerConfig.is_use_jce.getValue())
					{
				
					if (mPlayListener != null)
					{
						// Builds "111;" + "1403000." + errCode; for errCode 7 this gives
						// "111;1403000.7".
						String mErrorCode = String.valueOf("111") + ";"
								+ String.valueOf(1403000 + "." + errCode);
						mPlayListener.onPlayInfoError(playID, mErrorCode, null);
					}
					}
					else
					{
					// old protocol

					if (mPlayListener != null)
					{
						// The old protocol passes the error XML, or null when no VideoInfo came
						// back.
						String xmlStr = null;
						if (videoInfo != null)
						{
							xmlStr = videoInfo.getXml();
						}
				
						mPlayListener.onPlayInfoError(playID,
								Integer.toString(errCode), xmlStr);
					}

				}
				if (videoInfoCallBack == this)
				{
					stopPlay(playID);
				}
			}
		};

		VodRequestParas vodRequestParas;
		// oauth
		if(!TextUtils.isEmpty(mAccessToken))
		{
			VodRequestParas.OpenApiParam oauthParam = new VodRequestParas.OpenApiParam(mOpenId, mAccessToken,
					mOauthConsumerKey, mPf);
			// requestUrlTargetType 0 here and in setNextVid, 1 in getDlnaUrl; num goes through as
			// the download type.
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(mVid)
					.dlType(num).format(mDef).isCharge(isCharge).loginCookie(mCookie).isDrm(isDrm)
					.openApi(oauthParam).extraParamsMap(params).requestUrlTargetType(0).build();
		}
		else
		{
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(mVid)
					.dlType(num).format(mDef).isCharge(isCharge).loginCookie(mCookie).isDrm(isDrm)
					.extraParamsMap(params).requestUrlTargetType(0).build();
		}
		// Asynchronous; the ID is returned before either callback runs.
		VodService.getInstance().getVideoInfo(mCurrentPlayId, vodRequestParas, videoInfoCallBack);

		retValue = mCurrentPlayId;

		return retValue;
	}

	/**
	 * 以视频文件信息获取点播视频播放信息，未实现，返回0。
	 */
	@Override
	public int startPlayByVinfo(Context context, int num, int myNum, String vinfo, String vid,
			String def, IPlayListener listener, Map<String, String> params, String extra)
	{
		return 0;
	}

	/**
	 * 设置 oauth 认证
	 */
	@Override
	public void setOpenApi(String openId, String accessToken,
			String oauthConsumerKey, String pf)
	{
		mOpenId = openId;
		mAccessToken = accessToken;
		mOauthConsumerKey = oauthConsumerKey;
		mPf = pf;
	}

	/**
	 * 获取下载器类型
	 */
	@Override
	public int getDWType()
	{
		return 3;
	}

	/**
	 * 下载器对外接口，设置下一个播放视频vid并预加载播放信息
	 */
	@Override
	public int setNextVid(Context context, String vid, String def,
			boolean isCharge, boolean isDrm, boolean isCache, long cacheDays,
			long timelineStart, Map<String, String> params)
	{
		if (TencentVideo.getApplicationContext() == null)
		{
			QLogUtil.e(TAG, " TencentVideo getapplication is null return! ");

			return -1;
		}

		int retCode = -1;

		// Keeps the listener set by an earlier call or setPlayListener; this method takes none.
		mCurrentPlayId = mPlayerIDBase++;
		
		mContext = context;
		mVid = vid;
		mDef = def;

		TVK_PlayerVideoInfo playerInfo = new TVK_PlayerVideoInfo(
				2, vid, "");
		// Download type and clarity come from PlayerStrategy for a TVK_PlayerVideoInfo built with
		// type 2, not from the caller.
		int modelType = PlayerStrategy.getFirstTryFormatForVOD(context,
				playerInfo, def);

		// From here def holds the adjusted clarity used by the cache lookup and the request, while
		// mDef keeps the caller's value.
		def = PlayerStrategy.getPlayerDef(context, playerInfo, def);

		// for vod cache, if have cache, do not need preload again
		if (MediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue())
		{
			LocalCache mLocalCache = LocalCache.get(mContext);

			try
			{
				VideoInfo videoInfo;

				// The key is a plain string "Vod_vid_def_[MD5(cookie)_]IP" with no hevc part and
				// no outer MD5, so it matches entries written by the preload callback below, not
				// those written under getCacheKey.
				if (!TextUtils.isEmpty(mCookie) && mIsVip)
				{
					videoInfo = (VideoInfo) mLocalCache.getAsObject("Vod_"
							+ mVid + "_" + def + "_" + Utils.getMd5(mCookie)
							+ "_" + VcSystemInfo.getIP(mContext));
				}
				else
				{
					videoInfo = (VideoInfo) mLocalCache.getAsObject("Vod_"
							+ mVid + "_" + def + "_"
							+ VcSystemInfo.getIP(mContext));
				}

				if (videoInfo != null)
				{
					QLogUtil.i(TAG,
							"setNextVid, have local cache, need not preload");

					boolean _need = false;
					if (videoInfo.getPlayUrl().contains("<?xml"))
					{
						_need = true;
						if (!PlayerStrategy.isSelfPlayerAvailable(mContext))
						{
							_need = false;
						}
					}
					else
					{
						if (!PlayerStrategy.isSelfPlayerAvailable(mContext))
						{
							_need = true;
						}
					}

					if (_need)
					{
						// Returns the ID with no request and no callback, and stores nothing in
						// mVideoInfoMap for it.
						return mCurrentPlayId;
					}
				}
			}
			catch (Throwable e)
			{
				QLogUtil.e(TAG, e);
			}
		}

		// The preload request is built with isDrm false regardless of the isDrm argument.
		boolean mDrm = false;

		// Not stored in videoInfoCallBack, so stopPlay cannot cancel a preload, and neither
		// callback stores into mVideoInfoMap or calls stopPlay.
		VideoInfoCallBack callBackPreload = new VideoInfoCallBack()
		{
			@Override
			public void onSuccess(int playID, VideoInfo videoInfo)
			{
				if (videoInfo == null)
				{
					QLogUtil.e(TAG, "preload onSuccess, videoInfo is null: "
							+ mVid + ",def: " + mDef + ", playID: " + playID);
					return;
				}

				// for vod cache
				if (MediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod
						.getValue())
				{
					try
					{
						LocalCache mLocalCache = LocalCache.get(mContext);

						if (!TextUtils.isEmpty(mCookie) && mIsVip)
						{
							mLocalCache
									.put("Vod_"
											+ mVid
											+ "_"
											+ mDef
											+ "_"
											+ Utils.getMd5(mCookie)
											+ "_"
											+ VcSystemInfo.getIP(mContext),
											videoInfo,
											MediaPlayerConfig.PlayerConfig.cgi_cache_save_time_for_vod
													.getValue());
						}
						else
						{
							mLocalCache
									.put("Vod_"
											+ mVid
											+ "_"
											+ mDef
											+ "_"
											+ VcSystemInfo.getIP(mContext),
											videoInfo,
											MediaPlayerConfig.PlayerConfig.cgi_cache_save_time_for_vod
													.getValue());
						}
					}
					catch (Throwable e)
					{
						QLogUtil.e(TAG, e);
					}
				}
				QLogUtil.i(TAG, "preload onSuccess, save cache: " + mVid
						+ ",def: " + mDef + ", playID: " + playID);

					// With JCE this path passes the VideoInfo object itself, whereas the start
					// path passes getJceresponse().
					if (TencentVideo.getNetworkUtilsListener() != null
						&& MediaPlayerConfig.PlayerConfig.is_use_jce.getValue())
					{
				
					if (mPlayListener != null)
					{
						mPlayListener.onPlayInfoData(playID, videoInfo, null);
					}
					}
					else
					{
				
					if (mPlayListener != null)
					{
						mPlayListener.onPlayInfoData(playID, videoInfo.getXml(),
								null);
					}

				}
			}

			@Override
			public void onFailure(int playID, int errCode, VideoInfo videoInfo)
			{
				QLogUtil.e(TAG, "preload getUrlCallBack, onFailure: " + playID);
					// A failure that still carries a JCE response is reported through
					// onPlayInfoData, not onPlayInfoError.
					if (TencentVideo.getNetworkUtilsListener() != null
						&& MediaPlayerConfig.PlayerConfig.is_use_jce.getValue()
						&& videoInfo != null && videoInfo.getJceresponse() != null)
					{
				
					if (mPlayListener != null)
					{
						mPlayListener.onPlayInfoData(playID,
								videoInfo.getJceresponse(), null);
					}
					}
					else
					{
				
					if (mPlayListener != null)
					{
						mPlayListener.onPlayInfoError(playID,
								Integer.toString(errCode), "");
					}

				}
			}
		};
		
		VodRequestParas vodRequestParas;
		// oauth
		if(!TextUtils.isEmpty(mAccessToken))
		{
			VodRequestParas.OpenApiParam oauthParam = new VodRequestParas.OpenApiParam(mOpenId, mAccessToken,
					mOauthConsumerKey, mPf);
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(mVid)
					.dlType(modelType).format(def).isCharge(isCharge).loginCookie(mCookie).isDrm(mDrm)
					.openApi(oauthParam).extraParamsMap(params).requestUrlTargetType(0).build();
		}
		else
		{
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(mVid)
					.dlType(modelType).format(def).isCharge(isCharge).loginCookie(mCookie).isDrm(mDrm)
					.extraParamsMap(params).requestUrlTargetType(0).build();
		}
		VodService.getInstance().getVideoInfo(mCurrentPlayId, vodRequestParas, callBackPreload);

		retCode = mCurrentPlayId;

		return retCode;
	}

	/**
	 * 设置视频文件信息，未实现，返回0。
	 */
	@Override
	public int setNextVidByVinfo(Context context, int myNum, String vinfo, String vid, boolean isCharge,
			boolean isDrm, boolean isCache, long cacheDays, long timelineStart, Map<String, String> params, String moovAAC)
	{
		return 0;
	}

	/**
	 * 设置播放能力
	 */
	@Override
	public void setPlayCapacity(int capacity)
	{
	}

	@Override
	public String startAdvPlay(String advVid)
	{
		return null;
	}

	@Override
	public void stopPlay(int playId)
	{
		// Cancels only the stored start callback, whatever playId is passed.
		if(videoInfoCallBack != null)
		{
			try {
				// If cancell throws, the exception is swallowed and the field is not cleared.
				videoInfoCallBack.cancell();
				videoInfoCallBack = null;
			}
			catch (Exception e){}
		}

		// Resetting mIsVip means setIsVip must be called again before each request that needs the
		// cookie in the cache key.
		mIsVip = false;
	}

	@Override
	public void prepareMP4(int playId)
	{
	}

	@Override
	public String buildCaptureImageURLMP4(int playId, boolean isSeeking)
	{
		return null;
	}

	@Override
	public boolean isLocalVideo(int playId)
	{
		return false;
	}

	@Override
	public boolean isPermitForceOnline(int playId)
	{
		return false;
	}

	@Override
	public long getCurrentOffset(int playId)
	{
		return 0;
	}

	@Override
	public long getTotalOffset(int playId)
	{
		return 0;
	}

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener listener)
	{
	}

	@Override
	public void setPrepareListener(IPrepareListener listener)
	{
	}

	@Override
	public int getDlnaUrl(Context context, IPlayListener listener, int injectType, String vinfo,
			String vid, String def, boolean isCharge, boolean isDrm, String extra, Map<String, String> params)
	{
		if (TencentVideo.getApplicationContext() == null)
		{
			QLogUtil.e(TAG, " TencentVideo getapplication is null return! ");

			return -1;
		}

		int retValue = -1;

		// Updates mCurrentPlayId and the listener but not mVid, mDef or mContext.
		mCurrentPlayId = mPlayerIDBase++;

		mPlayListener = listener;

		// Kept only in a local variable, so stopPlay cannot cancel it.
		VideoInfoCallBack mGetUrlCallBack = new VideoInfoCallBack()
		{
			@Override
			public void onSuccess(int playID, VideoInfo videoInfo)
			{
				// The success path always sends the XML string, whatever the JCE setting.
				mVideoInfoMap.put(playID, videoInfo);

					if (mPlayListener != null)
					{
						mPlayListener
								.onPlayInfoData(playID, videoInfo.getXml(), null);
					}

				// stopPlay here acts on the shared videoInfoCallBack field and mIsVip, not on this
				// local callback, so it runs only when no start request is pending.
				if (videoInfoCallBack == null)
				{
					stopPlay(playID);
				}
			}

			@Override
			public void onFailure(int playID, int errCode, VideoInfo videoInfo)
			{
				if(videoInfo != null)
				{
					mVideoInfoMap.put(playID, videoInfo);
					mErrorCodeMap.put(playID, videoInfo.getCgiCode());
				}

					if (mPlayListener != null)
					{
						mPlayListener.onPlayInfoError(playID, Integer.toString(errCode), "");
					}

				if (videoInfoCallBack == null)
				{
					stopPlay(playID);
				}
			}
		};
		
		VodRequestParas vodRequestParas;
		// oauth
		if(!TextUtils.isEmpty(mAccessToken))
		{
			VodRequestParas.OpenApiParam oauthParam = new VodRequestParas.OpenApiParam(mOpenId, mAccessToken,
					mOauthConsumerKey, mPf);
			// Uses the vid argument directly, with requestUrlTargetType 1.
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(vid)
					.dlType(injectType).format(def).isCharge(isCharge).loginCookie(mCookie).isDrm(isDrm)
					.openApi(oauthParam).extraParamsMap(params).requestUrlTargetType(1).build();
		}
		else
		{
			vodRequestParas = new VodRequestParas.VodRequestParasBuilder(vid)
					.dlType(injectType).format(def).isCharge(isCharge).loginCookie(mCookie).isDrm(isDrm)
					.extraParamsMap(params).requestUrlTargetType(1).build();
		}
		VodService.getInstance().getVideoInfo(mCurrentPlayId, vodRequestParas, mGetUrlCallBack);
		retValue = mCurrentPlayId;

		return retValue;
	}

	@Override
	public int setErrorCode(int playId, int errCde)
	{
		return 0;
	}

	@Override
	public int startLivePlay(String livePlayUrl, String roomId, String bid,
			int rate, String extra)
	{
		return 0;
	}

	@Override
	public void stopLivePlay(int mPlayId)
	{
	}

	@Override
	public int setLiveLibraryPath(String libPath)
	{
		return 0;
	}

	@Override
	public void setMaxUseMemory(int maxMem)
	{
	}

	@Override
	public String getCurrentPlayURL()
	{
		// Order of choice: mFirstClipUrl, then the first clip of the current play ID's VideoInfo,
		// saved into mFirstClipUrl, then mCurrentUrl, which may still be "".
		String url = ""; 
		if(!TextUtils.isEmpty(mFirstClipUrl))
		{
			url = mFirstClipUrl;
		}
		else
		{
			VideoInfo info = mVideoInfoMap.get(mCurrentPlayId);
			if (info != null)
			{
				try
				{
					if (info.getClipUrl() != null && info.getClipUrl().length > 0)
					{
						mFirstClipUrl = info.getClipUrl()[0];
					}
				}
				catch (Exception e)
				{
				}

				if(!TextUtils.isEmpty(mFirstClipUrl))
				{
					return mFirstClipUrl;
				}
			}

			url = mCurrentUrl;
		}

		return url;
	}

	@Override
	public String getCurrentPlayCDNURL(int playId)
	{

		String url = ""; 
		if(!TextUtils.isEmpty(mFirstClipUrl))
		{
			url = mFirstClipUrl;
		}
		else
		{
			// Looks up mCurrentPlayId, not the playId argument, and keeps the same order of choice
			// as getCurrentPlayURL.
			VideoInfo info = mVideoInfoMap.get(mCurrentPlayId);
			if (info != null)
			{
				try
				{
					if (info.getClipUrl() != null && info.getClipUrl().length > 0)
					{
						mFirstClipUrl = info.getClipUrl()[0];
					}
				}
				catch (Exception e)
				{
				}

				if(!TextUtils.isEmpty(mFirstClipUrl))
				{
					return mFirstClipUrl;
				}
			}

			url = mCurrentUrl;
		}

		return url;
	}

	@Override
	public void pauseDownloadOn3G()
	{
	}

	@Override
	public void resumeDownloadOn3G()
	{
	}

	@Override
	public int StartPlayByUrl(int injectType, int mPlayerType, int myPlayId, String audioUrl,
			String videoUrl, int fileFormat, boolean isUseProxy, String extra,
			int headLength, int tailLength, String fileCheck)
	{
		return 0;
	}

	@Override
	public int setNextVidByUrl(int injectType, int mPlayerId, String audioUrl,
			String videoUrl, int fileFormat, boolean isUseProxy, String extra,
			String fileCheck)
	{
		return 0;
	}

	@Override
	public int GetDownloadSpeed(int playId, int index)
	{
		return 0;
	}

	@Override
	public long getCurrentDuration(int playId)
	{
		return 0;
	}

	@Override
	public void deinit()
	{
	}

	@Override
	public void setUserData(Map<String, Object> userData)
	{
	}

	@Override
	public void setIsVip(boolean isVip)
	{
		// Affects the cache key only until the next stopPlay, which sets it back to false.
		mIsVip = isVip;
	}

	@Override
	public void setServerConfig(String config)
	{
	}

	@Override
	public int getCkeyVer()
	{
		return 0;
	}

	@Override
	public String getCurrentVersion()
	{
		return null;
	}

	@Override
	public void pushEvent(int notificationCode)
	{
	}

	@Override
	public void appToBack()
	{
	}

	@Override
	public void appToFront()
	{
	}

	@Override
	public boolean isExistP2P()
	{
		return false;
	}

	@Override
	public boolean isOfflineRecord(String vid, String def)
	{
		return false;
	}

	@Override
	public int getRecordDuration(String vid, String def)
	{
		return 0;
	}

	@Override
	public void setUpc(String upc)
	{
	}

	@Override
	public void setModuleUpdateP2PVersion(String version)
	{
	}

	@Override
	public void clearChargeVideoInfo()
	{
	}
	
	@Override
	public void setRemainTime(int playId, int second)
	{
	}

	@Override
	public void setPlayingState(int state, int second)
	{
	}

	@Override
	public void setUpdateModleServerConfig(String config)
	{
	}

	@Override
	public String getPlayInfo(int playId, String extra)
	{
		return null;
	}

	@Override
	public String getPlayErrorCodeStr(int playId)
	{
		VideoInfo info = mVideoInfoMap.get(playId);
		if (info != null)
		{
			// Checks run in order, and the first match gives "modelCode;code"; with no stored
			// VideoInfo, or when no check matches (for example CGI code 0), the result is "".
			int modelCode = info.getModelCode();
			int mCgiCode = info.getCgiCode();
			int moduleCode = info.getModuleCode();
			if (mCgiCode == -10007)
			{
				String errorCode = String.valueOf(modelCode);
						return errorCode + ";" +
								String.valueOf(1401007);
			}
			else if (mCgiCode == -11102)
			{
				String errorCode =String.valueOf(modelCode);
				return errorCode + ";"
						+ String.valueOf(1200009);
			}
			else if (mCgiCode == -11100)
			{
				String errorCode = String.valueOf(modelCode);
						return errorCode + ";"
								+ String.valueOf(1401001);
			}
			else if (moduleCode == 30001)
			{
				// Integer addition runs before string concatenation, so modelCode 2 gives
				// "2;1300401.2".
				String errorCode = String.valueOf(modelCode);
						return errorCode + ";"
								+ String.valueOf((1300000 + 401 + "."
										+ info.getModelCode()));
			}
			else if (mCgiCode > 0)
			{
				// A positive CGI code is added to 1300000; with CGI code 5 and modelCode 2 the
				// result is "2;1300005".
				String errorCode =String.valueOf(modelCode);
				return errorCode
						+ ";" + String.valueOf(1300000 + mCgiCode);
			}
		}

		return "";
	}

	@Override
	public int getAppCurrentSpeed()
	{
		return 0;
	}

	@Override
	public int getPlayPropertyInfo(int playId, int tag)
	{
		return 0;
	}

	@Override
	public void stopAllPlay()
	{
	}

	@Override
	public void setPlayInfo(int playId, String strKey, String strValue)
	{
	}

	@Override
	public boolean isCanDonwloadAndPlay(String vid, String def)
	{
		return false;
	}

	@Override
	public String getSubTitlePath(int playId, String type)
	{
		return null;
	}
}
