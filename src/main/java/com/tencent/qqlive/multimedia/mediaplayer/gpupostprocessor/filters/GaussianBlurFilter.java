/*
 * Builds a one-direction Gaussian blur shader pass, run once per axis. The axis is fixed at
 * construction, and the blur width is a multiplier divided by the frame size along that axis. The
 * multiplier comes either from the constructor or, every frame, from an IVEConfigChooser.
 * onInitialized looks up the offset uniform. setWidthAndHeight records the size, and
 * onPreDrawArray recomputes the per-sample step before each draw.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class GaussianBlurFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[PixelationFilter.java]";

	private int mSingleStepOffsetLocation;

	/**
	 * Each of the 17 sample coordinates is the input coordinate shifted by (i - 8) steps, so the
	 * samples run from -8 to +8 steps around the pixel. For example, a 1000-pixel width with
	 * multiplier 1.0 gives a step of 0.001, so the samples span ±0.008 in texture units.
	 */
	public static final String GAUSSIAN_BLUR_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"const int GAUSSIAN_SAMPLES = 17;\n" +
			"uniform vec2 singleStepOffset;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
			"void main()\n" +
			"{\n" +
			"\tgl_Position = position;\n" +
			"\ttextureCoordinate = inputTextureCoordinate.xy;\n" +
			"\tint multiplier = 0;\n" +
			"\tvec2 blurStep;\n" +
			"\tfor (int i = 0; i < GAUSSIAN_SAMPLES; i++)\n" +
			"\t{\n" +
			"\t\tmultiplier = (i - ((GAUSSIAN_SAMPLES - 1) / 2));\n" +
			"\t\tblurStep = float(multiplier) * singleStepOffset;\n" +
			"\t\tblurCoordinates[i] = inputTextureCoordinate.xy + blurStep;\n" +
			"\t}\n" +
			"}";

    /**
     * The weights are symmetric around index 8 and add up to exactly 1.000 (2 × 0.446 + 0.108), so
     * the blur keeps overall brightness.
     */
    public static final String GAUSSIAN_BLUR_FRAGMENT_SHADER = "" +
            "uniform sampler2D inputImageTexture;\n" +
            "const int GAUSSIAN_SAMPLES = 17;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 sum=vec4(0.0);\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[0])*0.013;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[1])*0.022;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[2])*0.033;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[3])*0.047;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[4])*0.062;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[5])*0.077;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[6])*0.093;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[7])*0.099;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[8])*0.108;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[9])*0.099;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[10])*0.093;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[11])*0.077;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[12])*0.062;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[13])*0.047;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[14])*0.033;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[15])*0.022;\n" +
            "     sum += texture2D(inputImageTexture, blurCoordinates[16])*0.013;\n" +
            "     gl_FragColor = sum;\n" +
            " }";

	private float mTexelSpacingMultiplier = 1.0f;
	/**
	 * This is the fallback divisor used by onPreDrawArray if setWidthAndHeight has not been called
	 * yet.
	 */
	private float mSize = 1000f;
	// 高斯方向,0:水平，1：垂直
	private int mDirection = 0;

    /**
     * With this constructor there is no chooser, so the given multiplier is used for every frame.
     */
    public GaussianBlurFilter(float texelSpacingMultiplier, int direction) {
	    QLogUtil.i(TAG, "Set initial param:" + texelSpacingMultiplier);
        mVRconfigChooser = null;
        mDirection = direction;
        mTexelSpacingMultiplier = texelSpacingMultiplier;
        initShader(GAUSSIAN_BLUR_VERTEX_SHADER, GAUSSIAN_BLUR_FRAGMENT_SHADER);
	}

    /**
     * With this constructor, mTexelSpacingMultiplier keeps its default of 1.0 until onPreDrawArray
     * reads it from the chooser.
     */
    public GaussianBlurFilter(IVEConfigChooser VRconfigChooser, int direction) {
        QLogUtil.i(TAG, "View type:" + VRconfigChooser);
        mVRconfigChooser = VRconfigChooser;
        mDirection = direction;
        initShader(GAUSSIAN_BLUR_VERTEX_SHADER, GAUSSIAN_BLUR_FRAGMENT_SHADER);
    }

	@Override
	public void setWidthAndHeight(int width, int height) {
	    // 0 selects the horizontal axis, and any other value selects vertical. The size is stored
	    // so that onPreDrawArray can rebuild the same step.
	    if (0 == mDirection) {
            setTexelSize(mTexelSpacingMultiplier / width, 0.0f);
            mSize = width;
        } else {
            setTexelSize(0.0f, mTexelSpacingMultiplier / height);
            mSize = height;
        }
	}

	@Override
	public void reset() {
		// Only the inherited initied flag is cleared; direction, multiplier and mSize are kept.
		initied = false;
	}

	/**
	 * The offset is one sample step in texture-coordinate units, and the zero component keeps the
	 * blur on a single axis.
	 */
	public void setTexelSize(float w, float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{w, h});
	}

    @Override
    protected void onPreDrawArray() {
        // A chooser value replaces the multiplier on every draw, overriding any value from
        // earlier.
        if (null != mVRconfigChooser) {
            mTexelSpacingMultiplier = mVRconfigChooser.getVRConfig().getFloatParam();
        }
        if (0 == mDirection) {
            setTexelSize(mTexelSpacingMultiplier / mSize, 0.0f);
        } else {
            setTexelSize(0.0f, mTexelSpacingMultiplier / mSize);
        }
    }

	@Override
    protected void onInitialized() {
		super.onInitialized();
		// The program must already be linked for this lookup, so the location stays 0 until
		// onInitialized runs.
		mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
				"singleStepOffset");
	}
}
