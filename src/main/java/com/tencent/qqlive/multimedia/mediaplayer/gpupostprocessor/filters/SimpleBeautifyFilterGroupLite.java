/*
 * Runs a three-pass chain of two bilateral passes rendering offscreen and a two-input final pass
 * that also receives the original texture. Each pass before the last draws into framebuffer i, and
 * after it the default framebuffer is bound, so the final pass draws there.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

public class SimpleBeautifyFilterGroupLite extends FilterGroup {

    public SimpleBeautifyFilterGroupLite(IVEConfigChooser mIVEConfigChooser) {
        super(mIVEConfigChooser, null);

      addFilter(new BilateralFilter(4.0f, 0));
      addFilter(new BilateralFilter(4.0f, 1));
      addFilter(new BeautifyOneShaderFilter(mIVEConfigChooser));
    }

    @Override
    public void render(int textureId, int width, int height, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        //Render initialization part.
        runPendingOnDrawTasks();

        if (mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null) {
            return;
        }

        int size = mMergedFilters.size();
        int previousTexture = textureId;

        boolean haveBilater = true;

        for (int i = 0; i < size; i++) {
            VideoFilter filter = mMergedFilters.get(i);

            boolean isNotLast = i < size - 1;

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            if (i == 0) {
                // Pass 0 is the first bilateral filter, drawn from the original with the caller's
                // buffers.
                filter.render(previousTexture, mScreenWidth, mScreenHeight, cubeBuffer, textureBuffer);
            } else if (i == size - 1) {
                TwoInputFilter compFilter = (TwoInputFilter) filter;
                // The final filter gets the original as its extra input; its main input is
                // framebuffer texture 1, the second bilateral pass's output.
                compFilter.setInputTexture(textureId);
                // Three filters make size odd, so the unflipped coordinates are used.
                filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
            } else {
            // With this filter order, at i = 1 haveBilater is still true, so the second bilateral
            // pass also samples the original textureId rather than pass 0's output.
            if (filter instanceof BilateralFilter) {
                    if (haveBilater) { //使用原输入，当做第二个滤波的输入噪声图和第三个滤波的纹理图
                        filter.render(textureId, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                        haveBilater = false;
                    } else {
                        filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                    }
                } else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                }
            }

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mDefaultFBO);
                // After i = 1, previousTexture is mFrameBufferTextures[1], which the final pass
                // reads.
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }
}
