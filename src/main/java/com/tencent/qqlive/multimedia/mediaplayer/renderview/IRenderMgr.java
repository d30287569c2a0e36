package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import java.util.Map;

/**
 * Renderer control used by the player. The VR, filter and color-blindness settings are set through
 * the methods below.
 */
public interface IRenderMgr {
	/**
	 * Kinds of render configuration that the setters below cover.
	 */
	public enum VIDEO_RENDER_CONFIG {
		VRPATTERN,
		COLORBLINDNESS,
		FILTERTYPE,
		FILTERPARAMS;
	}

	/**
	 * @brief 主动停止render
	 */
	public abstract void stopRender();

	/**
	 * @brief 预渲染
	 */
	public abstract void prepareRender();

	/**
	 * @param surfaceW
	 * @param surfaceH
	 * @brief 通知surface宽高改变
	 */
	public abstract void onSurfaceSizeChanged(int surfaceW, int surfaceH);

	/**
	 * @brief stop render in background
	 */
	public abstract void asynStopRender();

	/**
	 * 获取渲染对象
	 * 
	 * @return 渲染对象
	 */
	public abstract Object getRenderObject();

	/**
	 * 获取opengl的eglContext
	 */
	public abstract Object getEglContext();

	/**
	 * @brief surface是否正常
	 */
	public abstract boolean isSurfaceReady();

	/**
	 * vr相关 切换观看模式
	 * 
	 * @param mType
	 *            观看模式
	 */
	public abstract void changeVrViewType(int mType);

	// 打开/关闭 反畸变
	public abstract void enableAntiDis(boolean isEnable);

	// 打开/关闭 陀螺仪
	public abstract void enableGypsensor(boolean isEnable);

	// 打开/关闭 眼睛聚焦
	public abstract void enableEyeControl(boolean isEnable);

	/**
	 * 设置渲染相关配置
	 * 
	 * @param contents
	 *            配置项，包括VR模式配置，还有其他
	 */
	public void setVRConfig(Map<String, String> contents);

	/**
	 * 设置色盲效果
	 * 
	 * @param input
	 *            protanopia deuteranomaly tritanopia
	 */
	public void setColorBlindnessType(String input);

	// 修改滤镜类型
	public void changeFilter(int type);

	// 设置滤镜参数
	public void setFilterParam(float fParam, int type);

	// 渲染器自身逻辑，x,y,z轴旋转
	public void doRotate(float xDegree, float yDegree, float zDegree);
}
