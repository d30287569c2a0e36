/*
 * Shows a time-driven animated logo over video. onEvent turns player events into messages for a
 * handler on a shared background thread. That handler fetches or receives a logo description,
 * stores its sizes and container, and queues redraws. A description holds scenes with in/out times
 * inside a repeating cycle. A 500 ms timer reads the playback position (or wall-clock time since a
 * recorded start when run mode is 2) and asks for a redraw just after a scene boundary. Drawing
 * paints bitmaps onto an overlay surface when the container shows a SurfaceView; otherwise it adds
 * per-scene image views on the main thread with a short fade-in.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigFetch;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.LocalCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo.DynamicsLogo;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKDynamicsLogo.Scenes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态台标插件，台标出现时淡入
 *
 */
public class TVKDynamicsLogoMgrV2 implements ITVKPluginBase {
	private static String		 	TAG = "Mediaplayermgr";
	private static String		 	FILENAME = "TVKDynamicsLogoMgr.java";
	
	private Context 				mContext	= null;
	private ITVKMediaPlayer 		mMediaPlayer = null;
	/**
	 * Created by initHandlerThread and set to null by release; onEvent copies it and checks for
	 * null before sending, so events arriving before a download event are dropped.
	 */
	private EventHandler 			mDynamicsLogoHandler;
	/**
	 * Set once a draw pass completes; addLogo combines it with the stored sizes and container to
	 * skip a refresh that would change nothing.
	 */
	private boolean					mLogoShow = false;
	/**
	 * Overlay used only when the container's display view is a SurfaceView; built on the main
	 * thread by initView and set to null by release.
	 */
	private TVKLogoSurfaceView   	mBlankSurface = null;

	/**
	 * Moves to PREPARING when a redraw is queued, FINISHED after a draw pass, STOP in resetLogo
	 * and RELEASE in release; addLogo refuses to run in PREPARING, STOP or RELEASE.
	 */
	private int						mLogoShowState = LOGO_SHOW_IDLE;

	//Surface的onSurfaceCreated和View的addview竞争关系
	private boolean					mSurfaceReady = false;

	/**
	 * Limits initView and startTimer to the first accepted addLogo; removeLogoView and resetLogo
	 * clear it so the next addLogo rebuilds the overlay and restarts the timer.
	 */
	private boolean					mInit = false;
	
	/**
	 * In-memory cache keyed by vid followed by the MD5 of the action URL; a hit skips both the
	 * disk cache and the network.
	 */
	private HashMap<String, TVKDynamicsLogo> mDynamicsLogoInfoList = new HashMap<String, TVKDynamicsLogo>();

	/**
	 * Set by event 107 when its map has switchDefn equal to "true"; while set, event 103 skips its
	 * refresh and event 2001 skips one reset and clears it.
	 */
	private boolean	mIsSwitchDefn = false;

	/**
	 * Description currently drawn; replaced by either download path and read from the timer,
	 * handler and main threads.
	 */
	private TVKDynamicsLogo mCurrentDynamicsInfos = null;

	private ViewGroup 	mViewGroup = null;

	/**
	 * Container size recorded after each draw; zeroing it makes the next addLogo comparison fail,
	 * so that refresh goes through.
	 */
	private int		mViewW = 0;
	private int		mViewH = 0;

	/**
	 * Video frame size from the latest accepted addLogo; calculate divides the view size by it to
	 * get the scale factors.
	 */
	private int	mVideoW = 0;
	private int mVideoH = 0;


	/**
	 * Codes for the internal handler, separate from the event ids that onEvent receives.
	 */
	private static final int LOGO_DOWNLOAD = 1;
	private static final int LOGO_REFRESH = 2;
	private static final int LOGO_RESET = 3;
	private static final int LOGO_SETMODE = 4;
	private static final int LOGO_RELEASE = 5;
	private static final int LOGO_REDRAW = 6;
	private static final int LOGO_UPDATE_VIEW = 7;

	private static final int LOGO_DOWNLOAD_LIVE = 8;

	//播放进度10毫秒内
	private static final long SHOW_THRESHOLD = 10;

	//台标显示模式，默认为0
	private int					mType = 0;

	/**
	 * Index of the current cycle, computed as position divided by duration, and compared with each
	 * scene's start and end.
	 */
	private int					mRepeatCount = 0;

	/**
	 * Wall-clock base in milliseconds for run mode 2, where elapsed time replaces the player
	 * position; set by events 103 and 701.
	 */
	private long				mCurrentTime = 0;

	/**
	 * Fixed-rate future for logoShowRunnable; a null value means no timer, which startTimer checks
	 * to avoid scheduling twice.
	 */
	private Future<?> 			mLogoTimer = null;

	/**
	 * Values for mLogoShowState; IDLE is only the initial value.
	 */
	private static final int  	LOGO_SHOW_IDLE			= 1;
	private static final int  	LOGO_SHOW_PREPARING 	= 2;
	private static final int 	LOGO_SHOW_FINISHED		= 3;
	private static final int 	LOGO_SHOW_STOP			= 4;
	private static final int 	LOGO_SHOW_RELEASE		= 5;


	//是否需要重绘
	private boolean				mNeedDraw = false;

	/**
	 * Thread borrowed from TVKHandlerThreadPool; release hands it back through recycle together
	 * with the handler.
	 */
	private HandlerThread		mDrawThread = null;
	
	/**
	 * Only stores references; no thread or handler exists until a download event calls
	 * initHandlerThread.
	 */
	public TVKDynamicsLogoMgrV2(Context context, ITVKMediaPlayer mediaPlayer) {
		this.mContext = context;
		this.mMediaPlayer = mediaPlayer;
	}

	/**
	 * 下载台标图片回调
	 * 图片为异步加载，surface模式下需要在图片加载完成后重新绘制台标
	 */
	private TVKLogoDownload.CallBack  callback= new TVKLogoDownload.CallBack() {

		// Queues a redraw 300 ms later only in surface mode when an earlier pass found a missing
		// bitmap (mNeedDraw) and the surface is ready; in image-view mode nothing is done here.
		@Override
		public void onSuccess(Bitmap bitmap) {
			if (mViewGroup != null
					&& ((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView && mNeedDraw && mSurfaceReady) {
				mNeedDraw = false;

				// The handler may already be null after release, so the redraw is skipped then.
				if (mDynamicsLogoHandler != null) {
					mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
					mLogoShowState = LOGO_SHOW_PREPARING;
				}
			}
		}

		@Override
		public void onFailure(int what) {
			// Logs only; a scene whose bitmap never arrives keeps setting mNeedDraw in
			// logoShowSurface.
			TVKLogUtil.i(TAG, "image download failed,  " + what);
		}
	};

	/**
	 * 消息引擎
	 */
	private class EventHandler extends Handler {

		/**
		 * All messages run in order on the draw thread's looper, so downloads, parsing and surface
		 * drawing never overlap one another.
		 */
		public EventHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// LOGO_UPDATE_VIEW with a null object detaches the logo; with a container it only
			// swaps mViewGroup without redrawing.
			switch (msg.what) {
			case LOGO_DOWNLOAD:
				downloadLogo(((LogoInfo)msg.obj).mActionUrl, ((LogoInfo)msg.obj).mVid);
				break;
			case LOGO_REFRESH:
				addLogo(msg.arg1, msg.arg2, (ViewGroup)msg.obj);
				break;
			case LOGO_RESET:
				resetLogo();
				break;
			case LOGO_RELEASE:
				release();
				break;
			case LOGO_SETMODE:
				setXYaxis(msg.arg1);
				break;
			case LOGO_REDRAW:
				reDrawLogo();
				break;
			case LOGO_UPDATE_VIEW:
				if (msg.obj == null) {
					removeLogoView();
				} else {
					try {
						// A failed cast is logged and mViewGroup keeps its previous value.
						mViewGroup = (ViewGroup)msg.obj;
					} catch (Exception ex) {
						TVKLogUtil.w(TAG, ex.getMessage());
					}
				}
				break;

			case LOGO_DOWNLOAD_LIVE:
				// The instanceof test also skips messages whose object was never set because the
				// live info had no dynamic logo.
				if (msg.obj instanceof LiveLogoInfo) {
					downloadLogoForLive(((LiveLogoInfo)msg.obj).mLogo, ((LiveLogoInfo)msg.obj).mVid);
				}
				break;
			default: break;
			}
		}
	}
	
	/**
	 * 移除台标，主线程执行
	 */
	private void removeLogoView() {
		// View changes must happen on the main thread, so the work is posted. It removes the
		// overlay or the scene image views depending on the display view type. It also cancels the
		// timer, zeros the recorded size and clears mInit so the next addLogo starts over.
		TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
			    	if (mViewGroup != null) {
						if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
							mViewGroup.removeView(mBlankSurface);
						} else {
							if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
								logoRemove(mCurrentDynamicsInfos);
							}
						}
			    		mViewGroup = null;

			    		if (mLogoTimer != null) {
			    			mLogoTimer.cancel(true);
			    			mLogoTimer = null;
						}

			    		mViewW = 0;
			    		mViewH = 0;
			    	}
					mInit = false;
				} catch (Exception ex) {
					TVKLogUtil.w(TAG, ex.getMessage());
				}
			}
		});
	}
	
	/**
	 * 移除图片
	 * @param logo
	 */
	private void logoRemove(TVKDynamicsLogo logo) {
		// Detaches every scene's image view from mViewGroup; a null container or a view error
		// throws inside the try and is swallowed along with OutOfMemoryError.
		if (logo == null) {
			return;
		}
		ArrayList<Scenes> scenes = logo.getScenes();
		if (scenes == null || scenes.size() <= 0) {
			return;
		}

		try {
			for (int i = 0; i < scenes.size(); i++) {
				mViewGroup.removeView(scenes.get(i).getImageView());
			}
		} catch (Exception ex) {

		} catch (OutOfMemoryError ex) {

		}
	}

	/**
	 * Message payload for the live path, pairing the vid with the live logo object.
	 */
	private static class LiveLogoInfo {
		private String 							mVid;
		private DynamicsLogo				 	mLogo;
	}
	/**
	 * Message payload for the on-demand path, pairing the vid with the config URL.
	 */
	private static class LogoInfo {
		private String 							mVid;
		private String							mActionUrl;
	}
	/**
	 * Placement in view pixels. mRightX is the offset from the right edge, mRightY the offset from
	 * the top, and mAlpha a percentage later scaled to 0–255.
	 */
	private static class LogoShowInfo {

		private float  mRightX = 0;
		private float  mRightY = 0;
		private float  mWidth = 0;
		private float  mHeight = 0;
		private int	mAlpha = 0;

	};

	/**
	 * 下载直播台标
	 * @param liveLogo
	 * @param vid
	 */
	public void downloadLogoForLive(DynamicsLogo liveLogo, String vid) {


		// Copies the live description into a new TVKDynamicsLogo, creates one image view per scene
		// and starts each scene's image download. The result becomes current but is not put in
		// mDynamicsLogoInfoList, so each live event builds fresh views.
		TVKDynamicsLogo logo = new TVKDynamicsLogo();
		logo.setDuration(liveLogo.getDuration());
		logo.setRunMode(liveLogo.getRunMode());
		logo.setRepeat(liveLogo.getRepeat());
		logo.setScale(liveLogo.getScale());
		logo.setStartTime(liveLogo.getStartTime());

		Scenes scenes;
		for (int i = 0; i < liveLogo.getScenes().size(); i++) {
			DynamicsLogo.Scenes liveScenes = liveLogo.getScenes().get(i);
			scenes = new Scenes();
			scenes.setEnd(liveScenes.getEnd());
			scenes.setInTime(liveScenes.getInTime());
			scenes.setOutTime(liveScenes.getOutTime());
			scenes.setStart(liveScenes.getStart());
			scenes.setLogoInfo(liveScenes.getLogoInfo());

			TVKLogoImageView imageView = new TVKLogoImageView(mContext);
			scenes.setImageView(imageView);

			// Arguments are the plain URL, the HTTPS URL, the MD5 and the logo id as text; the
			// callback and image view receive the result.
			new TVKLogoDownload(mContext, callback, imageView).execute(scenes.getLogoInfo().getLogoUrl(), scenes.getLogoInfo().getLogoHttpsUrl(), scenes.getLogoInfo().getMd5(), String.valueOf(scenes.getLogoInfo().getId()));
			logo.addScenes(scenes);
		}
		mCurrentDynamicsInfos = logo;
	}


	/**
	 * 下载台标url并解析
	 * @param actionUrl
	 * @param vid
	 */
	public void downloadLogo(String actionUrl, String vid) {
		// An empty URL leaves the current description unchanged.
		if (TextUtils.isEmpty(actionUrl)) {
			return;
		}

		// Memory cache hit: the stored description becomes current without re-parsing, so no new
		// downloads start.
		if (mDynamicsLogoInfoList != null && mDynamicsLogoInfoList.containsKey(vid+TVKUtils.getMd5(actionUrl))) {
			mCurrentDynamicsInfos = mDynamicsLogoInfoList.get(vid+TVKUtils.getMd5(actionUrl));
			return;
		}

		try {
			LocalCache cache = LocalCache.get(mContext);
			String json = null;
			// If LocalCache is unavailable, json stays null, parsejson returns null and the
			// current description is not replaced.
			if (cache != null) {
				json = cache.getAsString(vid+TVKUtils.getMd5(actionUrl));
				if (TextUtils.isEmpty(json)) {
					// The fetched text is written back under the same key, so later calls read it
					// from disk instead of the network.
					json = TVKConfigFetch.downloadConfig(actionUrl);
					cache.put(vid+TVKUtils.getMd5(actionUrl), json);
				}
			}

			TVKDynamicsLogo mlogoInfo = parsejson(json);

			if (mlogoInfo != null && mDynamicsLogoInfoList != null) {
				// The key is rechecked before insertion, so an entry already present is kept and
				// mCurrentDynamicsInfos is not replaced.
				if (!mDynamicsLogoInfoList.containsKey(vid+TVKUtils.getMd5(actionUrl))) {
					mDynamicsLogoInfoList.put(vid+TVKUtils.getMd5(actionUrl), mlogoInfo);
					mCurrentDynamicsInfos = mlogoInfo;
				}
			}
		} catch (Exception ex) {
			TVKLogUtil.i(TAG, "download logo ex:" + ex.toString());
		}
	}

	/**
	 * Top-level fields are optional, but "scenes" is required: JSONArray lookup throws when it is
	 * missing, and the catch returns null. Scenes without "wi" get no logo info and no image view.
	 * Every entry in "wi" writes into the same TVKLogo, so later entries overwrite earlier ones
	 * field by field. Image downloads begin during parsing.
	 */
	private TVKDynamicsLogo parsejson(String json) {
		if (json != null) {
			try {
				JSONObject jObject = new JSONObject(json);
				if (jObject == null) {
					return null;
				}

				TVKDynamicsLogo logoInfo = new TVKDynamicsLogo();
				if (jObject.has("runmod")) {
					logoInfo.setRunMode(jObject.optInt("runmod"));
				}
				if (jObject.has("duration")) {
					logoInfo.setDuration(jObject.optInt("duration", 0));
				}
				if (jObject.has("start")) {
					logoInfo.setStartTime(jObject.optInt("start", 0));
				}
				if (jObject.has("rw")) {
					logoInfo.setScale(jObject.optInt("rw", 0));
				}
				if (jObject.has("repeat")) {
					logoInfo.setRepeat(jObject.optInt("repeat", 0));
				}

				JSONArray scenesarray = jObject.getJSONArray("scenes");
				if (scenesarray != null) {
					for (int i = 0; i < scenesarray.length(); i++) {
						Scenes scenes = new Scenes();
						if (scenesarray.getJSONObject(i).has("in")) {
							scenes.setInTime(scenesarray.getJSONObject(i).optInt("in", 0));
						}
						if (scenesarray.getJSONObject(i).has("out")) {
							scenes.setOutTime(scenesarray.getJSONObject(i).optInt("out", 0));
						}
						if (scenesarray.getJSONObject(i).has("start")) {
							scenes.setStart(scenesarray.getJSONObject(i).optInt("start"));
						}

						if (scenesarray.getJSONObject(i).has("end")) {
							scenes.setEnd(scenesarray.getJSONObject(i).optInt("end"));
						}

						if (scenesarray.getJSONObject(i).has("wi")) {
							JSONArray logoarray = scenesarray.getJSONObject(i).getJSONArray("wi");
							// One TVKLogo per scene, reused across the inner loop.
							TVKLogo logo = new TVKLogo();
							for (int j = 0; j < logoarray.length(); j++) {
								if (logoarray.getJSONObject(j).has("id")) {
									logo.setId(logoarray.getJSONObject(j).optInt("id", 0));
								}

								if (logoarray.getJSONObject(j).has("x")) {
									logo.setX(logoarray.getJSONObject(j).optInt("x", 0));
								}

								if (logoarray.getJSONObject(j).has("y")) {
									logo.setY(logoarray.getJSONObject(j).optInt("y", 0));
								}

								if (logoarray.getJSONObject(j).has("w")) {
									logo.setWidth(logoarray.getJSONObject(j).optInt("w", 0));
								}

								if (logoarray.getJSONObject(j).has("h")) {
									logo.setHeight(logoarray.getJSONObject(j).optInt("h", 0));
								}

								if (logoarray.getJSONObject(j).has("a")) {
									logo.setAlpha(logoarray.getJSONObject(j).optInt("a", 0));
								}

								if (logoarray.getJSONObject(j).has("md5")) {
									logo.setMd5(logoarray.getJSONObject(j).getString("md5"));
								}

								if (logoarray.getJSONObject(j).has("url")) {
									logo.setLogoUrl(logoarray.getJSONObject(j).getString("url"));
								}
							}
							scenes.setLogoInfo(logo);
							// Each parsed scene gets its own image view, which holds the bitmap
							// for both drawing modes.
							TVKLogoImageView imageView = new TVKLogoImageView(mContext);
							scenes.setImageView(imageView);

							new TVKLogoDownload(mContext, callback, imageView).execute(logo.getLogoUrl(), logo.getLogoHttpsUrl(), logo.getMd5(), String.valueOf(logo.getId()));
						}

						logoInfo.addScenes(scenes);
					}

				}
				return logoInfo;
			} catch (Exception ex) {
				TVKLogUtil.i(TAG, "parse error:" + ex.toString());
			}
		}

		return null;
	}
	
	/**
	 * 新建一个views，主线程中创建
	 */
	private void initView() {
		// Acts only when the container shows a SurfaceView. It posts creation of the overlay
		// surface to the main thread, installs the surface callbacks and adds the overlay
		// full-size and centered with the current video size and mode.
		if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
			TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
			    		mBlankSurface = new TVKLogoSurfaceView( mContext);

			    		mBlankSurface.getHolder().addCallback(new SurfaceHolder.Callback(){

							@Override
							public void surfaceCreated(SurfaceHolder holder) {
								mSurfaceReady = true;
								// Creation only marks the surface ready and drops a pending draw;
								// the actual redraw is queued from surfaceChanged.
								if (mNeedDraw) {
									mNeedDraw = false;
								}
							}

							@Override
							public void surfaceChanged(SurfaceHolder holder, int format,
									int width, int height) {
								//surface变化后重新绘制
								if (mDynamicsLogoHandler != null) {
									// Removing the pending redraw first turns a burst of size
									// changes into one redraw, 300 ms after the last change.
									mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
									mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
									mLogoShowState = LOGO_SHOW_PREPARING;
								}
							}

							@Override
							public void surfaceDestroyed(SurfaceHolder holder) {
								mSurfaceReady = false;
							}
			    		});
			    		TVKLogUtil.i(TAG, "initview ");

			    		FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			    		params.gravity = Gravity.CENTER;
			    		if (mViewGroup != null) {
			    			mViewGroup.removeView(mBlankSurface);
			    			// Zeroing the recorded size makes the next addLogo with the same sizes
			    			// proceed.
			    			mViewW = 0;
			    			mViewH = 0;
						}
			    		mBlankSurface.setVideoWidthHeight(mVideoW, mVideoH, mType);
			    		// If release cleared mViewGroup before this posted runnable runs, addView
			    		// throws and the error is only logged.
			    		mViewGroup.addView(mBlankSurface, params);
			    	} catch (Exception ex) {
			    		TVKLogUtil.i(TAG, "init view error:" + ex.toString());
			    	}
				}
			});
		}
	}
	
	/**
	 * 添加台标接口
	 * @param videoW
	 * @param videoH
	 * @param viewGroup
	 */
	public void addLogo(int videoW, int videoH, ViewGroup viewGroup) {
		// Rejects a missing container and any non-positive video or container size; for example an
		// unlaid-out container with width 0 is logged and ignored.
		if (viewGroup == null || videoW <= 0 || videoH <= 0 || viewGroup.getHeight() <=0 || viewGroup.getWidth() <= 0) {
			TVKLogUtil.e(TAG, "addLogo, size invalid debug, viewGroup:" + (viewGroup == null ? "true" : "false") + ", videoW:" + videoW + ", videoH" +videoH + ", viewGroup.getHeight():"
					+ (viewGroup != null ? viewGroup.getHeight() : -1) + ", viewGroup.getWidth():" + (viewGroup != null ? viewGroup.getWidth() : -1));
			TVKLogUtil.e(TAG, "addLogo, size invalid");
			return ;
		}

		boolean isAlready = false;

		/*
		 * 根据当前显示状态和尺寸来判定是否能进行添加
		 */
		if (mLogoShow) {
			// With the logo shown, a call repeating the same container, its size (say 1920x1080)
			// and the same video size (say 1280x720) returns without redrawing.
			if (viewGroup.getWidth() == mViewW && viewGroup.getHeight() == mViewH && videoW == mVideoW && videoH == mVideoH && mViewGroup == viewGroup) {
				TVKLogUtil.e(TAG, "addLogo, size invalid, not equal");
				return ;
			}
		}

		// Refuses while a redraw is already queued or after stop/release.
		if (mLogoShowState == LOGO_SHOW_PREPARING ||
			mLogoShowState == LOGO_SHOW_RELEASE ||
			mLogoShowState == LOGO_SHOW_STOP) {
			isAlready = true;
		}
		if (isAlready) {
			TVKLogUtil.e(TAG, "addLogo, state error: " + mLogoShowState);
			return;
		}

		mVideoW = videoW;
		mVideoH = videoH;
		mViewGroup = viewGroup;
		
		if (!mInit) {
			initView();
			mInit = true;
			startTimer();
		}
		// The state goes to PREPARING before the delayed redraw is queued, so refresh calls
		// arriving in the meantime are refused.
		mLogoShowState = LOGO_SHOW_PREPARING;
		mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
	}
	
	/**
	 * 重新绘制
	 */
	private void reDrawLogo() {
		// Surface mode draws directly on the handler thread through lockCanvas. Image-view mode
		// posts to the main thread. Both record the container size for addLogo's comparison.
		if (mViewGroup != null
				&& ((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
			logoShowSurface(mCurrentDynamicsInfos);
			if (mViewGroup != null) {
				mViewW = mViewGroup.getWidth();
				mViewH = mViewGroup.getHeight();
			}
		} else {
			TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
				@Override
				public void run() {
						logoShowImageView(mCurrentDynamicsInfos);

						if (mViewGroup != null) {
							mViewW = mViewGroup.getWidth();
							mViewH = mViewGroup.getHeight();
						}
				}
			});
		}
	}

	
	private void startTimer() {
		try {
			if (mLogoTimer == null) {
				// Runs on the shared scheduled executor every 500 ms, starting immediately; at
				// most one such timer exists because of the null check.
				mLogoTimer = TVKThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(new Runnable() {
	                @Override
	                public void run() {
	                    logoShowRunnable();
	                }
	            }, 0, 500, TimeUnit.MILLISECONDS);

			}
		} catch (OutOfMemoryError  ex) {
			TVKLogUtil.e(TAG, "startTimer:OutOfMemoryError " + ex.toString());
		} catch (Exception e) {
			TVKLogUtil.e(TAG, "startTimer: Exception" + e.toString());
		}
	}
	

	/**
	 * 定时判定画台标线程
	 * 判定播放进度是否在场景切入或切出时间点之后500毫秒内，如果在，重绘台标
	 */
	private void logoShowRunnable() {
		// Reads the player position, or elapsed wall-clock time in run mode 2 or when no
		// description is set. It stops when the repeat limit is passed by more than
		// SHOW_THRESHOLD, and otherwise requests a redraw just after a scene boundary.
		try {
			long 	mCurrentPos = 0;
			if(mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getRunMode() != 2){
				mCurrentPos = mMediaPlayer.getCurrentPosition();
			}else{
				mCurrentPos = System.currentTimeMillis() - mCurrentTime;
			}

			if (mMediaPlayer == null || mDynamicsLogoInfoList == null || mDynamicsLogoInfoList.size() < 0
					|| mCurrentDynamicsInfos == null
					|| (mCurrentDynamicsInfos.getRepeat() != 0 && mCurrentPos - mCurrentDynamicsInfos.getRepeat() * mCurrentDynamicsInfos.getDuration() > SHOW_THRESHOLD)) {
				mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
				TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
					@Override
					public void run() {
						logoRemove(mCurrentDynamicsInfos);
					}
				});
				
				return;
			}

			// Reduces the position to an offset inside the cycle, e.g. 23450 % 10000 = 3450; a
			// zero duration throws ArithmeticException, which the catch logs.
			mCurrentPos = mCurrentPos % mCurrentDynamicsInfos.getDuration();

			//当前进度在切入或切出时间点之后500毫秒内时重绘
			for (int i = 0; i < mCurrentDynamicsInfos.getScenes().size(); i++) {
				int inTime = mCurrentDynamicsInfos.getScenes().get(i).getInTime();
				int outTime = mCurrentDynamicsInfos.getScenes().get(i).getOutTime();

				// Example: inTime 3000 and offset 3450 differ by 450, inside the 500 ms window, so
				// one immediate redraw is queued; because the timer ticks every 500 ms, each
				// boundary normally falls in one tick's window.
				if ((mCurrentPos - inTime < 500 && mCurrentPos - inTime >= 0)
						|| (mCurrentPos - outTime < 500 && mCurrentPos - outTime >= 0)) {
					mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
					mDynamicsLogoHandler.sendEmptyMessage(LOGO_REDRAW);
					return;
				}
			}
		} catch (Exception ex) {
    		TVKLogUtil.e(TAG, "logoShowRunnable: Exception" + ex.toString());
		}
	}
	
	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// Cancels with interruption and clears the field so startTimer can schedule again.
		if (mLogoTimer != null) {
			mLogoTimer.cancel(true);
			mLogoTimer = null;
		}
	}
	
	/**
	 * 计算台标绘制的属性
	 * @param wi
	 * @param scale
	 */
	private LogoShowInfo calculate(TVKLogo wi, int scale) {
		// baseW and baseH map video pixels to view pixels. wh rescales logo coordinates given for
		// a video whose shorter side equals scale. Example: video 1280x720, view 2000x1080, scale
		// 720, logo x 20 and w 100: baseW 1.5625 exceeds baseH 1.5, so the default branch gives
		// rightX = 20*1.5 + (2000-1920)/2 = 70 and width 150.
		float rightX = 0;
		float rightY = 0;
		float width = 0;
		float height = 0;
		float baseW = 1;
		float baseH = 1;
		int alpha = 0;

		ViewGroup viewGroup = mViewGroup;

		LogoShowInfo logoPos = new LogoShowInfo();

		if (wi == null) {
			return null;
		}

		View showView = mViewGroup;
		// In surface mode, sizes are measured against the overlay surface instead of the
		// container.
		if (((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView && mBlankSurface != null) {
			showView = mBlankSurface;
		}

		//按比例对view进行缩放
		if (mVideoH > 0 && mVideoW > 0 && wi != null) {
			baseW = (float)showView.getWidth() / (float)mVideoW;
			baseH = (float)showView.getHeight() / (float)mVideoH;

			float wh = 1;
			if (mVideoH > mVideoW) {
				wh = (float) mVideoW / (float) scale;
			} else {
				wh = (float) mVideoH / (float) scale;
			}

			if ((baseW - baseH) > 0.001) {
				//以height为准，base
				alpha = wi.getAlpha();
				if (mType == 6) {
					//Adaptive
					float adaptiveRadio = showView.getHeight() / ((float)mVideoW / (float)mVideoH * showView.getHeight());
					rightX = wi.getX() * baseH * wh * adaptiveRadio + (showView.getWidth() - mVideoW * baseH * adaptiveRadio) / 2;
					rightY = wi.getY() * baseH * wh * adaptiveRadio;
					width = wi.getWidth() * baseH * wh * adaptiveRadio;
					height = wi.getHeight() * baseH * wh * adaptiveRadio;
				} else if (mType == 2) {
					//auto
					rightX = wi.getX() * baseW * wh;
					rightY = wi.getY() * baseW * wh;
					width = wi.getWidth() * baseW * wh;
					height = wi.getHeight() * baseW * wh;
				} else {
					rightX = wi.getX() * baseH * wh + (showView.getWidth() - mVideoW * baseH) / 2;
					rightY = wi.getY() * baseH * wh;
					width = wi.getWidth() * baseH * wh;
					height = wi.getHeight() * baseH * wh;
				}
			} else {
				//以width为准
				alpha = wi.getAlpha();
				// When the width ratio is not larger, the logo scales by width and is shifted down
				// by half the vertical letterbox, e.g. (1200 - 720*1.5)/2 = 60.
				rightX = wi.getX() * baseW * wh;
				rightY = wi.getY() * baseW * wh + (showView.getHeight() - mVideoH * baseW) / 2;
				width = wi.getWidth() * baseW * wh;
				height = wi.getHeight() * baseW * wh;
			}
		}

		logoPos.mAlpha = alpha;
		logoPos.mHeight = height;
		logoPos.mWidth = width;
		logoPos.mRightX = rightX;
		logoPos.mRightY = rightY;

		TVKLogUtil.i(TAG, "dynamic logo calculate, logoW=" + width + "::logoH" + height + "x=" + rightX + "y=" + rightY
				+ ", mAlpha:" + alpha);
		return logoPos;
	}

	/**
	 * view显示台标绘制
	 * @param logoInfo
	 */
	private void logoShowImageView(TVKDynamicsLogo logoInfo) {
		// Runs on the main thread. Scenes active in this cycle and strictly inside their in/out
		// window are placed with a fade-in; all others are detached. Once the repeat limit is
		// passed, every view is removed and the method returns early, leaving mLogoShowState and
		// mLogoShow unchanged.
		if (logoInfo != null) {
			ArrayList<Scenes> scene = logoInfo.getScenes();
			if (scene != null && scene.size() > 0) {
				try {
					long mCurrentPos = 0;
					if (mMediaPlayer != null) {
						long position = 0;
						if(mCurrentDynamicsInfos.getRunMode() != 2){
							position = mMediaPlayer.getCurrentPosition();
						}else{
							position = System.currentTimeMillis() - mCurrentTime;
						}

						// Example: repeat 2 and duration 10000 end the display once position
						// exceeds 20000; the long cast keeps the product from overflowing int.
						if (mCurrentDynamicsInfos.getRepeat() != 0 && position > mCurrentDynamicsInfos.getRepeat() * (long)mCurrentDynamicsInfos.getDuration()) {
							for (int i = 0; i < scene.size(); i++) {
								mViewGroup.removeView(scene.get(i).getImageView());
							}
							return;
						}

						mCurrentPos = position % mCurrentDynamicsInfos.getDuration();

						// The cast applies to position before dividing, e.g. 25000 / 10000 gives
						// cycle 2.
						mRepeatCount = (int)position / mCurrentDynamicsInfos.getDuration();
					}

					for (int i = 0; i < scene.size(); i++) {
						// && binds tighter than ||, so a scene with end 0 is active in every
						// cycle; start 1 and end 3 make it active in cycles 1 and 2.
						if (mRepeatCount >= scene.get(i).getStart() && mRepeatCount < scene.get(i).getEnd()
								|| scene.get(i).getEnd() == 0) {
							if (scene.get(i).getInTime() < mCurrentPos && scene.get(i).getOutTime() > mCurrentPos){

								LogoShowInfo logoPos = calculate(scene.get(i).getLogoInfo(), logoInfo.getScale());

								// With TOP|RIGHT gravity, the right margin holds the right-edge
								// offset and the top margin the vertical offset.
								FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams((int)logoPos.mWidth, (int)logoPos.mHeight);
								params.setMargins(0, (int)logoPos.mRightY, (int)logoPos.mRightX, 0);
								params.gravity = Gravity.TOP | Gravity.RIGHT;

								// Each shown scene starts its own 20 ms fade task, which removes
								// itself after its last step.
								SelfTimerTask selfTimer = new SelfTimerTask(scene.get(i).getImageView(), logoPos.mAlpha);
								selfTimer.setTimer(TVKThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(selfTimer, 0, 20,
										TimeUnit.MILLISECONDS));

								TVKLogUtil.i(TAG, "logoW=" + logoPos.mWidth + "::logoH" + logoPos.mHeight
										+ "x=" + logoPos.mRightX + "y=" + logoPos.mRightY);

								// addView throws if the child already has a parent, so the view is
								// first detached from whichever group holds it.
								if (scene.get(i).getImageView().getParent() != null) {
									((ViewGroup)scene.get(i).getImageView().getParent()).removeView(scene.get(i).getImageView());
									mViewGroup.addView(scene.get(i).getImageView(), params);

								} else {
									mViewGroup.removeView(scene.get(i).getImageView());
									mViewGroup.addView(scene.get(i).getImageView(), params);
								}
							} else {
								TVKLogUtil.i(TAG, "logo remove");
								mViewGroup.removeView(scene.get(i).getImageView());
							}
						} else {
							mViewGroup.removeView(scene.get(i).getImageView());
						}
					}
				} catch (Exception ex) {
					TVKLogUtil.e(TAG, "logoShowImageview: Exception" + ex.toString());
				} catch (OutOfMemoryError ex) {
					TVKLogUtil.e(TAG, "logoShowImageview: OutOfMemoryError" + ex.toString());
				}
			}
		}

		// FINISHED lets addLogo accept the next refresh, and mLogoShow enables its unchanged-size
		// check.
		mLogoShowState = LOGO_SHOW_FINISHED;
		mLogoShow = true;
		TVKLogUtil.i(TAG, "logoShowImageView, done ");

	}
	
	/**
	 * surface显示台标绘制
	 * @param logoInfo
	 */
	private void logoShowSurface(TVKDynamicsLogo logoInfo) {
		// Runs on the handler thread. If the surface, overlay or description is not ready, or the
		// manager is stopped or released, it only sets mNeedDraw so a finished image download can
		// queue a redraw. In both cases the state ends as FINISHED.
		Canvas canvas = null;
		if(!mSurfaceReady
				|| mLogoShowState == LOGO_SHOW_STOP
				|| mLogoShowState == LOGO_SHOW_RELEASE
				|| mBlankSurface == null
				|| logoInfo == null){//标记需要重绘
			mNeedDraw = true;
		}else{
			ArrayList<Scenes> scene = logoInfo.getScenes();
			if (scene != null && scene.size() > 0) {
				try {
					long mCurrentPos = 0;
					if (mMediaPlayer != null) {
						long position = 0;
						if(mCurrentDynamicsInfos.getRunMode() != 2){
							position = mMediaPlayer.getCurrentPosition();
						}else{
							position = System.currentTimeMillis() - mCurrentTime;
						}

						if (mCurrentDynamicsInfos.getRepeat() != 0 && position > mCurrentDynamicsInfos.getRepeat() * (long)mCurrentDynamicsInfos.getDuration()) {
							for (int i = 0; i < scene.size(); i++) {
								mViewGroup.removeView(scene.get(i).getImageView());
							}

							return;
						}

						mCurrentPos = position % mCurrentDynamicsInfos.getDuration();

						mRepeatCount = (int)position / mCurrentDynamicsInfos.getDuration();


					}
					SurfaceHolder holder = mBlankSurface.getHolder();
					// lockCanvas can return null when the surface is not available, in which case
					// nothing is drawn and nothing needs unlocking.
					canvas = holder.lockCanvas();

					if (canvas != null) {
						try {
						Paint  paint = new Paint();
						// CLEAR erases the previous frame, so scenes outside their window
						// disappear when nothing is redrawn over them.
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//清空画布
						canvas.drawPaint(paint);

						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
						for (int i = 0; i < scene.size(); i++) {
							if (mRepeatCount >= scene.get(i).getStart() && mRepeatCount < scene.get(i).getEnd()
									|| scene.get(i).getEnd() == 0) {

								if (scene.get(i).getInTime() < mCurrentPos && scene.get(i).getOutTime() > mCurrentPos){

									LogoShowInfo logoPos = calculate(scene.get(i).getLogoInfo(), logoInfo.getScale());

									Bitmap mBitmap = scene.get(i).getImageView().getBitmap();

									if(mBitmap != null){
										Rect srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
										// The right-edge offset is turned into absolute
										// coordinates: with surface width 1920, rightX 30 and
										// width 150, the rectangle spans x 1740 to 1890.
										Rect dstRect = new Rect((int)(mBlankSurface.getWidth() - logoPos.mRightX - logoPos.mWidth), (int)(logoPos.mRightY),
												(int)(mBlankSurface.getWidth() - logoPos.mRightX), (int)(logoPos.mRightY + logoPos.mHeight));

										TVKLogUtil.i(TAG, "logoW=" + (int)(mBlankSurface.getWidth() - logoPos.mRightX - logoPos.mWidth) + "::logoH" + (int)logoPos.mRightY
												+ "HH=" + (int)(mBlankSurface.getWidth() - logoPos.mRightX)
												+ "ww=" + (int)(logoPos.mRightY + logoPos.mHeight));

										Paint paint1 = new Paint();
										// The percentage becomes a Paint alpha, e.g. 80 * 255 /
										// 100 = 204.
										paint1.setAlpha(logoPos.mAlpha * 255  / 100);
										paint1.setFilterBitmap(true);

										canvas.drawBitmap(scene.get(i).getImageView().getBitmap(), srcRect, dstRect, paint1);
									} else {
										// A bitmap still downloading marks a pending draw so
										// onSuccess queues another pass.
										mNeedDraw = true;
									}
								}
							}
						}

						} finally {
							// The canvas is posted in finally, so an exception while drawing does
							// not leave the surface locked.
							holder.unlockCanvasAndPost(canvas);
						}
					}
				} catch (Throwable ex) {
		    		TVKLogUtil.i(TAG, ex.toString());
				}
			}
		}

		mLogoShowState = LOGO_SHOW_FINISHED;
		mLogoShow = true;
		TVKLogUtil.i(TAG, "logoShowSurface, done ");
	}
	
	/**
	 * 重置动态台标信息
	 */
	public void resetLogo() {
		// The timer is cancelled at once. View removal and release are posted to the main thread,
		// and release also returns the thread and drops the handler. After a reset, only a later
		// download event creates a new handler.
		mLogoShow = false;
		mLogoShowState = LOGO_SHOW_STOP;
		mNeedDraw = false;
		
		mType = 0;

		if (mLogoTimer != null) {
			mLogoTimer.cancel(true);
			mLogoTimer = null;
		}

		TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
			@Override
			public void run() {
		    	try {
		    		if (mViewGroup != null) {
						if (((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
							mViewGroup.removeView(mBlankSurface);
						} else {
							if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
								for (int i = 0; i < mCurrentDynamicsInfos.getScenes().size(); i++) {
									if (mViewGroup != null) {
										mViewGroup.removeView(mCurrentDynamicsInfos.getScenes().get(i).getImageView());
									}
								}
							}
						}

			    		mViewW = 0;
			    		mViewH = 0;
			    	}
					release();
		    	} catch (Exception ex) {
		    		release();
		    	}
				mInit = false;
			}
		});

	}
	
	/**
	 * 将台标状态置为reset
	 */
	private void reset() {
		mViewGroup = null;
		mBlankSurface = null;

		mLogoShowState = LOGO_SHOW_RELEASE;


		mIsSwitchDefn = false;

		mRepeatCount = 0;
		mCurrentTime = 0;

		mDynamicsLogoHandler.removeCallbacks(null);

		stopTimer();
	}
	
	/**
	 * 释放台标资源
	 */
	private void release() {
		// Drops the view references, marks the state RELEASE, returns the shared thread, discards
		// pending messages, drops the handler and stops the timer; addLogo refuses to run
		// afterwards because of the RELEASE state.
		mViewGroup = null;
		mBlankSurface = null;

		mLogoShowState = LOGO_SHOW_RELEASE;

		mIsSwitchDefn = false;

		mRepeatCount = 0;
		mCurrentTime = 0;

		if (mDrawThread != null) {
			// The handler is passed along with the thread before it is set to null, and pending
			// messages are then removed from it.
			TVKHandlerThreadPool.getInstance().recycle(mDrawThread, mDynamicsLogoHandler);
			mDrawThread = null;
		}

		if (mDynamicsLogoHandler != null) {
			mDynamicsLogoHandler.removeCallbacksAndMessages(null);
			mDynamicsLogoHandler = null;
		}

		stopTimer();
	}
	
	/**
	 * 设置台标显示模式
	 * @param type
	 */
	public void setXYaxis(int type) {
		// calculate reads the mode (6 and 2 have their own branches) and initView passes it to the
		// overlay; resetLogo sets it back to 0.
		mType = type;
	}
	
	/**
	 * 初始化消息引擎
	 *
	 */
	private void initHandlerThread() {
		try {

			// Called again by every download event but creates the thread only once; an
			// OutOfMemoryError leaves the handler null, so later events are dropped.
			if (mDrawThread == null) {
				mDrawThread = TVKHandlerThreadPool.getInstance().obtainShareThread("TVK_DrawDLogo");
				mDynamicsLogoHandler = new EventHandler(mDrawThread.getLooper());
			}
		} catch (OutOfMemoryError ex) {
		}

	}
	
	@Override
	public void onEvent(int msg, int param1, int param2, String str, Object obj) {
		// Events without a matching case, and cases such as 701, 900 and 901, leave what at 0,
		// which the handler ignores.
		Message 	message = new Message();
		switch(msg) {
		case 1:
			//直播台标信息
			if (obj != null && obj instanceof TVKLiveVideoInfo) {
				if (((TVKLiveVideoInfo)obj).getDynamicLogo() != null) {
					// The handler thread is created before the message is built so the send at the
					// end of the method reaches it.
					initHandlerThread();
					message.what = LOGO_DOWNLOAD_LIVE;
					LiveLogoInfo info = new LiveLogoInfo();
					info.mVid = ((TVKLiveVideoInfo)obj).getVid();
					info.mLogo = ((TVKLiveVideoInfo)obj).getDynamicLogo();
					message.obj = info;
				}
			}
			break;

		case 103:
			// Restarts the repeat count and the wall-clock base; the refresh message carries no
			// sizes or container, so addLogo receives zeros and null.
			if (!mIsSwitchDefn) {
				mRepeatCount = 0;
				message.what = LOGO_REFRESH;
				mCurrentTime = System.currentTimeMillis();
			}
			break;

		case 107:
			// With the config flag reset_del_view off, a map with switchDefn "true" sets the flag
			// and returns without sending anything.
			if (obj != null && !((Boolean) TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue())) {
				Map<String, String> infoMap = (Map<String, String>)obj;
				String switchDefn = infoMap.get("switchDefn");
				if (!TextUtils.isEmpty(switchDefn) && switchDefn.equals("true")) {
					mIsSwitchDefn = true;
					return;
				}
			}
			break;

		case 110:
			message.what = LOGO_REDRAW;
			break;

		case 510:
			message.what = LOGO_RESET;
			break;

		case 701:
			mCurrentTime = System.currentTimeMillis();
			break;

		case 900:
			stopTimer();
			break;

		case 901:
			if (mLogoShowState != LOGO_SHOW_IDLE
					&& mLogoShowState != LOGO_SHOW_STOP
					&& mLogoShowState != LOGO_SHOW_RELEASE) {
				startTimer();
			}
			break;

		case 1000:
			//直接注销相关资源
			message.what = LOGO_RELEASE;
			break;
			
		case 2001:
			message.what = LOGO_RESET;

			// After a switch, this reset is skipped once and the flag is cleared, so the logo
			// stays in place.
			if (mIsSwitchDefn && !((Boolean) TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue())) {
				mIsSwitchDefn = false;
				return;
			}
			message.obj = obj;
			break;

		case 2002:
			message.what = LOGO_RESET;
			message.obj = obj;
			break;

		case 3000:
			// Carries the video width, height and container that addLogo validates.
			message.what = LOGO_REFRESH;
			message.arg1 = param1;
			message.arg2 = param2;
			message.obj = obj;
			break;

		case 3001:
			message.what = LOGO_SETMODE;
			message.arg1 = param1;
			break;

		case 3002:
			message.obj = obj;
			message.what = LOGO_UPDATE_VIEW;
			break;

		case 5901:
			if (obj != null) {
				// Missing vid or url values become empty strings; downloadLogo ignores an empty
				// URL.
				initHandlerThread();

				message.what = LOGO_DOWNLOAD;
				LogoInfo logoinfo = new LogoInfo();
				Map<String, String> map = (Map<String, String>)obj;
				logoinfo.mVid = TVKUtils.getMapValueString(map, "vid", "");
				logoinfo.mActionUrl = TVKUtils.getMapValueString(map, "url", "");

				message.obj = logoinfo;
			}
			break;

		default:break;
		}

		TVKLogUtil.i(TAG, "TVKDynamicsLogoMgr, id=" + msg + ", params:" + (obj != null ? obj.toString() : "null"));
		
		// Read once into a local because release on another thread may set the field to null
		// between the check and the send.
		EventHandler handler = mDynamicsLogoHandler;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 台标淡入计时任务
	 *
	 */
	private class SelfTimerTask extends TimerTask {

		/**
		 * Fades a view in over mCount steps on the main thread. Each tick posts one step; after
		 * the last step the next tick cancels the task through its stored future.
		 */
		private Future<?>	  		mCurrentTimer = null;
		private int			   		mCurrentAlphaCount = 1;
		private static final int   	mCount = 2;
		private int			  		mAlpha = 0;
		private ImageView 			mImageView = null;

		/**
		 * The percentage alpha is scaled to 0–250, e.g. 80 becomes 200.
		 */
		public SelfTimerTask(ImageView imageView, int alpha) {
			mImageView = imageView;
			mAlpha = alpha * 250 / 100;
		}

		/**
		 * Receives the future returned by scheduling this task, which run cancels once the fade is
		 * done.
		 */
		public void setTimer(Future<?> timer) {
			mCurrentTimer = timer;
		}

		@Override
		public void run() {
			TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
				@Override
				public void run() {
			    	// Example: with mCount 2, tick one sets half alpha (100 for 200), tick two
			    	// sets full alpha, and tick three cancels.
			    	if (mCurrentAlphaCount > mCount && mCurrentTimer != null) {
		    			mCurrentTimer.cancel(true);
		    			TVKLogUtil.i(TAG, "logo timer canceld");
						return;
					}

			    	// setImageAlpha exists from API level 16; older versions fall back to
			    	// setAlpha(int).
			    	if(Build.VERSION.SDK_INT < 16){
			    		// A zero alpha skips the step, leaving the view's current alpha unchanged.
			    		if (mAlpha > 0) {
			    			mImageView.setAlpha(mAlpha * mCurrentAlphaCount / mCount);
			    		}
			    	}else{
			    		if (mAlpha > 0) {
			    			mImageView.setImageAlpha(mAlpha * mCurrentAlphaCount / mCount);
			    		}
			    	}

					mCurrentAlphaCount++;
				}
			});
		
		}
	}

	
}
