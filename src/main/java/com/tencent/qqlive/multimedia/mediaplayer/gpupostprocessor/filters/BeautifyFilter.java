/*
 * Smooths skin using three inputs: a bilateral-filtered image, the original and an edge map. A
 * pixel counts as skin when its edge value is below 0.2 and its Cb and Cr, on a 0–255 scale, lie
 * in 80–120 and 133–173. Skin pixels are blended from the original toward the bilateral image by
 * smoothDegree, and every pixel then passes through a log tone curve.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

@Deprecated
public class BeautifyFilter extends ThreeInputFilter {

	private static final String TAG = "MediaPlayerMgr[BeautifyFilter.java]";
	/**
	 * The smoothing blend (1-d)*(origin-bilateral)+bilateral gives the original at d=0 and the
	 * bilateral image at d=1; at d=0.1 it keeps 90% of the original's detail. The curve
	 * log(1+0.2x)/log(1.2) maps 0 to 0 and 1 to 1, and lifts 0.5 to about 0.523.
	 */
	public static final String BEAUTIFY_FRAGMENT_SHADER = 
			"varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ "varying highp vec2 textureCoordinate3;\n"
			+ "varying highp vec2 textureCoordinate4;\n\n"
			+ "uniform sampler2D inputImageTexture; \n"
			+ "uniform sampler2D inputImageTexture2; \n"
			+ "uniform sampler2D inputImageTexture3;\n"
			+ "uniform sampler2D inputImageTexture4;\n"
			+ "uniform highp float smoothDegree\n"
			+ ";precision lowp float;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    vec4 bilateral = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec4 origin = texture2D(inputImageTexture2, textureCoordinate2);\n"
			+ "    vec4 canny = texture2D(inputImageTexture3,textureCoordinate3);\n"
			+ "    vec4 ellipse = texture2D(inputImageTexture4,textureCoordinate4);\n"
			+ "    vec4 smooth;\n"
			+ "    float r = origin.r;\n"
			+ "    float g = origin.g; \n"
			+ "    float b = origin.b;\n"
			+ "    vec4 mask;\n"
			+ "   float y =(0.299*r+0.587*g+0.114*b)*255.0;\n"
			+ "   float cb=(-0.168935*r-0.331665*g+0.50059*b)*255.0+128.0;\n"
			+ "   float cr =(0.499813*r-0.418531*g-0.081282*b)*255.0+128.0;\n"
			+ "    if(canny.r < 0.2 && cb >= 80.0 && cb <= 120.0 && cr >= 133.0 && cr <= 173.0){\n"
			+ "       smooth = (1.0 - smoothDegree) * (origin - bilateral) + bilateral;\n"
			+ "       mask = vec4(0.0,0.0,0.0,1.0);\n"
			+ "    }\n"
			+ "    else {\n"
			+ "        smooth = origin;\n"
			+ "        mask = origin;\n"
			+ "    }\n"
			+ "    smooth.r = log(1.0 + 0.2 * smooth.r)/log(1.2);\n"
			+ "    smooth.g = log(1.0 + 0.2 * smooth.g)/log(1.2);\n"
			+ "    smooth.b = log(1.0 + 0.2 * smooth.b)/log(1.2);\n"
		    + "    gl_FragColor = smooth;\n"
	        + "}\n";

	private int smooth;
	private float mval;

	public BeautifyFilter(IVEConfigChooser chooser) {
		super(chooser, BEAUTIFY_FRAGMENT_SHADER);
		setRotation(Rotation.ROTATION_180, true, false);
		// This default of 0.1 is used only when there is no config chooser.
		mval = 0.1f;
	}

	@Override
	protected void onInitialized() {
		super.onInitialized();
		smooth = GLES20.glGetUniformLocation(getProgram(), "smoothDegree");
	}

	@Override
	protected void onPreDrawArray() {
		super.onPreDrawArray();
		// With a chooser, smoothDegree follows the config's float parameter on every frame.
		if(mVRconfigChooser!=null){
			mval = mVRconfigChooser.getVRConfig().getFloatParam();
		}
		setFloat(smooth, mval);
	}
}
