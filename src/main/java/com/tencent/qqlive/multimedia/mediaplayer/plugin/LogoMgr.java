/*
 * Shows logo images over a video layout. onEvent turns player event codes into messages for a
 * handler on a pooled HandlerThread. That handler downloads logos per definition, scales and
 * places them from the video and layout sizes, and draws them. When the layout's current display
 * view is a SurfaceView, logos are painted onto a transparent overlay SurfaceView. Otherwise each
 * logo becomes an ImageView with right/top margins and is faded in by a repeating task.
 * mLogoShowState, needdraw and mDownloadSeq tie the handler thread, the main-thread view work and
 * the surface callbacks together.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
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
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.ImageMgr;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** 
* @class LogoMgr 
* @brief logo显示管理类
*/
public class LogoMgr implements PluginBase
{
	private static String TAG = "Mediaplayermgr";
	private boolean isLogoShow = false;
	/**
	 * Holds one of the LOGO_SHOW_* values below. addLogo refuses to start while it is PREPARING,
	 * STOP or RELEASE, and logoShowSurface defers drawing in STOP or RELEASE.
	 */
	private int mLogoShowState = 1;
	private static final int LOGO_SHOW_IDLE = 1;
	private static final int LOGO_SHOW_PREPARING = 2;
	private static final int LOGO_SHOW_FINISHED = 3;
	private static final int LOGO_SHOW_STOP = 4;
	private static final int LOGO_SHOW_RELEASE = 5;
	private ViewGroup mViewGroup;
	/**
	 * Layout the logos were last shown in, so logoShowImageView can take its ImageViews out before
	 * showing them in another layout.
	 */
	private ViewGroup mLastView;
	private Context mContext;
	/**
	 * Transparent overlay created by initView and used only when the layout renders through a
	 * SurfaceView.
	 */
	private SurfaceView mBlankSurface = null;
	/**
	 * Set and cleared by the overlay's holder callbacks; drawing is deferred while it is false.
	 */
	private boolean mSurfaceReady = false;
	/**
	 * Placement mode. calculate overwrites it with the layout's render mode and treats 6 and 2
	 * specially.
	 */
	private int mType;
	/**
	 * Logo lists keyed by definition name; a definition already present is not downloaded again.
	 */
	private HashMap<String,ArrayList<LogoShowInfo>> mLogoRList;
	/**
	 * List from the latest download, used when no definition in mLogoRList matches the video size.
	 */
	private ArrayList<LogoShowInfo> mLogoShowInfos; 
	private int mvideoW;//视频宽
	private int mvideoH;//视频高
	private int mviewW;//renderView宽
	private int mviewH;//renderView高
	private EventHandler mLogoHandler;
	private HandlerThread mDrawThread = null;
	/**
	 * Whether initView has run for the current layout; cleared by reset and by a detaching view
	 * update.
	 */
	private boolean isInit = false;
	/**
	 * True while the overlay canvas is locked; view removal is skipped while it is set.
	 */
	private boolean mIsDrawing = false;
	/**
	 * Copy of the logo list last laid out, used to remove those ImageViews later.
	 */
	private ArrayList<LogoShowInfo> mCurrentShowInfos;
	/**
	 * Set by event 107 so that the next 2001 event skips its reset once.
	 */
	private boolean mIsSwitchDefn = false;
	private static String FILENAME = "LogoMgr.java";
	/**
	 * Marks a surface draw that could not finish (no surface, missing bitmap). The download
	 * callback then schedules a redraw.
	 */
	private boolean needdraw = false;
	// Counts logo downloads, so a pending reset can tell that a newer download has started.
	private volatile int mDownloadSeq = 0;
	/**
	 * Message codes handled by EventHandler; onEvent maps player events onto them.
	 */
	private static final int LOGO_DOWNLOAD = 1;
	private static final int LOGO_REFRESH = 2;
	private static final int LOGO_RESET = 3;
	private static final int LOGO_SETMODE = 4;
	private static final int LOGO_RELEASE = 5;
	private static final int LOGO_REDRAW = 6;
	private static final int LOGO_UPDATE_VIEW = 7;
	private static final int DRAW_LOGO_SURFACE = 1;
	private IDownloadImgCallback callback = new IDownloadImgCallback() {
		
		@Override
		public void onSucess(Bitmap bitmap) {
			// A redraw is scheduled only for a SurfaceView display, with a draw pending and the
			// surface ready. The 300 ms delay matches the other redraw requests. Failures are
			// ignored, so the logo just stays undrawn.
			if(mViewGroup != null && ((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView && needdraw && mSurfaceReady)
			{
				needdraw = false;
				if(mLogoHandler != null)
				{
					mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);//下载好了之后重画logo
					mLogoShowState = LOGO_SHOW_PREPARING;
				}
			}
		}
		
		@Override
		public void onFailure(int errCode) {
		}
	};
	
	public LogoMgr(Context context)
	{
		mContext = context;
	}
	
	/**
	 * 校验logo列表的有效性
	 * @param logoInfoList logo列表
	 * @return 是否是一个有效的
	 */
	private boolean isLogoValid(ArrayList<Logo> logoInfoList)
	{
		boolean logoEnabled = false;
		// Returns true when at least one entry is shown with positive width and height. For
		// example, a hidden logo plus a shown 0x40 one gives false; adding a shown 100x40 logo
		// gives true. Null or empty lists give false.
		if (logoInfoList != null && logoInfoList.size() != 0)
		{
			for (int i = 0; i < logoInfoList.size(); i++)
			{
				if (logoInfoList.get(i).getShow()
						&&	logoInfoList.get(i).getWidth() > 0 
						&&	logoInfoList.get(i).getHeigth() > 0)
					{
						logoEnabled = true;
					}
			}
		}
		return logoEnabled;
	}
	/** 
	* @function 下载logo图片 
	* @param ArrayList<Logo> logoList，logo图片列表
	* @return void
	*/
	public void downloadLogo(ArrayList<Logo> logoList,String mcurDefn)
	{	
		// An invalid list drops only the latest list; per-definition lists in mLogoRList are kept.
		if(!isLogoValid(logoList))
		{
			mLogoShowInfos = null;
			QLogUtil.e(TAG,"downloadLogo, isLogoValid");
			return;
		}
	
		isLogoShow = false;
		mLogoShowState = LOGO_SHOW_IDLE;
		// Incremented before the definition check below, so a queued resetLogo task skips
		// release() even when this call returns early.
		mDownloadSeq++;
		
		if(mLogoRList == null)
		{
			mLogoRList = new HashMap<String,ArrayList<LogoShowInfo>>();
		}
		// A definition that was already downloaded is not fetched again. State has still been
		// reset to IDLE above, and mLogoShowInfos keeps the previous list.
		if(!TextUtils.isEmpty(mcurDefn) && mLogoRList.containsKey(mcurDefn))
		{
			QLogUtil.e(TAG, "downloadLogo, def error, defn: " +mcurDefn);
			return;
		}
		else
		{
			QLogUtil.i(TAG, "downloadLogo, state error: " + mLogoShowState);
		}
		
		// Each Logo gets its own LogoImageView, which is handed to ImageMgr with the callback.
		// logoShowSurface later reads the bitmap back through getmBitmap.
		ArrayList<LogoShowInfo> logoShowInfoList = new ArrayList<LogoShowInfo>();
		for(int i = 0;i<logoList.size();i++)
		{
			LogoShowInfo tmpLogoShowInfo = new LogoShowInfo();
			LogoImageView tmpLogoImage = new LogoImageView(mContext);
			tmpLogoShowInfo.mLogoInfo = logoList.get(i);
			tmpLogoShowInfo.mImageView = tmpLogoImage;
			ImageMgr downloadway = new ImageMgr(mContext,callback,tmpLogoImage);
			try
			{
				downloadway.execute(logoList.get(i).getLogoUrl(),logoList.get(i).getLogoHttpsUrl(),logoList.get(i).getMd5(),String.valueOf(logoList.get(i).getId()));
			}
			catch (OutOfMemoryError e) 
			{
				QLogUtil.e(TAG, e);
			}
			catch (Exception e)
			{
				QLogUtil.e(TAG, e);
			}
			logoShowInfoList.add(tmpLogoShowInfo);
		}
		
		// The same list object is stored under the definition, so clearing one also clears the
		// other.
		mLogoShowInfos = logoShowInfoList;
		
		if(!TextUtils.isEmpty(mcurDefn))
		{
			mLogoRList.put(mcurDefn, logoShowInfoList);
		}
		
		// The draw thread and handler are needed before any redraw can be queued.
		initHandler();
	}
	
	/**
	 * addSuface 初始化SurfaceView
	 */
	private void initView()
	{
		// Only SurfaceView displays get the overlay. It is built on the main thread because it
		// changes the view hierarchy. Each surfaceChanged queues a redraw after 300 ms. On API 18
		// that redraw is dropped when the surface is portrait or square (height >= width) or sizes
		// are invalid, and older queued redraws are removed first.
		if(((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView)
		{
			ThreadUtil.postRunnableOnMainThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					try
					{
						mBlankSurface = new SurfaceView(mContext);
						mBlankSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
						mBlankSurface.getHolder().addCallback(new Callback() {
							
							@Override
							public void surfaceDestroyed(SurfaceHolder arg0) {
								mSurfaceReady = false;
								needdraw = true;
							}
							
							@Override
							public void surfaceCreated(SurfaceHolder arg0) {
								mSurfaceReady = true;
							}
							@Override
							public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
									int arg3) 
							{
								needdraw = false;
								if(mLogoHandler != null)
								{
									QLogUtil.i(TAG, "surfaceChanged ");
									if (Build.VERSION.SDK_INT == 18)
									{
										if(mViewGroup != null && arg2 > 0 && arg3 > 0 && mViewGroup.getHeight()>0 && mViewGroup.getWidth()>0)
										{
											if(arg3 >= arg2)
											{
												QLogUtil.e(TAG, "width = " + arg2 + "= height = " + arg3);
												return;
											}
										}
										else
										{
											QLogUtil.e(TAG, "asurfaceChanged ddLogo, size invalid");
											return;
										}
										
										mLogoHandler.removeMessages(LOGO_REDRAW);
									}
									mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW,300);
									mLogoShowState = LOGO_SHOW_PREPARING;
								}
							}
						});
						QLogUtil.i(TAG, "initview ");
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						if(mViewGroup != null)
						{
							mViewGroup.removeView(mBlankSurface);
							// Zeroing the cached layout size makes addLogo's same-size check fail,
							// so the next refresh is not skipped.
							mviewW = 0;
							mviewH = 0;
						}
						mViewGroup.addView(mBlankSurface, params);
						// Media-overlay Z order puts this surface above the video's own surface,
						// yet below the window.
						mBlankSurface.setZOrderMediaOverlay(true);
					}
					catch(Exception e)
					{
						QLogUtil.i(TAG, "initview, has exception: " + e.toString());
					}
					
				}
			});
		}
	}

	/** 
	* @function 显示logo图片 
	* @param int width，int height，ViewGroup videoLayout
			 分别为视频宽，视频高，surface或者view 
	* @return void
	*/
	public void addLogo(int width,int height,ViewGroup videoLayout)
	{
		// Needs a positive video size and a layout that has already been measured.
		if( videoLayout == null || width <=0 || height<=0 || videoLayout.getHeight()<=0||videoLayout.getWidth()<=0)
		{
			QLogUtil.e(TAG, "addLogo, size invalid");
			return;
		}
		
		// Nothing changes when logos are already shown for the same video size, layout size and
		// layout.
		if(isLogoShow && videoLayout.getWidth() == mviewW 
				&& videoLayout.getHeight() == mviewH 
				&& width == mvideoW 
				&& height == mvideoH
				&& mViewGroup == videoLayout)
		{
			QLogUtil.e(TAG, "addLogo, size invalid, not equal");
			return;
		}
		
		if((mLogoRList == null || mLogoRList.size() == 0) && (mLogoShowInfos == null || mLogoShowInfos.size() == 0))
		{
			QLogUtil.e(TAG, "addLogo, logosize invalid");
			return;
		}
		
		// IDLE and FINISHED proceed. PREPARING means a redraw is already queued; STOP and RELEASE
		// wait for a new download.
		if(mLogoShowState == LOGO_SHOW_PREPARING || mLogoShowState == LOGO_SHOW_RELEASE || mLogoShowState == LOGO_SHOW_STOP)
		{
			QLogUtil.e(TAG, "addLogo, state error: " + mLogoShowState);
			return;
		}
		
		mvideoW = width;
		mvideoH = height;
		// The old layout is kept so the ImageView path can remove logos from it.
		mLastView = mViewGroup;
		mViewGroup = videoLayout;

		if(mViewGroup == null)
		{
			return;
		}
		if(isInit == false)
		{
			initView();
			isInit = true;
		}
		
		// On API 18, layouts whose height is at least their width are skipped. Queued redraws are
		// removed so only one stays pending.
		if(Build.VERSION.SDK_INT == 18) //消除宽高一样的异常情况
		{
			if(mViewGroup.getHeight() >= mViewGroup.getWidth()) 
			{
				QLogUtil.e(TAG, "width == height");
				return;
			}
			mLogoHandler.removeMessages(LOGO_REDRAW);
		}
		
		// PREPARING blocks further addLogo calls until reDrawLogo's drawing marks the state
		// FINISHED.
		mLogoShowState = LOGO_SHOW_PREPARING;
		
		mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);

	}
	
	/**
	 * 计算当前分辨率需要显示的logo
	 * @return
	 */
	private ArrayList<LogoShowInfo> getCurrentLogoInfo()
	{
		// Chooses a definition by the video's pixel area, then falls back to the latest download.
		// The bands run up to 240*720=172800, 480*854=409920, 720*1280=921600 and
		// 1080*1920=2073600, plus anything above. For example, 1280x720 gives 921600, which falls
		// in the "shd" band; 1920x1080 picks "fhd", else "dolby".
		String mNeedShowDefn = "";
		ArrayList<LogoShowInfo> tmpLogoList = new ArrayList<LogoShowInfo>();
		
		if(mLogoRList != null && mLogoRList.size() > 0)
		{
			if(mvideoH*mvideoW > 0 && mvideoH*mvideoW <= 240*720)
			{
				if(mLogoRList != null && mLogoRList.containsKey("msd"))
				{
					mNeedShowDefn = "msd";
				}
				else if(mLogoRList != null && mLogoRList.containsKey("sd"))
				{
					mNeedShowDefn = "sd";
				}
			}
			else if(mvideoH*mvideoW > 240*720 && mvideoH*mvideoW <= 480*854)
			{
				if(mLogoRList != null && mLogoRList.containsKey("hd"))
				{
					mNeedShowDefn = "hd";
				}
				else if(mLogoRList != null && mLogoRList.containsKey("mp4"))
				{
					mNeedShowDefn = "mp4";
				}
			}
			else if(mvideoH*mvideoW > 480*854 && mvideoH*mvideoW <=720*1280)
			{
				if(mLogoRList != null && mLogoRList.containsKey("shd"))
				{
					mNeedShowDefn = "shd";
				}
			}
			else if(mvideoH*mvideoW > 720*1280 && mvideoH*mvideoW <= 1080*1920)
			{
				if(mLogoRList != null && mLogoRList.containsKey("fhd"))
				{
					mNeedShowDefn = "fhd";
				}
				else if(mLogoRList != null && mLogoRList.containsKey("dolby"))
				{
					mNeedShowDefn = "dolby";
				}
			}
			else if(mvideoH*mvideoW > 1080*1920)
			{
				if(mLogoRList != null && mLogoRList.containsKey("dolby"))
				{
					mNeedShowDefn = "dolby";
				}
			}
		}
		
		// The key was checked with containsKey, so get() returns a stored list. The copy is a new
		// list, but its LogoShowInfo entries are shared, so calculate writes into the stored
		// entries. With no lists at all, null is returned.
		if(!TextUtils.isEmpty(mNeedShowDefn) && mLogoRList != null && mLogoRList.size() > 0)
		{
			tmpLogoList.addAll(mLogoRList.get(mNeedShowDefn));
		}
		else if(mLogoShowInfos != null)
		{
			tmpLogoList.addAll(mLogoShowInfos);
		}
		else
		{
			tmpLogoList = mLogoShowInfos;
		}
		
		return tmpLogoList;
	}
	
	/**
	 * 重画logo
	 */
	private void reDrawLogo()
	{
		try
		{
			// The surface path draws directly on the handler thread. The ImageView path is posted
			// to the main thread. Both paths cache the layout size afterwards for addLogo's
			// same-size check.
			if( mViewGroup != null && 
					(((IRenderSurface)mViewGroup).getCurrentDisplayView() != null) && 
					(((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView))
			{
				logoShowSurface();
			}
			else
			{
				ThreadUtil.postRunnableOnMainThread(new Runnable() 
				{
					@Override
					public void run()
					{
						logoShowImageView();
						try
						{
							if(mViewGroup != null)
							{
								mviewW = mViewGroup.getWidth();
								mviewH = mViewGroup.getHeight();
							}
						}
						catch(Exception e)
						{
							
						}
					}
				});
				
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		try
		{
			if(mViewGroup != null)
			{
				mviewW = mViewGroup.getWidth();
				mviewH = mViewGroup.getHeight();
			}
		}
		catch(Exception e)
		{
			
		}
			
	}
	
	/**
	 * 计算logo长宽和位置
	 * @param logoShowList
	 * @return
	 */
	private ArrayList<LogoShowInfo> calculate(ArrayList<LogoShowInfo> logoShowList)
	{
		if(logoShowList == null || logoShowList.size() == 0 || mViewGroup == null)
		{
			return logoShowList;
		}
		
		try
		{
			// If the layout throws, the mode from setXYaxis stays in effect.
			mType = ((IRenderSurface)mViewGroup).getViewRenderMode();
		}
		catch(Exception ex)
		{
			
		}
		
		// Declared outside the loop. An entry with no Logo, or a zero video size, receives the
		// previous entry's values, or zeros for the first entry.
		float rightx = 0;
		float righty = 0;
		float logoW = 0;
		float logoH = 0;
		int alpha = 0;
		for(int i = 0;i < logoShowList.size();i++)
		{
			Logo logo = logoShowList.get(i).mLogoInfo;
			
			if(mvideoH > 0 && mvideoW > 0 && logo != null)
			{
				// Horizontal and vertical scale from video pixels to layout pixels.
				float x = (float)mViewGroup.getWidth() / (float)mvideoW;
				float y = (float)mViewGroup.getHeight() / (float)mvideoH;
				
				float logofix = 0;
				
				// A wider layout than the video (x > y) means the video is fitted by height with
				// side bars. For example, a 1920x800 layout and 1280x720 video give y=1.111. The
				// logo is scaled by y and shifted by (1920-1280*1.111)/2≈249 from the right edge.
				if(x-y > 0.001)
				{
					alpha = logo.getAlpha();
					
					if(mType == 6)
					{
						// The factor reduces to mvideoH/mvideoW (0.5625 for 1280x720), so logos
						// are scaled by y times that and centred horizontally.
						logofix = (float)mViewGroup.getHeight() / ((float)mvideoW/(float)mvideoH*(float)mViewGroup.getHeight());
						
						logoW = logo.getWidth() * y * logofix;
						logoH = logo.getHeigth() * y * logofix;
						rightx = (mViewGroup.getWidth() - mvideoW*y*logofix)/2 + logo.getX() * y * logofix;
						righty = logo.getY() * y * logofix;
					}
					else if(mType == 2)
					{
						// Mode 2 scales by the width factor with no horizontal or vertical shift.
						logoW = logo.getWidth() * x;
						logoH = logo.getHeigth() * x;
						
						rightx = logo.getX() * x;
						righty = logo.getY() * x;
					}
					else
					{
						logoW = logo.getWidth() * y;
						logoH = logo.getHeigth() * y;
						
						float toshifty = (mViewGroup.getWidth() - (mvideoW*y))/2;
						
						rightx = toshifty + logo.getX() * y;
						righty = logo.getY() * y;
					}
				}
				else
				{
					// A taller layout is fitted by width with bars above and below. For example, a
					// 1080x1920 layout and 1280x720 video give x=0.84375, and the top offset grows
					// by (1920-607.5)/2=656.25.
					logoW = logo.getWidth() * x;
					logoH = logo.getHeigth() * x;
					alpha = logo.getAlpha();
					
					rightx = logo.getX() * x;

					float toshifty = (mViewGroup.getHeight() - (mvideoH*x))/2;
					
					righty = logo.getY() * x + toshifty;
				}
			}
			
			// mRightX is the distance from the layout's right edge and mRightY from its top. Alpha
			// is used as a 0–100 percentage by both drawing paths.
			logoShowList.get(i).mAlpha = alpha;
			logoShowList.get(i).mHeight = logoH;
			logoShowList.get(i).mWidth = logoW;
			logoShowList.get(i).mRightX = rightx;
			logoShowList.get(i).mRightY = righty;
		}
		
		return logoShowList;
	}
	
	/**
	 * 使用ImageView显示Logo
	 */
	private void logoShowImageView()
	{
		// Logos from the previous showing are removed from the previous layout before being placed
		// again.
		if(mLastView != null && mCurrentShowInfos != null)
		{
			for(int i = 0;i<mCurrentShowInfos.size();i++)
			{
				mLastView.removeView(mCurrentShowInfos.get(i).mImageView);
			}
		}
		
		mLastView = mViewGroup;
		ArrayList<LogoShowInfo> tmpLogoShowList = getCurrentLogoInfo();
		calculate(tmpLogoShowList);
		mCurrentShowInfos = tmpLogoShowList;//保存正在显示的logo信息
		
		// No logos for this size still counts as shown, so addLogo will not retry for the same
		// sizes.
		if(tmpLogoShowList == null || tmpLogoShowList.size() <= 0)
		{
			mLogoShowState = LOGO_SHOW_FINISHED;
			isLogoShow = true;
			QLogUtil.i(TAG, "logoShowImageView, done ");
			return;
		}
		
		try
		{
			for(int i = 0;i < tmpLogoShowList.size();i++)
			{
				LogoShowInfo tmpLogoShowInfo = tmpLogoShowList.get(i);
				LayoutParams lp = new LayoutParams((int)tmpLogoShowInfo.mWidth,(int)tmpLogoShowInfo.mHeight);
				// With RIGHT|TOP gravity the right margin is mRightX, matching how calculate
				// measures from the right edge.
				lp.setMargins(0, (int)tmpLogoShowInfo.mRightY, (int)tmpLogoShowInfo.mRightX, 0);
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
	
				// Fade-in task run every 20 ms on the shared scheduler. It gets its own Future so
				// it can cancel itself after its last step.
				SelfTimerTask tmpTimer = new SelfTimerTask(tmpLogoShowInfo.mImageView,tmpLogoShowInfo.mAlpha);
				final Future<?> mCurrentTimer = ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(tmpTimer, 0, 20, TimeUnit.MILLISECONDS);
				tmpTimer.setTimer(mCurrentTimer);
				QLogUtil.i(TAG, "logoW=" + tmpLogoShowInfo.mWidth +  "::logoH" + tmpLogoShowInfo.mHeight + "x=" +tmpLogoShowInfo.mRightX+"y="+tmpLogoShowInfo.mRightY);
				// A view that already has a parent only gets new layout params, so it is not added
				// twice.
				if(tmpLogoShowInfo.mImageView.getParent() != null)
				{
					tmpLogoShowInfo.mImageView.setLayoutParams(lp);
				}
				else
				{
					mViewGroup.addView(tmpLogoShowInfo.mImageView, lp);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(OutOfMemoryError e)
		{
			
		}
		
		mLogoShowState = LOGO_SHOW_FINISHED;
		isLogoShow = true;
		QLogUtil.i(TAG, "logoShowImageView, done ");
	}
	
	/**
	 * 使用SurfaceView显示Logo
	 */
	private void logoShowSurface()
	{
		// Computed before the readiness check so mCurrentShowInfos reflects the latest layout even
		// when drawing is deferred.
		ArrayList<LogoShowInfo> tmpLogoShowList = getCurrentLogoInfo();
		tmpLogoShowList = calculate(tmpLogoShowList);
		mCurrentShowInfos = tmpLogoShowList;
		
		// A deferred draw sets needdraw and still falls through to the FINISHED state at the end.
		if(!mSurfaceReady || mLogoShowState == LOGO_SHOW_STOP || mLogoShowState == LOGO_SHOW_RELEASE)
		{
			needdraw = true;
		}
		else
		{
			Canvas canvas = null;
			try
			{
				// lockCanvas can return null when the surface is not valid; nothing is drawn then.
				canvas  = mBlankSurface.getHolder().lockCanvas();
				if (canvas != null) 
				{
					mIsDrawing = true;
					if(tmpLogoShowList != null && tmpLogoShowList.size() > 0)
					{
						// On API 18 a square layout posts the canvas untouched and stops.
						if(Build.VERSION.SDK_INT == 18 && mViewGroup.getWidth() == mViewGroup.getHeight())
						{
							mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
							mIsDrawing = false;
							mLogoShowState = LOGO_SHOW_FINISHED;
							return;
						}
						
						// The whole canvas is cleared first so logos from an earlier layout do not
						// remain.
						if (Build.VERSION.SDK_INT == 18)
						{
							canvas.drawColor(0, Mode.CLEAR);
						}
						else
						{
							Paint pt = new Paint();
							pt.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
							canvas.drawPaint(pt);
							pt.setXfermode(new PorterDuffXfermode(Mode.SRC));
						}
						
						for(int i = 0;i < tmpLogoShowList.size();i++)
						{
							LogoShowInfo tmpLogoShowInfo = tmpLogoShowList.get(i);
							
							Bitmap bitmap = tmpLogoShowInfo.mImageView.getmBitmap();
		
							// A bitmap still downloading sets needdraw so the download callback
							// schedules another redraw. On API 18, logos whose top lies at or
							// below the layout's bottom are deferred the same way.
							if(bitmap == null)
							{
								needdraw = true;
								continue;
							}
							else if((Build.VERSION.SDK_INT == 18) && (mViewGroup.getHeight() <= tmpLogoShowInfo.mRightY)) 
							{
								needdraw = true;
								continue;
							}
							
							Rect src = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());//截取原图
							// Converts the right-edge offset to canvas coordinates. For example,
							// width 1920, mRightX 300 and mWidth 200 give left 1420 and right
							// 1620.
							Rect dst = new Rect((int)(mViewGroup.getWidth()-tmpLogoShowInfo.mRightX-tmpLogoShowInfo.mWidth),(int)tmpLogoShowInfo.mRightY,(int)(mViewGroup.getWidth()-tmpLogoShowInfo.mRightX),(int) (tmpLogoShowInfo.mRightY+tmpLogoShowInfo.mHeight));//目标区域
							QLogUtil.i(TAG, "logoW=" + (int)(mViewGroup.getWidth()-tmpLogoShowInfo.mRightX-tmpLogoShowInfo.mWidth) +  "::logoH" + (int)tmpLogoShowInfo.mRightY + "HH=" +(int)(mViewGroup.getWidth()-tmpLogoShowInfo.mRightX)+ "ww=" +(int)(tmpLogoShowInfo.mRightY+tmpLogoShowInfo.mHeight));
							Paint paint = new Paint();//设置画笔
							// Percent to 0–255, so 80 becomes 204.
							paint.setAlpha(tmpLogoShowInfo.mAlpha*255/100);  //透明度
							paint.setFilterBitmap(true);
			
						    canvas.drawBitmap(tmpLogoShowInfo.mImageView.getmBitmap(), src, dst, paint);
						}
					}
					
					mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
					mIsDrawing = false;
				}
			} catch (Throwable e) {
				QLogUtil.i(TAG, e.toString());
				// If the canvas is still locked, it is unlocked so the surface is not left held.
				if(mIsDrawing)
				{
					mIsDrawing = false;
					try
					{
						mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
					}
					catch (Throwable t)
					{
						QLogUtil.i(TAG, t.toString());
					}
				}
			}
		}

		mLogoShowState = LOGO_SHOW_FINISHED;
		isLogoShow = true;
		QLogUtil.i(TAG, "logoShowSurface, done ");
	}
	
	/** 
	* 重置logo显示
	*/
	public void resetLogo()
	{
		// Stops display at once. STOP blocks addLogo, and a deferred surface draw no longer
		// paints.
		isLogoShow = false;
		mLogoShowState = LOGO_SHOW_STOP;
		needdraw = false;
		mType = 0;
		// The snapshot lets the posted task see whether downloadLogo ran before it executes.
		final int downloadSeq = mDownloadSeq;
		
		ThreadUtil.postRunnableOnMainThread(new Runnable() 
		{
		@Override
		public void run() {
			try
			{
				if(mViewGroup != null)
				{
					if(((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView)
					{
						// The overlay is left attached while a draw holds the canvas, and on API
						// 18 when already released.
						if(!mIsDrawing && mBlankSurface != null)
						{
							if(mLogoShowState == LOGO_SHOW_RELEASE && Build.VERSION.SDK_INT == 18)
							{
								
							}
							else
							{
								mViewGroup.removeView(mBlankSurface);
							}
						}
					
					}
					else
					{
						if(mCurrentShowInfos != null)
						{
							for(int i = 0;i<mCurrentShowInfos.size();i++)
							{
								if(mViewGroup != null)
									mViewGroup.removeView(mCurrentShowInfos.get(i).mImageView);
							}
						}
					}
					
					mviewW = 0;
					mviewH = 0;
				}
			
				// A newer download since this reset keeps its handler and state.
				if(downloadSeq == mDownloadSeq)
				{
					// A later download has already prepared a handler and lists, so releasing here
					// would discard them.
					release();
				}
			}
			catch(Exception ex)
			{
				if(downloadSeq == mDownloadSeq)
				{
					release();
				}
			}
			
			// Cleared in every case so the next addLogo builds a new overlay.
			isInit = false;
		}
		});
		// The lists are dropped on the calling thread, before the posted view removal runs.
		if(mLogoShowInfos != null)
		{
			mLogoShowInfos.clear();
			mLogoShowInfos = null;
		}
		
		if(mLogoRList != null)
		{
			mLogoRList.clear();
			mLogoRList = null;
		}
	}
	
	/**
	 * 释放相关资源
	 */
	private void release()
	{
		// Returns the thread to the pool together with the handler, then drops queued messages.
		// onEvent has no handler afterwards until the next download event.
		mLogoShowState = LOGO_SHOW_RELEASE;
		mViewGroup = null;
		mLastView = null;
		mBlankSurface = null;
		mIsSwitchDefn = false;
		if(mDrawThread != null)
		{
			HandlerThreadPool.getInstance().recycle(mDrawThread, mLogoHandler);
			mDrawThread = null;
		}
		
		if(mLogoHandler != null)
		{
			mLogoHandler.removeCallbacksAndMessages(null);
			mLogoHandler = null;
		}
		
		if(mCurrentShowInfos != null)
		{
			mCurrentShowInfos.clear();
			mCurrentShowInfos = null;
		}
	}

	/** 
	* @function 设置logo位置坐标模式 
	* @param int xyAxisMode，坐标模式
	* @return void
	*/
	public void setXYaxis(int xyAxisMode)
	{
		// Overwritten by calculate whenever the layout reports a render mode.
		mType = xyAxisMode;
	}
	
	/**
	 * Creates the thread and handler only once while mDrawThread is set. release() clears both, so
	 * the next download event gets a fresh pair. On OutOfMemoryError no handler exists and onEvent
	 * drops its messages.
	 */
	private void initHandler()
	{
		try
		{
			if(mDrawThread == null)
			{
				mDrawThread = HandlerThreadPool.getInstance().obtainShareThread();
				mLogoHandler = new EventHandler(mDrawThread.getLooper());
			}
		}
		catch(OutOfMemoryError e)
		{
			
		}	
	}
	
	/**
	 * Runs on the pooled draw thread. downloadLogo, addLogo, resetLogo and reDrawLogo all run here
	 * when triggered by onEvent.
	 */
	private class EventHandler extends Handler
	{
	    public EventHandler(Looper looper) {
	        super(looper);
	    }
	    
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case LOGO_DOWNLOAD:
					LogoInfo logoInfo = (LogoInfo)msg.obj;
					downloadLogo(logoInfo.mLogo,logoInfo.mDefn);
					break;
				case LOGO_REFRESH:
					addLogo(msg.arg1,msg.arg2,(ViewGroup)msg.obj);
					break;
				case LOGO_RESET:
					resetLogo();
					break;
				case LOGO_SETMODE:
					setXYaxis(msg.arg1);
					break;
				case LOGO_RELEASE:
					release();
					break;
				case LOGO_REDRAW:
					reDrawLogo();
					break;
				case LOGO_UPDATE_VIEW:
					// A null view detaches: sizes and isInit are cleared, and the old layout's
					// logos are removed on the main thread.
					if(msg.obj == null)
					{
						mLastView = mViewGroup;
						mViewGroup = null;
						mvideoH = 0;
						mvideoW = 0;
						isInit = false;
						
						ThreadUtil.postRunnableOnMainThread(new Runnable() {
							@Override
							public void run() {
								try
								{
									if(mLastView != null)
									{
										if(((IRenderSurface)mLastView).getCurrentDisplayView() instanceof SurfaceView)
										{
											// The overlay is kept while a draw holds its canvas.
											if(!mIsDrawing)
												mLastView.removeView(mBlankSurface);
											mLastView = null;
										}
										else
										{
											if(mCurrentShowInfos != null)
											{
												for(int i = 0;i<mCurrentShowInfos.size();i++)
												{
													if(mLastView != null)
														mLastView.removeView(mCurrentShowInfos.get(i).mImageView);
												}
											}
											
											mLastView = null;
										}
									}
								}
								catch(Exception ex)
								{
									
								}
							}
						});
					}
					else
					{
						try
						{
							// A non-null object becomes the layout; a failed cast leaves the old
							// layout in place.
							mViewGroup = (ViewGroup)msg.obj;
						}
						catch(Exception e)
						{
							
						}
					}
					break;
			}
		}
	}
	public void init(Context context) {
		// Only views created after this call use the new context.
		mContext = context;
	}
	
	@Override
	public void onEvent(int what, int arg1, int arg2, String desc,
			Object obj) {
		// Events 0 (VideoInfo) and 1 (LiveProgInfo) start a download. 3000 carries the video
		// width/height in arg1/arg2 and the layout in obj. 510 and 2002 reset; 2001 also resets
		// unless event 107 flagged a definition switch. 3001 sets the mode, 1000 releases and 3002
		// updates the view. Other codes, or a download event with the wrong payload type, send a
		// message with what 0, which handleMessage ignores.
		Message msg = new Message();
		switch(what)
		{
		case 0:
			if(obj == null || (obj != null && ! (obj instanceof VideoInfo)))
			{
				break;
			}
			
			// An empty logo list drops the latest list without sending a message.
			if(((VideoInfo)obj).getmLogoList() == null || ((VideoInfo)obj).getmLogoList().size() <= 0)
			{
				mLogoShowInfos = null;
				return;
			}
			// Download events are the only place the handler is created; events arriving before
			// the first download are dropped below.
			initHandler();
			msg.what = LOGO_DOWNLOAD;
			LogoInfo logoInfo = new LogoInfo();
			// A null definition name means the download is kept only as the latest list.
			logoInfo.mDefn = ((VideoInfo)obj).getCurDefinition()==null?null:((VideoInfo)obj).getCurDefinition().getmDefn();
			logoInfo.mLogo = ((VideoInfo)obj).getmLogoList();
			msg.obj = logoInfo;
			break;
		case 3000:
			msg.what = LOGO_REFRESH;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			break;
		case 510:
			msg.what = LOGO_RESET;
			break;
		case 107:
			// With reset_del_view off, a map whose "switchDefn" is "true" flags the switch and
			// sends nothing.
			if(obj != null && !MediaPlayerConfig.PlayerConfig.reset_del_view.getValue())
			{
				Map mapInfo = (Map)obj;
				String mIsSwitchDefn = (String)mapInfo.get("switchDefn");
				if(!TextUtils.isEmpty(mIsSwitchDefn) && mIsSwitchDefn.equals("true"))
				{
					this.mIsSwitchDefn = true;
					return;
				}
			}
			break;
		case 2001:
			if( mIsSwitchDefn && !MediaPlayerConfig.PlayerConfig.reset_del_view.getValue())
			{
				mIsSwitchDefn = false;
				return;
			}
			else
			{
				msg.what = LOGO_RESET;
				msg.obj = obj;
			}
			break;
		case 3001:
			msg.what = LOGO_SETMODE;
			msg.arg1 = arg1;
			break;
		case 2002:
			msg.what = LOGO_RESET;
			msg.obj = obj;
			break;
		case 1000:
			msg.what = LOGO_RELEASE;
			break;
		case 3002:
			msg.obj = obj;
			msg.what = LOGO_UPDATE_VIEW;
			break;
		case 1:
			if(obj == null || (obj != null && ! (obj instanceof LiveProgInfo)))
			{
				break;
			}
			
			if(((LiveProgInfo)obj).getLogoInfo() == null || ((LiveProgInfo)obj).getLogoInfo().size() <= 0)
			{
				mLogoShowInfos = null;
				return;
			}
			
			initHandler();
			msg.what = LOGO_DOWNLOAD;
			LogoInfo logoInfo1 = new LogoInfo();
			logoInfo1.mDefn = ((LiveProgInfo)obj).getCurDefinition()==null?null:((LiveProgInfo)obj).getCurDefinition().getmDefn();
			logoInfo1.mLogo = ((LiveProgInfo)obj).getLogoInfo();
			msg.obj = logoInfo1;
			break;
		default:
			break;
		}
		// Read into a local because release() may null the field on another thread.
		EventHandler handler = mLogoHandler;
		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Payload of LOGO_DOWNLOAD: the logo list and its definition name.
	 */
	private class LogoInfo
	{
		private ArrayList<Logo> mLogo;
		private String mDefn;
		
	}
	
	/**
	 * One logo: its server description, the view that receives its bitmap, and the placement from
	 * calculate.
	 */
	private class LogoShowInfo
	{
		private Logo mLogoInfo;
		private LogoImageView mImageView;
		private float mRightX = 0;
		private float mRightY = 0;
		private float mWidth = 0;
		private float mHeight = 0;
		private int mAlpha = 0;
	}
	
    /**
     * Handed to ImageMgr for each download; this class acts only on success.
     */
    public interface IDownloadImgCallback {
    	
        /**
         * 下载成功
         */
        void onSucess(Bitmap bitmap);

        /**
         * 下载失败
         */
        void onFailure(int errCode);
    }
    
    
    private class SelfTimerTask extends TimerTask
    {
    	private ImageView mImageView;
    	private int mAlpha;
    	private static final int mCount = 2;
    	private int mCurrentAlpha = 1;
    	private Future<?> mCurrentTimer = null;
    	
    	public SelfTimerTask(ImageView image,int alpha)
    	{
    		this.mImageView =  image;
    		// Scales the percentage to 0–250, so 80 gives 200.
    		this.mAlpha = alpha*250/100;
    	}
    	
    	public void setTimer(Future<?> timer)
    	{
    		mCurrentTimer = timer;
    	}
    	
		@Override
		public void run() {
			ThreadUtil.postRunnableOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					// mCurrentAlpha starts at 1 and mCount is 2. The first run sets half the
					// target (100 for alpha 80), the second the full 200, and the third cancels
					// the task. A zero alpha leaves the view's alpha unchanged.
					if(mCurrentAlpha > mCount && mCurrentTimer != null)
					{
						mCurrentTimer.cancel(true);
						QLogUtil.i(TAG, "logo timer canceld");
					}
					else
					{
						// setImageAlpha exists only from API 16, so older versions use
						// ImageView.setAlpha(int).
						if(Build.VERSION.SDK_INT < 16)
						{
							if(mAlpha>0)
								mImageView.setAlpha(mAlpha*mCurrentAlpha/mCount);
						}
						else
						{
							if(mAlpha>0)
								mImageView.setImageAlpha(mAlpha*mCurrentAlpha/mCount);
						}
						
						mCurrentAlpha++;
					}
				}
			});

		}
    }
}
