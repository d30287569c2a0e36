/*
 * Builds a GLSL fragment shader that converts each pixel from RGB to LMS cone space, replaces one
 * cone channel to simulate a colour-vision deficiency, adds part of the lost difference back into
 * the other channels, converts back to RGB and blends that with the original by a strength
 * uniform. configShader picks the simulation and correction matrices and a default strength for
 * the chosen type, and both constructors must call it before initShader because it fills
 * mDaltonizeShader. With a config chooser, the default strength is written into the config once
 * and read back from it before every draw, so the config value wins after construction.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class NativeDaltonizerFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[DaltonizeFilter.java]";
    private static final String TRITANOPIA = "TRITANOPIA";
    private static final String DEUTERANOPIA = "DEUTERANOPIA";
    private static final String PROTANOPIA = "PROTANOPIA";

    private String mDaltonizeShader;
    /**
     * Blend weight sent to the strength uniform: 0 leaves the pixel unchanged and 1 gives the
     * fully corrected colour. configShader sets it, and with a config chooser it is replaced from
     * the config every frame.
     */
    private float mStrength;
    /**
     * Location of the strength uniform in the linked program, looked up in onInitialized; it holds
     * no strength value itself.
     */
    private int strength;

    public NativeDaltonizerFilter(IVEConfigChooser configChooser) {
        QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
        // A null chooser falls back to protanopia.
        if (mVRconfigChooser != null) {
            configShader(mVRconfigChooser.getVRConfig().getColorBlindnessType());
        } else {
            configShader(PROTANOPIA);
        }

		String VERTEX_SHAER =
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
		initShader(VERTEX_SHAER, mDaltonizeShader);

        if (mVRconfigChooser != null) {
            // Seeds the config with the type's default strength so the per-frame read in
            // onPreDrawArray starts from it.
            mVRconfigChooser.getVRConfig().setFloatParam(mStrength, 0);
        }
    }

    /**
     * Builds the filter for a type given by name with no config, so strength keeps the type's
     * default for the filter's life; an unknown name throws from configShader.
     */
    public NativeDaltonizerFilter(String ss) {
        QLogUtil.i(TAG, "View type:" + ss);
        mVRconfigChooser = null;
        configShader(ss);

		String VERTEX_SHAER =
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
		initShader(VERTEX_SHAER, mDaltonizeShader);
    }

    private void configShader(String configType) {
        String ss4 = "";
        // Null means protanopia; any other string outside the three constants throws
        // RuntimeException before mDaltonizeShader is assigned.
        if (configType == null) {
            configType = PROTANOPIA;
        }
        if (configType != null) {
            switch (configType) {
                case PROTANOPIA:
                    // GLSL mat4 constructors fill column by column, so this simulation keeps M and
                    // S and replaces L with -(p0.y*M + p0.z*S)/p0.x, which puts the result on the
                    // plane through the LMS of white and of blue, with p0 as that plane's normal.
                    // The correction's first column adds 0.7 of the L error to both M and S.
                    ss4 = "\tmat4 simulation=mat4(0.0000,0.0000,0.0000,0.0,\n" +
                            "\t\t\t\t\t\t-p0.y/p0.x,1.0000,0.0000,0.0,\n" +
                            "\t\t\t\t\t\t-p0.z/p0.x,0.0000,1.0000,0.0,\n" +
                            "\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n" +
                            "\tmat4 correction=mat4(1.0,0.7,0.7,0.0,\n" +
                            "\t\t\t\t\t0.0,1.0,0.0,0.0,\n" +
                            "\t\t\t\t\t0.0,0.0,1.0,0.0,\n" +
                            "\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
                    mStrength = 0.5f;
                    break;
                case DEUTERANOPIA:
                    // Replaces M from L and S on the same white-blue plane, and the correction's
                    // second column spreads 0.7 of the M error to L and S.
                    ss4 = "\tmat4 simulation=mat4(1.0000,-p0.x/p0.y,0.0000,0.0,\n" +
                            "\t\t\t\t\t\t0.0000,0.0000,0.0000,0.0,\n" +
                            "\t\t\t\t\t\t0.0000,-p0.z/p0.y,1.0000,0.0,\n" +
                            "\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n" +
                            "\tmat4 correction=mat4(1.0,0.0,0.0,0.0,\n" +
                            "\t\t\t\t\t0.7,1.0,0.7,0.0,\n" +
                            "\t\t\t\t\t0.0,0.0,1.0,0.0,\n" +
                            "\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
                    mStrength = 0.5f;
                    break;
                case TRITANOPIA:
                    // Replaces S from L and M using p1, the normal of the plane through white and
                    // red, and adds 0.7 of the S error to L and M; this type's default strength is
                    // 0.9 against 0.5 for the other two.
                    ss4 = "\tmat4 simulation=mat4(1.0000,0.0000,-p1.x/p1.z,0.0,\n" +
                            "\t\t\t\t\t\t0.0000,1.0000,-p1.y/p1.z,0.0,\n" +
                            "\t\t\t\t\t\t0.0000,0.0000,0.0000,0.0,\n" +
                            "\t\t\t\t\t\t0.0,0.0,0.0,1.0);\n" +
                            "\tmat4 correction=mat4(1.0,0.0,0.0,0.0,\n" +
                            "\t\t\t\t\t0.0,1.0,0.0,0.0,\n" +
                            "\t\t\t\t\t0.7,0.7,1.0,0.0,\n" +
                            "\t\t\t\t\t0.0,0.0,0.0,1.0);\n";
                    mStrength = 0.9f;
                    break;
                default:
                    throw new RuntimeException("Color filter not implemented for " + configType);

            }
        }
        // Per pixel, rgb2lms - simulation*rgb2lms is nonzero only in the replaced channel; because
        // the correction's diagonal is 1, that channel returns to its true value while 0.7 of its
        // error is added to the other two. lms_w is rgb2lms times (1,1,1,1), whose rgb is the sum
        // of the first three columns, the LMS of white. With strength 0.5 a pixel c becomes
        // 0.5*transform*c + 0.5*c.
        mDaltonizeShader = "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float strength;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +

                "   vec4 textureColor11 = texture2D(inputImageTexture, textureCoordinate);\n" +
                "\tmat4 rgb2xyz=mat4(0.4124, 0.2126, 0.0193, 0.0,\n" +
                "\t                    0.3576, 0.7152, 0.1192, 0.0,\n" +
                "\t                    0.1805, 0.0722, 0.9505, 0.0,\n" +
                "\t                    0.0   , 0.0   , 0.0   , 1.0);\n" +
                "\tmat4 xyz2lms=mat4(0.7328,-0.7036, 0.0030, 0.0,\n" +
                "\t                    0.4296, 1.6975, 0.0136, 0.0,\n" +
                "\t                   -0.1624, 0.0061, 0.9834, 0.0,\n" +
                "\t                    0.0   , 0.0   , 0.0   , 1.0);\n" +
                "\tmat4 rgb2lms=mat4(0.05114086,  -0.34720484, -0.06687458, 0.0,\n" +
                "\t\t\t\t0.78664784,  1.30636688,  0.22356008,  0.0,\n" +
                "\t\t\t\t0.1127113,   0.04083796,  0.9323145,  0.0,\n" +
                "\t\t\t\t0.0,0.0,0.0,1.0);\n" +
                "\tmat4 lms2rgb=mat4(3.83251228,1.01763565,0.03088544,0.0,\n" +
                "\t\t\t\t\t-2.24534436,0.1750635,-0.20303628,0.0,\n" +
                "\t\t\t\t\t-0.36497572,-0.13069439,1.07775911,0.0,\n" +
                "\t\t\t\t\t0.0,0.0,0.0,1.0);\n" +
                "\tvec3 lms_r=vec3(rgb2lms[0].rgb);\n" +
                "\tvec3 lms_b=vec3(rgb2lms[2].rgb);\n" +
                "\tvec3 lms_w=vec3((rgb2lms*vec4(1)).rgb);\n" +
                "\tvec3 p0=cross(lms_w,lms_b);\n" +
                "\tvec3 p1=cross(lms_w,lms_r);\n" +
                ss4 +
                "\tmat4 transform_correction=correction*(rgb2lms-simulation*rgb2lms);\n" +
                "\tmat4 transform =lms2rgb*(simulation*rgb2lms+transform_correction);\n" +
                "\tgl_FragColor=strength*(transform*textureColor11)+(1.0-strength)*textureColor11;\n" +
                " }";
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        // Only the size is stored here; no GL resources depend on it in this filter.
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void reset() {
        initied = false;
    }

    @Override
    protected void onPreDrawArray() {
        super.onPreDrawArray();

        // Reading the config on every draw means a strength change made elsewhere shows on the
        // next frame; without a config the default from configShader stays.
        if (mVRconfigChooser != null) {
            mStrength = mVRconfigChooser.getVRConfig().getFloatParam();
        }

        setFloat(strength, mStrength);
    }


    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Needs the linked program, so it runs after base initialization; onPreDrawArray uploads
        // mStrength to this location.
        strength = GLES20.glGetUniformLocation(getProgram(), "strength");
    }
}
