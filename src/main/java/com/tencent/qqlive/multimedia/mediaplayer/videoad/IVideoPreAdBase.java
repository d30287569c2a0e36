package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 视频前贴片广告基类
 * 
 * 
 */
public interface IVideoPreAdBase {

	/**
	 * Same value, 999, as the unpack error in every other ad interface, so the number alone does
	 * not show which ad type failed.
	 */
	public static final int AD_UNPACK_ERR = 999;
	/**
	 * 
	 * 视频前贴片广告事件回调
	 * 
	 * 
	 */
	public interface VideoPreAdListener {

		/*广告数据成功接口*/
		public abstract void onReceivedAd(long millisecond);
		
		/**
		 * Each entry carries adBreakTime in milliseconds, with -1 marking a postroll entry.
		 * Sorting ascending by that field puts the postroll first: -1, 0, 30000.
		 */
		public abstract void onReceivedMidAdBreakTime(List<AdBreakTimeInfo> infos);
		/**
		 * Same element type as the mid-roll list, so the same -1 postroll rule applies when
		 * reading adBreakTime.
		 */
		public abstract void onReceivedSuperIVBAdBreakTime(List<AdBreakTimeInfo> infos);
		/**
		 * Same element type again. requestAdType inside each entry is the field that distinguishes
		 * the kinds of ad.
		 */
		public abstract void onReceivedIVBAdBreakTime(List<AdBreakTimeInfo> infos);
		/**
		 * Live breaks arrive as a single object holding a start point and an interval, not a list.
		 * Read as start plus multiples of the interval, a start of 60 and an interval of 300 give
		 * breaks at 60, 360 and 660.
		 */
		public abstract void onReceivedLiveIVBAdBreakTime(LiveIVBAdBreakTimeInfo info);
		
		/*广告准备完成接口*/
		public abstract void onAdPrepared(long millisecond);
		
		
		
		
		/**
		 * Both keys are typed as Object, so the interface fixes no key type for implementers to
		 * rely on.
		 */
		public abstract void onSwitchAd(int switchType, Object fromKey,Object toKey);

		
		/*
		 * 广告关闭完成接口
		 */
		public abstract void onAdCompletion(int playMode);

		public abstract void onFinishAd(int playMode);
		
		
		/**
		 * Has three arguments where the mid-roll listener has two and the postroll listener has
		 * one. These are distinct overloads, so a class implementing all three listeners must
		 * provide each one.
		 */
		public abstract void onGetAdError(int errorCode, boolean abort, boolean removeCurAd);


		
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

		/*自动关闭的广告结束*/
		public abstract void onLandingViewClosed();

		
		/*
		 * 自定义功能扩展接口
		 */
		public abstract Object onCustomCommand(String commandName,
				Object commandParams);

		
		/*播放广告错误接口*/
		public abstract void onPlayAdError( int infoType, int errorCode);
		
	
		
		/*当片单中的任何一个出现时回调，用于业务逻辑判断*/
        public abstract void onReceiveAdInfo(HashMap<Integer, Object> map);
 
        

		/**
		 * Identical signature to the mid-roll and postroll capture callbacks, so a shared
		 * implementation merges them into one method.
		 */
		public void onCaptureSucceed(int seqNo ,long imagePts , int imageSize , int imageType , 
				Bitmap mImage , int absTime);
		
		public void onCaptureFailed(int errorCode, int commandId);
		
		/*广告下载完成回调*/
		public void onAdDownloadDone();

		/*当前广告帧信息*/
        public void onAdInfo(int type, int extra); 
        
        /**
         * Same signature as isNeedPlayAd in the pause-ad listener. A class implementing both
         * answers both ad types with one return value.
         */
        public abstract boolean isNeedPlayAd();
	}
	
	/**
	 * @field AD_INFO_PLAYER_TYPE
	 * @description 广告模式类型
	 * @type int
	 */
	public static final int AD_INFO_PLAYER_TYPE = 11;

	/**
	 * @field AD_INFO_USE_PROXY
	 * @description 是否启动本地代理播放广告文件(1启动 0不启动)
	 * @type int
	 */
	public static final int AD_INFO_USE_PROXY = 12;
	
	/**
	 * 
	 * 释放广告资源
	 */
	public abstract void release();

	/**
	 * 
	 * 视频前广告贴片广告回调设置函数
	 * @param listener 视频贴片广告回调能力set接口
	 * 
	 */
	public abstract void setVideoAdListener(VideoPreAdListener listener);

	/**	
	 * 
	 * @param videoInfo视频信息
	 * @return void
	 * 
	 */
	public abstract void loadAd(TVK_PlayerVideoInfo videoInfo, String sdkVersion,
			TVK_UserInfo userinfo);

	
	
	/**
	 * 能力：异步关闭广告, 通知服务器关闭广告，只是通知点，而非请求点
      *     当用户或者播放器选择关闭时，必须调用此接口，SDK需处理之
      * risk   : 此过程sdk有可能为正在销毁状态
	 * return void
	 */
	void closeAsynAd();
	
	
    //能力：关闭视频广告资源、释放广告缓存、挂起广告网络
	public abstract void closeAd();

    /**
     * pauseAd and startAd here match the mid-roll and postroll declarations exactly, so one
     * implementing class shares a single body for each.
     */
    public abstract void pauseAd();
    
    public abstract void startAd();
    
	//可选：在容错后需要进行下一条广告
        public abstract void preLoadNextAd(TVK_PlayerVideoInfo videoInfo, String sdkVersion,
        		TVK_UserInfo userinfo);

	//能力：针对超时关闭所有广告
        public abstract void closeAdForTimeout();
	
		
    		//能力：中贴是否在为打开需要播放按钮的广告状态
        public abstract boolean isFirstPlaying();
	
		
	/**
	 * 
	 * 能力：更新用户信息
	 * 
	 * @param userinfo
	 * 
	 *            用户信息
	 *            必须在loadAd以后调用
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
	 * 能力：获取广告当前播放位置，同步接口，单位毫秒
	 * @return long 广告当前播放位置
	 */
	public abstract long getAdCurrentPosition();
	
	/**
	 * 
	 * 能力：更新播放窗口
	 * 
	 * @param inputVideoView 视频 View
	 * @return void
	 */
	public abstract void updatePlayerView(IVideoViewBase inputVideoView) ;
	
	
	
	/**
	 * 能力：请求ID
	 * 
	 * @return 广告的请求ID
	 */
	public String getRequestID();
	
	
	/** 跳过广告*/
	public abstract void skipAd();

	/****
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

	public abstract boolean haveLandingView();


	/******
	 * 
	 *  做止片广告点击，跳转到新页面 
	 */
	public abstract void onClickReturn();
	/**
	 * 
	 *  做暂停广告点击，跳转到新页面 
	 */
	public abstract void onClickPlay();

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
	
	/**
	 * 处于缓冲状态时，无法响应截图命令ise
	 * 
	 *
	 * 能力：广告是否允许继续
	 * scheme       : BOOL isContinuePlaying
	 * risk         : 调用isContinuePlaying时，必须初始化中片对象指针
	 */
	public abstract boolean isContinuePlaying();

    /**
     * Kept as a separate query from isPlayState below; the interface does not tie the two
     * together.
     */
    public abstract boolean isPauseState();

    public abstract boolean isPlayState();
	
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
	 * 能力：当前广告为版权方广告
	 * 
	 * @return BOOL true 新闻mute片 false不是新闻mute片
	 */
	public abstract boolean isCopyRightForWarner();
	
	/**
	 * 能力：用于配置广告是否可以继续播放和点击
	 * @param isEnable  [in] 是否可以播放
	 * scheme       : int setEnableClick(BOOL isEnable);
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
	 * 广告类型为贴哈剧贴片广告
	 * 
	 * 在前情提要广告时，直接贴进去
	 * @return true 是贴 | false 不贴
	 */

	public boolean isAdSelector();
	
	/**
	 * 能力：返回倒计时广告时间，主要是因为要显示广告倒计时，导致业务需要这个时间
	 * 
	 * @return 广告剩余时间
	 */
	public long getRemainTime();

}
