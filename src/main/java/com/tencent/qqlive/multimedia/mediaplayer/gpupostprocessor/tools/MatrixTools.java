/*
 * Keeps one global set of 4x4 OpenGL matrices in static arrays: a model matrix with a ten-deep
 * save stack, a view, a projection and a texture matrix. Callers build the model with translate
 * and rotate, set the view with setCamera or rotateCamera and the projection with setPerspective,
 * then read the combined result from getFinalMatrix. All state is static and unsynchronized, so
 * every caller on every thread shares the same arrays.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import android.opengl.Matrix;
import android.os.Build;

/**
 * 矩阵变换工具类
 * 
 * 用法为:
 * MatrixTools.setInitStack() 初始化矩阵
 * MatrixTools.rotateCamera() 移动跟随手势
 * MatrixTools.getFinalMatrix() 获取最后的矩阵，用于计算坐标变换
 */
public class MatrixTools {
    private static float[] mProjMatrix = new float[16];
    private static float[] mVMatrix = new float[16];
    private static float[] mStMatrix = new float[16];
    private static float[] tempmatrix = new float[16];
    private static float[] currtmatrix;
    private static float[] currtmatrix1 = new float[16];
    private static float[] currtmatrix2 = new float[16];

    /**
     * stackTop -1 means empty, so more than ten unmatched pushes, or a pop on an empty stack,
     * index out of range.
     */
    static float[][] mStack = new float[10][16];
    static int stackTop = -1;

    /**
     * 设置矩阵初始值
     */
    public static void setInitStack() {
        // Must run before pushMatrix, popMatrix, translate, rotate or getFinalMatrix, which all
        // dereference currtmatrix; a zero-degree rotation sets it to identity.
        if (currtmatrix == null) {
            currtmatrix = new float[16];
        }
        Matrix.setRotateM(currtmatrix, 0, 0, 1, 0, 0);
    }

    public static void pushMatrix() {
        stackTop++;
        for (int i = 0; i < 16; i++) {
            mStack[stackTop][i] = currtmatrix[i];
        }
    }

    public static void popMatrix() {
        for (int i = 0; i < 16; i++) {
            currtmatrix[i] = mStack[stackTop][i];
        }
        stackTop--;
    }

    /**
     * 移动
     */

    public static void translate(float x, float y, float z) {
        Matrix.translateM(currtmatrix,0,x,y,z);
    }
    /**
     * 旋转
     */
    public static void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currtmatrix, 0, angle, x, y, z);
    }

    /**
     * 将传入矩阵与视图矩阵相乘，结果写入模型矩阵
     */
    public static void multiplyRotate(float[] matrix) {
        // Replaces the model matrix with matrix times the current view, discarding earlier
        // translate or rotate calls.
        Matrix.multiplyMM(currtmatrix, 0, matrix, 0, mVMatrix, 0);
    }

    /**
     * 设置相机位置
     */
    public static void setCamera(float cx, float cy, float cz, float ux, float uy, float uz, float sx, float sy, float sz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, ux, uy, uz, sx, sy, sz);
    }

    /**
     * 根据手势旋转
     */
    public static void rotateCamera(float[] currTouchMatrix, float lastRotateX, float lastRotateY) {
        // Rebuilds the view from scratch each call: a look-at from the origin toward -Z with Y up,
        // times a rotation of -lastRotateX about X, times currTouchMatrix.
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setLookAtM(mVMatrix, 0, 0, 0, 0, 0, 0, -1.0f, 0.0f, 1.0f, 0.0f);
        Matrix.setIdentityM(tempmatrix, 0);
        Matrix.rotateM(tempmatrix, 0, -lastRotateX, 1, 0, 0);
        Matrix.setIdentityM(currtmatrix2, 0);
        Matrix.rotateM(currtmatrix2, 0, -lastRotateY, 0.0f, 1.0f, 0.0f);
        Matrix.setIdentityM(currtmatrix1, 0);
        Matrix.multiplyMM(currtmatrix2, 0, currTouchMatrix, 0, currtmatrix1, 0);
        Matrix.multiplyMM(currtmatrix1, 0, tempmatrix, 0, currtmatrix2, 0);
        System.arraycopy(currtmatrix1, 0, tempmatrix, 0, 16);
        Matrix.multiplyMM(currtmatrix1, 0, mVMatrix, 0, tempmatrix, 0);
        System.arraycopy(currtmatrix1, 0, mVMatrix, 0, 16);
    }

    /**
     * 设置视角范围
     */
    public static void setPerspective(float angleIndex, float size, float start, float end) {
        // Matrix.perspectiveM exists only from API 14; on older versions the projection keeps its
        // previous contents.
        if (Build.VERSION.SDK_INT >= 14) {
            Matrix.perspectiveM(mProjMatrix, 0, angleIndex, size, start, end);
        }
    }

    static float[] mMVPMatrix = new float[16];
    static float[] mMVPMatrixLast = new float[16];
    /**
     * 获取最终的矩阵
     */
    public static float[] getFinalMatrix() {
        // Combines as projection × view × model, so the model transform applies to vertices first;
        // the returned array is reused and overwritten by the next call.
        Matrix.multiplyMM(tempmatrix, 0, mVMatrix, 0, currtmatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, tempmatrix, 0);//人眼观察的透视范围调整
        System.arraycopy(mMVPMatrix, 0, mMVPMatrixLast, 0, 16);
        return mMVPMatrix;
    }
    /**
     * 获取上一个的矩阵
     */
    public static float[] getLastMVP() {
        return mMVPMatrix;
    }

    /**
     * 设置纹理矩阵
     */
    public static void setSTMatrix(float[] textureMatrix) {
        System.arraycopy(textureMatrix, 0, mStMatrix, 0, 16);
    }

    /**
     * 获取纹理矩阵
     */
    public static float[] getSTMatrix() {
        return mStMatrix;
    }

    /**
     * 获取模型矩阵
     */
    public static float[] getMMatrix() {
        return currtmatrix;
    }
}
