package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.Map;

/**
 * 
 * 
 * 视频贴片广告基类
 * 
 * 
 */
public interface IIvbAdBase {

	/**  unpack error return code */
	public static final int AD_UNPACK_ERR = 999;

	/**
	 * 
	 * 视频贴片广告事件回调
	 * 
	 * 
	 */
	public interface VideoIvbAdListener {
		/**
		 * 未加载广告前报上报广告位置
		 * 
		 * @return ms
		 */
		public abstract long onReportPlayPosition();

		/**
		 * 广告播放结束回调接口
		 */
		public abstract void onAdCompletion();

		/**
		 * 当收到贴片广告数据回调，表示可以开始播放 
		 */
		public abstract void onReceivedAd();

		/**
		 * 获取贴片广告错误回调接口
		 * @param errorCode  错误码
		 * @param abort  拓展字段
		 */
		public abstract void onGetAdError(int errorCode, boolean abort);

		/**
		 * 通知外界广告需要将会自动关闭，此时需要允许继续播放
		 * 
		 * 
		 */
		public abstract void onLandingViewWillPresent();

		/**
		 * 自动关闭的广告结束，此时允许暂停通知
		 * 
		 * 
		 */
		public abstract void onLandingViewClosed();
		

		

		/**
		 *  确保广告畅通接口，当暂停广告命令发出时回调
		 */
		public void onPauseAdApplied();

		/**
		 * 确保广告畅通接口，当恢复广告命令发出时回调
		 */
		public void onResumeAdApplied();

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
	public abstract void setVideoIvbAdLisntener(VideoIvbAdListener listener);

	/**
	 * 加载广告
	 * 
	 * @param videoInfo 视频信息
	 * @param sdkVersion 版本
	 * @param userinfo 用户信息
	 * @return void
	 */
	public abstract void loadAd(int adType, int k, int g,
			TVK_PlayerVideoInfo videoInfo, String sdkVersion,
			TVK_UserInfo userinfo);

	/***
	 * 
	 *  关闭广告播放资源等
	 *         
	 */
	public abstract void closeAd();

	/**
	 * 广告是否位于中页
	 * 
	 * @return BOOL true 位于中页 false不在中页
	 */
	public abstract boolean isAdMidPagePresent();

	/**
	 * 当前广告为版权方广告
	 * 
	 * @return BOOL true 新闻mute片 false不是新闻mute片
	 */
	public abstract boolean isCopyRightForWarner();

	/*****
	 * 
	 *  移除广告页面
	 */
	public abstract void removeAdMidPage();
	/****
	 * 
	 *  设置策略功能
	 * @param map 策略名称，值
	 */
	public abstract void setRealTimeStrategy(Map<String, Object> map);
	
	
	
	/**
	 * 触摸事件
	 * @Title: onTouchEvent
	 * @param event
	 * @return boolean
	 */
	public abstract boolean onTouchEvent(View view,MotionEvent event);
	
	/**
	 * 按键事件
	 * @Title: onKeyEvent
	 * @param event
	 * @return boolean
	 */
	public abstract boolean onKeyEvent(KeyEvent event);
	

	 /****
	 * 
	 *更新动态参数
	 * @param inputVideoView  视频 View
	 */
	public abstract void updatePlayerView(IVideoViewBase inputVideoView);
}
