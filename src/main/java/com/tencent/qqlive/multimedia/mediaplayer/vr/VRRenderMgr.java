/*
 * Plays decoded video into a VR view using a private EGL context on its own render thread. The
 * constructor turns the bound object into a window Surface, builds the texture-prepared and
 * gyroscope callbacks, starts a RenderThread only when that Surface is valid, and starts the
 * sensor. The render thread creates a VRRender, tries initGL until it succeeds or fails five
 * times, and waits for prepareRender. It then draws and swaps frames until stopRender changes the
 * state, and finally tears GL down. Callers get the decoder's output Surface from getRenderObject,
 * which blocks on mTexSync until onPrepared, a failed GL init or stopRender signals it.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.opengl.AndroidConfigChooserV2;
import com.tencent.qqlive.multimedia.mediaplayer.opengl.AppSettings;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderMgr;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.IVRConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.vr.config.VRConfig;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRTextureRender;
import com.tencent.qqlive.multimedia.mediaplayer.vr.sensor.IRefreshCallback;
import com.tencent.qqlive.multimedia.mediaplayer.vr.sensor.VRSensorListener;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.common.MDGLHandler;

import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class VRRenderMgr implements IRenderMgr {

	public interface IClickedListener {
		void onClicked(float x, float y);
	}

	interface OnTouchListener {
		void onTouched(MotionEvent event);
	}

	/**
	 * Lifecycle values for mBaseState: the constructor sets IDLE, RUNNING is set only once a valid
	 * window Surface exists, and stopRender sets STOP, which ends both the data wait and the draw
	 * loop.
	 */
	private static final int STATE_IDLE = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOP = 3;
	/**
	 * EGL attribute key used in contextAttr to request an OpenGL ES 2 context.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private static final int EGL_OPENGL_ES2_BIT = 4;
	/**
	 * Number of initGL calls that may throw before the render thread gives up on GL.
	 */
	private static final int GL_INIT_MAX_RETRY = 5;
	/**
	 * Counts constructed instances; only the constructor increments it.
	 */
	private static int SEQ = 0;

	private static final String TAG = "MediaPlayerMgr[VRRenderMgr.java]";
	/**
	 * Volatile because the render thread polls it in its loops while stopRender writes it from the
	 * caller's thread.
	 */
	private volatile int mBaseState = 0;
	private int mWidth;
	private int mHeight;
	private boolean mIsInitGL = false;
	/**
	 * Counts only the initGL attempts that threw, not successful ones.
	 */
	private int mInitGLCount = 0;
	private EGL10 mEgl;
	private GL mGL;
	private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
	private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
	private VRRender mVRRender;
	/**
	 * mRenderObject is the caller's bound object, mRenderSurface the window EGL draws into, and
	 * mOutputSurface wraps mDecodeTexture and is handed to the decoder through getRenderObject.
	 */
	private Object mRenderObject = null;
	private Surface mRenderSurface = null;
	private Surface mOutputSurface = null;
	private SurfaceTexture mDecodeTexture = null;
	private boolean mOutputSurfaceIsReady = false;
	private VRTextureRender.TexturePrepared mTexturePreparedListener;
	private Thread textureThread = null;
	/**
	 * Queue of runnables drained by the render thread once per frame in dealMessage, so GL work
	 * from other threads runs where the context is current.
	 */
	private MDGLHandler mGLHandler = new MDGLHandler();
	/**
	 * Lock and monitor guarding mIsDataReady between prepareRender/stopRender and the render
	 * thread.
	 */
	private Object mDataSync = new Object();
	/**
	 * One-element array used as both the lock and a signal flag: signallers set it true, and
	 * getRenderObject resets it to false after consuming the signal.
	 */
	private boolean[] mTexSync = new boolean[] { false };
	/**
	 * Set by onPrepared and cleared by stopRender; refreshFrame draws only while it is true.
	 */
	private Boolean mIsRenderReady = false;
	private boolean mIsDataReady = false;
	private Context mAppContext;

	private VRConfig mConfig = null;
    private IVRConfigChooser mConfigChooser = null;
    
    private VRSensorListener mGypSensor=null;
    
    private int touchPoint = 0;
    private double oldDistance = 0;
	private boolean isProcessing = false;
	private boolean isMoved = false;
	private static final int DIRECTION_UNKNOWN = 0;
	private static final int DIRECTION_X_AXIS = 1;
	private static final int DIRECTION_Y_AXIS = 2;
	/**
	 * Passed to the gyroscope listener's setFrameRate.
	 */
	private static final int DEFAULT_REFRESH_RATE = 600;
	private int nextDirection = DIRECTION_UNKNOWN;

	private float lastX;
	private float lastY;
	/**
	 * Refreshed from the application configuration on each gyroscope angle update when an
	 * application context exists; otherwise the last value (initially undefined) is kept.
	 */
	private int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;

	public VRRenderMgr(Context context, Object bindObj, int width, int height,
			Map<String, String> config) {
		QLogUtil.i(TAG, "--------VRRenderMgr Constructor" + width + "x"
				+ height + "-------");
		mBaseState = STATE_IDLE;
		SEQ++;
		mAppContext = context;
		mWidth = width;
		mHeight = height;

		mConfig = new VRConfig();
		mConfig.setVRConfigMap(config);
		// The renderer reads settings through this chooser, so later calls to changeVrViewType,
		// setVRConfig and similar setters reach it through the same mConfig object.
		mConfigChooser = new IVRConfigChooser() {
		    @Override
		    public VRConfig getVRConfig() {
		        if(mConfig == null) {
		            mConfig = new VRConfig();
		        }
		        return mConfig;
		    }
		};
		mRenderObject = bindObj;
		// A Surface is used directly, a SurfaceHolder gives its Surface, and a SurfaceTexture is
		// wrapped in a new Surface, which needs API 14. Any other object returns early with state
		// IDLE, no listeners, no thread and no sensor.
		if (mRenderObject instanceof Surface) {
			mRenderSurface = (Surface) mRenderObject;
		} else {
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				if (mRenderObject instanceof SurfaceHolder) {
					mRenderSurface = ((SurfaceHolder) mRenderObject)
							.getSurface();
				} else if (mRenderObject instanceof SurfaceTexture) {
					mRenderSurface = new Surface((SurfaceTexture) mRenderObject);
				} else {
					QLogUtil.e(TAG,
							"--------VRRenderMgr-------, render surface is null");
					return;
				}
			} else {
				QLogUtil.e(TAG,
						"--------VRRenderMgr-------, render surface is null");
				return;
			}
		}

		// Must run before the RenderThread starts, because run() passes mTexturePreparedListener
		// into VRRender, and before mGypSensor.start(), which needs the sensor built here.
		initListeners();

		// With an invalid Surface the state stays IDLE and no render thread is started, but the
		// sensor below is still started.
		if (mRenderSurface == null || !mRenderSurface.isValid()) {
			QLogUtil.e(TAG,
					"--------VRRenderMgr-------, render surface not valid");
		} else {
			mBaseState = STATE_RUNNING;
			textureThread = new RenderThread("TVK_VRGLThread");
			textureThread.start();
		}
		if (mGypSensor.start()) {
			QLogUtil.i(TAG, "prepareRender, start Gyroscope sensor success");
		} else {
			QLogUtil.i(TAG, "prepareRender, start Gyroscope sensor error");
		}

		QLogUtil.i(TAG, "--------VRRenderMgr-------" + mWidth + " " + mHeight);
	}

	@Override
	public void onSurfaceSizeChanged(final int width, final int height) {
		QLogUtil.i(TAG, "--------onSurfaceSizeChanged-------" + width + " "
				+ height);
		// Only a real size change is forwarded. It is posted so onSurfaceChanged runs on the
		// render thread; if mVRRender does not exist yet, initGL later applies the stored
		// mWidth/mHeight itself.
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			if (mVRRender != null) {
				mGLHandler.post(new Runnable() {
					@Override
					public void run() {
						mVRRender.onSurfaceChanged((GL10) mGL, width, height);
					}
				});
			}
		}
	}

	private class RenderThread extends Thread {
		public RenderThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			QLogUtil.i(TAG, "--------RenderThread start-------");
			// VRRender is created on this thread, so its GL setup happens where the EGL context is
			// made current.
			mVRRender = new VRRender(mTexturePreparedListener,mConfigChooser);
			// Stops after five thrown attempts: the count goes 1 through 5, and the next pass sees
			// 5 >= GL_INIT_MAX_RETRY and breaks.
			while (!mIsInitGL) {
				try {
					if (mInitGLCount >= GL_INIT_MAX_RETRY) {
						QLogUtil.e(TAG,
								"--------GL init retry reach max-------");
						break;
					}
					initGL();
				} catch (Exception e) {
					QLogUtil.e(TAG, "initGL failed: " + e.toString());
					mInitGLCount++;
				}
			}

			QLogUtil.i(TAG, "--------RenderThread, initGL finished-------");
			// On failure the texture signal is raised so a caller blocked in getRenderObject wakes
			// and gets null.
			if (!mIsInitGL) {
				synchronized (mTexSync) {
					mTexSync[0] = true;
					mTexSync.notify();
				}
			}
			// Passes whatever mDecodeTexture holds at this moment, which is null if onPrepared has
			// not created one.
			mVRRender.setSurfaceTexture(mDecodeTexture);

			synchronized (mDataSync) {
				// Loops to absorb spurious wakeups; prepareRender sets the flag, and stopRender
				// leaves it false but moves the state off RUNNING, so either one ends the wait.
				// Interrupts are logged and the wait resumes.
				while (mBaseState == STATE_RUNNING && !mIsDataReady) {
					try {
						mDataSync.wait();
					} catch (InterruptedException e) {
						QLogUtil.e(TAG, "VR sync exception" + e.toString());
					}
				}
			}

			QLogUtil.i(TAG,
					"--------RenderThread ready to render-------: state: "
							+ mBaseState);

			if (mIsInitGL) {
				// Each pass updates the frame, runs queued GL tasks, then draws and swaps.
				// Exceptions are logged and the loop continues, so only a state change ends it.
				while (mBaseState == STATE_RUNNING) {
					try {
						refreshFrame();
						mGLHandler.dealMessage();
						if (mRenderSurface != null
								&& mRenderSurface.isValid()) {
							mGL = mEglContext.getGL();
							mVRRender.onDrawFrame((GL10) mGL);
							mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
						} else
							QLogUtil.e(TAG,
									"--------surface is invalid-------");
					} catch (Exception e) {
						QLogUtil.e(
								TAG,
								"Render exception, need restart "
										+ e.toString());
						continue;
					}
				}
			} else {
				QLogUtil.e(TAG,
						"RenderThread OpenGL not init , need restart ");
			}

			if (mVRRender != null) {
				mVRRender.reset();
			}

			// Cleanup runs on this thread because the EGL context is current here.
			destroyGL();
		}
	}

	private void refreshFrame() {
		// Also called from the SurfaceTexture frame callback; it draws only while running and
		// after onPrepared has set readiness.
		if (mBaseState == STATE_RUNNING && mIsRenderReady) {
			mVRRender.drawFrame();
		} else {
			QLogUtil.i(TAG, "Render not running or ready state: " + mBaseState
					+ "Ready?:" + mIsRenderReady);
		}
	}

	public void prepareRender() {
		QLogUtil.i(TAG, "--------prepareRender-------");
		synchronized (mDataSync) {
			// If this runs before the render thread reaches its wait, the flag is already true and
			// the thread does not block.
			mIsDataReady = true;
			mDataSync.notify();
		}
	}

	public void stopRender() {
		QLogUtil.i(TAG, "--------stopRender-------");
		// Readiness and state change first, so the woken render thread sees STOP and leaves both
		// its wait and its draw loop. The texture signal then releases any getRenderObject caller.
		mIsRenderReady = false;
		mBaseState = STATE_STOP;
		if (mGypSensor != null) {
			mGypSensor.stop();
		}
		synchronized (mDataSync) {
			mIsDataReady = false;
			mDataSync.notify();
		}
		synchronized (mTexSync) {
			mTexSync[0] = true;
			mTexSync.notify();
		}
	}

	public void asynStopRender() {
	}

	public boolean isSurfaceReady() {
		return mOutputSurfaceIsReady;
	}

	public void changeFilter(int filter) {
	}

	private void destroyGL() {
		QLogUtil.i(TAG, "destroyGL");
		mIsInitGL = false;
		if (mEgl != null) {
			// The context is released from the thread before the context and surface are
			// destroyed.
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			mEglContext = EGL10.EGL_NO_CONTEXT;
			mEglSurface = EGL10.EGL_NO_SURFACE;
			mEgl = null;
		}
		mVRRender.reset();
		if (mDecodeTexture != null) {
			mDecodeTexture.release();
		}
		if (mOutputSurface != null) {
			mOutputSurface.release();
		}
		// The window Surface is released only when it was built here from a SurfaceTexture; a
		// passed Surface or a holder's Surface is left to its owner.
		if (mRenderObject instanceof SurfaceTexture && mRenderSurface != null) {
			mRenderSurface.release();
		}
		QLogUtil.i(TAG, "--------destroyGL-------");
	}

	private void initListeners() {
		mTexturePreparedListener = new VRTextureRender.TexturePrepared() {
			@Override
			public void onPrepared(int textureId) {
				// Any texture id, including a negative one, marks the renderer ready.
				mIsRenderReady = true;
				QLogUtil.i(TAG, "onPrepared, textureId = " + textureId);
				// A negative id only sets mIsRenderReady and wakes getRenderObject.
				if (textureId < 0) {
					synchronized (mTexSync) {
						mTexSync[0] = true;
						mTexSync.notify();
					}
				}
				// For a valid id on API 14+, the decode SurfaceTexture is created with frames
				// driving refreshFrame, sized to the current mWidth x mHeight and wrapped as the
				// output Surface, and render mode 1 is set. Below API 14 no output Surface exists,
				// mode 0 is set, and the waiter receives null.
				if (textureId >= 0) {
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						QLogUtil.i(TAG,
								"setSurfaceTextureId, has got output surface");
						mDecodeTexture = new SurfaceTexture(textureId);
						mDecodeTexture
								.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
									@Override
									public void onFrameAvailable(
											SurfaceTexture surfaceTexture) {
										refreshFrame();
									}
								});
						mDecodeTexture.setDefaultBufferSize(mWidth, mHeight);
						mOutputSurface = new Surface(mDecodeTexture);
						if (mVRRender != null) {
							mVRRender
									.setRenderMode(1);
						}
						synchronized (mTexSync) {
							mTexSync[0] = true;
							mTexSync.notify();
						}
						// Set after the signal, so a woken getRenderObject caller can briefly see
						// isSurfaceReady return false.
						mOutputSurfaceIsReady = true;
					} else {
						mOutputSurface = null;
						mDecodeTexture = null;
						if (mVRRender != null) {
							mVRRender
									.setRenderMode(0);
						}
						synchronized (mTexSync) {
							mTexSync[0] = true;
							mTexSync.notify();
						}
					}
				}
			}
		};
		
		mGypSensor=new VRSensorListener(mAppContext, new IRefreshCallback() {
			@Override
			public void updateSensor(float[] m) {
				VRRender.updateSensorMat(m);
			}

			// Posts sensor work to the GL queue so it runs on the render thread.
			@Override
			public void updateSensorRun(Runnable r) {
				mGLHandler.post(r);
			}

			@Override
			public void updateAngle(float x, float y, float z) {
				if (mVRRender != null) {
				    // Rotation follows the sensor only while the config's gyroscope flag is on,
				    // which enableGypsensor toggles.
				    if(mConfig.isEnalbeGypsenor()) {
				        if (TencentVideo.getApplicationContext() != null) {
	                        mCurrentOrientation = TencentVideo.getApplicationContext().getResources().getConfiguration().orientation;
	                    }
    					switch(mCurrentOrientation) {
    					case Configuration.ORIENTATION_PORTRAIT:
    					    // Portrait swaps the first two axes: angles (0.1, 0.2, 0) become
    					    // doRotate(-0.2, 0.1, 0). Landscape and undefined orientations pass
    					    // the values unchanged.
    					    mVRRender.doRotate(-y,x,z);
    					    break;
    					case Configuration.ORIENTATION_LANDSCAPE:
    					    mVRRender.doRotate(x,y,z);
    					    break;
    					default:
    					    mVRRender.doRotate(x,y,z);
    					} 
				    }
				}
			}

		});
		mGypSensor.setFrameRate(DEFAULT_REFRESH_RATE);

	}
	
	@Override
	public void doRotate(float xRotate, float yRotate, float zRotate) {
	    // Unlike onSurfaceSizeChanged, this calls the renderer directly on the caller's thread
	    // instead of posting it.
	    if(mVRRender != null) {
	        mVRRender.doRotate(xRotate, yRotate, zRotate);
	    }
	}

	private void initGL() throws Exception {
		QLogUtil.i(TAG, "--------initGL start-------");
		// EGL 1.0
		mEgl = (EGL10) EGLContext.getEGL();

		// Setup order is display, initialize, config, context, window surface, make current. Any
		// failure throws, so the render thread counts a retry and mIsInitGL stays false.
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			QLogUtil.e(TAG,
					"--------initGL, eglGetdisplay failed-------");
			throw new Exception("eglGetdisplay failed : "
					+ getEGlErrorString(mEgl.eglGetError()));
		}
		int[] versions = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, versions)) {
			QLogUtil.e(TAG,
					"--------initGL, eglInitialize failed-------");
			throw new Exception("eglInitialize failed : "
					+ getEGlErrorString(mEgl.eglGetError()));
		}

		int EGL_OPENGL_ES2_BIT = 4;

		// The last-resort attributes: any buffer size (-1), no alpha, RGB 5/6/5, ES 2 renderable,
		// and window surfaces.
		int[] configAttr = {
		EGL10.EGL_BUFFER_SIZE,
				-1

				, EGL10.EGL_ALPHA_SIZE, 0

				, EGL10.EGL_BLUE_SIZE, 5

				, EGL10.EGL_GREEN_SIZE, 6

				, EGL10.EGL_RED_SIZE, 5

				, EGL10.EGL_RENDERABLE_TYPE,
				EGL_OPENGL_ES2_BIT

				, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT

				, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];

		AndroidConfigChooserV2 chooser = new AndroidConfigChooserV2(
				new AppSettings("FASTEST"));
		// Config choice falls back from the "FASTEST" chooser to "BEST", and then to
		// eglChooseConfig with configAttr.
		if (chooser.chooseConfigManually(mEgl, mEglDisplay)) {
			configs[0] = chooser.getMyConfig();
		} else {
			QLogUtil.e(TAG,
					"setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
			AndroidConfigChooserV2 chooserBest = new AndroidConfigChooserV2(
					new AppSettings("BEST"));
			if (chooserBest.chooseConfigManually(mEgl, mEglDisplay)) {
				configs[0] = chooserBest.getMyConfig();
			} else {
				QLogUtil.e(TAG,
						"setEGLConfigChooser, unable to find best EGL config, need not set chooser");
				int[] numConfigs = new int[1];
				if (!mEgl.eglChooseConfig(mEglDisplay, configAttr, configs, 1,
						numConfigs)) {
					throw new Exception("eglChooseConfig failed : "
							+ getEGlErrorString(mEgl.eglGetError()));
				}
			}
		}

		int[] contextAttr = { EGL_CONTEXT_CLIENT_VERSION, 2,
				EGL10.EGL_NONE };
		// A context left by an earlier failed attempt is destroyed before a new one is created.
		if (mEglContext != EGL10.EGL_NO_CONTEXT) {
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEglContext = EGL10.EGL_NO_CONTEXT;
		}
		mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0],
				EGL10.EGL_NO_CONTEXT, contextAttr);
		try {
			// 先以渲染对象创建eglsurface，失败时改用surface方式创建
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay,
					configs[0], mRenderObject, null);

		} catch (Throwable e) {
			QLogUtil.e(TAG,
					"--------initGL start, error when createWindowSurface-------"
							+ e.toString());
			// Fallback when EGL rejects the raw bound object: the window Surface built in the
			// constructor is used instead.
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay,
					configs[0], mRenderSurface, null);
		}
		if (mEglSurface == EGL10.EGL_NO_SURFACE
				|| mEglContext == EGL10.EGL_NO_CONTEXT) {
			// A bad native window gets its own message; other creation failures use the generic
			// one.
			if (mEgl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
				QLogUtil.e(
						TAG,
						"--------initGL, eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.-------");
				throw new Exception(
						"eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
			}
			QLogUtil.e(TAG,
					"--------initGL, eglCreateWindowSurface failed.-------");
			throw new Exception("eglCreateWindowSurface failed : "
					+ getEGlErrorString(mEgl.eglGetError()));
		}

		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface,
				mEglContext)) {
			QLogUtil.e(TAG,
					"--------initGL eglMakeCurrent failed -------");
			throw new Exception(
					"eglMakeCurrent failed : "
							+ getEGlErrorString(mEgl.eglGetError()));
		}
		// Confirms that this thread really holds the new context before the renderer is set up on
		// it.
		if (!mEglContext.equals(mEgl.eglGetCurrentContext())) {
			QLogUtil.e(
					TAG,
					"--------initGL mEglContext not equal currentcontext -------");
			throw new Exception(
					"mEglContext not equal currentcontext : "
							+ getEGlErrorString(mEgl.eglGetError()));
		}

		mGL = mEglContext.getGL();
		mVRRender.onSurfaceCreated((GL10) mGL, configs[0]);
		mVRRender.onSurfaceChanged((GL10) mGL, mWidth, mHeight);
		// Only reached when every step above succeeded, which ends the retry loop in run().
		mIsInitGL = true;
		QLogUtil.i(TAG, "--------initGL done-------");
	}

	@TargetApi(14)
	private String getEGlErrorString(int error) {
		// GLUtils.getEGLErrorString needs API 14; older devices get the raw code.
		return android.os.Build.VERSION.SDK_INT >= 14 ? GLUtils
				.getEGLErrorString(error) : "err: " + error;
	}

	@Override
	public Object getEglContext() {
		return null;
	}

	@Override
	public void changeVrViewType(int type) {
	    // Each config setter creates the config lazily if it is absent and mutates the shared
	    // mConfig that the renderer reads through mConfigChooser.
	    if(mConfig == null) {
	        mConfig = new VRConfig();
	    }
	    QLogUtil.i(TAG, "changeVrViewType : " + type);
	    mConfig.setVrVisonType(type);
	}

	@Override
	public void setVRConfig(Map<String, String> configMap) {
	    if(mConfig == null) {
	        mConfig = new VRConfig();
	    }
	    QLogUtil.i(TAG, "setVRConfig : ");
	    mConfig.setVRConfigMap(configMap);

	}

	@Override
	public void setColorBlindnessType(String paramString) {
	}

	@Override
	public void setFilterParam(float paramFloat, int paramInt) {
	}

	@Override
	public void enableEyeControl(boolean control) {
	    if(mConfig == null) {
	        mConfig = new VRConfig();
	    }
	    
	    QLogUtil.i(TAG, "enableEyeControl" + control);
        mConfig.setEyeControl(control);
	}

	@Override
	public void enableAntiDis(boolean control) {
	    if(mConfig == null) {
            mConfig = new VRConfig();
        }
	    QLogUtil.i(TAG, "enableAntiDis" + control);
	    mConfig.setAntiDis(control);
	}

    @Override
    public Object getRenderObject() {
        // The fast path returns without locking once the output Surface exists.
        if (mOutputSurface != null) {
            QLogUtil.i(TAG, "getRenderObject, got it 1, "
                    + mOutputSurface);
            return mOutputSurface;
        }
        // If the surface is not ready, the caller blocks until onPrepared, a failed GL init or
        // stopRender signals. Interrupts are logged and the wait goes on. The result is null when
        // no output surface was made.
        synchronized (mTexSync) {
            if (mOutputSurface == null) {
                while (!mTexSync[0]) {
                    try {
                        mTexSync.wait();
                    } catch (InterruptedException e) {
                        QLogUtil.e(TAG, e);
                    }
                }
            }
            // Consumes the signal, so a later caller whose Surface is still null waits for the
            // next signal.
            mTexSync[0] = false;
        }
        QLogUtil.i(TAG, "getRenderObject, got it, "
                + mOutputSurface);
        return mOutputSurface;
    }

    @Override
    public void enableGypsensor(boolean enable) {
        if(mConfig == null) {
            mConfig = new VRConfig();
        }
        mConfig.setGypsenor(enable);
    }

}
