/*
 * Lazily created singleton factory that hands out the player, the video view, the cache manager
 * and the frame capture objects behind the proxy factory interface. Each create call builds a new
 * object; only getSdkMgrInstance returns a shared instance, the SDKMgrWrapper singleton.
 */
package com.tencent.qqlive.multimedia.common.wrapper;

import android.content.Context;

import com.tencent.qqlive.multimedia.common.api.TVK_IProxyFactory;
import com.tencent.qqlive.multimedia.common.api.TVK_ISDKInitBridge;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_ICacheMgr;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IVideoFrameCapture;
import com.tencent.qqlive.multimedia.mediaplayer.cache.CacheMgr;
import com.tencent.qqlive.multimedia.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videocapture.VideoFrameCapture;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

public class MediaPlayerFactory implements TVK_IProxyFactory
{
	private static final String TAG = "MediaPlayerFactory";
	private static MediaPlayerFactory mInstance = null;

	public static synchronized TVK_IProxyFactory getProxyFactoryInstance()
	{
		// The check and the assignment run under the class lock, so concurrent first calls still
		// create only one instance.
		if (mInstance == null)
		{
			mInstance = new MediaPlayerFactory();
		}
		return mInstance;
	}

	private MediaPlayerFactory()
	{
	}

	/**
	 * 创建播放引擎。
	 * 
	 * @param context
	 * @param videoview 播放所使用的IVideoViewBase
	 * @return 所创建的player实例
	 */
	@Override
	public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoview)
	{
		return new MediaPlayerManager(context, videoview);
	}

	@Override
	public IVideoViewBase createVideoView(Context context)
	{
		return new TVK_PlayerVideoView(context, false);
	}

	@Override
	public IVideoViewBase createVideoView(Context context, boolean isNeedOtherView, boolean isLocal)
	{
		// Forwards isNeedOtherView and isLocal unchanged. The first flag is false here, as in the
		// one-argument variant, and true only in createVideoView_Scroll; the last flag is false in
		// every variant that takes it.
		return new TVK_PlayerVideoView(context, false, isNeedOtherView, isLocal, false);
	}

	@Override
	public IVideoViewBase createVideoView_Scroll(Context context)
	{
		return new TVK_PlayerVideoView(context, true, false, false, false);
	}

	/**
	 * 获取SdkMgr的单例，SDKMgr是平台SDK在初始化阶段使用相关接口的实现
	 * 
	 * @return SDKMgr的单例
	 */
	@Override
	public TVK_ISDKInitBridge getSdkMgrInstance()
	{
		return SDKMgrWrapper.getSdkMgrWarpperInstance();
	}

	@Override
	public TVK_ICacheMgr createCacheMgr(Context context)
	{
		return new CacheMgr(context);
	}

	@Override
	public TVK_IVideoFrameCapture createVideoFrameCapture(Context context)
	{
		// The context argument is not used; the capture object is built without it.
		return new VideoFrameCapture();
	}
}
