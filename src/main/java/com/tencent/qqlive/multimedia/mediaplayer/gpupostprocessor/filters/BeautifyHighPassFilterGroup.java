/*
 * Runs a chain of beautify filters over a source texture through offscreen framebuffers: each
 * filter except the last draws into its own framebuffer, and the last draws into the default one.
 * The constructor fixes the order: exposure, a GB channel overlay, two Gaussian blur passes, a
 * high-pass step, mask boost, tone curve, composite and sharpen. render walks mMergedFilters by
 * index, so filter i's output lands in mFrameBufferTextures[i]. Filters that need more than the
 * previous output read fixed slots (1 and 5) or the original texture, and those slots hold
 * whatever filters sit at those indices.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

/**
 *  高反差保留磨皮滤镜组
 */
public class BeautifyHighPassFilterGroup extends FilterGroup
{

    public BeautifyHighPassFilterGroup(IVEConfigChooser vrconfig)
    {
        super(vrconfig, null);

        this.addFilter(new ExposureFilter(-1f));
        this.addFilter(new GBChannelOverlayFilter(vrconfig));
        this.addFilter(new GaussianBlurFilter(1.0f, 0));
        this.addFilter(new GaussianBlurFilter(1.0f, 1));
        this.addFilter(new BeautifyStillImageHighPassFilter(vrconfig));
        this.addFilter(new BeautifyHighPassMaskBoostFilter(vrconfig));
        this.addFilter(new ToneCurveFilter(1.0f));
        this.addFilter(new BeautifyHighPassCompositeFilter(vrconfig));
        this.addFilter(new SharpenFilter(1.2f));
    }

    /**
     * @param textureId  外部传入的原始纹理
     */
    @Override
    public void render(int textureId, int screenWidth, int screenHeight,
            FloatBuffer texCubeBuffer, FloatBuffer texBuffer)
    {
        int previousTexture;
        // Queued GL work runs before the readiness check, so it is applied even on frames that are
        // then skipped.
        runPendingOnDrawTasks();

        // If the offscreen targets or the merged list are not set up yet, nothing is drawn for
        // this frame.
        if (mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null) {
            return;
        }

        int size = mMergedFilters.size();
        previousTexture = textureId;
        // Each non-last filter i writes into mFrameBuffers[i], and its result becomes
        // previousTexture for filter i+1. The last filter has no target of its own and draws into
        // mDefaultFBO, which the previous step rebound.
        for (int i = 0; i < size; i++ ) {
            VideoFilter filter = mMergedFilters.get(i);

            boolean isNotLast = i < size - 1;

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            }

            if (i == 0) { // 第一个渲染
                // Only the first filter uses the caller's vertex and texture-coordinate buffers;
                // later passes use the group's own quad buffers.
                filter.render(previousTexture, mScreenWidth, mScreenHeight, texCubeBuffer, texBuffer);
            }
            else if (i == size - 1) { // 最后一个渲染
                if (filter instanceof ThreeInputFilter) {
                    ThreeInputFilter threeInputFilter = (ThreeInputFilter)filter;
                    // A three-input last filter also gets the original frame and slot 5, which in
                    // constructor order is the mask-boost output.
                    threeInputFilter.setInputTexture(textureId, mFrameBufferTextures[5]);
                    // Coordinates flip when the filter count is even; the nine filters added above
                    // give 9 % 2 == 1, so mGLTextureBuffer is used.
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer,
                            (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
                }
                else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer,
                            (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
                }
            }
            else { // 中间滤镜的渲染
                if (filter instanceof BeautifyStillImageHighPassFilter) {
                    BeautifyStillImageHighPassFilter stillImageHighPassFilter =
                                (BeautifyStillImageHighPassFilter)filter;
                    // The high-pass step takes the running result as its extra input and slot 1
                    // (GB overlay output in constructor order) as its main texture. At i = 4,
                    // previousTexture is slot 3, the second blur pass.
                    stillImageHighPassFilter.setInputTexture(previousTexture);
                    filter.render(mFrameBufferTextures[1], mScreenWidth, mScreenHeight,
                            mGLCubeBuffer, mGLTextureBuffer);
                }
                else if (filter instanceof ToneCurveFilter) {
                    // The tone curve ignores the chain and reads the untouched source frame, with
                    // flipped coordinates.
                    filter.render(textureId, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureFlipBuffer);
                }
                else if (filter instanceof DissolveBlendFilter) {
                    DissolveBlendFilter dissolveBlendFilter = (DissolveBlendFilter)filter;
                    // Draws the source frame as the main texture and the running result as the
                    // blend input.
                    dissolveBlendFilter.setInputTexture(previousTexture);
                    filter.render(textureId, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                }
                else if (filter instanceof BeautifyHighPassCompositeFilter) {
                    BeautifyHighPassCompositeFilter compositeFilter = (BeautifyHighPassCompositeFilter)filter;
                    // The composite gets the source and the running result as extra inputs and
                    // slot 5 as its main texture; at i = 7, previousTexture is slot 6, the
                    // tone-curve output.
                    compositeFilter.setInputTexture(textureId, previousTexture);
                    filter.render(mFrameBufferTextures[5], mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureFlipBuffer);
                }
                else {
                    filter.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
                }
            }

            if (isNotLast) {
                // Restoring the default framebuffer keeps the next pass, above all the last one,
                // from drawing into this pass's target.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mDefaultFBO);
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }
}
