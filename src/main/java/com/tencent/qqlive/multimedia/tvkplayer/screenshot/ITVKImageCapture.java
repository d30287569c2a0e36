package com.tencent.qqlive.multimedia.tvkplayer.screenshot;

import android.graphics.Bitmap;
import android.view.View;

/*
 * 系统播放器取图
 */
public interface ITVKImageCapture
{
    // 拿到图片
    int EV_CAP_IMAGE = 1;
    // 停止拿图片
    int EV_STOP_CAP_IMAGE = 2;
    // 拿图片成功
    int EV_CAP_SUCCESS = 3;
    // 拿图片失败
    int EV_CAP_FAILED = 4;


	/**
	 * One capture request, handed from the caller's thread to the capture handler as Message.obj.
	 */
	class CaptureMsg
	{
		/**
		 * The same value CaptureImageWithPosition returns and the listener later receives, so
		 * results can be matched to requests.
		 */
		protected int id; // 图片序号
		protected Bitmap captureBitmap; // 图片数据
		protected  long timestampMs; 
		
		protected String url; // 所带参数
        /**
         * In milliseconds; the system capture multiplies it by 1000 to get microseconds.
         */
        protected long positionMs; //帧的位置
        protected int width;
        protected int height;
		
		protected CaptureMediaImageListener lis; // 回调
		protected View dispView;
	}

	public interface CaptureMediaImageListener
	{
		/**
		 * 截图失败回调
		 * @param id
		 *            截图序号
		 * @param errCode
		 *            错误码
		 */
		void onCaptureFailed(final int id, final int errCode);

		/**
		 * 截图成功回调
		 * @param id
		 *            截图序号
		 * @param position
		 *            截图帧位置
		 * @param imgWidth
		 *            图片宽
		 * @param imgHeight
		 *            图片高
		 * @param imgData
		 *            图片数据
		 * @param requestTimeElapsed
		 *            请求截图总时间
		 */
        void onCaptureSucceed(final int id, final long position,int imgWidth,int imgHeight, final Bitmap imgData, final long requestTimeElapsed);
	}

	/**
	 * 取指定帧位置截图
	 * @param lis 回调接口
     * @param dispView 显示用的View
	 * @param url 播放的url
     * @param captureType 截图类型
	 * @param position 请求截取的位置ms
	 * @param width 图片宽
	 * @param height 图片高
	 * @param flags 取图选项 暂不使用
	 */
    int CaptureImageWithPosition(final CaptureMediaImageListener lis, final View dispView, final String url, final int captureType, final long position, final int width, final int height, final int flags);

	/**
	 * 停止取图
	 */
	int stopCaptureImage();
}
