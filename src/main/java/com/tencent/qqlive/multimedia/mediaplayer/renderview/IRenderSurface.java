/*
 * Contract for a render surface that reports surface creation, change and destruction to
 * registered IVideoSurfaceCallBack listeners. It lets callers set the video's native size, aspect
 * ratio and rotation, and query readiness, render mode, the displayed View and the render object.
 */
package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import android.view.View;

public interface IRenderSurface {

	public abstract void addSurfaceCallBack(IVideoSurfaceCallBack callBack);

	public abstract void removeSurfaceCallBack(IVideoSurfaceCallBack callBack);

	/**
	 * 通知surface已准备好，可以开始渲染
	 */
	public abstract void readyRender();

	/**
	 * 获取当前已经显示出来的View
	 */
	public abstract View getCurrentDisplayView();

	/**
	 * 获取渲染的object
	 */
	public abstract Object getRenderObject();

	/**
	 * @brief 是否surface已经创建ok
	 */
	public abstract boolean isSurfaceReady();

	/**
	 * @param width
	 *            视频原始宽度
	 * @param height
	 *            视频原始高度
	 * @brief 设置视频的原始宽高
	 */
	public abstract void setFixedSize(final int width, final int height);

	/**
	 * 设置宽高比例
	 */
	public abstract void setRadio(int width, int height);

	/**
	 * @return 获取播放视图的模式
	 */
	public abstract int getViewRenderMode();

	/**
	 * 设置旋转角度
	 * 
	 * @param degree
	 *            旋转角度
	 */
	public abstract boolean setDegree(int degree);

	/**
	 * Listener added with addSurfaceCallBack. Each event passes the surface as an untyped Object.
	 */
	public interface IVideoSurfaceCallBack {

		public abstract void onSurfaceCreated(Object surface);

		public abstract void onSurfaceDestory(Object surface);

		public abstract void onSurfaceChanged(Object surface);
	}
}
