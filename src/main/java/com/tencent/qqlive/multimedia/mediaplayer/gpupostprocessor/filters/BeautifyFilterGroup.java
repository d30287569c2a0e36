/*
 * Builds a beautify pipeline of seven filters, in this order: skin mask, two Gaussian blur passes,
 * two bilateral passes, tone curve and a final composite. render runs them in sequence. Each pass
 * except the last draws into its own framebuffer, whose texture becomes the next pass's input. A
 * few passes take other inputs: the first bilateral pass reads the original frame, and the
 * composite also receives the original frame and framebuffer texture 2.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

public class BeautifyFilterGroup extends FilterGroup {

	public BeautifyFilterGroup(IVEConfigChooser configChooser) {
		super(configChooser, null);
		addFilter(new SkinMaskFilter(configChooser));

		addFilter(new GaussianBlurFilter(7.0f, 0));
		addFilter(new GaussianBlurFilter(7.0f, 1));

		addFilter(new BilateralFilter(4.0f, 0));
		addFilter(new BilateralFilter(4.0f, 1));

		addFilter(new ToneCurveFilter(1.0f));

		addFilter(new CompBeautifyFilter(configChooser));
	}

	@Override
	public void render(int textureId, int width, int height,
			FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
		runPendingOnDrawTasks();

		// Pending tasks have already run at this point, but nothing is drawn until the
		// framebuffers and the merged filter list exist.
		if (mFrameBuffers == null || mFrameBufferTextures == null
				|| mMergedFilters == null)
			return;

		int size = mMergedFilters.size();
		int previousTexture = textureId;
		// This flag makes only the first BilateralFilter read the original textureId instead of
		// the Gaussian output. Later bilateral passes chain from previousTexture.
		boolean hasGaussian = true;

		for (int i = 0; i < size; i++) {
			VideoFilter filter = mMergedFilters.get(i);

			boolean isNotLast = i < size - 1;
			if (isNotLast) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
						mFrameBuffers[i]);
				GLES20.glClearColor(0, 0, 0, 0);
			}

			if (i == 0) {
				filter.render(previousTexture, this.mScreenWidth,
						this.mScreenHeight, vertexBuffer, texCoordBuffer);
			} else if (i == size - 1) {
				// The last filter must be a ThreeInputFilter, or the cast throws. If the merged
				// list keeps the order used when adding filters, index 2 is the output of the
				// second Gaussian pass.
				ThreeInputFilter tiFilter = ((ThreeInputFilter) filter);
				tiFilter.setInputTexture(textureId,
						mFrameBufferTextures[2]);

				FloatBuffer cubeBuffer = mGLCubeBuffer;
				// The texture buffer is chosen by the parity of the filter count. Seven filters is
				// odd, so the unflipped mGLTextureBuffer is used.
				FloatBuffer textureBuffer = size % 2 == 0 ? mGLTextureFlipBuffer
						: mGLTextureBuffer;

				filter.render(previousTexture, this.mScreenWidth,
						this.mScreenHeight, cubeBuffer, textureBuffer);

			} else if (filter instanceof BilateralFilter) {
				if (hasGaussian) {
					filter.render(textureId, mScreenWidth, mScreenHeight,
							mGLCubeBuffer, mGLTextureBuffer);
					hasGaussian = false;
				} else {
					filter.render(previousTexture, this.mScreenWidth,
							this.mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
				}
			} else {
				filter.render(previousTexture, this.mScreenWidth,
						this.mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
			}

			if (isNotLast) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mDefaultFBO);
				// The output of pass i is stored in mFrameBufferTextures[i] and becomes the input
				// of pass i+1.
				previousTexture = mFrameBufferTextures[i];
			}
		}
	}

}
