/*
 * Runs a fixed chain of four passes: contrast, tone curve, vibrance, and then a dissolve blend
 * with the original frame. Each pass except the last draws into the group's framebuffer at the
 * same index. That framebuffer's texture becomes the input of the next pass. The last pass draws
 * to mDefaultFBO and is also given the untouched input texture to blend against.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

/**
 * Contrast, tone curve and vibrance filters, whose result is blended
 * with the original input texture by a final dissolve blend filter.
 */
public class ImageEnhanceFilterGroup extends FilterGroup {
    public ImageEnhanceFilterGroup(IVEConfigChooser configChooser) {
        super(configChooser, null);
        addFilter(new ContrastFilter(1.2f));
        addFilter(new ToneCurveFilter(0.4f));
        addFilter(new VibranceFilter(0.5f));
        addFilter(new DissolveBlendFilter(configChooser));
    }

    @Override
    public void render(int textureId, int width, int height, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // If any of the three are null, nothing is drawn.
        if (mFrameBuffers != null
                && mFrameBufferTextures != null
                && mMergedFilters != null) {
            int size = mMergedFilters.size();
            int previousTexture = textureId;
            for (int i = 0; i < size; i++) {
                VideoFilter filter = mMergedFilters.get(i);
                boolean isNotLast = i < size - 1;
                if (isNotLast) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                    GLES20.glClearColor(0, 0, 0, 0);
                }
                // Only the first pass uses the caller's vertex and texture buffers; the later
                // passes use the group's own buffers.
                if (i == 0) {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, vertexBuffer, textureBuffer);
                } else if (i == size - 1) {
                    ((DissolveBlendFilter) filter).setInputTexture(textureId);
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer,
                            (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
                } else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                }
                if (isNotLast) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mDefaultFBO);
                    // The next pass reads the texture that this pass has just rendered into.
                    previousTexture = mFrameBufferTextures[i];
                }
            }
        }
    }
}
