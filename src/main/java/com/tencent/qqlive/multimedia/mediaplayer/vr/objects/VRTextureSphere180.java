/*
 * Draws a hemisphere textured from one external-OES texture, with separate left- and right-eye
 * coordinates so each eye samples its own half of a side-by-side frame. The constructors build
 * indexed geometry in generateSphere and create an MD360Program. initShader builds the program,
 * creates the texture and passes its ID to the listener. The three-argument constructor may also
 * create a VRTextureSphere360Pic overlay when the config asks for 3D mode and names a file. render
 * is called once per eye: it sets depth and blend state and draws the indices, then renders the
 * overlay before turning depth test and blending off.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.objects;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.IVRConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRTextureRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Director;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VRTextureSphere180 implements IVRSphere
{
	private static final String TAG = "MediaPlayerMgr[VRTextureSphere180.java]";

	/* 成员变量 */
	private boolean initied = false;
	/**
	 * Texture created in initShader; render binds it to unit 0 every call.
	 */
	private int mTextureID;
	private IVRConfigChooser mVRconfigChooser;
	FloatBuffer mVertexBuffer;
	FloatBuffer mTexCoorBuffer;
	/**
	 * Used when render gets which == 1; the left-eye buffer is used for any other value.
	 */
	FloatBuffer mTexCoorBufferRight;
	ShortBuffer mIndicesBuffer; // 定点绘制索引数组缓冲
	int mIndicesNum; // 索引数量
	private VRTextureRender.TexturePrepared mPreparedListener;// 回调接口
	private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
	private static final int NUMBER_OF_SLICES = 60;

	/* 着色器程序 */
	private MD360Program mProgram;

	/* 360度全景 */
	private VRTextureSphere360Pic mSpherePicture;

	/* 背景 */
	private VRTextureSphere360Pic mBgTextureSphere;


	/**
	 * 
	 * @param scale
	 *            未使用，半径固定
	 * @param lis
	 *            回调函数
	 */
	public VRTextureSphere180(float scale, VRTextureRender.TexturePrepared lis)
	{
		QLogUtil.i(TAG, "VRTextureSphere Construct, " + lis);
		this.mPreparedListener = lis;
		// The two-argument constructor uses an 80 by 80 mesh and the three-argument one 60 by 60;
		// the radius is fixed at 18.
		generateSphere(18.0f, 80, 80);
		initied = false;
		// Created before initShader, which builds it with the application context.
		mProgram = new MD360Program(0);
		initShader();
	}


	/**
	 * 
	 * @param scale
	 *            未使用，半径固定
	 * @param lis
	 *            回调函数
	 * @param restConfig
	 *            VR配置
	 */
	public VRTextureSphere180(float scale, VRTextureRender.TexturePrepared lis, IVRConfigChooser restConfig)
	{
		QLogUtil.i(TAG, "VRTextureSphere Construct, " + lis + "View type:" + restConfig);
		this.mPreparedListener = lis;
		generateSphere(18.0f, 60, 60);
		initied = false;
		mVRconfigChooser = restConfig;
		mProgram = new MD360Program(0);
		// The listener and config are set first, since initShader notifies the listener and the
		// overlay check below reads the config.
		initShader();

		// 适配3D模式下的背景
		boolean check = mVRconfigChooser != null && mVRconfigChooser.getVRConfig() != null
				&& mVRconfigChooser.getVRConfig().getVRConfigMap() != null
				&& mVRconfigChooser.getVRConfig().getVRConfigMap().containsKey("VR_MODE");

		// Each step of check guards against a null config, map or missing key before VR_MODE is
		// read; FILE_NAME must also be non-empty.
		if (check
				&& ((String) mVRconfigChooser.getVRConfig().getVRConfigMap().get("VR_MODE")).equals("3D_MODE")
				&& !TextUtils.isEmpty((CharSequence) mVRconfigChooser.getVRConfig().getVRConfigMap().get("FILE_NAME")))
		{
			// 背景
			mSpherePicture = new VRTextureSphere360Pic(1f, mPreparedListener,
					mVRconfigChooser);
		}
		else
		{
			// Without the overlay, render draws only the hemisphere.
			mSpherePicture = null;
		}
	}


	@Override
	public void reset()
	{
		initied = false;
	}


	/**
	 * Runs once until reset; render does not check initied. The external-image extension allows
	 * only CLAMP_TO_EDGE wrapping for these textures.
	 */
	public void initShader()
	{

		if (!initied)
		{
			initied = true;
			mProgram.build(TencentVideo.getApplicationContext());

			// 生成外部纹理
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);

			mTextureID = textures[0];
			GLES20.glActiveTexture((GLES20.GL_TEXTURE0));
			GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
			checkError("glBindTexture");

			// 设置缩小过滤器为最近点采样，放大过滤器为线性插值
			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_LINEAR);

			// 设置ST方向上超出处理方式为CLAMP_TO_EDGE模式
			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);
			checkError("glTexParameterf");

			if (null != mPreparedListener)
			{
				mPreparedListener.onPrepared(mTextureID);
			}
		}
	}


	/**
	 * Reads and clears one GL error flag and logs the result, including no error; callers ignore
	 * the returned text.
	 */
	private String checkError(String op)
	{
		int error = GLES20.glGetError();
		String info;
		switch (error)
		{
			case GLES20.GL_NO_ERROR:
				info = "Render No ERROR in ";
				break;
			case GLES20.GL_INVALID_ENUM:
				info = "Render ERROR INVALID_ENUM in ";
				break;
			case GLES20.GL_INVALID_VALUE:
				info = "Render ERROR INVALID_VALUE in ";
				break;
			case GLES20.GL_INVALID_OPERATION:
				info = "Render ERROR INVALID_OPERATION in ";
				break;
			case GLES20.GL_OUT_OF_MEMORY:
				info = "Render ERROR OUT_OF_MEMORY in ";
				break;
			default:
				info = "Unknown ERROR in ";
				break;
		}

		QLogUtil.i(TAG, info + op);

		return info + op;
	}


	/**
	 * which == 1 selects the right-eye coordinates. Depth test and blending are enabled only for
	 * this call; the overlay is drawn after the hemisphere in the same pass and state.
	 */
	@Override
	public void render(MD360Director director, int w, int h, int which)
	{

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		director.updateViewport(w, h);
		mProgram.use();

		// 设置顶点坐标数据
		int aPositionLocation = mProgram.getPositionHandle();
		// Stride 0 means tightly packed: 3 floats per vertex here and 2 per texture coordinate
		// below.
		GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);

		// 设置顶点纹理坐标数据
		int aTextureCoordLocation = mProgram.getTextureCoordinateHandle();
		if (which == 1)
		{
			GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0,
					mTexCoorBufferRight);
		}
		else
		{
			GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0,
					mTexCoorBuffer);
		}

		GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
		director.shot(mProgram);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
		checkError("glBindTexture  OES");

		// 通过索引绘制，这是顶点绘制的方式，这种方式可以减少数据缓冲的数据冗余
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesNum, GLES20.GL_UNSIGNED_SHORT,
				mIndicesBuffer);
		// Blend function is set again before the overlay renders.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		if (mSpherePicture != null)
		{
			mSpherePicture.render(director, w, h, which);
		}
		// Leaves depth test and blending off so the next renderer starts from that state.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_BLEND);
	}


	/**
	 * Viewport size comes from the w and h passed to render, so nothing is stored here.
	 */
	@Override
	public void setWidthAndHeight(int width, int height)
	{

	}


	/**
	 * 生成半球网格：顶点坐标、左右眼纹理坐标和绘制索引
	 * 
	 * 顶点计算公式： x = cos(2 * PI * w / stacks) * sin(PI * v / slices)
	 * y = cos(PI * v / slices) z = sin(2 * PI * w / stacks) * sin(PI * v / slices)
	 * 其中 w 只取 [stacks / 4, stacks * 3 / 4]，即半个球面。
	 * 
	 * @param R
	 *            半径
	 * @param slices
	 *            纵向分段数
	 * @param stacks
	 *            横向分段数
	 */

	private void generateSphere(float R, int slices, int stacks)
	{

		// generate indices[], vertices[], textureCoords[] here

		float vStep = 1f / slices;
		float wStep = 1f / stacks;

		// Buffers are sized for stacks + 1 columns per row, but each row writes only stacks / 2 +
		// 1 columns. Example for 60 by 60: 61 * 61 = 3721 slots, 61 * 31 = 1891 filled, and the
		// rest stay zero.
		int vertexCount = (slices + 1) * (stacks + 1);
		float[] vertices = new float[vertexCount * 3]; //球的点
		float[] texCoords = new float[vertexCount * 2];//球的纹理
		float[] texCoords_r = new float[vertexCount * 2];//右眼纹理
		// Indices are stored as shorts and read as GL_UNSIGNED_SHORT, so vertexCount must stay
		// under 65536. Only slices * (stacks / 2) * 6 entries are written, and the zero tail
		// forms triangles of zero area.
		short[] indices = new short[vertexCount * 6]; //索引
		int count = 0;
		int tidx = 0;
		int vidx = 0;

		// 处理顶点
		for (int v = 0; v < slices + 1; v++)
		{

			// Only w from stacks / 4 to stacks * 3 / 4 is visited, 15 to 45 for 60, giving 31
			// columns per row; this count is vlen in the index loop.
			for (int w = stacks / 4; w < stacks * 3 / 4 + 1; w++)
			{

				// 定义顶点坐标（等量关系）
				float vx = (float) (Math.cos(2.0f * (float) Math.PI * w * wStep) * Math
						.sin((float) Math.PI * v * vStep));
				// This equals cos(PI * v / slices), so row 0 is the top (y = 1) and the last row
				// the bottom (y = -1). The longitude angle runs from PI / 2 to 3 * PI / 2, where
				// cos is at most 0, so the half lies on the negative-x side.
				float vy = (float) -Math.sin(-(float) Math.PI / 2 + (float) Math.PI * v * vStep);
				float vz = (float) (Math.sin(2.0f * (float) Math.PI * w * wStep) * Math
						.sin((float) Math.PI * v * vStep));

				if (w >= stacks / 4 && w <= stacks * 3 / 4)
				{

					// 左眼取纹理右半部分，右眼取左半部分
					texCoords[tidx] = 0.5f + (w - stacks / 4) * wStep;
					// Example with stacks = 60: w = 15 gives left s 0.5 and right s 0, w = 45
					// gives 1.0 and 0.5; t = v / slices runs 0 to 1 down the rows.
					texCoords_r[tidx++] = (w - stacks / 4) * wStep;
					texCoords[tidx] = v * vStep;
					texCoords_r[tidx++] = v * vStep;

				}
				else
				{
					texCoords[tidx] = 0.5f;
					texCoords_r[tidx++] = 0;
					texCoords[tidx] = 0.5f;
					texCoords_r[tidx++] = 0;
				}

				// Unit-sphere coordinates are scaled by R, which both constructors set to 18.
				vertices[vidx++] = R * vx;
				vertices[vidx++] = R * vy;
				vertices[vidx++] = R * vz;
			}
		}

		// 处理索引
		int v1r, v2r, v3r, v4r;
		// Each cell gives two triangles from vertices in adjacent rows of vlen entries. Example
		// with vlen = 31, v = 0, w = 0: triangles 0, 31, 1 and 1, 31, 32.
		for (int v = 0, vlen = (stacks / 2 + 1); v < slices; v++)
		{
			for (int w = 0; w < stacks / 2; w++)
			{
				v1r = v * vlen + w;
				v2r = (v + 1) * vlen + w;
				v3r = v * vlen + (w + 1);
				v4r = (v + 1) * vlen + (w + 1);

				indices[count++] = (short) v1r;
				indices[count++] = (short) v2r;
				indices[count++] = (short) v3r;

				indices[count++] = (short) v3r;
				indices[count++] = (short) v2r;
				indices[count++] = (short) v4r;
			}
		}

		// Direct buffers in native order, 4 bytes per float and 2 per short, for GL to read.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(texCoords.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		mTexCoorBuffer = cbb.asFloatBuffer();
		mTexCoorBuffer.put(texCoords);
		mTexCoorBuffer.position(0);

		// 右图纹理
		ByteBuffer cbb_r = ByteBuffer.allocateDirect(texCoords_r.length * 4);
		cbb_r.order(ByteOrder.nativeOrder());
		mTexCoorBufferRight = cbb_r.asFloatBuffer();
		mTexCoorBufferRight.put(texCoords_r);
		mTexCoorBufferRight.position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndicesBuffer = ibb.asShortBuffer();
		mIndicesBuffer.put(indices);
		mIndicesBuffer.position(0);

		// Counts every slot of the indices array, so render draws the zero tail too.
		mIndicesNum = indices.length;
	}
}
