/*
 * Adjusts colour saturation in a fragment shader driven by a single vibrance uniform. When built
 * with a config chooser, the value is taken from the config's float parameter before every draw.
 * When built with a float, that value is kept for every draw.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

/**
 * 饱和度滤镜
 */
public class VibranceFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[VibranceFilter.java]";
    /**
     * Each pixel is mixed toward or away from its largest channel by (max - average) * (-vibrance
     * * 3); for (0.8, 0.4, 0.3) and vibrance 1, amt = 0.3 * -3 = -0.9, which pushes green to 0.04
     * and blue below 0, so saturation rises. Vibrance 0 and grey pixels (max equal to average) are
     * left unchanged.
     */
    public static final String SATURATION_FRAGMENT_SHADER = "" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float vibrance;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float average = (color.r + color.g + color.b) / 3.0;\n" +
            "    float mx = max(color.r, max(color.g, color.b));\n" +
            "    float amt = (mx - average) * (-vibrance * 3.0);\n" +
            "    color.rgb = mix(color.rgb, vec3(mx), amt);\n" +
            "    gl_FragColor = color;\n" +
            "}";

    // setting for saturation

    private float mSaturation;
    /**
     * Uniform location of vibrance, cached in onInitialized and used by setSaturation.
     */
    private int mSaturationLocation;

    public VibranceFilter(IVEConfigChooser configChooser) {
        QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
        mSaturation = 1;
        // The vertex shader passes texture coordinates through without any matrix.
        initShader("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
                "}", SATURATION_FRAGMENT_SHADER);
    }

    /**
     * With no chooser, onPreDrawArray keeps re-sending this fixed value.
     */
    public VibranceFilter(float saturation) {
        QLogUtil.i(TAG, "param:" + saturation);
        mVRconfigChooser = null;
        mSaturation = saturation;
        initShader("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
                "}", SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void setWidthAndHeight(int width, int height)
    {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void reset() {
        initied = false;
    }

    @Override
    protected void onPreDrawArray() {
        // The config's float parameter overrides mSaturation on each draw; getVRConfig is
        // dereferenced without a null check.
        if (mVRconfigChooser != null) {
            mSaturation = mVRconfigChooser.getVRConfig().getFloatParam();
        }
        setSaturation(mSaturation);
    }

    @Override
    protected void onInitialized() {
        mSaturationLocation = GLES20.glGetUniformLocation(getProgram(), "vibrance");
    }

    public void setSaturation(final float val) {
        setFloat(mSaturationLocation, val);
    }

}
