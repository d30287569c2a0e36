/*
 * Holds mutable render settings that filters read through IVEConfigChooser: exposure and blur
 * parameters, display and record flags, read-pixel mode, GL version, a beta strength and a record
 * listener. Setters store values as given, with no range checks. The float and light parameters
 * are shared inputs: AutoExposureFilter and the beautify composite filters read them on every
 * draw.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.OnRecordListener;

public class VideoEditorConfig {

	private float mTemperature = 0f;
	private float mTint = 0f;
	private float mFloatParam = 0f;
	private float mLightParam = 0f;
	private String mColorBlindnessType = "PROTANOPIA";

	/**
	 * Defaults are display on, record off, read-pixel on, GL version 3 and beta 2.
	 */
	private boolean mNeedDisplay = true;
	private boolean mNeedRecord = false;
	private boolean isNeedReadPixel = true;

	private static int DEFAULT_BETA = 2;
	private int mBeta = DEFAULT_BETA;

	private int mGLVersion = 3;

	private OnRecordListener mRecordListener = null;

	public void switchReadPixelsMode(boolean readPixelMode) {
		isNeedReadPixel = readPixelMode;
	}

	public boolean getReadPixelMode() {
		return isNeedReadPixel;
	}

	public float getFilterTint() {
		return mTint;
	}

	public float getFilterTemperature() {
		return mTemperature;
	}

	/**
	 * Only the value is kept, so every caller, whatever id it passes, overwrites the same single
	 * parameter.
	 */
	public void setFloatParam(float param, int id) {
		mFloatParam = param;
	}

	public float getFloatParam() {
		return mFloatParam;
	}

	/**
	 * AutoExposureFilter uses this value in place of the float parameter whenever it is nonzero.
	 */
	public void setLightParam(float param) {
		mLightParam = param;
	}

	public float getLightParam() {
		return mLightParam;
	}

	/**
	 * 设置色盲参数
	 */
	public void setColorBlindnessType(String type) {
		mColorBlindnessType = type;
	}

	public String getColorBlindnessType() {
		return mColorBlindnessType;
	}

	/**
	 * 设置录制回调
	 * 
	 * @param listener
	 */
	public void setRecordListener(OnRecordListener listener) {
		mRecordListener = listener;
	}

	public OnRecordListener getRecordListener() {
		return mRecordListener;
	}

	/**
	 * 是否需要录制
	 * 
	 * @param render
	 *            是否需要渲染
	 * @param record
	 *            是否需要录制
	 */
	public void setRenderMode(boolean render, boolean record) {
		mNeedDisplay = render;
		mNeedRecord = record;
	}

	public void setBeta(float beta) {
		// The value is scaled by ten, truncated toward zero, then offset by 2. For example, 0.35
		// gives (int)3.5 = 3, plus 2 = 5; and -0.5 gives -5 + 2 = -3.
		this.mBeta = (int) (beta * 10) + DEFAULT_BETA;
	}

	public int getBeta() {
		return mBeta;
	}

	public boolean needDisplay() {
		return mNeedDisplay;
	}

	public boolean needRecord() {
		return mNeedRecord;
	}

	public void setGLVersion(int version) {
		mGLVersion = version;
	}

	public int getGLVersion() {
		return mGLVersion;
	}

}
