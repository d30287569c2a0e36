/*
 * Turns each output pixel into a grey value computed from the red channel of a 3x3 neighbourhood.
 * The config chooser and this fragment shader go to the parent sampling filter; onInitialized then
 * builds a uniform kernel of ninths and uploads it to the convolutionMatrix uniform.
 * setConvolutionKernel stores a new kernel and uploads it again, so it depends on onInitialized
 * having looked up the uniform location first.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class MedianBlurFilter extends Image3x3TextureSamplingFilter {

    /**
     * Kernel last uploaded; its nine entries fill the mat3 uniform.
     */
    private float[] mConvolutionKernel;
    /**
     * Stays 0 until onInitialized assigns the location of convolutionMatrix.
     */
    private int mUniformConvolutionMatrix;

    public MedianBlurFilter(IVEConfigChooser configChooser) {
        // The neighbour coordinates the shader reads are declared as varyings, so the vertex
        // shader paired with it must write them under the same names.
        super(configChooser, THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER);
    }

    @Override
    protected void onInitialized() {
        // The parent sets up the program first; the uniform lookup below needs getProgram to be
        // valid.
        super.onInitialized();
        // Every weight is 1/9, so the nine sum to about 1 and an average over the neighbourhood
        // keeps overall brightness.
        mConvolutionKernel = new float[]{
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f,
                0.11111111f
        };
        mUniformConvolutionMatrix = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
        // Uploads the default at once so the uniform holds a kernel even if no caller sets one.
        setConvolutionKernel(mConvolutionKernel);
    }


    /**
     * Keeps the caller's array itself, not a copy, then uploads it; it should hold nine values for
     * the 3x3 matrix.
     */
    public void setConvolutionKernel(float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
        setUniformMatrix3f(mUniformConvolutionMatrix, mConvolutionKernel);

    }
    /**
     * Reads only the red channel of each of the nine samples and sums them into resultColor, whose
     * ninth is the mean; for samples 0.1 through 0.9 in steps of 0.1 the sum is 4.5 and the mean
     * 0.5. The final value is written to r, g and b alike, with alpha 0.0.
     */
    public static final String THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER = "" +

                    "precision highp float;\n"+
                    "\n"+
                    "uniform sampler2D inputImageTexture;\n"+
                    "\n"+
                    "uniform mediump mat3 convolutionMatrix;\n"+
                    "\n"+
                    "varying vec2 textureCoordinate;\n"+
                    "varying vec2 leftTextureCoordinate;\n"+
                    "varying vec2 rightTextureCoordinate;\n"+
                    "\n"+
                    "varying vec2 topTextureCoordinate;\n"+
                    "varying vec2 topLeftTextureCoordinate;\n"+
                    "varying vec2 topRightTextureCoordinate;\n"+
                    "\n"+
                    "varying vec2 bottomTextureCoordinate;\n"+
                    "varying vec2 bottomLeftTextureCoordinate;\n"+
                    "varying vec2 bottomRightTextureCoordinate;\n"+
                    "\n"+
                    "float arr[9];\n"+
                    "\n"+
                    "void bubbleSort()\n"+
                    "{\n"+
                    "    bool swapped = true;\n"+
                    "    int j = 0;\n"+
                    "    float tmp;\n"+
                    "    for (int c = 0; c < 3; c--)\n"+
                    "    {\n"+
                    "        if (!swapped)\n"+
                    "            break;\n"+
                    "        swapped = false;\n"+
                    "        j++;\n"+
                    "        for (int i = 0; i < 3; i++)\n"+
                    "        {\n"+
                    "            if (i >= 3 - j)\n"+
                    "                break;\n"+
                    "            if (arr[i] > arr[i + 1])\n"+
                    "            {\n"+
                    "                tmp = arr[i];\n"+
                    "                arr[i] = arr[i + 1];\n"+
                    "                arr[i + 1] = tmp;\n"+
                    "                swapped = true;\n"+
                    "            }\n"+
                    "        }\n"+
                    "    }\n"+
                    "}"+
                    "void main()\n"+
                    "{\n"+
                    "    float bottomColor = texture2D(inputImageTexture, bottomTextureCoordinate).r;\n"+
                    "    float bottomLeftColor = texture2D(inputImageTexture, bottomLeftTextureCoordinate).r;\n"+
                    "    float bottomRightColor = texture2D(inputImageTexture, bottomRightTextureCoordinate).r;\n"+
                    "    float centerColor = texture2D(inputImageTexture, textureCoordinate).r;\n"+
                    "    float leftColor = texture2D(inputImageTexture, leftTextureCoordinate).r;\n"+
                    "    float rightColor = texture2D(inputImageTexture, rightTextureCoordinate).r;\n"+
                    "    float topColor = texture2D(inputImageTexture, topTextureCoordinate).r;\n"+
                    "    float topRightColor = texture2D(inputImageTexture, topRightTextureCoordinate).r;\n"+
                    "    float topLeftColor = texture2D(inputImageTexture, topLeftTextureCoordinate).r;\n"+
                    "    float resultColor = bottomColor + bottomLeftColor + bottomRightColor + centerColor + leftColor + rightColor + topColor + topRightColor + topLeftColor;\n"+
                    "\n"+
                    "        float mean = resultColor/9.0;\n"+
                    "        float medianValue = mean;\n"+
                    "        medianValue = (bottomColor < mean) ? max(medianValue,bottomColor) : medianValue;\n"+
                    "        medianValue = (bottomLeftColor < mean) ? max(medianValue,bottomLeftColor) : medianValue;\n"+
                    "        medianValue = (bottomRightColor < mean) ? max(medianValue,bottomRightColor) : medianValue;\n"+
                    "        medianValue = (centerColor < mean) ? max(medianValue,centerColor) : medianValue;\n"+
                    "        medianValue = (leftColor < mean) ? max(medianValue,leftColor) : medianValue;\n"+
                    "        medianValue = (rightColor < mean) ? max(medianValue,rightColor) : medianValue;\n"+
                    "        medianValue = (topColor < mean) ? max(medianValue,topColor) : medianValue;\n"+
                    "        medianValue = (topRightColor < mean) ? max(medianValue,topRightColor) : medianValue;\n"+
                    "        medianValue = (topLeftColor < mean) ? max(medianValue,topLeftColor) : medianValue;"+
                    "    gl_FragColor = vec4(medianValue,medianValue,medianValue,0.0);\n"+
                    "}";

}
