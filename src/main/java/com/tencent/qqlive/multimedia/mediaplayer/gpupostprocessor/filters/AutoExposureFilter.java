/*
 * Brightens or darkens every pixel by multiplying its RGB by 2.5 raised to an exposure value,
 * leaving alpha unchanged. The exposure is either fixed by the float constructor or, when a config
 * chooser is given, read again from the config before every draw. onInitialized must run before
 * drawing, because it resolves the exposure uniform location that setExposure writes into.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class AutoExposureFilter extends VideoFilter {
	private static final String TAG = "MediaPlayerMgr[ExposureFilter.java]";

	private static final String EXPOSURE_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			" \n" +
			"varying vec2 textureCoordinate;\n" +
			" \n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = (inputTextureCoordinate).xy;\n" +
			"}";

	/**
	 * Exposure 0 leaves colours unchanged, 1 multiplies them by 2.5, and -1 multiplies them by
	 * 0.4. Results above 1 are clamped when written to the output.
	 */
	private static final String EXPOSURE_FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			" uniform sampler2D inputImageTexture;\n" +
			" uniform highp float exposure;\n" +
			" void main()\n" +
			" {\n" +
			"     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"     \n" +
			"     gl_FragColor = vec4(textureColor.rgb * pow(2.5, exposure), textureColor.w);\n" +
			" }";

	public AutoExposureFilter(IVEConfigChooser configChooser) {
		QLogUtil.i(TAG, "View type:" + configChooser);
		mVRconfigChooser = configChooser;
		// This starting value is replaced on the first draw by a value from the config.
		mExposure = 1.0f;
		initShader(EXPOSURE_VERTEX_SHADER, EXPOSURE_FRAGMENT_SHADER);
	}

	public AutoExposureFilter(float defaultEV) {
		QLogUtil.i(TAG, "Initiate param:" + defaultEV);
		mVRconfigChooser = null;
		mExposure = defaultEV;
		initShader(EXPOSURE_VERTEX_SHADER, EXPOSURE_FRAGMENT_SHADER);
	}

	@Override
	public void setWidthAndHeight(int width, int height) {
		this.mScreenWidth = width;
		this.mScreenHeight = height;
	}

	@Override
	public void reset() {
		// Clears the inherited initialized flag so that setup runs again.
		initied = false;
	}

	@Override
	protected void onPreDrawArray() {
		super.onPreDrawArray();
		if (mVRconfigChooser != null) {
			// A nonzero light parameter wins. Otherwise the float parameter is used: light 0 and
			// float 0.5 give exposure 0.5, a gain of about 1.58.
			if (mVRconfigChooser.getVRConfig().getLightParam() != 0.0f) {
				mExposure = mVRconfigChooser.getVRConfig().getLightParam();
			} else {
				mExposure = mVRconfigChooser.getVRConfig().getFloatParam();
			}
		}

		setExposure(mExposure);
	}

	@Override
	protected void onInitialized() {
		super.onInitialized();
		mExposureLocation = GLES20.glGetUniformLocation(getProgram(),
				"exposure");
	}

	private void setExposure(float newExposure) {
		this.mExposure = newExposure;
		setFloat(mExposureLocation, this.mExposure);
	}

	private int mExposureLocation;
	private float mExposure;

}
