/*
 * Blends three inputs: a mask, the original image and a tone-curved image. Where mask.b is low the
 * tone-curved image shows through, and smoothDegree scales the whole effect. For example, mask.b 0
 * and smoothDegree 1 give the tone-curved image, while smoothDegree 0 or mask.b 1 give the
 * original. In BeautifyFilterGroup this is the last pass.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class BeautifyHighPassCompositeFilter extends ThreeInputFilter {
	private static final String TAG = "MediaPlayerMgr[BeautifyHighPassCompositeFilter.java]";
	public static final String BEAUTIFY_FRAGMENT_SHADER = 
			"varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ "varying highp vec2 textureCoordinate3;\n\n"
			+ "uniform sampler2D inputImageTexture; \n"
			+ "uniform sampler2D inputImageTexture2; \n"
			+ "uniform sampler2D inputImageTexture3;\n"
			+ "uniform highp float smoothDegree\n"
			+ ";precision lowp float;\n"
			+ "void main() {\n"
			+ "    lowp vec4 mask= texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp vec4 image= texture2D(inputImageTexture2, textureCoordinate2);\n"
			+ "    lowp vec4 toneCurvedImage = texture2D(inputImageTexture3, textureCoordinate3);\n"
			+ "    gl_FragColor = mix(image,mix(image,toneCurvedImage,1.0 - mask.b),smoothDegree);\n"
	        + "}";

	public BeautifyHighPassCompositeFilter(IVEConfigChooser configChooser) {
		super(configChooser, BEAUTIFY_FRAGMENT_SHADER);
		mVRconfigChooser = configChooser;
		// The chooser must not be null. This writes 1.0 into the shared float parameter, replacing
		// any earlier value; with the light parameter at 0, AutoExposureFilter then also reads
		// exposure 1.0.
		this.mVRconfigChooser.getVRConfig().setFloatParam(1.0f, 0);
		// The rotation is set separately for texture indices 0 and 1.
		this.setRotation(Rotation.ROTATION_180, true, true, 0);
		this.setRotation(Rotation.ROTATION_180, true, true, 1);
	}
	
	/**
	 * Without a chooser, mval stays at this fixed value for every draw.
	 */
	public BeautifyHighPassCompositeFilter(float defaultBlurParam){
		super(null, BEAUTIFY_FRAGMENT_SHADER);
		mVRconfigChooser = null;
		this.mval = defaultBlurParam;
		this.setRotation(Rotation.ROTATION_180, true, true, 0);
		this.setRotation(Rotation.ROTATION_180, true, true, 1);

	}

	@Override
	protected void onInitialized() {
		super.onInitialized();
		smooth = GLES20.glGetUniformLocation(getProgram(), "smoothDegree");
	}

	@Override
	protected void onPreDrawArray() {
		super.onPreDrawArray();
		if(mVRconfigChooser!=null){
			mval = mVRconfigChooser.getVRConfig().getFloatParam();
		}
		setFloat(smooth, mval);
	}

	private int smooth;
	private float mval;
}
