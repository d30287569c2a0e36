package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 视频贴片广告基类
 * 
 * 
 */
public interface IVideoLoopAdBase {

	/**
	 * unpack error return code
	 */
	public static final int AD_UNPACK_ERR = 999;

	/**
	 * 视频贴片广告事件回调
	 */
	public interface VideoLoopAdListener {

		/**
		 * 当收到贴片广告数据回调，表示可以开始播放
		 * 
		 * @param urls  广告url信息
		 * @param size
		 */
		public abstract void onReceivedAd(List<AdPlayUrlInfo> urls , long size);

		/**
		 * 获取贴片广告错误回调接口
		 * 
		 * @param errorCode
		 *            错误码
		 * @param abort
		 *            拓展字段
		 */
		public abstract void onGetAdError(int errorCode, boolean abort);

		/**
		 * 自定义功能扩展接口
		 * 
		 * @param commandName
		 *            自定义命令名称
		 * @param commandParams
		 *            自定义命令参数
		 * 
		 */
		public abstract Object onCustomCommand(String commandName,
				Object commandParams);

	}

	/**
	 * 释放广告资源
	 * 
	 * @return void
	 */
	public abstract void release();

	/**
	 * 视频贴片广告回调设置函数
	 * 
	 * @param listener
	 *            视频贴片广告回调能力set接口
	 * @return void
	 */
	public abstract void setVideoAdListener(VideoLoopAdListener listener);

	/**
	 * 视频贴片广告加载
	 * 
	 * @param videoInfo
	 *            视频信息
	 * @param sdkVersion
	 *            版本
	 * @param userinfo
	 *            用户信息
	 * 
	 * @return void
	 */
	public abstract void loadAd(TVK_PlayerVideoInfo videoInfo, String sdkVersion,
			TVK_UserInfo userinfo);

	/**
	 * 能力：更新用户信息
	 * 
	 * @param userinfo用户信息
	 * 
	 *            注意：在loadAd以后调用
	 * @return void
	 */
	public abstract void updateUserInfo(TVK_UserInfo userinfo);

	/**
	 * 
	 * 能力：获取视频贴片广告时长
	 * 
	 * @return 视频贴片广告时长
	 */
	public abstract long getAdDuration();



	/***
	 * 
	 * 设置策略功能
	 * 
	 * @param map
	 *            策略名称，值
	 */
	public abstract void setRealTimeStrategy(Map<String, Object> map);
}
