package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.Map;

/**
 * 
 * 
 * 视频止片广告基类
 * 
 * 
 */
public interface IVideoPostrollAdBase {

	/**
	 * Same value, 999, as AD_UNPACK_ERR in the pre-roll, IVB, super IVB and loop interfaces and
	 * the mid-roll listener. The code alone does not show which ad type failed to unpack.
	 */
	public static final int AD_UNPACK_ERR = 999;
	/**
	 * 
	 * 视频止片广告事件回调
	 * 
	 * 
	 */
	public interface VideoPostrollAdListener {

		/*广告数据成功接口*/
		public abstract void onReceivedAd(int adNumber);
		
		
		/*广告准备完成接口*/
		public abstract void onAdPrepared(long millisecond);
		
		
		
		/*
		 * 广告关闭完成接口
		 */
		public abstract void onAdCompletion(int playMode);
		
		
		/**
		 * Unlike the mid-roll and pre-roll listeners, this takes only the error code, with no
		 * abort flag. Any stop-or-continue decision has to be made from errorCode alone. Because
		 * the parameter lists differ, a class that also implements those listeners needs a
		 * separate overload for each.
		 */
		public abstract void onGetAdError(int errorCode);


		
		// 广告跳过按钮点击, 
		public abstract void onClickSkip(int playMode, boolean isShowAdId , boolean isOtherAdToJump);
		
		// 版权方广告提示，点击接口
		public abstract void onWarnerTipClick();
		
		   
		/*广告页面，全屏按钮点击接口*/
        public abstract void onFullScreenClick();
        
        /*退出全屏点击*/
        public abstract void onExitFullScreenClick();
        
        
        /*当止片有动画效果时停止去调用*/
        public abstract void onContinuePrepareing();

		/*
		 * 广告页面，返回按钮点击接口
		 */
		public abstract void onReturnClick(int playMode);

		
		// 广告详情点击接口
		public abstract void onClickDetail();

		
		/*
		 * 自定义功能扩展接口
		 */
		public abstract Object onCustomCommand(String commandName,
				Object commandParams);

		
		/*播放广告错误接口*/
		public abstract void onPlayAdError( int infoType, int errorCode);
		
		
		/**
		 * Same signature as onCaptureSucceed in the mid-roll and pre-roll listeners. In a class
		 * implementing more than one of them, a single method receives every capture, so the seqNo
		 * is the only argument left to tell the requests apart.
		 */
		public void onCaptureSucceed(int seqNo ,long imagePts , int imageSize , int imageType , 
				Bitmap mImage , int absTime);
		
		/**
		 * Shares its signature with the mid-roll and pre-roll onCaptureFailed as well, so the same
		 * single-method rule applies to failures.
		 */
		public void onCaptureFailed(int errorCode, int commandId);

		/*自动关闭的广告结束*/
		public abstract void onLandingViewClosed();
	}
	
	/**
	 * 
	 * 释放广告资源
	 */
	public abstract void release();

	/**
	 * 
	 * 视频贴片广告回调设置函数
	 * @param listener 视频贴片广告回调能力set接口
	 */
	public abstract void setVideoAdListener(VideoPostrollAdListener listener);

	/**
	 * @param videoInfo视频信息
	 * @return void
	 * 
	 */
	public abstract void loadAd(TVK_PlayerVideoInfo videoInfo, String sdkVersion,
			TVK_UserInfo userinfo);
	
    //能力：关闭视频广告资源、释放广告缓存、挂起广告网络
	public abstract void closeAd();

	/**
	 * Declared separately from closeAd; the interface does not say that one calls the other.
	 */
	public abstract void cancelAd();

	//能力：是否有后贴广告
    public abstract boolean havePostrollAd();
    
    /**
     * Has no documented order relative to startAd; the interface states no requirement that this
     * be called first.
     */
    public abstract void preparedAd();
    
    public abstract void pauseAd();
    
    public abstract void startAd();

	/**
	 * 
	 * 能力：更新用户信息
	 * 
	 * @param userinfo
	 * 
	 *            用户信息
	 *            
	 */
	public abstract void updateUserInfo(TVK_UserInfo userinfo);

	
	/**
	 * 
	 * 能力：获取视频贴片广告时长，获取广告时长接口为同步接口，单位毫秒
	 * @return long
	 * 			 视频贴片广告时长
	 */
	public abstract long getAdDuration();
	


	/**
	 * 
	 * 能力：获取广告当前播放位置，单位毫秒
	 * @return long 
	 * 			 广告当前播放位置
	 */
	public abstract long getAdCurrentPosition();
	


	/****
	 * 
	 *  跳过广告
	 */
	public abstract void skipAd();

	/*****
	 * 
	 *  移除广告页面
	 */
	public abstract void removeAdMidPage();


	
	/**
	 * 
	 * 广告是否位于中页
	 * 
	 * @return BOOL true 位于中页 false不在中页
	 */
	public abstract boolean isAdMidPagePresent();


	/******
	 * 
	 *  做止片广告点击，跳转到新页面 
	 */
	public abstract void onClickReturn();

	/**
	 * 按键事件
	 * @param event
	 * @return boolean
	 */
	public abstract boolean onKeyEvent(KeyEvent event);
    
	/*******
	 * 
	 *  设置动态更新功能
	 * @param map 策略名称，值
	 */
	public abstract void setRealTimeStrategy(Map<String, Object> map);

	/********
	 * 
	 * 关闭硬解的播放资源等（因为Surface的销毁现在没有提供回调，所以需要主动进行操作）   
	 */
	public abstract void closeAdVideoBySurfaceDestroy();

	/*
	 * 因为SurfadeView没有 Surface 销毁的回调，所以需要添加此函数
	 * 
	 */
	public abstract void onSurfaceCreate() ;

	/****
	 * 
	 * 
	 * @param playAreaViewGroup参数
	 */
	public abstract void setDisplay(Object playAreaViewGroup);

	/****
	 * 动态更新 View
	 * 
	 * @param inputVideoView
	 */
	public abstract void updatePlayerView(IVideoViewBase inputVideoView);
	
    /**
	 * 处于缓冲状态时，无法响应截图命令ise
	 * 
	 *
	 * 能力：广告是否允许继续
	 * scheme       : BOOL isContinuePlaying
	 * risk         : 调用isContinuePlaying时，必须初始化后片对象指针
	 */
	public abstract boolean isContinuePlaying();

    /**
     * isPauseState and isPlayState are two separate queries, not one flag. The interface does not
     * state that one is always the negation of the other.
     */
    public abstract boolean isPauseState();

    /**
	 * 能力：用于后贴止码动画播放完标志位
	 * scheme       : int informVideoFinish();
	 */
	public abstract void informVideoFinish();
	
	/**
	 * 说明:第一次出现点击播放按钮是否完毕
	 * 
	 * @return
	 * BOOL:YES 播放按钮已经出现过
	 *         NO 播放按钮没有出现过
	 */
	public abstract boolean isFirstPlaying();
	
	public abstract boolean isPlayState();
	
	
	/********
	 * 设置音频增益
	 * against      : 设置输出增益
	 * scheme       : public int setAudioGainRatio(float gainRatio)
	 * param        : [in] 增益
	 */
	public abstract void setAudioGainRatio(float gainRatio);
	
    /********
	 * 
	 * 设置静音模式
	 * @param isMute
	 * param        : [in] isMute true:静音 | false:非静音
	 * return  是否静音成功
	 */
	public abstract boolean setOutputMute(boolean isMute);

	/**
	 * 
	 * 获取是否是静音模式
	 * return  当前静音模式
	 */
	public abstract boolean getOutputMute();
	
	
	/**
	 * 能力：用于配置广告是否可以继续播放和点击
	 * @param isEnable  [in] 是否可以播放
	 * scheme       :  setEnableClick(BOOL isEnable);
	 */
	public abstract void setEnableClick(boolean isEnable);
	
	

	/**
	 * 能力：获取指定时间的视频帧图片API，截图接口为异步回调，参数请参见截图API封装属性定义，
	 * @param reqSeqNo  [in] 请求编号    范围：必须大于0
	 * @param imageType [in] 请求图片类型 
	 * 0 JPG图片格式（IMAGE_TYPE_JPG）
	 * 1 PNG图片格式（IMAGE_TYPE_PNG）
	 * risk         : 接口回调有可能比较慢（+500ms），对实际设备有影响
	 * return       : 具体错误值
	 */
	 
	
	public abstract int captureImageInTime(int reqSeqNo, int imageType) throws IllegalAccessException;

	/**
	 * 能力：当前广告为版权方广告
	 * 
	 * @return BOOL true 新闻mute片 false不是新闻mute片
	 */
	public abstract boolean isCopyRightForWarner();

}
