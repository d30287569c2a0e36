/*
 * Chains seven beautify filters through per-filter offscreen framebuffers: a skin mask, two
 * Gaussian blur passes at 7.0, mean-variance smoothing, sharpen, tone curve and a final composite.
 * Each pass reads the previous pass's output texture. render uses the same framebuffer loop as the
 * high-pass group, with its own exceptions: the smoothing pass reads the original frame, and a
 * three-input last filter also receives the original and slot 2.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

/**
 * 美颜组合滤镜:
 * <p/>
 * 皮肤检测 => 高斯模糊(两遍) => 均值方差磨皮 => 锐化 => 色调曲线 => 合成输出
 */
public class BeautifyMeanVarFilterGroup extends FilterGroup
{

    public BeautifyMeanVarFilterGroup(IVEConfigChooser vrconfig)
    {
        super(vrconfig, null);

        this.addFilter(new SkinMaskFilter(vrconfig));
        this.addFilter(new GaussianBlurFilter(7.0f, 0));
        this.addFilter(new GaussianBlurFilter(7.0f, 1));
        this.addFilter(new MeanVarSmoothFilter(6.0f));
        this.addFilter(new SharpenFilter(1.0f));
        this.addFilter(new ToneCurveFilter(1.0f));
        this.addFilter(new CompBeautifyFilter(vrconfig));
    }

    @Override
    public void render(int textureId, int screenWidth, int screenHeight, FloatBuffer texCubeBuffer,
                       FloatBuffer texBuffer)
    {
        int previousTexture;
        runPendingOnDrawTasks();

        // Frames arriving before the framebuffers and merged list exist are dropped without
        // drawing.
        if (mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null) {
            return;
        }

        int size = mMergedFilters.size();
        previousTexture = textureId;
        for (int i = 0; i < size; i++ ) {
            VideoFilter filter = mMergedFilters.get(i);
            boolean isNotLast = i < size - 1;

            if (isNotLast) {
                // Filter i draws into mFrameBuffers[i]; the last filter draws into mDefaultFBO,
                // rebound after the pass before it.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            if (i == 0) { // 第一个渲染
                filter.render(previousTexture, mScreenWidth, mScreenHeight, texCubeBuffer, texBuffer);
            }
            else if (i == size - 1) { // 最后一个渲染
                if (filter instanceof ThreeInputFilter) {
                    ThreeInputFilter threeInputFilter = (ThreeInputFilter)filter;
                    // Slot 2 holds the output of index 2, the second blur pass in constructor
                    // order, so the last filter sees the source, the blurred image and the running
                    // result.
                    threeInputFilter.setInputTexture(textureId, mFrameBufferTextures[2]);
                    // Here the flip is chosen on odd counts, the reverse of the high-pass group:
                    // seven filters give 7 % 2 == 1, so mGLTextureFlipBuffer is used.
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer,
                            (size % 2 == 1) ? mGLTextureFlipBuffer : mGLTextureBuffer);
                }
                else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight,
                            mGLCubeBuffer, (size % 2 == 1) ? mGLTextureFlipBuffer : mGLTextureBuffer);
                }
            }
            else { // 中间滤镜的渲染
                if (filter instanceof MeanVarSmoothFilter) {
                    // Smoothing reads the original frame rather than the blur output in
                    // previousTexture, with flipped coordinates.
                    filter.render(textureId, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureFlipBuffer);
                }
                else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                }
            }

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mDefaultFBO);
                // This pass's output becomes the next pass's input.
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }

}
