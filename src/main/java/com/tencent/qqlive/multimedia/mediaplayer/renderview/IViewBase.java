package com.tencent.qqlive.multimedia.mediaplayer.renderview;

/**
 * Layout contract for a video view. The mode, scale, video size and ratio all take effect on the
 * next measure pass.
 */
public interface IViewBase {
	/**
	 * The object is the view's surface handle. The sizes are the view's own width and height.
	 */
	public interface viewCreateCallBack {
		public void onViewCreated(Object object, int mWidth, int mHeight);

		public void onViewChanged(Object object, int mWidth, int mHeight);

		public void onViewDestroyed(Object object);
	}

	/**
	 * 设置视图创建、改变、销毁的回调
	 */
	public abstract void setViewCallBack(viewCreateCallBack _callBack);

	/**
	 * 设置渲染的模式
	 * 
	 * @param mType
	 *            xy轴的计算模式 1:拉伸铺满 ; 2:按比例铺满，超出部分裁剪 ; 6:按原始比例显示 ;
	 *            其他:按比例完整显示
	 */
	public abstract void setXYaxis(int mType);

	/**
	 * 设置在当前显示模式基础上的缩放
	 * 
	 * @param mScale
	 *            视频缩放参数
	 */
	public abstract void setScaleParam(float mScale);

	/* 窗口透明属性 */
	public abstract void setOpaqueInfo(boolean isOpaque);

	/* 视频原画的真实宽高 */
	public abstract void setVideoWidthAndHeight(int mWidth, int mHeight);

	/**
	 * 设置宽高比例
	 */
	public abstract void setRadio(int width, int height);

	/**
	 * 设置旋转角度
	 * 
	 * @param degree
	 *            旋转角度
	 */
	public abstract boolean setDegree(int degree);
}
