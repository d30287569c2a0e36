package com.tencent.qqlive.multimedia.mediaplayer.screenshot;

import android.graphics.Bitmap;
import android.view.View;

public interface IPlayerImageCapture {

	/**
	 * In SysPlayerImageCapture, id is the value CaptureImageWithPosition returned for that
	 * request. Callbacks run on the capture handler's thread, not the caller's.
	 */
	public interface CaptureMediaImageListener
	{
		// 回调失败状态
		// errinfo:-1->失败
		void onCaptureFailed(int id, int errinfo);

		// 截图成功时回调
		// currentclock: 截图时间，单位ms
		// rTime: 截图耗时，单位ms
		void onCaptureSucceed( int id,long currentclock,int photoWidth,int photoHeight,Bitmap bm,int rTime);	
	}
	
	/**
	 * 获取视频指定位置的截图。
	 * 
	 * @param dispView
	 * 播放中使用的view
	 *
	 * @param url
    	 * 播放地址
  	 *
     	 * @param pos
     	 * 截图点播放位置，单位ms
     	 * 
    	 * @param listener    
    	 * 结果回调
     	 */
	public int CaptureImageWithPosition(CaptureMediaImageListener listener, View dispView, String url,int sourceType, long pos, int ExpectWidth, int ExpectHeigh,int priority);
	
	/**
	 * In SysPlayerImageCapture this returns -1 when there is no handler, and 0 otherwise, even if
	 * queuing the stop failed.
	 */
	public int stopCaptureImage();
	
}
