/*
 * Gives filters the current VideoEditorConfig, which they read again before each draw.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config;

public interface IVEConfigChooser {

	/**
	 * 获取配置参数
	 */
	public VideoEditorConfig getVRConfig();
}
