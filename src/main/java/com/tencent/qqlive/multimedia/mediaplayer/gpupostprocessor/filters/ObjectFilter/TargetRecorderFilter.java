/*
 * Draws a video texture once more, through a shader that flips texture coordinates vertically, and
 * hands each frame to a TranscoderRecordHelper for recording. The frame goes to the helper as RGBA
 * pixels, as a texture id, or both, depending on CommonConfig.m_recordMode and m_coverMode. Pixels
 * are read back either through two alternating pixel pack buffers (GL version 3) or with a plain
 * glReadPixels into a heap buffer. setRecordWH must supply the size before setWidthAndHeight can
 * allocate buffers and start the helper. The command-based render then draws, and runAfterDraw
 * reads back and records.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.ObjectFilter;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.CommonConfig;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.VideoFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.AbsCommand;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.GLHelperJNI;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.GLUtilFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.TranscoderRecordHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class TargetRecorderFilter extends VideoFilter {
    private final static String TAG = "MediaPlayerMgr[TargetRecorderFilter.java]";
    /**
     * Positions pass through unchanged; texture coordinates are multiplied by stMatrix, so any
     * flip is applied here rather than in the vertex data.
     */
    public static final String NO_FILTER_VERTEX_SHADER  = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 stMatrix;" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (stMatrix*inputTextureCoordinate).xy;\n" +
            "}";

    public static final String ORIGINAL_FRAGMENT_SHADER = "" +
            "precision highp float;\n\n" +
            "varying vec2 textureCoordinate;\n\n" +
            "uniform sampler2D inputImageTexture;\n\n" +
            "void main()\n" +
            "{\n" +
            "  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n\n" +
            "  gl_FragColor = textureColor;\n" +
            "}";

    private TranscoderRecordHelper mRecordHelper;

    private boolean mRecordEnabled = false;
    private boolean mInitRecord;
    private boolean mIsSetUpRecord = false;
    private int mTextureId;
    private int mRowStride;
    /**
     * Bytes per RGBA pixel; a 1280-pixel-wide frame gives a row stride of 1280 * 4 = 5120 bytes.
     */
    private static final int mPixelStride = 4;
    /**
     * Holds two pack buffer names used in turn; stays null in non-PBO mode and after
     * destroyPixelBuffers.
     */
    private IntBuffer mPboIds;
    private int mPboSize;
    /**
     * mPboIndex names the buffer receiving the current readback and mPboNewIndex the one mapped
     * for reading; they start at 0 and 1 and always differ.
     */
    private int mPboIndex;
    private int mPboNewIndex;
    private int mUniformStMatrix;
    private float[] mStMatrtix;
    /**
     * The constructor sets this false unless the config reports GL version 3; it stays true when
     * there is no chooser or no config.
     */
    private boolean mIsUsePBO = true;
    /**
     * Timestamp sent with recorded frames; it is the wall-clock time at construction until
     * updataPts replaces it.
     */
    private long m_pts = System.currentTimeMillis();

    public TargetRecorderFilter(IVEConfigChooser configChooser) {
        QLogUtil.i(TAG, "View type:" + configChooser);
        mVRconfigChooser = configChooser;
        initShader(NO_FILTER_VERTEX_SHADER, ORIGINAL_FRAGMENT_SHADER);
        mRecordHelper = new TranscoderRecordHelper();

        if (mVRconfigChooser != null && mVRconfigChooser.getVRConfig() != null) {
            if (mVRconfigChooser.getVRConfig().getRecordListener() != null){
                mRecordHelper.setOnRecordListener(mVRconfigChooser.getVRConfig().getRecordListener());
                QLogUtil.i(TAG, "TargetRecorderFilter set RecordListener success");
            }
            if (mVRconfigChooser.getVRConfig().getGLVersion() == 3) {
                mIsUsePBO = true;
            }
            else {
                mIsUsePBO = false;
            }
            QLogUtil.i(TAG,"mIsUsePBO--->"+mIsUsePBO);
        }
    }

    /**
     * Allocates readback storage once per size and restarts the recorder, so the first frame after
     * setup goes through the first-frame path again.
     */
    public void initPixelBuffer(int width, int height) {
        // Buffers sized for other dimensions are freed, which lets the block below allocate at the
        // new size.
        if (mPboIds != null && (mScreenWidth != width || mScreenHeight != height)) {
            destroyPixelBuffers();
        }

        // In non-PBO mode mPboIds stays null, so mIsSetUpRecord alone stops repeated restarts on
        // every call.
        if (mPboIds == null && !mIsSetUpRecord) {
            mRowStride = width * mPixelStride;
            // For 1280x720, mPboSize = 5120 * 720 = 3,686,400 bytes, which is both the capacity of
            // each PBO and of each heap buffer in readPixels.
            mPboSize = mRowStride * height;
            QLogUtil.i(TAG, "initPixelBuffer, width:" + width + ", height:" + height + ", mRowStride: " + mRowStride + ", mPboSize:" + mPboSize);
            if (mIsUsePBO) {
                mPboIds = IntBuffer.allocate(2);
                GLES30.glGenBuffers(2, mPboIds);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(0));
                // A null data pointer reserves storage without uploading anything; the buffer is
                // only written by GPU readbacks.
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, mPboSize, null, GLES30.GL_STREAM_READ);
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(1));
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, mPboSize, null, GLES30.GL_STREAM_READ);
                // Unbinding matters because, while a pack buffer is bound, glReadPixels writes
                // into that buffer instead of client memory.
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
            }
            // Stopping first makes startRecord take effect even if recording was already on,
            // resetting the indices and the first-frame flag.
            stopRecord();
            startRecord();

            mIsSetUpRecord = true;
        }
    }

    @Override
    protected void onInitialized()
    {
        super.onInitialized();
        // The column-major matrix maps (s, t) to (s, 1 - t), a vertical flip of the sampled image.
        mStMatrtix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};
        // The location must be fetched before setStMatrix below, which uploads to it.
        mUniformStMatrix = GLES20.glGetUniformLocation(getProgram(), "stMatrix");
        setStMatrix(mStMatrtix);
    }

    /**
     * Does nothing while already recording; otherwise it rearms the first-frame skip and restores
     * the buffer indices to 0 and 1.
     */
    public void startRecord() {
        if (!mRecordEnabled) {
            mRecordEnabled = true;
            mInitRecord = true;
            mPboIndex = 0;
            mPboNewIndex = 1;
            if (mRecordHelper != null) {
                mRecordHelper.start();
            }
        }
    }

    public void stopRecord() {
        if (mRecordEnabled) {
            mRecordEnabled = false;
            mRecordHelper.stop();
        }
    }

    public boolean isRecording() {
        return mRecordEnabled;
    }

    /**
     * Reads pixels from the current GL frame buffer into a direct byte array buffer using GLES30' PBO mode.
     *
     * @return A byte array buffer with pixels from GL ES
     */
    private ByteBuffer bindPixelBuffer() {

        QLogUtil.i(TAG, "OpenGL:recorder Save arrivied step in");

        // The readback is issued while this buffer is bound as the pack target.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(mPboIndex));
        GLHelperJNI.glReadPixels(0, 0, mRowStride / mPixelStride, mScreenHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

        ByteBuffer pixelBuffer = null;
        // On the first frame no buffer holds an earlier readback, so the indices are only swapped
        // and null is returned; runAfterDraw skips recording on null.
        if (mInitRecord) {
            unbindPixelBuffer();

            mInitRecord = false;
        } else {
            // The other buffer holds the readback from the previous call, so returned pixels lag
            // one frame: call 1 reads into 0 and returns null, call 2 reads into 1 and maps 0.
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds.get(mPboNewIndex));
            pixelBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, mPboSize, GLES30.GL_MAP_READ_BIT);

            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            unbindPixelBuffer();

            QLogUtil.i(TAG, "OpenGL:recorder Save arrivied step out");

        }

        return pixelBuffer;
    }

    /**
     * Reads pixels from the current GL frame buffer into a byte array
     * buffer.
     *
     * @return A byte array buffer with pixels from GL ES
     */
    private ByteBuffer readPixels() {
        // A new heap buffer is allocated on every call, sized from mPboSize, so initPixelBuffer
        // must have run first.
        ByteBuffer pixelBuffer = ByteBuffer.allocate(mPboSize);
        GLES20.glReadPixels(0, 0, mRowStride / mPixelStride, mScreenHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        return pixelBuffer;
    }

    private void unbindPixelBuffer() {
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        // Both indices advance together modulo 2, so they keep naming different buffers.
        mPboIndex = (mPboIndex + 1) % 2;
        mPboNewIndex = (mPboNewIndex + 1) % 2;
    }

    /**
     * Stores the readback size; setWidthAndHeight uses these values to allocate buffers.
     */
    public void setRecordWH(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * Does nothing; drawing and recording happen only in the command-based render overload.
     */
    @Override
    public void render(int textureId, int frameWidth, int frameHeight, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {}

    @Override
    public void setWidthAndHeight(int width, int height)
    {
        // Uses the size stored by setRecordWH, not the arguments, and does nothing while either
        // stored value is zero.
        if (mScreenHeight != 0 && mScreenWidth != 0 )
        {
            initPixelBuffer(mScreenWidth, mScreenHeight);
        }
    }

    public void reset() {
        // The command-based render returns immediately while initied is false.
        initied = false;
    }

    protected void onPreDrawArray() {
        setStMatrix(mStMatrtix);
    }

    /**
     * Each (recordMode, coverMode) pair of 0/1 values picks what goes to the helper; any other
     * pair records nothing.
     */
    protected void runAfterDraw() {
        // mVRconfigChooser and its config are dereferenced without a null check, so the filter
        // needs a chooser with a config.
        if (mVRconfigChooser.getVRConfig().getReadPixelMode()) {
            if (CommonConfig.m_recordMode == 0 && CommonConfig.m_coverMode == 0) {
                ByteBuffer buffer = null;
                if (mIsUsePBO) {
                    buffer = bindPixelBuffer();
                }
                else {
                    buffer = readPixels();
                }
                if (buffer != null) {
                    mRecordHelper.onRecord(buffer, mScreenWidth, mScreenHeight, mPixelStride, mRowStride, m_pts);
                }
            }
            // Here the same pixel buffer is sent twice, once with the timestamp and once through
            // the overload without it.
            if (CommonConfig.m_recordMode == 0 && CommonConfig.m_coverMode == 1) {
                ByteBuffer buffer = null;
                if (mIsUsePBO) {
                    buffer = bindPixelBuffer();
                }
                else {
                    buffer = readPixels();
                }

                if (buffer != null) {
                    mRecordHelper.onRecord(buffer, mScreenWidth, mScreenHeight, mPixelStride, mRowStride, m_pts);
                    mRecordHelper.onRecord(buffer, mScreenWidth, mScreenHeight, mPixelStride, mRowStride);
                }
            }
            if (CommonConfig.m_recordMode == 1 && CommonConfig.m_coverMode == 0) {
                // The texture path also skips the first call after startRecord, clearing the same
                // flag the PBO path uses.
                if (mInitRecord) {
                    mInitRecord = false;
                }
                else {
                    mRecordHelper.onRecord(mTextureId, mScreenWidth, mScreenHeight, m_pts);
                }
            }
            // Pixels go through the overload without a timestamp, and the texture goes with the
            // timestamp.
            if (CommonConfig.m_recordMode == 1 && CommonConfig.m_coverMode == 1) {
                ByteBuffer buffer = null;
                if (mIsUsePBO) {
                    buffer = bindPixelBuffer();
                }
                else {
                    buffer = readPixels();
                }

                if (buffer != null) {
                    mRecordHelper.onRecord(buffer, mScreenWidth, mScreenHeight, mPixelStride, mRowStride);
                    mRecordHelper.onRecord(mTextureId, mScreenWidth, mScreenHeight, m_pts);
                }
            }
        }
    }

    public void setStMatrix(float[] stMatrix) {
        mStMatrtix = stMatrix;
        setUniformMatrix4f(mUniformStMatrix, mStMatrtix);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QLogUtil.i(TAG, "onDestory TargetRecorderFilter");
        this.stopRecord();
        destroyPixelBuffers();
    }

    private void destroyPixelBuffers() {
        if (mPboIds != null) {
            GLES30.glDeleteBuffers(2, mPboIds);
            mPboIds = null;
        }
        mIsSetUpRecord = false;
    }

    public void waitForRecord() {
        if (mRecordHelper != null) {
            mRecordHelper.waitForDataConsumed();
        }
    }

    /**
     * Sets the timestamp attached to frames recorded from now on.
     */
    public void updataPts(long pts) {
        m_pts = pts;
    }

    /**
     * 执行渲染
     */
    public void render(int textureId, int width, int height, AbsCommand command, int cmdIndex)
    {
        if (!initied || command == null) {
            return;
        }

        // Record mode 1 without cover mode 1 skips drawing and passes the incoming texture
        // straight to runAfterDraw; every other pair draws first, then reads back.
        if (CommonConfig.m_recordMode != 0 && CommonConfig.m_coverMode != 1) {
            if (CommonConfig.m_recordMode == 1) {
                mTextureId = textureId;
                runAfterDraw();
            }
        }
        else {
            FloatBuffer vertexBuffer = command.getVerticesBuffer(cmdIndex);
            FloatBuffer textureBuffer = command.getTexCoordinateBuffer(cmdIndex);
            ShortBuffer indicesBuffer = command.getIndicesBuffer();
            int indicesNum = command.getNumIndices();

            GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight);
            GLES20.glUseProgram(mGLProgId);
            runPendingOnDrawTasks();

            GLES20.glEnable(GLES20.GL_BLEND);
            // Source colour is added unscaled over the target scaled by one minus source alpha,
            // which is blending for premultiplied alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
            GLUtilFilter.checkError("glBindTexture");

            ((Buffer) vertexBuffer).position(0);
            // Two floats per vertex, tightly packed; the buffer was rewound to 0 so the pointer
            // starts at the first vertex.
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            GLES20.glEnableVertexAttribArray(mGLAttribPosition);

            ((Buffer) textureBuffer).position(0);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

            // The stMatrix uniform is uploaded again before every draw, while this program is in
            // use.
            onPreDrawArray();

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indicesNum, GLES20.GL_UNSIGNED_SHORT, indicesBuffer);

            mTextureId = textureId;
            // The readback runs right after the draw, while this filter's output is in the bound
            // framebuffer.
            runAfterDraw();

            // Attributes and blending are switched off again so later filters do not inherit this
            // state.
            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
