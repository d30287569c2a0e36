/*
 * Builds a sphere mesh on the CPU and draws it with one external-OES texture, whose ID is passed
 * to the prepared listener so other code can fill it. The constructors build the position and
 * texture-coordinate buffers, then initShader compiles the shader pair, looks up attribute and
 * uniform locations, creates the texture and reports its ID. Each frame drawSelf checks its
 * preconditions and picks a full-screen or side-by-side layout from the VR config. For each
 * viewport it calls drawViewport, which loads matrices from MatrixTools and issues a non-indexed
 * triangle draw. Nothing is drawn until setWidthAndHeight has stored positive sizes and a config
 * was given through the three-argument constructor.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.objects;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.IVRConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRTextureRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.tools.MatrixTools;
import com.tencent.qqlive.multimedia.mediaplayer.vr.tools.VRShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class VRTextureSphere
{
	private static final String TAG = "MediaPlayerMgr[VRTextureSphere.java]";
	private final float PI = (float) Math.PI;
	/**
	 * Program handle and locations filled in by initShader; a location is -1 if the name is not an
	 * active variable of the linked program.
	 */
	private int _Program;
	private int _position;

	private int _transformMatrix;
	private int _textureCoordinate;
	private int _stMatrix;
	private int _screenWidth, _screenHeight;
	/**
	 * Width of each eye in binocular mode, by integer division: a width of 1081 gives 540 per eye
	 * and leaves one column unused.
	 */
	private int _binoViewPortW;

	/**
	 * Set by initShader and cleared by reset; drawSelf draws nothing while it is false.
	 */
	private boolean initied = false;
	private int mTextureID;
	private IVRConfigChooser mVRconfigChooser;
	FloatBuffer mVertexBuffer;
	FloatBuffer mTexCoorBuffer;
	/**
	 * Number of vertices passed to glDrawArrays: 30 bands by 60 sectors by 6 vertices gives 10800
	 * for the 6 degree grid.
	 */
	int vCount = 0;
	private VRTextureRender.TexturePrepared mPreparedListener;// 回调接口
	/**
	 * Texture target of the OES_EGL_image_external extension, declared here because GLES20 has no
	 * constant for it.
	 */
	private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
	private static final int NUMBER_OF_SLICES = 60;

	/**
	 * The 2-component texture coordinate is read into a vec4 (GL fills z = 0, w = 1), transformed
	 * by stMatrix, and only xy is passed on.
	 */
	private static final String vertex = "attribute vec3 position;\n"
			+ "attribute mediump vec4 textureCoordinate;\n"
			+ "varying mediump vec2 coordinate;\n"
			+ "uniform mat4 transformMatrix;\n"
			+ "uniform mat4 stMatrix;"
			+ "void main()\n" + "{\n" + "   gl_Position = transformMatrix * vec4(position, 1);\n"
			+ "   coordinate = (stMatrix * textureCoordinate).xy;\n"
			+ "}\n";
	/**
	 * Sampling an external texture needs the extension directive and a samplerExternalOES uniform.
	 */
	private static final String fragment =
			"#extension GL_OES_EGL_image_external : require\n"
					+ "precision highp float;\n"
					+ "varying highp vec2 coordinate;\n"
					+ "uniform samplerExternalOES sTexture;\n"
					+ "void main()\n" + "{\n" + "    gl_FragColor = texture2D(sTexture, coordinate);\n"
					+ "}\n";


	/**
	 * 
	 * @param scale
	 *            球体半径
	 * @param lis
	 *            回调函数
	 */
	public VRTextureSphere(float scale, VRTextureRender.TexturePrepared lis)
	{
		// The listener is stored before initShader runs, because initShader reports the new
		// texture ID to it.
		QLogUtil.i(TAG, "VRTextureSphere Construct, " + lis);
		this.mPreparedListener = lis;
		initVertexData(scale);
		initied = false;
		initShader();
	}


	/**
	 * 
	 * @param scale
	 *            球体半径
	 * @param lis
	 *            回调函数
	 * @param restConfig
	 *            VR配置
	 */
	public VRTextureSphere(float scale, VRTextureRender.TexturePrepared lis, IVRConfigChooser restConfig)
	{
		QLogUtil.i(TAG, "VRTextureSphere Construct, " + lis + "View type:" + restConfig);
		this.mPreparedListener = lis;
		initVertexData(scale);
		initied = false;
		initShader();
		// The config is set after initShader; with the two-argument constructor it stays null and
		// drawSelf returns early every frame.
		mVRconfigChooser = restConfig;
	}


	/**
	 * Example: 1920 by 1080 gives two eye viewports of 960 by 1080.
	 */
	public void setWidthAndHeight(int widthS, int heightS)
	{
		_screenWidth = widthS;
		_screenHeight = heightS;
		_binoViewPortW = _screenWidth / 2;
	}


	/**
	 * After reset, drawSelf skips drawing until initShader is called again, which builds a new
	 * program and texture and notifies the listener again.
	 */
	public void reset()
	{
		initied = false;
	}


	/**
	 * glClear honours the scissor box but not the viewport, so in binocular mode the scissor set
	 * by drawSelf keeps each eye's clear from wiping the other. The clear colour set after the
	 * clear takes effect from the next clear.
	 */
	public void drawViewport()
	{

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glClearColor(0, 1, 0, 1);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
		checkError("glBindTexture  OES");

		// Both matrices are fetched from MatrixTools on every call, so changes made there show up
		// in the next frame.
		GLES20.glUniformMatrix4fv(_transformMatrix, 1, false, MatrixTools.getFinalMatrix(), 0);
		checkError("glUniformMatrix, transformMatrix");
		GLES20.glUniformMatrix4fv(_stMatrix, 1, false, MatrixTools.getSTMatrix(), 0);
		checkError("glUniformMatrix, stMatrix");
		// Stride 12 bytes is three tightly packed floats; the buffers were rewound to position 0
		// in initVertexData, where GL starts reading.
		GLES20.glVertexAttribPointer(_position, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
		checkError("glVertexAttribPointer, _position");
		GLES20.glVertexAttribPointer(_textureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4,
				mTexCoorBuffer);
		checkError("glVertexAttribPointer, _textureCoordinate");
		GLES20.glEnableVertexAttribArray(_position);
		GLES20.glEnableVertexAttribArray(_textureCoordinate);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
	}


	/**
	 * Returns silently when not initialised, when the size is unset or not positive, or when there
	 * is no config.
	 */
	public void drawSelf()
	{

		if (!initied)
			return;

		if (_screenWidth <= 0 || _screenHeight <= 0)
			return;

		if (mVRconfigChooser == null)
			return;

		// Type 1 draws one full-screen view, type 2 draws left and right halves, and any other
		// value is treated like type 1.
		int vrType = mVRconfigChooser.getVRConfig().getVrVisonType();
		switch (vrType)
		{
			// 普通模式
			case 1:
				GLES20.glViewport(0, 0, _screenWidth, _screenHeight);
				drawViewport();
				break;
			// 双目模式
			case 2:
				// Left
				GLES20.glViewport(0, 0, _binoViewPortW, _screenHeight);
				// Scissor limits the clear inside drawViewport to the left half.
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(0, 0, _binoViewPortW, _screenHeight);
				drawViewport();

				// Right
				GLES20.glViewport(_binoViewPortW, 0, _binoViewPortW, _screenHeight);
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(_binoViewPortW, 0, _binoViewPortW, _screenHeight);
				drawViewport();
				// The scissor test is turned off only here; the other cases never enable it.
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
				break;
			default:
				GLES20.glViewport(0, 0, _screenWidth, _screenHeight);
				drawViewport();
				break;
		}
	}


	/**
	 * Runs its body once until reset; the program is made current before locations are read.
	 * External textures take only NEAREST or LINEAR minification, as they have no mipmaps.
	 */
	public void initShader()
	{
		if (!initied)
		{
			initied = true;
			_Program = VRShaderUtil.createProgram(vertex, fragment);
			GLES20.glUseProgram(_Program);
			checkError("glUseProgram");
			_position = GLES20.glGetAttribLocation(_Program, "position");
			_textureCoordinate = GLES20.glGetAttribLocation(_Program, "textureCoordinate");
			_transformMatrix = GLES20.glGetUniformLocation(_Program, "transformMatrix");
			_stMatrix = GLES20.glGetUniformLocation(_Program, "stMatrix");
			checkError("getParams");

			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);

			mTextureID = textures[0];
			GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
			checkError("glBindTexture");

			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_LINEAR);
			checkError("glTexParameterf");
			GLES20.glEnableVertexAttribArray(_position);
			checkError("glEnableVertex _position");
			GLES20.glEnableVertexAttribArray(_textureCoordinate);
			checkError("glEnableVertex _textureCoordinate");

			// A null listener is allowed; the texture is still created but nobody receives its ID.
			if (null != mPreparedListener)
			{
				mPreparedListener.onPrepared(mTextureID);
			}
		}
	}


	/**
	 * glGetError returns and clears one recorded error flag, so each call reports errors since the
	 * previous check. Every result is logged, even no error; the callers shown ignore the returned
	 * text.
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
	 * Splits the sphere into 6 degree cells: latitude from 90 down to -84 gives 30 bands,
	 * longitude from 360 down to 6 gives 60 sectors. Each cell has corners 1 (v, h), 2 (v minus
	 * step, h), 3 (both minus step) and 4 (v, h minus step). At vAngle 90 xozLength is 0, so
	 * points 1 and 4 meet at the pole (0, scale, 0).
	 */
	public void initVertexData(float scale)
	{
		float angleSpan = 6;// 将球进行单位切分的角度

		List<Float> pList = new ArrayList<Float>();
		for (float vAngle = 90; vAngle > -90; vAngle = vAngle - angleSpan)
		{
			for (float hAngle = 360; hAngle > 0; hAngle = hAngle - angleSpan)
			{
				double xozLength = scale * 1 * Math.cos(Math.toRadians(vAngle));
				float x1 = (float) (xozLength * Math.cos(Math.toRadians(hAngle)));
				float z1 = (float) (xozLength * Math.sin(Math.toRadians(hAngle)));
				float y1 = (float) (scale * 1 * Math.sin(Math.toRadians(vAngle)));

				xozLength = scale * 1 * Math.cos(Math.toRadians(vAngle - angleSpan));
				float x2 = (float) (xozLength * Math.cos(Math.toRadians(hAngle)));
				float z2 = (float) (xozLength * Math.sin(Math.toRadians(hAngle)));
				float y2 = (float) (scale * 1 * Math.sin(Math.toRadians(vAngle - angleSpan)));

				xozLength = scale * 1 * Math.cos(Math.toRadians(vAngle - angleSpan));
				float x3 = (float) (xozLength * Math.cos(Math.toRadians(hAngle - angleSpan)));
				float z3 = (float) (xozLength * Math.sin(Math.toRadians(hAngle - angleSpan)));
				float y3 = (float) (scale * 1 * Math.sin(Math.toRadians(vAngle - angleSpan)));

				xozLength = scale * 1 * Math.cos(Math.toRadians(vAngle));
				float x4 = (float) (xozLength * Math.cos(Math.toRadians(hAngle - angleSpan)));
				float z4 = (float) (xozLength * Math.sin(Math.toRadians(hAngle - angleSpan)));
				float y4 = (float) (scale * 1 * Math.sin(Math.toRadians(vAngle)));

				// Triangles 1-4-2 and 2-4-3; this corner order must match the order of texture
				// coordinates in generateTexCoor.
				pList.add(x1);
				pList.add(y1);
				pList.add(z1);

				pList.add(x4);
				pList.add(y4);
				pList.add(z4);

				pList.add(x2);
				pList.add(y2);
				pList.add(z2);

				pList.add(x2);
				pList.add(y2); 
				pList.add(z2);

				pList.add(x4);
				pList.add(y4);
				pList.add(z4);

				pList.add(x3);
				pList.add(y3);
				pList.add(z3);

			}
		}
		vCount = pList.size() / 3;

		float vertices[] = new float[vCount * 3];
		for (int i = 0; i < pList.size(); i++)
		{
			vertices[i] = pList.get(i);
		}

		// Direct buffer in native byte order, 4 bytes per float, so GL can read the data from
		// native memory.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
		mVertexBuffer = vbb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		// 60 columns by 30 rows matches 360/6 and 180/6; changing angleSpan needs these counts
		// changed too, or the buffers get out of step.
		float texCoor[] = generateTexCoor(60, 30); // 构建纹理

		ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length * 4);
		cbb.order(ByteOrder.nativeOrder());// 设置字节顺序
		mTexCoorBuffer = cbb.asFloatBuffer();
		mTexCoorBuffer.put(texCoor);
		mTexCoorBuffer.position(0);
	}


	/**
	 * Emits 6 coordinate pairs per cell, rows first: row i is band i from the top (t grows as
	 * latitude falls) and column j is sector j (s grows as hAngle falls). Example with bw = 60: j
	 * = 0 spans s from 0 to 1/60.
	 */
	public float[] generateTexCoor(int bw, int bh)
	{
		float[] result = new float[bw * bh * 6 * 2];
		float sizew = 1.0f / bw;
		float sizeh = 1.0f / bh;
		int c = 0;
		for (int i = 0; i < bh; i++)
		{
			for (int j = 0; j < bw; j++)
			{
				// 每行列一个矩形由两个三角形构成，共六个点，12个纹理坐标
				float s = j * sizew;
				float t = i * sizeh;

				// Pairs map to corners 1, 4, 2, 2, 4, 3 of initVertexData: (s,t) is 1, (s+sizew,t)
				// is 4, (s,t+sizeh) is 2, (s+sizew,t+sizeh) is 3.
				result[c++] = s;
				result[c++] = t;

				result[c++] = s + sizew;
				result[c++] = t;

				result[c++] = s;
				result[c++] = t + sizeh;

				result[c++] = s;
				result[c++] = t + sizeh;

				result[c++] = s + sizew;
				result[c++] = t;

				result[c++] = s + sizew;
				result[c++] = t + sizeh;
			}
		}

		return result;
	}
}
