/*
 * Builds a sphere mesh and draws frames from an external OES texture onto it through either of two
 * shader paths. The constructor meshes the sphere into direct buffers. initShader then builds an
 * MD360Program and an inline shader program, creates the external texture and passes its name to
 * the prepared listener. render draws one eye per call with the MD360Program and an MD360Director.
 * drawSelf instead uses the inline program with matrices from MatrixTools and splits the viewport
 * itself according to the config's vision type. The initied flag limits initShader's GL work to
 * one run until reset clears it.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.objects;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.IVRConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRTextureRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.tools.MatrixTools;
import com.tencent.qqlive.multimedia.mediaplayer.vr.tools.VRShaderUtil;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Director;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 采用解析计算法
 */
public class VRTextureSphereFast implements IVRSphere {

    /**
     * Target enum for external-image textures, used when creating, configuring and binding the
     * texture that the fragment shader samples as samplerExternalOES.
     */
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
    /**
     * Slice count for the two-argument constructor: 60 x 60 slices give 61 x 61 = 3721 vertices.
     */
    private static final int NUMBER_OF_SLICES = 60;
    private static final String TAG = "MediaPlayerMgr[VRTextureSphereFAST.java]";

    /**
     * True once initShader has created both programs and the texture; reset clears it so the next
     * initShader call creates them again.
     */
    private boolean initied = false;

    /**
     * _Program and the handles below belong to the inline shader and are used only by drawSelf and
     * drawViewport, while render gets its handles from MD360Program.
     */
    private int _Program;
    private int _position;
    private int _textureCoordinate;
    private int _transformMatrix;
    private int _stMatrix;
    /**
     * External texture created in initShader and bound by both draw paths.
     */
    private int mTextureID;

    private int _screenWidth;
    private int _screenHeight;
    private int _binoViewPortW;

    int mIndicesNum;
    /**
     * Receives the texture name once initShader creates it; it can be null, and the null check
     * covers that case.
     */
    private VRTextureRender.TexturePrepared mPreparedListener;

    private IVRConfigChooser mVRconfigChooser;

    private MD360Program mProgram;

    /**
     * The two-component texture coordinate arrives in a vec4 whose z and w GL fills with 0 and 1,
     * so stMatrix can apply a full 4 x 4 transform before xy is kept.
     */
    private static final String vertex = "attribute vec3 position;\n" +
            "attribute mediump vec4 textureCoordinate;\n" +
            "varying mediump vec2 coordinate;\n" +

            "uniform mat4 transformMatrix;\n" +
            "uniform mat4 stMatrix;" +

            "void main()\n" +
            "{\n" +
            "   gl_Position = transformMatrix * vec4(position, 1);\n" +
            "   coordinate = (stMatrix * textureCoordinate).xy;\n" +
            "}\n";

    /**
     * Sampling a samplerExternalOES requires the GL_OES_EGL_image_external extension, and the
     * texture must be bound to the external target, not GL_TEXTURE_2D.
     */
    private static final String fragment = "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "varying highp vec2 coordinate;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(sTexture, coordinate);\n" +
            "}\n";


    /**
     * Direct, native-order buffers filled once by generateSphere and shared by both draw paths.
     */
    FloatBuffer mVertexBuffer;
    FloatBuffer mTexCoorBuffer;
    ShortBuffer mIndicesBuffer;


    /**
     * Meshes NUMBER_OF_SLICES by NUMBER_OF_SLICES at radius 18 without a config chooser, so
     * drawSelf draws nothing for such an instance while render still draws.
     */
    public VRTextureSphereFast(float radius, VRTextureRender.TexturePrepared preparedListener) {
        QLogUtil.i(TAG, "VRTextureSphere Construct, " + preparedListener);
        this.mPreparedListener = preparedListener;
        generateSphere(18, NUMBER_OF_SLICES, NUMBER_OF_SLICES);
        initied = false;
        mProgram = new MD360Program(0);
        initShader();
    }

    /**
     * Meshes 75 parallels by 150 meridians at radius 18, giving 76 x 151 = 11476 vertices, which
     * is still below the 32767 that the short indices in generateSphere can hold.
     */
    public VRTextureSphereFast(float radius, VRTextureRender.TexturePrepared preparedListener, IVRConfigChooser vrConfigChooser) {
        QLogUtil.i(TAG, "VRTextureSphere Construct, " + preparedListener + "View type:" + vrConfigChooser);
        this.mPreparedListener = preparedListener;
        generateSphere(18, 75, 150);
        initied = false;
        mVRconfigChooser = vrConfigChooser;
        mProgram = new MD360Program(0);
        initShader();
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        _screenWidth = width;
        _screenHeight = height;
        // Width of each eye's viewport in side-by-side mode; 1920 gives 960.
        _binoViewPortW = _screenWidth / 2;
    }

    @Override
    public void reset() {
        initied = false;
    }

    /**
     * Draws the whole sphere once into the viewport and scissor the caller has set, and expects
     * _Program to already be in use, as drawSelf arranges.
     */
    public void drawViewport() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
        checkError("glBindTexture  OES");


        // 设置最终变换矩阵
        GLES20.glUniformMatrix4fv(_transformMatrix, 1, false, MatrixTools.getFinalMatrix(), 0);
        checkError("glUniformMatrix, transformMatrix");

        // stMatrix transforms texture coordinates in the vertex shader; both matrices are read
        // from MatrixTools and uploaded again on every draw.
        GLES20.glUniformMatrix4fv(_stMatrix, 1, false, MatrixTools.getSTMatrix(), 0);
        checkError("glUniformMatrix, stMatrix");


        // Strides of 12 and 8 bytes are tight packing for three and two floats, matching the
        // buffers generateSphere fills.
        GLES20.glVertexAttribPointer(_position, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
        checkError("glVertexAttribPointer, _position");

        GLES20.glVertexAttribPointer(_textureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoorBuffer);
        checkError("glVertexAttribPointer, _textureCoordinate");

        GLES20.glEnableVertexAttribArray(_position);
        GLES20.glEnableVertexAttribArray(_textureCoordinate);


        // Reads mIndicesNum unsigned-short indices from client memory and draws them as separate
        // triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesNum, GLES20.GL_UNSIGNED_SHORT, mIndicesBuffer);
    }

    public void drawSelf() {
        // Draws only after initShader has run, with a non-zero size from setWidthAndHeight and a
        // config chooser present; otherwise nothing is drawn.
        if (initied && _screenWidth > 0 && _screenHeight > 0 && mVRconfigChooser != null) {

            GLES20.glUseProgram(_Program);

            checkError("glUseProgram");

            QLogUtil.i(TAG, "TAKE over!! " + _screenWidth + "x" + _screenHeight);
            // currentThreadTimeMillis counts this thread's CPU time, so the logged duration leaves
            // out time the thread spent waiting.
            long time = SystemClock.currentThreadTimeMillis();

            // Vision type 1 and any unlisted value draw once over the full screen, while type 2
            // draws the same view twice, into the left and right halves.
            switch (mVRconfigChooser.getVRConfig().getVrVisonType()) {
                case 1:
                    GLES20.glViewport(0, 0, _screenWidth, _screenHeight);
                    drawViewport();
                    break;

                case 2:
                    //裁剪视口，分别渲染左右眼
                    GLES20.glViewport(0, 0, _binoViewPortW, _screenHeight);
                    // The scissor limits pixel writes to the current half, in addition to the
                    // viewport.
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                    GLES20.glScissor(0, 0, _binoViewPortW, _screenHeight);
                    drawViewport();

                    // The right half starts at x = _binoViewPortW and has the same size as the
                    // left one.
                    GLES20.glViewport(_binoViewPortW, 0, _binoViewPortW, _screenHeight);
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                    // The scissor test is disabled again once the right half is drawn.
                    GLES20.glScissor(_binoViewPortW, 0, _binoViewPortW, _screenHeight);
                    drawViewport();
                    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                    break;

                default:
                    GLES20.glViewport(0, 0, _screenWidth, _screenHeight);
                    drawViewport();
                    break;
            }

            QLogUtil.i("VRFASTTEST", "It takes " + (SystemClock.currentThreadTimeMillis() - time) + "ms");

        }
    }


    /**
     * Needs a current GL context on the calling thread; both programs and the texture are created
     * in this one pass.
     */
    public void initShader() {
        if (!initied) {
            initied = true;
            // The MD360Program serves render, and _Program, built from the inline sources, serves
            // drawSelf.
            mProgram.build(TencentVideo.getApplicationContext());
            _Program = VRShaderUtil.createProgram(vertex, fragment);
            _position = GLES20.glGetAttribLocation(_Program, "position");
            _textureCoordinate = GLES20.glGetAttribLocation(_Program, "textureCoordinate");
            _transformMatrix = GLES20.glGetUniformLocation(_Program, "transformMatrix");
            _stMatrix = GLES20.glGetUniformLocation(_Program, "stMatrix");

            // glGenTextures writes the new name into the one-element array.
            int[] mTextureIDTmp = new int[1];
            GLES20.glGenTextures(1, mTextureIDTmp, 0);
            mTextureID = mTextureIDTmp[0];
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
            checkError("glBindTexture");
            // External textures have no mipmaps, so the minifying filter is limited to NEAREST or
            // LINEAR.
            GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            checkError("glTexParameterf");

            // The listener gets the texture name only after the texture has been bound and its
            // filters set.
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(mTextureID);
            }


        }
    }

    /**
     * glGetError returns and clears one pending error flag; the code maps it to text, logs it with
     * the operation name at info level even when there is no error, and returns the message.
     */
    private String checkError(String op) {
        String error = "";
        int errno = GLES20.glGetError();
        if (errno == GLES20.GL_NO_ERROR) {
            error = "Render No ERROR in ";
        } else if (errno == GLES20.GL_INVALID_ENUM) {
            error = "Render ERROR INVALID_ENUM in ";
        } else if (errno == GLES20.GL_INVALID_VALUE) {
            error = "Render ERROR INVALID_VALUE in ";
        } else if (errno == GLES20.GL_INVALID_OPERATION) {
            error = "Render ERROR INVALID_OPERATION in ";
        } else if (errno == GLES20.GL_OUT_OF_MEMORY) {
            error = "Render ERROR OUT_OF_MEMORY in ";
        } else {
            error = "Unknown ERROR in ";
        }
        error += op;
        QLogUtil.i(TAG, error);
        return error;
    }

    @Override
    public void render(MD360Director director, int width, int height, int eyeType) {
        // The director sets the viewport from width and height before the program is used.
        director.updateViewport(width, height);

        mProgram.use();
        int _position = mProgram.getPositionHandle();
        // Local handles from the MD360Program hide the fields of the same name, which belong to
        // the inline program.
        GLES20.glVertexAttribPointer(_position, 3, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(_position);

        int _textureCoordinate = mProgram.getTextureCoordinateHandle();
        GLES20.glVertexAttribPointer(_textureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(_textureCoordinate);

        // The director receives the program after the attributes are set and before the draw, so
        // whatever it sets on the program applies to this draw.
        director.shot(mProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds to the external target, matching the texture initShader created.
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
        checkError("glBindTexture  OES");


        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesNum, GLES20.GL_UNSIGNED_SHORT, mIndicesBuffer);
    }



    /*****
     * Analytic Calculation
     * *****/

    private void generateSphere(float radiu, int parallel,
                                int meridian) {
        //列弧度步长
        float angleSpanJ = (float) (1 / (float) meridian);   //s
        //行弧度步长
        float angleSpanI = (float) (1 / (float) parallel);   //t

        //存储顶点坐标
        float[] mSphrVertics = new float[(parallel + 1) * (meridian + 1) * 3];
        //顶点索引
        short[] mSphrIndices = new short[(parallel + 1) * (meridian + 1) * 6];
        //存储纹理S,T坐标
        float[] mSphrTexCoors = new float[(parallel + 1) * (meridian + 1) * 2];
        // Vertex (i, j) is stored at i * (meridian + 1) + j, row by row from the top pole; vIndex
        // advances by 2 and vertexIndex by 3 per vertex.
        int vIndex = 0;//纹理坐标下标
        int vertexIndex = 0;//顶点坐标下标
        // 求出球体顶点坐标
        for (short i = 0; i < parallel + 1; i++) {
            //纬度循环
            for (short j = 0; j < meridian + 1; j++) {
                //经度循环
                float x0 = (float) (Math.cos(2 * (float) Math.PI * j * angleSpanJ) * Math.sin((float) Math.PI * i * angleSpanI));
                // -sin(-π/2 + θ) equals cos θ, so y goes from +1 at i = 0 to -1 at i = parallel;
                // with 75 parallels, i = 25 gives θ = π/3 and y = 0.5.
                float y0 = -(float) (Math.sin(-(float) Math.PI / 2 + (float) Math.PI * i * angleSpanI));
                float z0 = (float) (Math.sin(2 * (float) Math.PI * j * angleSpanJ) * Math.sin((float) Math.PI * i * angleSpanI));
                // 保存纹理坐标
                mSphrTexCoors[vIndex++] = j * angleSpanJ;
                // t = i / parallel runs from 0 at the top pole to 1 at the bottom, and s = j /
                // meridian reaches 1 on the last column, which repeats the j = 0 positions so the
                // picture's edges meet on separate vertices.
                mSphrTexCoors[vIndex++] = i * angleSpanI;
                // 保存顶点坐标
                mSphrVertics[vertexIndex++] = x0 * radiu;
                mSphrVertics[vertexIndex++] = y0 * radiu;
                mSphrVertics[vertexIndex++] = z0 * radiu;
            }
        }
        // 求出顶点索引值
        int mindIndex = 0;
        // j is reused as the row stride meridian + 1, and each quad becomes two triangles; with
        // 150 meridians the stride is 151, so the first quad gives 0, 151, 1 and 1, 151, 152.
        int j = meridian + 1;
        for (short i = 0; i < parallel; i++) {
            // 一圈闭合的连续三角形带

            for (short h = 0; h < meridian; h++) {
                //一圈三角符链

                mSphrIndices[mindIndex++] = (short) (i * j + h);
                mSphrIndices[mindIndex++] = (short) ((i + 1) * j + h);
                mSphrIndices[mindIndex++] = (short) (i * j + (h + 1));

                mSphrIndices[mindIndex++] = (short) (i * j + (h + 1));
                mSphrIndices[mindIndex++] = (short) ((i + 1) * j + h);
                mSphrIndices[mindIndex++] = (short) ((i + 1) * j + (h + 1));

            }
        }

        // 顶点坐标buffer
        ByteBuffer mVertexBufferTemp = ByteBuffer.allocateDirect(mSphrVertics.length * 4);
        // GL reads client-side arrays from direct memory in native byte order, at 4 bytes per
        // float; each buffer is rewound to 0 after it is filled.
        mVertexBufferTemp.order(ByteOrder.nativeOrder());
        mVertexBuffer = mVertexBufferTemp.asFloatBuffer();
        mVertexBuffer.put(mSphrVertics);
        mVertexBuffer.position(0);

        //纹理坐标buffer
        ByteBuffer mTexCoorBufferTemp = ByteBuffer.allocateDirect(mSphrTexCoors.length * 4);
        mTexCoorBufferTemp.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = mTexCoorBufferTemp.asFloatBuffer();
        mTexCoorBuffer.put(mSphrTexCoors);
        mTexCoorBuffer.position(0);

        // 顶点索引buffer
        ByteBuffer mIndicesBufferTemp = ByteBuffer.allocateDirect(mSphrIndices.length * 2);
        // Index buffer at 2 bytes per short, matching GL_UNSIGNED_SHORT in both draw calls.
        mIndicesBufferTemp.order(ByteOrder.nativeOrder());
        mIndicesBuffer = mIndicesBufferTemp.asShortBuffer();
        mIndicesBuffer.put(mSphrIndices);
        mIndicesBuffer.position(0);

        mIndicesNum = mSphrIndices.length;
    }
}
