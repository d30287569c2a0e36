package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;

import java.util.Map;

/**
 * 
 * 
 * 视频暂停广告基类
 * 
 * 
 */
public interface IVideoPauseAdBase {


	/**
	 * 
	 * 视频暂停广告事件回调
	 * 
	 * 
	 */
	public interface VideoPauseAdListener {

		
		/*广告数据成功接口*/
		public abstract void onReceivedPauseAd();
		
		//能力：暂停广告图片准备完毕，可以进行广告展现回调
        boolean isNeedPlayAd();
        

		/*广告开始传输回调*/
		public abstract boolean onSuccessShowAd();
		
		
		/*广告结束点击接口，业务收到此事件之后，需要告知用户*/
		public abstract boolean onCloseAd();

	
		/**
		 * 能力：自定义功能扩展接口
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
	public abstract void setVideoPauseAdLisntener(VideoPauseAdListener listener);

	/**
	 * 能力：加载广告
	 * 
	 * @param videoInfo 视频信息
	 * @param sdkVersion 版本
	 * @param userinfo 用户信息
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
	 * 能力：关闭广告播放资源等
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
	 * 能力：设置策略功能
	 * 
	 * @param map
	 *            策略名称，值
	 */
	public abstract void setRealTimeStrategy(Map<String, Object> map);

	/**
	 * 
	 * 能力：截图成功
	 * 
	 * @return void
	 */
	public abstract void onCaptureSucceed(int reqSeqNo, long imagePts,
            int imageSize, int imageType, Bitmap imageBuffer, int sarNum);


	/**
	 * 
	 * 能力：截图失败
	 * 
	 * @param errorCode 错误码
	 * 
	 *            调用截图函数失败回调
	 * @return void
	 */
	public abstract void onCaptureFailed(int errorCode, int reqSeqNo);

	/**
	 * 
	 * 能力：启动截图
	 * 
	 * @return 具体错误值
	 */

	public int startCaptureImage(IPlayerBase inSource, View outView, String fileName,
			int imageType,
			long afterTime,
			int beAccurate,
			int cmdBeSync);
	
	/**
	 * 触摸事件
	 * @param view
	 * @param event
	 * @return boolean
	 */
	public abstract boolean onTouchEvent(View view,MotionEvent event);
	
	/**
	 * 按键事件
	 * @param event
	 * @return boolean
	 */
	public abstract boolean onKeyEvent(KeyEvent event);
	
}
