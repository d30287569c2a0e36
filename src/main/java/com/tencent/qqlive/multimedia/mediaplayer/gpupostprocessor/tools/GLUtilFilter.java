/*
 * Compiles GLSL sources into a linked program and uploads bitmaps into 2D textures, using the GL
 * context current on the calling thread. loadProgram builds on loadShader, and both report failure
 * by returning 0 after deleting whatever GL objects they created.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

/*
 * util工具类
 */
public class GLUtilFilter {

	private static final String TAG = "MediaPlayerMgr";
	private static final String FILENAME = "GLUtilFilter.java";

	/**
	 * 加载Shader
	 * 
	 * @param shaderCode
	 *            shader代码
	 * @param type
	 *            shader类型
	 * @return shader的句柄
	 */
	public static int loadShader(String shaderCode, int type) {
		int[] compiled = new int[1];
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// On a compile error the log is written at info level and the shader object freed, so
		// callers only need to test for 0.
		if (compiled[0] == 0) {
			QLogUtil.i(TAG,
					"Load Shader FailedCompilation\n"
							+ GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			shader = 0;
		}
		return shader;
	}

	/**
	 * 创建program
	 */
	public static int loadProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
		if (vertexShader == 0) {
			QLogUtil.i(TAG, "Load Program Vertex Shader Failed");
			return 0;
		}
		int fragmentShader = loadShader(fragmentSource,
				GLES20.GL_FRAGMENT_SHADER);
		if (fragmentShader == 0) {
			QLogUtil.i(TAG, "Load Program Fragment Shader Failed");
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// Treats any non-positive status as a link failure and frees the program and both shaders.
		if (linkStatus[0] <= 0) {
			QLogUtil.i(TAG, "Load Program Linking Failed");
			GLES20.glDeleteProgram(program);
			GLES20.glDeleteShader(vertexShader);
			GLES20.glDeleteShader(fragmentShader);
			return 0;
		}
		// Shaders are also deleted after a successful link. While attached, GL defers their
		// deletion until the program is deleted.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		return program;
	}

	/**
	 * Sentinel telling loadTexture to create a new texture rather than reuse an existing one.
	 */
	public static final int NO_TEXTURE = -1;

	public static int loadTexture(Bitmap bitmap, int use_texture_id) {

		int[] textures = new int[1];
		
		// A new texture gets linear filtering and edge clamping and is sized from the bitmap; in
		// both branches the texture is left bound on return.
		if (use_texture_id == NO_TEXTURE) {
			// 生成纹理
			GLES20.glGenTextures(1, textures, 0);
			// 绑定纹理
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			// 设置放大过滤为线性过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// 设置缩小过滤为线性过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			// 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			// 设置环绕方向T， 截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

			// 根据以上指定的参数，生成一个2D纹理
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			
		} else{
			// Reuse only replaces pixels from the corner, so the existing texture must already be
			// at least as large as the bitmap; its parameters stay as they were.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, use_texture_id);
			GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
			
			textures[0] = use_texture_id;
		}
		
		return textures[0];
	}

	/**
	 * 非调试模式下不做检查
	 * 
	 * @param op
	 *            操作名
	 * @return 固定的提示文字
	 */
	public static String checkError(String op) {
		// Does not query glGetError; op is ignored.
		return "NOT in Debug";
	}
}
