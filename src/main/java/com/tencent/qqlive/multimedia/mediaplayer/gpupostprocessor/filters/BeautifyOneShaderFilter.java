/*
 * Blends a filtered image into the original only where the original looks like skin, judged by
 * YCbCr bounds in the fragment shader. The filtered image is the first input texture and the
 * original is the second. Blend strength comes from the config's float parameter, re-read before
 * every draw, or from a fixed value when the filter is built without a config. onInitialized must
 * run before drawing so the uniform location is known.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

/**
 * 使用滤波后的图进行美颜的功能:
 * 实现原理:
 * 通过YCbCr色彩空间判断当前点是否是皮肤点，如果是则按smoothDegree混合滤波后的图，否则保持原样.
 */
public class BeautifyOneShaderFilter extends TwoInputFilter
{

    /**
     * Chroma is rescaled to 0..255 around 128, and a pixel counts as skin when cb is in 80..120
     * and cr is in 133..173. White (1,1,1) gives cb ≈ 128, so it is not skin and keeps its color.
     * On skin the inner mix yields the filtered color, so smoothDegree 0.8 outputs 0.2*origin +
     * 0.8*filtered.
     */
    public static final String BEAUTIFY_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture; \n" +
            "uniform sampler2D inputImageTexture2; \n" +
            "uniform lowp float smoothDegree\n" +
            ";precision lowp float;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 bilateral = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 origin = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    float r = origin.r;\n" +
            "    float g = origin.g; \n" +
            "    float b = origin.b;\n" +
            "    lowp vec4 mask;\n" +
            "   float y =(0.299*r+0.587*g+0.114*b)*255.0;\n" +
            "   float cb=(-0.168935*r-0.331665*g+0.50059*b)*255.0+128.0;\n" +
            "   float cr =(0.499813*r-0.418531*g-0.081282*b)*255.0+128.0;\n" +
            "    if(cb >= 80.0 && cb <= 120.0 && cr >= 133.0 && cr <= 173.0){\n" +
            "       mask = vec4(0.0,0.0,0.0,1.0);\n" +
            "    }\n" +
            "    else {\n" +
            "        mask =  vec4(1.0,1.0,1.0,1.0);\n" +
            "    }\n" +
            "    gl_FragColor = mix(origin,mix(bilateral,origin,mask),smoothDegree);\n" +
            "}\n";
    private static final String TAG = "MediaPlayerMgr[BeautifyOneShaderFilter.java]";

    private int smooth;
    private float mval;

    public BeautifyOneShaderFilter(IVEConfigChooser vrconfig)
    {
        super(vrconfig, BEAUTIFY_FRAGMENT_SHADER);
        setRotation(Rotation.ROTATION_180, true, false);
        mval = 0.8f;
        // Seeds the shared config with 0.8, so onPreDrawArray reads that value until another one
        // is stored.
        mVRconfigChooser.getVRConfig().setFloatParam(mval, 0);
    }

    public BeautifyOneShaderFilter(float smoothDegree)
    {
        super(null, BEAUTIFY_FRAGMENT_SHADER);
        setRotation(Rotation.ROTATION_180, true, false);
        // Without a config, onPreDrawArray skips the lookup and this value is used for every draw.
        mval = smoothDegree;
    }

    @Override
    protected void onPreDrawArray()
    {
        super.onPreDrawArray();
        if (mVRconfigChooser != null) {
            // Re-read every frame, so changes to the config take effect on the next draw.
            mval = mVRconfigChooser.getVRConfig().getFloatParam();
        }
        setFloat(smooth, mval);
    }

    @Override
    protected void onInitialized()
    {
        super.onInitialized();
        // Must be set before onPreDrawArray, which writes mval to this location.
        smooth = GLES20.glGetUniformLocation(getProgram(), "smoothDegree");
    }
}
