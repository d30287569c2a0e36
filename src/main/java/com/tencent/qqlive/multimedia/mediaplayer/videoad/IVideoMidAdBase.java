package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 视频贴片广告基类
 * 
 * 
 */
public interface IVideoMidAdBase {


	/**
	 * 
	 * 视频贴片广告事件回调
	 * 
	 * 
	 */
	public interface VideoMidAdListener {

		/**  unpack error return code */
		public static final int AD_UNPACK_ERR = 999;

		/**  could not use url return code */
		public static final int AD_URL_ERR 	 = 1000;
			
		/**  错误的输入状态*/  
		public static final int AD_STATE_ERR = 1001;

		 /**  网络一直打不开*/ 
	    public static final int AD_OPEN_ERR = 1002;

		/*
		 * 广告数据成功接口
		 */

		public abstract void onReceivedAd(List<String> vids , long startTime , long duration);

		
		

		/*
		 * 广告准备完成接口，SDK收到广告准备完成回调后可以使用广告相关接口
		 */
		public abstract void onAdPrepared(long duration , long fileSize);

		/*
		 * 广告关闭完成接口，SDK收到广告准备完成回调后可以开始使用
		 */
		public abstract void onAdCompletion(int playMode);
		
		
		
		// 广告错误接口(网络或广告位错误)
		public abstract void onGetAdError(int errorCode, boolean abort);

		// 播放广告错误接口
		public abstract void onPlayAdError(int infoType, int errorCode);
		
		
		
		/*广告页面，全屏按钮点击接口*/
		public abstract void onFullScreenClick();
		
		/*退出全屏点击*/
		public abstract void onExitFullScreenClick();
		
		
		// 广告跳过按钮点击, isShowAdId 是否显示跳过按钮的2秒ID, isOtherAdToJump 是否是其他无法直接跳过的模式且广告6秒后允许跳过
		public abstract void onClickSkip(int playMode, boolean isShowAdId , boolean isOtherAdToJump);
		
		// 版权方广告提示，点击接口
		public abstract void onWarnerTipClick();
		
		
		// 广告详情点击接口
		public abstract void onClickDetail();
		
		
		
		/**
		 * 第一次广告倒计时
		 */
		public abstract void onAdCountDown(long con);
		
		
		/*广告结束*/
		public abstract void onAdCountDownCompletion();

		/*
		 * 广告页面，返回按钮点击接口
		 */
		public abstract void onReturnClick(int playMode);

		
		/*
		 * 自定义功能扩展接口
		 */
		public abstract Object onCustomCommand(String commandName,
				Object commandParams);

		
		/*广告视频截图成功回调
        *  广告截图失败回调
        */
		public void onCaptureSucceed(int seqNo ,long imagePts , int imageSize , int imageType ,  Bitmap mImage , int absTime);
		
		/**
		 * This has the same signature as onCaptureFailed in the pre-roll and postroll listeners,
		 * and onCaptureSucceed above matches theirs too. A class that implements several of these
		 * listeners therefore gets one method for each, and nothing in the arguments says which ad
		 * object made the capture. The second argument is named commandId here, while
		 * captureImageInTime names its number reqSeqNo.
		 */
		public void onCaptureFailed(int errorCode, int commandId);

		
		// 表示广告开始播放
		public abstract void onAdStartPlay();

		/**
		 * 自动关闭的广告结束
		 */
		public abstract void onLandingViewClosed();

	}
	
	/**
	 * 释放广告资源
	 * 
	 * @return void
	 */
	public abstract void release();

	/**
	 * 视频贴片广告回调设置函数
	 * @param listener
	 *            视频贴片广告回调能力set接口
	 * @return void
	 */
	public abstract void setVideoAdListener(VideoMidAdListener listener);

	/**
	 * 视频贴片广告加载
	 * @param adType 广告类型，1，顶部广 | 2，后贴前贴 种广告：3
	 * @param videoInfo 视频信息
	 * @param sdkVersion 版本
	 * @param userinfo 用户信息
	 * @return void
	 */
	public abstract void loadAd(int adType, TVK_PlayerVideoInfo videoInfo, String sdkVersion,
			TVK_UserInfo userinfo);

	/**
	 * 更新用户信息
	 * @param userinfo用户信息
	 * 注意：在loadAd以后调用
	 * @return void
	 */
	public abstract void updateUserInfo(TVK_UserInfo userinfo);


	/**
	 * 
	 * 获取视频贴片广告时长
	 * @return 视频贴片广告时长
	 */
	public abstract long getDuration();


	/**
	 * 
	 * 获取广告当前播放位置
	 * 
	 * @return 广告当前播放位置
	 */
	public abstract long getAdCurrentPosition();
	

	/**
	 * 关闭广告播放资源等
	 */
	public abstract void closeAd();

	
	/**
	 * 关闭硬解的播放资源等（因为Surface的销毁现在没有提供回调，所以需要主动进行操作）
	 */
	public abstract void closeAdVideoBySurfaceDestroy();
	
	/**
	 * 广告是否位于中页
	 * 
	 * @return BOOL true 位于中页 false不在中页
	 */
	public abstract boolean isAdMidPagePresent();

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

	/********
	 * 能力：注册渲染窗口
	 * @param playAreaViewGroup 正片窗口对象
	 * @return void
	 * 
	 * against      : 注册ad窗口
	 * scheme       : public int setDisplay(Object playAreaViewGroup)
	 * param        : [in] playAreaViewGroup
	 */
	public abstract void setDisplay(Object playAreaViewGroup);

	/****
	 * 
	 * 更新动态参数
	 * 
	 * @param inputVideoView
	 *            视频 View
	 */
	public abstract void updatePlayerView(IVideoViewBase inputVideoView);

	
	/****
	 * 
	 * 获取请求ID
	 */
	public abstract String getRequestID();
	
    /********
    * 
    * 将播放命令传递给中片对象
    * @param event
    * scheme       : public int onKeyEvent(KeyEvent event)
    */
	public abstract boolean onKeyEvent(KeyEvent event);
	
    /********
	 * 
	 * 设置音频增益
	 * @param gainRatio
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
	 * 当前广告为版权方广告
	 * 
	 * @return BOOL true 新闻mute片 false不是新闻mute片
	 */
	public abstract boolean isCopyRightForWarner();
	
	/**
	 * 能力：获取指定时间的视频帧图片API，截图接口为异步回调，
	       参数请参见截图API封装属性定义，
	 * @param reqSeqNo  [in] 请求编号         范围：必须大于0
	 * @param imageType [in] 请求图片类型 范围
	 * 0 : JPG 图片格式  （IMAGE_TYPE_JPG）
	 * 1 : PNG 图片格式（IMAGE_TYPE_PNG）
       risk         : 接口回调有可能比较慢（+500ms），对实际设备有影响
       return       : 具体错误值
	 */

	public int captureImageInTime(int reqSeqNo, int imageType) throws IllegalAccessException;
	
	
	/**
	 * 处于缓冲状态时，无法响应截图命令ise
	 *
	 * 能力：广告是否允许继续
	 * scheme       : BOOL isContinuePlaying
	 * risk         : 调用isContinuePlaying时，必须初始化中片对象指针
	 */
	public abstract boolean isContinuePlaying();

	
   	/**
	 * against      : 中贴是否在暂停状态
	 * scheme       : BOOL isPauseState();
	 */
	public abstract boolean isPauseState();
	
	
	/**
	 * 能力：用于配置广告是否可以继续播放和点击
	 * @param isEnable  [in] 是否可以播放
	 * scheme       : int setEnableClick(BOOL isEnable);
	 * risk         : 调用setEnableClick时，必须初始化中片对象指针
	 */
	
	public abstract void setEnableClick(boolean isEnable);

	
   	/**
	 * against      : 中贴是否在播放状态
	 * scheme       : BOOL isPlayState()
	 * risk         : 调用isPlayState时，必须初始化中片对象指针
	 */
	public abstract boolean isPlayState();
	
    
	/**
	 * 能力：启动广告播放，后片可在正片结束后也命名为中片，但处理上会与中片有区别
	 * scheme       : int startAd();
	 */
	public abstract void startAd();
	
    /**
	 * 能力：暂停广告播放
	 * scheme       : int pauseAd();
	 */
	public abstract void pauseAd();
	
	
    /*****
	 * 能力：暂停中片广告页面的定时器
	 * scheme       : BOOL pauseCountdown();
	 */

	public abstract void pauseCountdown();
	
    /*****
	 * 能力：恢复中片广告页面的定时器
	 * scheme       : BOOL resumeCountdown();
	 */
	public abstract void resumeCountdown();
	
    /*
	 * 能力：前贴是否准备好
	 * scheme       : BOOL isFirstPlaying
	 * risk         : 调用isFirstPlaying时，必须初始化中片对象指针
	 */
	public abstract boolean isFirstPlaying();
	
	/**
	 * 说明:第一次出现点击播放按钮是否完毕
	 * 
	 * @return
	 * BOOL:YES 播放按钮已经出现过
	 *         NO 播放按钮没有出现过
	 */
	public abstract boolean isReadyToStart();
	

	/**
	 * The mid-roll, pre-roll and postroll interfaces all declare skipAd(), pauseAd() and startAd()
	 * with identical signatures. One class can implement them together, but it then serves every
	 * ad type from a single body. Unlike the listener's onClickSkip, this call carries no
	 * playMode.
	 */
	public abstract void skipAd();
	
	
	/**
	 * Declared with the same signature in the pre-roll and postroll interfaces. Its listener
	 * counterpart is onReturnClick(int playMode), which carries a play mode that this call does
	 * not take.
	 */
	public abstract void onClickReturn();
	
	 //能力：用于注册箭头点击事件。
    public abstract void onClickPlay();

	/**
	 * 因为SurfadeView没有Surface 销毁的回调，所以需要添加此函数
	 * 
	 */
	public abstract void onSurfaceCreate() ;


}
