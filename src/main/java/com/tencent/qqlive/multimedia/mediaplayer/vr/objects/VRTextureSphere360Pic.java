/*
 * Builds a sphere mesh once in the constructor and maps a still picture onto it through an
 * MD360Program. generateSphere fills direct, native-order buffers with positions, left and right
 * texture coordinates and triangle indices. initShader then builds the program and loads the
 * picture named by the config's "FILE_NAME" entry into a 2D texture. On each call, render lets the
 * director set the viewport and matrices, points the attributes at the buffers that eyeType
 * selects, and issues one indexed draw. The initied flag limits initShader's GL work to one run
 * until reset clears it, and every GL call needs a current context on the calling thread.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.objects;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.IVRConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRTextureRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Director;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VRTextureSphere360Pic {

    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
    /**
     * Slice count for the three-argument constructor in both directions; 60 gives 61 x 61 = 3721
     * vertices, far below the 32767 a short index can hold.
     */
    private static final int NUMBER_OF_SLICES = 60;
    private static final String TAG = "MediaPlayerMgr[VRTextureSphereFAST.java]";

    /**
     * True once initShader has built the program and loaded the texture; reset sets it back to
     * false so the next initShader call repeats that work.
     */
    private boolean initied = false;

    /**
     * GL texture name returned by Utils.getTextureFromBitmap; render draws nothing while this is
     * not positive, which includes the default 0 before initShader runs.
     */
    private int mTextureID;

    private int _screenWidth;
    private int _screenHeight;

    /**
     * Element count passed to glDrawElements, set in generateSphere to the full length of the
     * index array.
     */
    int mIndicesNum;


    private IVRConfigChooser mVRconfigChooser;

    private MD360Program mProgram;

    FloatBuffer mVertexBuffer;
    FloatBuffer mTexCoorBuffer;
    /**
     * Texture coordinates used when render gets eyeType 1; generateSphere writes the same values
     * here as into mTexCoorBuffer.
     */
    FloatBuffer mTexCoorBufferRight;
    ShortBuffer mIndicesBuffer;


    /**
     * Meshes 80 parallels by 80 meridians (81 x 81 = 6561 vertices) at radius 18, then runs
     * initShader.
     */
    public VRTextureSphere360Pic(float radius, VRTextureRender.TexturePrepared preparedListener) {
        QLogUtil.i(TAG, "VRTextureSphere Construct, " + preparedListener);
        generateSphere(18, 80, 80);
        initied = false;
        initShader();
    }

    /**
     * Meshes NUMBER_OF_SLICES in both directions at radius 18; the chooser and the MD360Program
     * are assigned before initShader because initShader reads both.
     */
    public VRTextureSphere360Pic(float radius, VRTextureRender.TexturePrepared preparedListener, IVRConfigChooser vrConfigChooser) {
        QLogUtil.i(TAG, "VRTextureSphere Construct, " + preparedListener + "View type:" + vrConfigChooser);
        generateSphere(18, NUMBER_OF_SLICES, NUMBER_OF_SLICES);
        initied = false;
        mVRconfigChooser = vrConfigChooser;
        mProgram = new MD360Program(1);
        initShader();
    }

    public void setWidthAndHeight(int width, int height) {
        _screenWidth = width;
        _screenHeight = height;
    }

    /**
     * Clears only the flag; the current texture and program stay as they are until the next
     * initShader call builds new ones.
     */
    public void reset() {
        initied = false;
    }

    public void initShader() {
        if (!initied) {
            initied = true;
            mProgram.build(TencentVideo.getApplicationContext());
            // The file name is looked up under "FILE_NAME" in the config map and cast to String,
            // so a value of another type throws ClassCastException here.
            mTextureID = Utils.getTextureFromBitmap(TencentVideo.getApplicationContext(), (String) mVRconfigChooser.getVRConfig().getVRConfigMap().get("FILE_NAME"));


        }
    }

    /**
     * glGetError returns and clears one pending error flag; the code maps it to text, appends the
     * operation name, logs it at info level even when there is no error, and returns the message.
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

    /**
     * eyeType 1 selects the right-eye coordinates and any other value selects the left ones; width
     * and height go to director.updateViewport before anything is drawn.
     */
    public void render(MD360Director director, int width, int height, int eyeType) {

        // Skips the whole draw until a picture texture has been loaded.
        if (mTextureID > 0) {

            director.updateViewport(width, height);

            mProgram.use();
            int _position = mProgram.getPositionHandle();
            // Stride 0 means tightly packed, which matches the three floats per vertex that
            // generateSphere writes.
            GLES20.glVertexAttribPointer(_position, 3, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
            GLES20.glEnableVertexAttribArray(_position);

            int _textureCoordinate = mProgram.getTextureCoordinateHandle();
            if (1 == eyeType) {
                GLES20.glVertexAttribPointer(_textureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTexCoorBufferRight);

            } else {
                GLES20.glVertexAttribPointer(_textureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTexCoorBuffer);
            }
            GLES20.glEnableVertexAttribArray(_textureCoordinate);


            // The director receives the program after the attributes are set and before the draw,
            // so whatever it sets on the program is in place for glDrawElements.
            director.shot(mProgram);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The picture is an ordinary 2D texture, so it is bound to GL_TEXTURE_2D on unit 0.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
            checkError("glBindTexture  OES");


            // Reads mIndicesNum unsigned-short indices from client memory and draws them as
            // separate triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesNum, GLES20.GL_UNSIGNED_SHORT, mIndicesBuffer);

        }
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
        //存储右眼纹理S,T坐标
        float[] mSphrTexCoorsRight = new float[(parallel + 1) * (meridian + 1) * 2];
        // Vertices are stored row by row, with parallel i running from the top pole down and
        // meridian j running around, so vertex (i, j) lands at index i * (meridian + 1) + j; per
        // vertex, vIndex advances by 2 and vertexIndex by 3.
        int vIndex = 0;//纹理坐标下标
        int vertexIndex = 0;//顶点坐标下标
        // 求出球体顶点坐标
        for (short i = 0; i < parallel + 1; i++) {
            //纬度循环
            for (short j = 0; j < meridian + 1; j++) {
                //经度循环

                float x0 = (float) (Math.cos(2 * (float) Math.PI * j * angleSpanJ) * Math.sin((float) Math.PI * i * angleSpanI));
                // Because -sin(-π/2 + θ) equals cos θ, y goes from +1 at i = 0 to -1 at i =
                // parallel, while x and z trace a circle of radius sin θ; with 60 parallels, i =
                // 30 gives θ = π/2 and y = 0.
                float y0 = -(float) (Math.sin(-(float) Math.PI / 2 + (float) Math.PI * i * angleSpanI));
                float z0 = (float) (Math.sin(2 * (float) Math.PI * j * angleSpanJ) * Math.sin((float) Math.PI * i * angleSpanI));
                // 保存纹理坐标
                //左右眼的计算方式一样，直接放一份即可
                mSphrTexCoorsRight[vIndex] = mSphrTexCoors[vIndex] = j * angleSpanJ;

                // s = j / meridian is exactly 1 at j = meridian; that last column repeats the
                // positions of j = 0, so the picture's left and right edges meet on separate
                // vertices.
                vIndex++;
                // t = i / parallel is 0 at the top pole and 1 at the bottom.
                mSphrTexCoorsRight[vIndex] = mSphrTexCoors[vIndex] = i * angleSpanI;
                // 保存顶点坐标
                mSphrVertics[vertexIndex++] = x0 * radiu;
                mSphrVertics[vertexIndex++] = y0 * radiu;
                mSphrVertics[vertexIndex++] = z0 * radiu;
                vIndex++;
            }
        }
        // 求出顶点索引值
        int mindIndex = 0;
        // j is reused as the row stride meridian + 1, and each quad between rows i and i + 1 and
        // columns h and h + 1 becomes two triangles; with stride 61 the first quad gives 0, 61, 1
        // and 1, 61, 62.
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
        // float.
        mVertexBufferTemp.order(ByteOrder.nativeOrder());
        mVertexBuffer = mVertexBufferTemp.asFloatBuffer();
        mVertexBuffer.put(mSphrVertics);
        // Rewinds to 0 so the pointer handed to GL starts at the first vertex.
        mVertexBuffer.position(0);

        //纹理坐标buffer
        ByteBuffer mTexCoorBufferTemp = ByteBuffer.allocateDirect(mSphrTexCoors.length * 4);
        mTexCoorBufferTemp.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = mTexCoorBufferTemp.asFloatBuffer();
        mTexCoorBuffer.put(mSphrTexCoors);
        mTexCoorBuffer.position(0);

        //纹理坐标buffer
        ByteBuffer mTexCoorBufferTempRight = ByteBuffer.allocateDirect(mSphrTexCoorsRight.length * 4);
        mTexCoorBufferTempRight.order(ByteOrder.nativeOrder());
        mTexCoorBufferRight = mTexCoorBufferTempRight.asFloatBuffer();
        mTexCoorBufferRight.put(mSphrTexCoorsRight);
        mTexCoorBufferRight.position(0);

        // 顶点索引buffer
        ByteBuffer mIndicesBufferTemp = ByteBuffer.allocateDirect(mSphrIndices.length * 2);
        // Index buffer at 2 bytes per short, matching GL_UNSIGNED_SHORT in render.
        mIndicesBufferTemp.order(ByteOrder.nativeOrder());
        mIndicesBuffer = mIndicesBufferTemp.asShortBuffer();
        mIndicesBuffer.put(mSphrIndices);
        mIndicesBuffer.position(0);

        mIndicesNum = mSphrIndices.length;
    }
}
