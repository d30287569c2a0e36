/*
 * Draws decoded video frames with OpenGL ES by passing each frame through a chain of filters. In
 * texture mode the frame comes from a SurfaceTexture, which is latched only after drawFrame has
 * flagged a new frame. In YUV mode the copyData2Render overloads push planes into the YUV adapter
 * filter. Each filter except the last renders into its own offscreen framebuffer, and that texture
 * is the next filter's input. The last filter draws into the caller's framebuffer. Filter-list and
 * size changes are queued as Runnables and run at the start of the next render, on the GL thread.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.layer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.FilterGroup;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.NormalVideoFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.VideoFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.YUVAdatperFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoDataRender_V2
{
  private static final String TAG = "MediaPlayerMgr[VideoDataRender.java]";

  // 渲染方式：未知
  public static final int MODE_UNKNOWN = -1;

  // 渲染方式：硬解
  public static final int MODE_TEXTURE_RENDER = 1;  // 使用外部纹理

  // 渲染方式：软解yuv
  public static final int MODE_YUV_RENDER = 0;

  // 当前渲染方式
  private int mCurrentMode = MODE_TEXTURE_RENDER;

  // 是否有数据
  private boolean updateSurface = false;

  // 硬件解码数据绘制filter
  private VideoFilter mHWRenderFilter = null;
  /**
   * Base filters that updateRenderList copies to the head of mHWRenderList; mHWRenderList is the
   * chain that is actually drawn and is rebuilt only inside queued tasks.
   */
  private List<VideoFilter> mFilters = null; // 需要配置到硬解的filterlist
  private final List<VideoFilter> mHWRenderList = new ArrayList<VideoFilter>();

  //软件解码绘制filter
  private VideoFilter mSWRenderFilter = null;
  /**
   * Same pairing as the hardware lists: mSWFilters holds the YUV base filter, mSWDecodeRenderList
   * is the drawn chain.
   */
  private List<VideoFilter> mSWFilters = null; // 需要配置到软解的filterlist
  private final List<VideoFilter> mSWDecodeRenderList = new ArrayList<VideoFilter>();

  // config
  protected IVEConfigChooser mConfigChooser = null;

  // surface
  private SurfaceTexture mSurface;

  /**
   * Quad positions from CUBE and two texture-coordinate sets, built once in direct native-order
   * memory so GL can read them.
   */
  private FloatBuffer mGLCubeBuffer;
  private FloatBuffer mGLTextureBuffer;
  /**
   * Used only by the last filter, and only when the chain has an even length.
   */
  private FloatBuffer mGLTextureFlipBuffer; //target framebuffer的纹理buffer进行垂直翻转

  /**
   * One framebuffer and one colour texture per non-last filter, so both arrays have the chain
   * length minus one.
   */
  private int[] mFrameBuffers;
  private int[] mFrameBufferTextures;

  private int mScreenWidth; //surface的宽
  private int mScreenHeight; //surface的高
  private boolean isInitFrameBuffer = false; //是否已初始化FBO
  private boolean isSizeChanged = false; //surface的宽高发生变化

  /**
   * Set by destory; afterwards renderFilterList draws nothing and getRenderedTextureID returns -1.
   */
  private boolean stopRender = false;

  /**
   * FIFO of work that must run on the render thread, guarded by its own monitor rather than by
   * this.
   */
  private final LinkedList<Runnable> mRunOnDraw;
  //准备完成，可以显示时, 通知外部
  private VideoDataRender.TexturePrepared mPreparedListener;

  /**
   * Builds the base filters and appends them to mFilters and mSWFilters, then queues an initial
   * list rebuild. Both render lists stay empty until the first render drains that task.
   */
  private void initRenderResources()
  {
    // 硬件解码数据绘制filter
    mHWRenderFilter = new NormalVideoFilter(1.0f, mPreparedListener, mConfigChooser);
    updateSurface = false;

    if (mFilters == null) {
      mFilters = new ArrayList<VideoFilter>();
    }
    mFilters.add(mHWRenderFilter);


    //软件解码绘制filter
    mSWRenderFilter = new YUVAdatperFilter(mConfigChooser);

    if (mSWFilters == null) {
      mSWFilters = new ArrayList<VideoFilter>();
    }
    mSWFilters.add(mSWRenderFilter);

    updateRenderList(null);

    // Four bytes per float, so CUBE's 8 floats take 32 bytes; position(0) rewinds after put so
    // reading starts at the first vertex.
    mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) mGLCubeBuffer.put(CUBE)).position(0);

    mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) mGLTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);

    mGLTextureFlipBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_VERTICAL_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) mGLTextureFlipBuffer.put(TextureRotationUtil.TEXTURE_VERTICAL_ROTATION)).position(0);
  }

  public VideoDataRender_V2(VideoDataRender.TexturePrepared Prepared, IVEConfigChooser configChcoser)
  {
    this.mConfigChooser = configChcoser;
    mPreparedListener = Prepared;
    // The queue must exist before initRenderResources, because that method queues a task through
    // runOnDraw.
    mRunOnDraw = new LinkedList<Runnable>();
    initRenderResources();
  }

  public void setSurfaceTexture(SurfaceTexture surface)
  {
    QLogUtil.i(TAG, "setSurfaceTexture, " + surface);
    this.mSurface = surface;
  }

  /**
   * The render switch handles only MODE_YUV_RENDER and MODE_TEXTURE_RENDER; with any other value
   * render only runs the queued tasks.
   */
  public void setRenderMode(int mode)
  {
    this.mCurrentMode = mode;
  }

  /**
   * Frame data is forwarded only in YUV mode; in texture mode it is dropped.
   */
  public void copyData2Render(byte[] yArray, byte[] uArray, byte[] vArray, int width, int height, int corpWidth, int corpHeight)
  {
    if (mSWRenderFilter != null) {
      if (mCurrentMode == MODE_YUV_RENDER) {
        ((YUVAdatperFilter)mSWRenderFilter).copyData2Render(yArray, uArray, vArray, width, height, corpWidth, corpHeight);
      }
    }
  }

  public void copyData2Render(ByteBuffer yuvBuffer, int height, int width, int alignWidth, int corpWidth, int corpHeight)
  {
    if (mSWRenderFilter != null) {
      if (mCurrentMode == MODE_YUV_RENDER) {
        ((YUVAdatperFilter)mSWRenderFilter).copyData2Render(yuvBuffer, height, width, alignWidth, corpWidth, corpHeight);
      }
    }
  }

  public void copyData2Render(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int alignWidth, int alignLevel, int corpHeight)
  {
    if (mSWRenderFilter != null) {
      if (mCurrentMode == MODE_YUV_RENDER) {
        ((YUVAdatperFilter)mSWRenderFilter).copyData2Render(yBuffer, uBuffer, vBuffer, width, height, alignWidth, alignLevel, corpHeight);
      }
    }
  }

  /**
   * Returns the intermediate texture written by filter level. With a 3-filter chain there are 2
   * textures, so levels 0 and 1 are valid and level 2 returns -1.
   */
  public int getRenderedTextureID(int level)
  {
    if (stopRender) {
      return -1;
    }

    if ((mFrameBufferTextures == null) || (level + 1 > mFrameBufferTextures.length))
    {
      return -1;
    }

    return mFrameBufferTextures[level];
  }

  /**
   * Only raises the flag; render reads and clears it under the same monitor, then latches the
   * frame.
   */
  public void drawFrame()
  {
    synchronized (this) {
      QLogUtil.i(TAG, "drawFrame, updateSurface true");
      updateSurface = true;
    }

  }

  /*
   * fbo : 默认帧缓冲，最后一个filter输出到此；其余参数未使用。 */
  public void render(int fbo, int videoWidth, int videoHeight, int surfaceWidth)
  {
    if (mHWRenderList == null && mSWDecodeRenderList ==null) {
      return;
    }

    // Returning here also skips the queued tasks, so pending list or size changes wait for a valid
    // framebuffer.
    if (fbo == -1) {
      QLogUtil.e(TAG, "defaultframebuffer invalid");
      return;
    }

    // Runs first so list rebuilds and size updates, which delete GL objects, happen on the GL
    // thread before this frame's chain is drawn.
    runPendingOnDrawTasks();

    switch (mCurrentMode)
    {
      case MODE_YUV_RENDER:  //软件解码
        if (mSWDecodeRenderList != null)
        {
          renderFilterList(mSWDecodeRenderList, fbo);
        }
        break;

      case MODE_TEXTURE_RENDER:  //硬件解码
        if (mHWRenderList != null)
        {
          synchronized (this)
          {
            // The flag is cleared only after updateTexImage succeeds, so a failed latch is retried
            // on the next render. The chain is drawn either way, reusing the last latched image.
            if (this.updateSurface)
            {
              if (this.mSurface != null)
                try
                {
                  QLogUtil.i(TAG, "really draw it");
                  mSurface.updateTexImage();
                  updateSurface = false;
                } catch (IllegalStateException e) {
                  QLogUtil.e(TAG, "onDrawFrame, IllegalStateException in updateTextureImage");
                }
            }
          }
          renderFilterList(mHWRenderList, fbo);
        }
        break;
    }
  }

  /**
   * Lazily (re)creates the intermediate framebuffers, then runs the chain. Filter 0 gets input
   * texture 0, and each later filter gets the texture its predecessor wrote.
   */
  private void renderFilterList(List<VideoFilter> filterList, int fbo)
  {
    if (stopRender)
    {
      return;
    }

    // The framebuffers were sized to the old surface, so they are deleted and recreated at
    // mScreenWidth by mScreenHeight.
    if(isSizeChanged) //如果surface的宽高发生变化，需要重新创建FBO关联的纹理
    {
      if(isInitFrameBuffer) {
          destroyFramebuffers();
      }
      createFramebuffers(filterList.size(), mScreenWidth, mScreenHeight);
      isInitFrameBuffer = true;
      isSizeChanged = false;
    }

    // Also reached after updateRenderList, which clears isInitFrameBuffer because the framebuffer
    // count depends on the chain length.
    if (!isInitFrameBuffer)  //如果没有初始化FBO
    {
      createFramebuffers(filterList.size(), mScreenWidth, mScreenHeight);
      isInitFrameBuffer = true;
    }

    int size = filterList.size();

    // With a single filter no intermediate framebuffer is bound, so it draws straight into fbo.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

    int previousTexture = 0;

    for (int i = 0; i < size; i++)
    {
      VideoFilter f = filterList.get(i);
      boolean isNotLast = i < size - 1;
      if (isNotLast)
      {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mFrameBuffers[i]);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F); //清除颜色设为透明
      }

      //FilterGroup的最终输出需与上层传入的fbo一致
      if (f instanceof FilterGroup) {
        ((FilterGroup)f).setDefaultFBO(fbo);
      }

      // Parity chooses the last filter's texture coordinates: a chain of 2 uses the flip buffer,
      // chains of 1 or 3 use the unrotated one.
      if (i == size -1) {
        if (size % 2 == 0){
          f.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureFlipBuffer);
        }
        else {
          f.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
        }
      }
      else {
        f.render(previousTexture, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
      }

      if (isNotLast)
      {
        // Restores fbo so the last filter, which binds nothing itself, draws into the caller's
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        previousTexture = mFrameBufferTextures[i];
      }
    }

  }

  /**
   * Drops a pending frame, so render does not call updateTexImage until drawFrame is called again.
   */
  public void reset() {
    synchronized (this) {
      updateSurface = false;
    }
  }

  /**
   * Nothing to do here; GL objects are created lazily in render.
   */
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
  }

  /**
   * The size is stored at once, but filter notification and framebuffer recreation wait for the
   * next render. A repeated identical size queues nothing.
   */
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    if ((this.mScreenWidth != width) || (this.mScreenHeight != height))
    {
      this.mScreenWidth = width;
      this.mScreenHeight = height;
      runOnDraw(new Runnable() {
        public void run() {
          VideoDataRender_V2.this.notifyFilterSizeChanged(VideoDataRender_V2.this.mHWRenderList);
          VideoDataRender_V2.this.notifyFilterSizeChanged(VideoDataRender_V2.this.mSWDecodeRenderList);
        }
      });
    }
  }

  /**
   * GL deletions happen here, so this needs the render thread's context current. stopRender makes
   * later render calls draw nothing.
   */
  public void destory() {
    stopRender = true;

    // delete HWRenderFilterList
    destoryFilter(mHWRenderList);
    // delete SWDecodeRenderList
    destoryFilter(mSWDecodeRenderList);
    // delete FB
    destroyFramebuffers();

  }

  private void destoryFilter(List<VideoFilter> filterList) {

    if (filterList != null) {
      for (int i =0; i < filterList.size(); ++i) {
        VideoFilter f =  filterList.get(i);
        f.destroy();
      }
    }
  }

  /**
   * Raising isSizeChanged makes the next renderFilterList rebuild the framebuffers at the new
   * size.
   */
  private void notifyFilterSizeChanged(List<VideoFilter> filterList) {

    if (filterList != null) {
      for (VideoFilter f : filterList) {
        f.setWidthAndHeight(mScreenWidth, mScreenHeight);
      }
      isSizeChanged = true;
    }
  }

  /**
   * Needs size of at least 1; for example size 3 creates 2 framebuffer/texture pairs and size 1
   * creates none.
   */
  private void createFramebuffers(int size, int width, int height)
  {
    this.mFrameBuffers = new int[size - 1];
    this.mFrameBufferTextures = new int[size - 1];

    for (int i = 0; i < size - 1; i++)
    {
      //创建FBO
      GLES20.glGenFramebuffers(1, this.mFrameBuffers, i);
      //创建纹理，作为FBO的颜色附着，并供下一个filter作为输入纹理
      GLES20.glGenTextures(1, this.mFrameBufferTextures, i);
      //绑定纹理
      GLES20.glBindTexture(3553, this.mFrameBufferTextures[i]);
      //为纹理分配RGBA、每通道8bits的存储，不传入数据
      GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);

      //过滤模式: 放大、缩小均为GL_LINEAR
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      //包装模式: S轴、T轴均为GL_CLAMP_TO_EDGE
      GLES20.glTexParameterf(3553, 10242, 33071.0F);
      GLES20.glTexParameterf(3553, 10243, 33071.0F);

      //绑定FBO
      GLES20.glBindFramebuffer(36160, this.mFrameBuffers[i]);
      //将创建的纹理 与 FBO关联一起。
      GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.mFrameBufferTextures[i], 0);

      // Unbinds so the new objects are not left bound; render binds each framebuffer explicitly.
      GLES20.glBindTexture(3553, 0);
      GLES20.glBindFramebuffer(36160, 0);
    }
  }

  /**
   * The arrays are nulled, so a second call deletes nothing, and the cleared flag makes the next
   * render recreate them.
   */
  private void destroyFramebuffers()
  {
    if (this.mFrameBufferTextures != null) {
        GLES20.glDeleteTextures(this.mFrameBufferTextures.length, this.mFrameBufferTextures, 0);
        this.mFrameBufferTextures = null;
    }
    if (this.mFrameBuffers != null) {
        GLES20.glDeleteFramebuffers(this.mFrameBuffers.length, this.mFrameBuffers, 0);
        this.mFrameBuffers = null;
    }
    this.isInitFrameBuffer = false;
  }

  /**
   * Queued, not immediate. On the render thread each list drops its head base filter without
   * destroying it, destroys the remaining extras, then becomes base filters followed by list. For
   * example, [N] plus [A, B] gives [N, A, B], which needs 2 framebuffers. The same list filters go
   * into both chains.
   */
  public void updateRenderList(List<VideoFilter> list)
  {
    runOnDraw(new Runnable()
    {
      public void run() {
        //硬解列表：移除首个基础filter（不销毁），销毁其余附加filter
        if (VideoDataRender_V2.this.mHWRenderList != null)
        {
          if (VideoDataRender_V2.this.mHWRenderList.size() > 0) {
            // The head is the base filter also held in mFilters, so it is removed before the loop
            // to keep it from being destroyed.
            VideoDataRender_V2.this.mHWRenderList.remove(0);
          }
          Iterator localIterator = VideoDataRender_V2.this.mHWRenderList.iterator();
          while (localIterator.hasNext()) {
            VideoFilter f = (VideoFilter)localIterator.next();
            f.destroy();
          }
        }

        //软解列表：移除首个基础filter（不销毁），销毁其余附加filter
        if (VideoDataRender_V2.this.mSWDecodeRenderList != null)
        {
          if (VideoDataRender_V2.this.mSWDecodeRenderList.size() > 0) {
            VideoDataRender_V2.this.mSWDecodeRenderList.remove(0);
          }
          Iterator swIterator = VideoDataRender_V2.this.mSWDecodeRenderList.iterator();
          while (swIterator.hasNext()) {
            VideoFilter f = (VideoFilter)swIterator.next();
            f.destroy();
          }
        }

        //硬解场景，配置filter
        VideoDataRender_V2.this.mHWRenderList.clear();
        for (int i = 0; i < VideoDataRender_V2.this.mFilters.size(); ++i) {
            VideoDataRender_V2.this.mHWRenderList.add(VideoDataRender_V2.this.mFilters.get(i));
        }
        // A null list leaves only the base filters, as in the initial call from
        // initRenderResources.
        if (list != null) {
          for (int i = 0; i < list.size(); ++i) {
            VideoFilter f = list.get(i);
            f.setWidthAndHeight(VideoDataRender_V2.this.mScreenWidth, VideoDataRender_V2.this.mScreenHeight);
            VideoDataRender_V2.this.mHWRenderList.add(f);
          }
        }
        // The chain length may have changed, so the framebuffers are dropped and rebuilt on the
        // next render.
        VideoDataRender_V2.this.destroyFramebuffers();

        //软解场景，配置filter
        VideoDataRender_V2.this.mSWDecodeRenderList.clear();
        for (int i = 0; i < VideoDataRender_V2.this.mSWFilters.size(); ++i) {
          VideoDataRender_V2.this.mSWDecodeRenderList.add(VideoDataRender_V2.this.mSWFilters.get(i));
        }
        if (list != null) {
          for (int i = 0; i < list.size(); ++i) {
            VideoFilter f = list.get(i);
            f.setWidthAndHeight(VideoDataRender_V2.this.mScreenWidth, VideoDataRender_V2.this.mScreenHeight);
            VideoDataRender_V2.this.mSWDecodeRenderList.add(f);
          }
        }
        VideoDataRender_V2.this.isInitFrameBuffer = false;
      }
    });
  }

  /**
   * Can be called from any thread; the task runs on the next render.
   */
  private void runOnDraw(Runnable runnable)
  {
    synchronized (this.mRunOnDraw) {
      this.mRunOnDraw.addLast(runnable);
    }
  }

  /**
   * Drains in FIFO order while holding the lock, so a runOnDraw from another thread waits until
   * the drain ends.
   */
  private void runPendingOnDrawTasks()
  {
    synchronized (this.mRunOnDraw) {
      while (!this.mRunOnDraw.isEmpty())
        ((Runnable)this.mRunOnDraw.removeFirst()).run();
    }
  }

  /**
   * Four vertices covering clip space from -1 to 1, two floats each.
   */
  static final float[] CUBE = { 
    -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };
}
