/*
 * Runs a four-pass skin-smoothing chain: a skin mask, two bilateral passes and a three-input
 * composite, each pass but the last drawing into its own offscreen framebuffer whose texture feeds
 * later passes. The first bilateral pass reads the original input rather than the mask, the second
 * reads the first's output, and the composite combines the original, the mask and the second
 * bilateral result while drawing into the default framebuffer.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

public class SimpleBeautifyFilterGroup extends FilterGroup {

    public SimpleBeautifyFilterGroup(IVEConfigChooser mIVEConfigChooser) {
        super(mIVEConfigChooser, null);

      addFilter(new SkinMaskFilter(mIVEConfigChooser));
      addFilter(new BilateralFilter(4.0f, 0));
      addFilter(new BilateralFilter(4.0f, 1));
      addFilter(new CompBeautifyFilter(mIVEConfigChooser));
    }

    @Override
    public void render(int textureId, int width, int height, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        //Render initialization part.
        runPendingOnDrawTasks();

        // Until the framebuffers and merged filter list exist, the call draws nothing.
        if (mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null) {
            return;
        }

        int size = mMergedFilters.size();
        int previousTexture = textureId;

        boolean haveBilater = true;

        for (int i = 0; i < size; i++) {
            VideoFilter filter = mMergedFilters.get(i);

            // Every pass but the last renders offscreen into framebuffer i.
            boolean isNotLast = i < size - 1;

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            if (i == 0) {
                // Only the first pass uses the caller's vertex and texture buffers; later passes
                // use the group's own.
                filter.render(previousTexture, mScreenWidth, mScreenHeight, cubeBuffer, textureBuffer);
            } else if (i == size - 1) {
                ThreeInputFilter compFilter = (ThreeInputFilter) filter;
                // Index 0 is the skin mask's output in this filter order, so adding or
                // moving filters changes what this texture holds. The composite also gets the
                // original input.
                compFilter.setInputTexture(textureId, mFrameBufferTextures[0]);
                // With four filters size is even, so the final pass uses the flipped coordinates.
                filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
            } else {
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
                // Pass i's output becomes the default input of the next pass.
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }


}
