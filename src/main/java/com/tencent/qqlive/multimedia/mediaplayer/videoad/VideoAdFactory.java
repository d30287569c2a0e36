/*
 * Builds each kind of video ad object (pre-roll, mid-roll, in-video, super in-video, pause,
 * post-roll, loop) behind its interface, so callers depend only on the interfaces. Every Create
 * method returns null and logs an error when the context is null. Most also return null, without
 * logging, when their view or player argument is null. The two init methods write settings into
 * the shared AppAdConfig singleton.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

/**
 * 
 * 
 * 视频广告工厂
 * 
 * 
 */
public class VideoAdFactory {

	/**
	 * Tag used by every error log in this factory.
	 */
	private static String TAG = "MediaPlayerMgr";

	/**
	 * 
	 * 创建前贴广告对象
	 * 
	 * @param context 应用框架
	 * @param videoViewBase 普通的播放窗口对象
	 * @return 前贴广告对象返回
	 */
	public static IVideoPreAdBase CreateVideoPreAdBase(Context context, IVideoViewBase videoViewBase) {

		IVideoPreAdBase videoPreAdBase = null;
		// Only the context is checked here, so a null videoViewBase still produces an ad object
		// and is passed into it unchanged.
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoPreAdBase, context is null ");
		} else {
			videoPreAdBase = new VideoPreAdImpl(context, videoViewBase);
		}
		return videoPreAdBase;
	}

	/**
	 * 
	 * 
	 * 创建中贴广告对象
	 * 
	 * @param context 应用框架
	 * @param videoViewBase 普通的播放窗口对象
	 * @return 中贴广告对象返回
	 */
	
	public static IVideoMidAdBase CreateVideoMidAdBase(Context context, IVideoViewBase videoViewBase) {

		IVideoMidAdBase videoMidAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoMidAdBase, context is null ");
		} else if (videoViewBase != null) {
		    videoMidAdBase = new VideoMidAdImpl(context, videoViewBase);
		}
		return videoMidAdBase;
	}

	/**
	 * 
	 * 创建中贴广告对象（不共用Player）
	 * 
	 * @param context 应用框架
	 * @param videoViewBase 普通的播放窗口对象
	 * @return 中贴广告对象返回
	 */
	
	public static IVideoMidAdBase CreateVideoMidAdSinglePlayerBase(Context context, IVideoViewBase videoViewBase) {

		IVideoMidAdBase videoMidAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoMidAdSinglePlayerBase, context is null ");
		} else if (videoViewBase != null) {
			// Same null rules as CreateVideoMidAdBase, but builds VideoMidAdPlayImpl instead.
			videoMidAdBase = new VideoMidAdPlayImpl(context, videoViewBase);
		}
		return videoMidAdBase;
	}

	/**
	 * 
	 * 
	 * 创建视频贴片广告对象
	 * 
	 * @param context 应用框架
	 * @param mMediaPlayerMgr 播放器管理对象
	 * @return 贴片广告对象返回
	 */
	public static IIvbAdBase CreateVideoIvbAdBase(Context context,
			Object mMediaPlayerMgr) {
		IIvbAdBase videoIvbAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoIvbAdBase, context is null ");
		} else if (mMediaPlayerMgr != null) {
		    videoIvbAdBase = new VideoIvbAdImpl(context, mMediaPlayerMgr);
		}
		return videoIvbAdBase;
	}
	
	/**
	 * 
	 * 
	 * 创建超级贴片广告对象
	 * 
	 * @param context 应用框架
	 * @param miSDKPlayer 播放器对象
	 * @param superVideoViewBase 超级播放窗口对象
	 * @return 贴片广告对象返回
	 */
	public static ISuperIvbAdBase CreateVideoSuperIvbAdBase(Context context,
			Object miSDKPlayer , Object superVideoViewBase) {
		ISuperIvbAdBase superIvbAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoSuperIvbAdBase, context is null ");
		} else if (miSDKPlayer != null) {
		    superIvbAdBase = new VideoSuperIvbAdImpl(context, miSDKPlayer ,  superVideoViewBase);
		}
		return superIvbAdBase;
	}
	
	
	/**
	 * 
	 * 创建视频暂停广告对象
	 * 
	 * @param context 应用框架
	 * @param rootView 播放窗口对象
	 * @return 视频暂停广告对象返回
	 */
	public static IVideoPauseAdBase CreateVideoPauseAdBase(Context context,
			ViewGroup rootView) {
		IVideoPauseAdBase videoPauseAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoPauseAdBase, context is null ");
		} else if (rootView != null) {
			videoPauseAdBase = new VideoPauseAdImpl(context, rootView);
		}
		return videoPauseAdBase;
	}

	
	/**
	 * 
	 * 
	 * 创建视频后贴广告对象
	 * 
	 * @param context 应用框架
	 * @param playerView 播放窗口对象
	 * @return 视频后贴广告对象返回
	 */
	public static IVideoPostrollAdBase CreateVideoPostrollAdBase(Context context,
			IVideoViewBase playerView) {
		IVideoPostrollAdBase videoPostrollAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoPostrollAdBase, context is null ");
		} else if (playerView != null) {
			videoPostrollAdBase = new VideoPostrollAdImpl(context, playerView);
		}
		return videoPostrollAdBase;
	}


	/**
	 * 
	 * 初始化广告SDK
	 * 
	 */
	public static void initAdSdk() {
		// Reads the channel id from PlayerStrategy at the moment of the call and stores it on the
		// singleton, so a later call overwrites the earlier value.
		AppAdConfig.getInstance().setChid(PlayerStrategy.getAdChId());
	}

	public static void initAdAssets(String adassets) {
		// The path is stored as given, with no null or empty check.
		AppAdConfig.getInstance().setAssetsPath(adassets);
	}
	/**
	 * Follows the pre-roll rule: only the context is checked, and a null videoViewBase is still
	 * handed to VideoLoopAdImpl.
	 */
	public static IVideoLoopAdBase CreateVideoLoopAdBase(Context context,
			IVideoViewBase videoViewBase) {
		
		IVideoLoopAdBase videoLoopAdBase = null;
		if (context == null) {
			QLogUtil.e(TAG, "CreateVideoLoopAdBase, context is null ");
		} else {
			videoLoopAdBase = new VideoLoopAdImpl(context, videoViewBase);
		}
		return videoLoopAdBase;
		
	}




}
