/*
 * Draws the input texture through a shader that outputs each sampled colour unchanged, then, while
 * recording is on and the config's read-pixel mode is set, copies the drawn frame into GPU
 * pixel-pack buffers and hands frames to a TranscoderRecordHelper. Two PBOs alternate: each frame
 * reads pixels into one while mapping the other, which holds the previous frame, so the helper
 * receives frames one frame late and the first frame after startRecord is only queued.
 * setWidthAndHeight allocates the buffers and restarts recording; onDestroy stops recording before
 * deleting them.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.GLHelperJNI;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.GLUtilFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.TextureRotationUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.TranscoderRecordHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class PixelsRecorderFilter extends VideoFilter {
    private static final String TAG = "MediaPlayerMgr[PixelsRecorderFilter.java]";

	/**
	 * Outputs each texel's colour unchanged.
	 */
	public static final String GRAYSCALE_FRAGMENT_SHADER = "precision highp float;\n" +
			"\n" +
			"varying vec2 textureCoordinate;\n" +
			"\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"\n" +
			"const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"\n" +
			"void main()\n" +
			"{\n" +
			"  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"  float luminance = dot(textureColor.rgb, W);\n" +
			"\n" +
			"  gl_FragColor = textureColor;\n" +
			"}";

	public static final String NO_FILTER_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			" \n" +
			"uniform mat4 stMatrix;" +
			"varying vec2 textureCoordinate;\n" +
			" \n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = (inputTextureCoordinate).xy;\n" +
			"}";
	/**
	 * Bytes per RGBA pixel at GL_UNSIGNED_BYTE; used to derive the row stride and to recover the
	 * pixel width from it.
	 */
	private final int mPixelStride = 4;
	private float[] mStMatrtix;
    private int mUniformStMatrix;
    /**
     * Two pixel-pack buffer names, or null when none are allocated; the null check gates both
     * allocation and deletion.
     */
    private IntBuffer mPboIds;
    private boolean mIsSetUpRecord = false;
    private int mRowStride;
    private int mPboSize;
    /**
     * Index of the PBO that receives this frame's read, while mPboNewIndex names the other one,
     * mapped for the previous frame; they start at 0 and 1 and swap together, so they always
     * differ.
     */
    private int mPboIndex;
    private int mPboNewIndex;
    private TranscoderRecordHelper mRecordHelper;
    private boolean mRecordEnabled;
	/**
	 * True until the first read after startRecord, when the other PBO holds no frame yet and is
	 * not mapped.
	 */
	private boolean mInitRecord;
	private long mLastTimestamp;
	/**
	 * Texture coordinates render uses in place of the caller's texture buffer.
	 */
	private final FloatBuffer mGLTextureFlipBuffer;

	public PixelsRecorderFilter(IVEConfigChooser configChooser) {
		QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
		initShader(NO_FILTER_VERTEX_SHADER, GRAYSCALE_FRAGMENT_SHADER);
		mRecordHelper = new TranscoderRecordHelper();
		if (mVRconfigChooser != null && mVRconfigChooser.getVRConfig() != null && mVRconfigChooser.getVRConfig().getRecordListener() != null) {
			mRecordHelper.setOnRecordListener(mVRconfigChooser.getVRConfig().getRecordListener());
			QLogUtil.i(TAG, "PixelsRecorderFilter set RecordListener success");
		}

		float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
		// Direct buffer in native byte order, 4 bytes per float, because GL reads vertex data from
		// native memory.
		mGLTextureFlipBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		mGLTextureFlipBuffer.put(flipTexture).position(0);
	}

	public void initPixelBuffer(int width, int height) {
		if (mPboIds != null && (mScreenWidth != width || mScreenHeight != height)) {
			destroyPixelBuffers();
		}

		if (mPboIds == null) {
			// Example: 1280x720 gives mRowStride 5120 and mPboSize 3,686,400 bytes per buffer.
			mRowStride = mPixelStride * width;
			mPboSize = mRowStride * height;
			mPboIds = IntBuffer.allocate(2);
			GLES30.glGenBuffers(2, mPboIds);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(0));
			// Allocates storage with no data; GL_STREAM_READ marks it as written by GL and read
			// back by the app.
			GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, mPboSize, null, GLES30.GL_STREAM_READ);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(1));
			GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, mPboSize, null, GLES30.GL_STREAM_READ);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

			// Restarting resets the PBO indices and mInitRecord so the new, empty buffers are not
			// mapped on the first frame, and it turns recording on even if it was off.
			stopRecord();
			startRecord();
		}
	}

	@Override
	protected void onInitialized() {
		super.onInitialized();
		// Read column-major, this matrix maps a coordinate x to 1 - x and keeps y, so 0.25 becomes
		// 0.75.
		mStMatrtix = new float[]{-1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                1, 0, 0, 1};
        mUniformStMatrix = GLES20.glGetUniformLocation(getProgram(), "stMatrix");
        setStMatrix(mStMatrtix);
	}

	public void startRecord() {
		if (!mRecordEnabled) {
			mRecordEnabled = true;
			mInitRecord = true;
			mPboIndex = 0;
			mPboNewIndex = 1;
			// stopRecord drops the helper, so a restart builds a new one and reattaches the
			// config's listener.
			if (mRecordHelper == null) {
				mRecordHelper = new TranscoderRecordHelper();
				if (mVRconfigChooser != null && mVRconfigChooser.getVRConfig() != null && mVRconfigChooser.getVRConfig().getRecordListener() != null) {
					mRecordHelper.setOnRecordListener(mVRconfigChooser.getVRConfig().getRecordListener());
				}
			}
			mRecordHelper.start();
		}
	}

	public void stopRecord() {
		if (mRecordEnabled) {
			mRecordEnabled = false;
			mRecordHelper.stop();
			mRecordHelper = null;
		}
	}

	public boolean isRecording() {
		return mRecordEnabled;
	}

	private void bindPixelBuffer() {
		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(mPboIndex));
		// With a PBO bound, the read goes into buffer memory instead of client memory; the width
		// comes from mRowStride, the stride the buffers were allocated for.
		GLHelperJNI.glReadPixels(0, 0, (mRowStride / mPixelStride), mScreenHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
		if (mInitRecord) {
			unbindPixelBuffer();
			mInitRecord = false;
		} else {
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(mPboNewIndex));
			// Maps the other PBO, filled on the previous frame, for reading; the mapping is valid
			// only until glUnmapBuffer, so the buffer is handed over and released within this
			// call.
			ByteBuffer buffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, mPboSize, GLES30.GL_MAP_READ_BIT);
			mRecordHelper.onRecord(buffer, mScreenWidth, mScreenHeight, mPixelStride, mRowStride, mLastTimestamp);
			GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
			unbindPixelBuffer();
		}
	}

	private void unbindPixelBuffer() {
		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
		// Swapping both indices after each read makes the buffer just written the one mapped on
		// the next frame.
		mPboIndex = (mPboIndex + 1) % 2;
		mPboNewIndex = (mPboNewIndex + 1) % 2;
	}

	@Override
	public void setWidthAndHeight(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		initPixelBuffer(mScreenWidth, mScreenHeight);
		mIsSetUpRecord = true;
	}

	@Override
	public void reset() {
		initied = false;
	}

	@Override
    protected void runAfterDraw() {
        // render calls this after glDrawArrays, so the read captures the frame just drawn into the
        // bound framebuffer.
        if (mVRconfigChooser.getVRConfig().getReadPixelMode() == true && mRecordEnabled) {
            bindPixelBuffer();
        }
    }

	@Override
	protected void onPreDrawArray() {
	}

	public void setStMatrix(float[] matrix) {
		mStMatrtix = matrix;
		setUniformMatrix4f(mUniformStMatrix, mStMatrtix);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QLogUtil.i(TAG, "onDestory PixelsRecorderFilter");
		stopRecord();
        destroyPixelBuffers();
	}

    private void destroyPixelBuffers() {
        if (mPboIds != null) {
            GLES30.glDeleteBuffers(2, mPboIds);
            mPboIds = null;
        }
    }

	@Override
	public void render(int textureId, int width, int height, FloatBuffer cube, FloatBuffer texture) {
        if (!initied) {
            return;
        }

		mScreenWidth = width;
		mScreenHeight = height;
		GLES20.glUseProgram(mGLProgId);
		runPendingOnDrawTasks();

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(mGLUniformTexture, 0);
		GLUtilFilter.checkError("glBindTexture");

		cube.position(0);
		// Two floats per vertex, matching the four-vertex triangle strip drawn below.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cube);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		mGLTextureFlipBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mGLTextureFlipBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		onPreDrawArray();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		runAfterDraw();

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
	}
}
