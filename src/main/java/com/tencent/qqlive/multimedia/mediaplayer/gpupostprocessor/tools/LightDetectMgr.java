/*
 * Holds a config chooser and exposes a recording listener whose four callbacks do nothing; a
 * private helper smooths the VR light parameter.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.OnRecordListener;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class LightDetectMgr {
	
	private IVEConfigChooser mconfig = null;
	
	public LightDetectMgr(IVEConfigChooser config) {
		mconfig = config;
		listener = new OnRecordListener() {

			@Override
			public void onRecordData(byte[] yData, int width, int height,
					int stride, int sliceHeight, long timestamp) {
			}

			@Override
			public void onRecordData(int colorFormat, int width, int height,
					long timestamp) {
			}

			@Override
			public void onCoverData(byte[] indata, int width, int height,
					int stride, int sliceHeight) {
			}

			@Override
			public void waitForDataConsumed() {
			}
		};
	}

	public OnRecordListener listener;
	
	/**
	 * A negative lastLimit stores 80% of the current value; otherwise the value moves a tenth of
	 * the way toward lastLimit, e.g. current 1.0 and lastLimit 0.5 give 0.95. When the current
	 * value is 0, lastLimit is stored as given.
	 */
	private void setLightConfig(float lastLimit) {
		if (mconfig != null) {
			float mLight = mconfig.getVRConfig().getLightParam();
			if (lastLimit < 0) {
				lastLimit = mLight * 0.8f;
			} else {
				if (mLight != 0)
					lastLimit = mLight + (lastLimit - mLight) * 0.1f;
			}
			mconfig.getVRConfig().setLightParam(lastLimit);
		}
	}
}
