/*
 * Smooths video frames on the GPU by pulling each pixel's luma toward the mean luma of a 3x3
 * neighbourhood, with chroma only converted to YCbCr and back. The vertex shader builds nine
 * sample coordinates spaced by the singleStepOffset uniform, which setWidthAndHeight derives from
 * the frame size. The fragment shader averages the nine lumas, measures their variance, and
 * weights the pixel's own luma against the mean, so flat areas are flattened further and
 * high-variance edges are mostly kept. The strength comes from a fixed constructor value or, when
 * a config chooser is given, from the chooser before every draw.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class MeanVarSmoothFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[MeanVarSmoothFilter.java]";

    /**
     * Sent to the shader's param uniform; replaced by the float constructor, or on each draw when
     * a config chooser is set.
     */
    private float mStrength = 5.0f;
    /**
     * Neighbour spacing in pixels, so the samples sit five pixels apart rather than adjacent.
     */
    private float mTexelSpacingMultiplier = 5.0f;
    /**
     * Holds 0 until onInitialized looks up the real location.
     */
    private int   mSingleStepOffsetLocation;

    private int mStrengthLocation;

    public MeanVarSmoothFilter(float param) {
        super();
        QLogUtil.i(TAG, "Set initial param:" + param);
        mVRconfigChooser = null;
        mStrength = param;
        initShader(MEAN_VAR_SMOOTH_VERTEX_SHADER, MEAN_VAR_SMOOTH_FRAGMENT_SHADER);
    }

    /**
     * Strength stays at its default here and is read from the chooser in onPreDrawArray.
     */
    public MeanVarSmoothFilter(IVEConfigChooser configChooser) {
        super();
        QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
        initShader(MEAN_VAR_SMOOTH_VERTEX_SHADER, MEAN_VAR_SMOOTH_FRAGMENT_SHADER);
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        // Turns pixel spacing into texture-coordinate units: a 1280x720 frame gives 5/1280 ≈
        // 0.0039 and 5/720 ≈ 0.0069. The division is float, so a zero size yields Infinity rather
        // than an exception.
        setTexelSize(mTexelSpacingMultiplier / width,
                    mTexelSpacingMultiplier / height);
    }

    public void setTexelSize(final float w, final float h) {
        // Only meaningful after onInitialized, since the location field is 0 before then.
        setFloatVec2(mSingleStepOffsetLocation, new float[] {w, h});
    }

    @Override
    protected void onPreDrawArray() {
        // Re-reading every draw lets the strength change during playback without rebuilding the
        // filter.
        if(mVRconfigChooser != null) {
            mStrength = mVRconfigChooser.getVRConfig().getFloatParam();
        }
        // The shader computes k = variance / (variance + 10 + 5·param²) and y = (1−k)·mean + k·y;
        // with param 5 the constant term is 135, so a variance of 135 gives k = 0.5, an even mix,
        // while a variance near 0 gives k near 0 and the pixel takes the mean luma.
        setFloat(mStrengthLocation, mStrength);
    }

    @Override
    protected void onInitialized() {
        // The parent runs first so getProgram returns the program the uniform locations are read
        // from.
        super.onInitialized();
        mStrengthLocation = GLES20.glGetUniformLocation(getProgram(),"param");
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(),
                "singleStepOffset");
    }

    //9 neighbor
    public final static String MEAN_VAR_SMOOTH_FRAGMENT_SHADER = "" +
            "precision lowp float;\n"+
            "uniform sampler2D inputImageTexture;\n"+
            "varying vec2 textureCoordinate;\n"+
            "const int RADIUS = 9;\n"+
            "varying vec2 adjCoord[RADIUS];\n"+
            "uniform float param;\n"+
            "float get_y(vec4 textureColor){\n"+
            "\tfloat r=textureColor.r*255.0;\n"+
            "\tfloat g=textureColor.g*255.0;\n"+
            "\tfloat b=textureColor.b*255.0;\n"+
            "    float y=(0.299*r+0.587*g+0.114*b);\n"+
            "    return y;\n"+
            "}\n" +
            " void main()\n"+
            " {\n"+
            "\tlowp vec4 textureColor=texture2D(inputImageTexture,textureCoordinate);\n"+
            "\t//convert to YCbCr\n"+
            "\tfloat r=textureColor.r*255.0;\n"+
            "\tfloat g=textureColor.g*255.0;\n"+
            "\tfloat b=textureColor.b*255.0;\n"+
            "    float y=(0.299*r+0.587*g+0.114*b);\n"+
            "    float cb=(-0.168935*r-0.331665*g+0.50059*b)+128.0;\n"+
            "    float cr=(0.499813*r-0.418531*g-0.081282*b)+128.0;\n"+
            "    //remove additive noise of Y component 均方差磨皮\n"+
            "    //this algo requires sharpening later, better do it only in Y\n"+
            "     float mean=0.0;\n"+
            "     for(int i=0;i<RADIUS;i++){\n"+
            "     \tmean+=get_y(texture2D(inputImageTexture,adjCoord[i]));\n"+
            "     }\n"+
            "     mean=mean/float(RADIUS);\n"+
            "     float variation=0.0;\n"+
            "     for(int i=0;i<RADIUS;i++){\n"+
            "     \tvariation+=pow(get_y(texture2D(inputImageTexture,adjCoord[i]))-mean,2.0);\n"+
            "     }\n"+
            "     variation=variation/float(RADIUS);\n"+
            "     float k=variation/(variation+10.0+param*param*5.0);\n"+
            "     y=(1.0-k)*mean+k*y;\n"+
            "\n"+
            "     //convert back to RGB\n"+
            "     cb=cb-128.0;\n"+
            "     cr=cr-128.0;\n"+
            "     r=(y*1.0+cb*0.0+cr*1.402525)/255.0;\n"+
            "     g=(y*1.0-cb*0.343730-cr*0.714401)/255.0;\n"+
            "     b=(y*1.0+cb*1.769905+cr*0.000013)/255.0;\n"+
            "\t //whiten\n"+
            "\t float beta=3.0;\n"+
            "\t highp vec4 white=log(vec4(r,g,b,1.0)*(beta-1.0)+1.0)/log(beta);\n"+
            "     gl_FragColor=vec4(r,g,b,1.0);//white;\n"+
            " }";

    /**
     * Emits nine coordinates in row order from (-1,-1) to (1,1) times singleStepOffset around the
     * current texel, index 4 being the centre; the fragment shader's RADIUS of 9 must match this
     * array size.
     */
    public final static String MEAN_VAR_SMOOTH_VERTEX_SHADER = ""+
            "attribute vec4 position;\n"+
            "attribute vec4 inputTextureCoordinate;\n"+
            "precision highp float;\n"+
            "const int RADIUS = 9;\n"+
            "uniform vec2 singleStepOffset;\n"+
            "varying vec2 textureCoordinate;\n"+
            "varying vec2 adjCoord[RADIUS];\n"+
            "void main()\n"+
            "{\n"+
            "\tgl_Position = position;\n"+
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n"+
            "\tadjCoord[0]=vec2(-1.0,-1.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[1]=vec2(0.0,-1.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[2]=vec2(1.0,-1.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[3]=vec2(-1.0,0.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[4]=vec2(0.0,0.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[5]=vec2(1.0,0.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[6]=vec2(-1.0,1.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[7]=vec2(0.0,1.0)*singleStepOffset+textureCoordinate;\n"+
            "\tadjCoord[8]=vec2(1.0,1.0)*singleStepOffset+textureCoordinate;\n"+
            "}";

}
