/*
 * Turns Android Canvas drawing into an external OES GL texture: a SurfaceTexture wraps a texture
 * created here, and a Surface wraps that SurfaceTexture. Canvas output posted to the Surface is
 * latched into the texture by updateTexImage. The surface is built lazily inside render, on the GL
 * thread, and rebuilt after setWidthAndHeight or releaseSurface clears isRenderSurfaceInited. Each
 * render clears the canvas, draws a line of green text and latches it but draws no GL geometry, so
 * others read the result through getmTextureId.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CanavasFilter extends VideoFilter
{
    private static final String TAG = "MediaPlayerMgr[CanavasFilter.java]";

    private int mTextureId;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private Canvas mSurfaceCanvas;
    private boolean isRenderSurfaceInited = false;

    private static final int DEFAULT_TEXTURE_HEIGHT = 500;
    private static final int DEFAULT_TEXTURE_WIDTH = 500;

    public CanavasFilter(IVEConfigChooser vrconfig)
    {
        // The config is only logged; it is not stored.
        QLogUtil.i(TAG, "View type:" + vrconfig);
    }

    @Override
    public void setWidthAndHeight(int width, int height)
    {
        mScreenWidth = width;
        mScreenHeight = height;
        // Clearing the flag makes the next render release the old surface and texture and build
        // new ones at this size.
        isRenderSurfaceInited = false;
    }

    @Override
    public void reset() {
        initied = false;
    }


    @Override
    protected void onPreDrawArray()
    {
    }

    @Override
    protected void runAfterDraw() {

    }

    Paint mPaint;
    boolean partial ;


    /**
     * xpos starts half a block off the left edge and moves xdir pixels per frame.
     */
    final int BLOCK_WIDTH = 80;
    final int BLOCK_SPEED = 2;
    /**
     * Counts up by 4 per frame and wraps once past 255, so partial flips every 64 frames.
     */
    int clearColor = 0;
    int xpos = -(BLOCK_WIDTH/2);
    int xdir = BLOCK_SPEED;
    @Override
    public void render(int textureId, int screenWidth, int screenHeight, FloatBuffer texCubeBuffer, FloatBuffer texBuffer) {
        // The size from the arguments is stored every frame, but the surface is rebuilt only when
        // isRenderSurfaceInited is false.
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        if (!isRenderSurfaceInited)
        {
            releaseSurface();
            // The flag is set before init, so if no texture is created, mSurface stays null and
            // later frames return early without retrying until the flag is cleared.
            isRenderSurfaceInited = true;
            initRenderSurface();
        }

        if (mSurface == null)
        {
            return;
        }

        Rect rect = null;
        if (partial)
        {
            // Partial mode locks only the middle quarter of the height: for height 800 the dirty
            // rect spans y 300 to 500.
            rect = new Rect(0, 3*mScreenHeight/8, mScreenWidth, 5*mScreenHeight/8);
        }

        Canvas canvas = mSurface.lockCanvas(rect);
        if (canvas == null)
        {
            Log.d(TAG, "lockCanvas() failed");
        }
        else
        {
            try
            {
                if (canvas.getWidth() != mScreenWidth || canvas.getHeight() != mScreenHeight)
                {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }

                Paint paint = new Paint();
                paint.setStrokeWidth(6);
                paint.setTextSize(100);
                paint.setColor(Color.GREEN);
                paint.setTextAlign(Paint.Align.LEFT);
                // Clearing to transparent wipes the previous frame's text, so only this frame's
                // text remains.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawText("测试字幕，测试字幕", 100, mScreenHeight/2, paint);
            }
            finally
            {
                try
                {
                    // Posting in finally releases the lock even if drawing throws; a failed post
                    // returns before the counters move and before updateTexImage.
                    mSurface.unlockCanvasAndPost(canvas);
                }
                catch (IllegalArgumentException e)
                {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + e.getMessage());
                    return;
                }
            }

            clearColor = clearColor + 4;
            if (clearColor > 255)
            {
                clearColor = 0;
                partial = !partial;
            }


            xpos += xdir;
            // With width 1080, the direction reverses once xpos reaches 1040 and again back at
            // -40.
            if (xpos <= -(BLOCK_WIDTH/2) || xpos >= mScreenWidth - (BLOCK_WIDTH/2))
            {
                Log.d(TAG, "change direction");
                xdir = -xdir;
            }


            // Latches the newest posted buffer into mTextureId; the GL context owning that texture
            // must be current.
            mSurfaceTexture.updateTexImage();
        }
    }


//------------------------------------------
//
//  Surface draw methods

    /**
     * 获得Canvas，当view更改时需调用view的onDraw函数进行绘制
     * 绘制完成后需调用@onDrawViewEnd()
     *
     * @return null表示Surface未生成，不能绘制Canvas
     *
     */
    public Canvas onDrawViewBegin()
    {
        Canvas canvas = null;
        if (mSurface != null)
        {
            mSurfaceCanvas = null;
            // Locks the whole surface and remembers the canvas so onDrawViewEnd can post it.
            mSurfaceCanvas = mSurface.lockCanvas(null);
            canvas = mSurfaceCanvas;
        }
        return canvas;
    }

    /**
     * 提交已绘制的内容到Surface
     */
    public void onDrawViewEnd()
    {
        // Does nothing when no canvas is locked, and does not call updateTexImage, so the posted
        // content reaches the texture only at a later latch.
        if (mSurface != null && mSurfaceCanvas != null)
        {
            mSurface.unlockCanvasAndPost(mSurfaceCanvas);
            mSurfaceCanvas = null;
        }
    }

    /**
     * 初始化用于渲染的surface
     */
    private void initRenderSurface()
    {
        mTextureId = createTexture();
        // Zero means no texture was generated; the Surface and SurfaceTexture are then left null.
        if (mTextureId > 0)
        {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            // Buffer size follows the screen size so the canvas matches it; render logs a mismatch
            // otherwise.
            mSurfaceTexture.setDefaultBufferSize(mScreenWidth, mScreenHeight);
            mSurface = new Surface(mSurfaceTexture);
        }
        
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        
        partial = false;
    }

    private int createTexture() {
        int[] texture = new int[1];

        // SurfaceTexture needs the external OES target, and such textures accept only
        // clamp-to-edge wrapping.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        return texture[0];
    }

    /**
     * The GL context must be current because the texture is deleted; clearing the flag makes the
     * next render build a fresh surface.
     */
    public void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        if (mTextureId > 0) {
            GLES20.glDeleteTextures(1, new int[] { mTextureId }, 0);
            mTextureId = 0;
        }

        mSurface = null;
        mSurfaceTexture = null;
        isRenderSurfaceInited = false;
    }

    public int getmTextureId()
    {
        // The texture render refreshes, or 0 when no surface exists.
        return mTextureId;
    }
}
