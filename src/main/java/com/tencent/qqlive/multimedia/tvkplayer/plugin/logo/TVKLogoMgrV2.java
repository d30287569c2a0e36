/*
 * Overlays downloaded logo images on a video container, scaled and positioned to match where the
 * video sits inside it. Player events arrive through onEvent and become messages for a handler on
 * a shared background thread. That handler downloads logos per definition, records the container
 * and video size, schedules redraws 300 ms later, and resets or releases state. Drawing takes one
 * of two paths: when the container shows a SurfaceView, bitmaps are drawn onto an extra overlay
 * surface from the handler thread; otherwise each logo's image view is added to the container on
 * the main thread and faded in. A show state, the surface readiness and pending-draw flags, and
 * the current logo lists are shared between the handler thread, the main thread and the download
 * callback.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Plugin that the player feeds through onEvent; downloadLogo, addLogo, resetLogo and setXYaxis are
 * reached through handler messages, so the fields below are read and written from the handler
 * thread, the main thread and the download callback.
 */
public class TVKLogoMgrV2 implements ITVKPluginBase {
    private static String FILENAME = "TVKLogoMgrV2.java";
    private static String TAG = "Mediaplayermgr";
    /**
     * Overlay surface added over a SurfaceView display; logos are drawn into its canvas instead of
     * being added as views. It is created in initView and dropped by release.
     */
    private TVKLogoSurfaceView mBlankSurface;
    private Context mContext;
    /**
     * Logos placed by the last draw; removeLogoView and resetLogo use it to find the image views
     * to take out of the container.
     */
    private ArrayList<LogoShowInfo> mCurrentShowInfos;
    /**
     * Tolerance in pixels when matching the video size against a stored definition size in
     * getCurrentLogoInfo.
     */
    private int mDefaultOffset;
    /**
     * True while the overlay canvas is locked; main-thread removal code skips taking the overlay
     * out of the container during that time.
     */
    private boolean mDrawing;
    private HandlerThread mDrawThread;
    /**
     * Container that held the logos before the latest change of container, kept so its logo views
     * can be removed.
     */
    private ViewGroup mLastView;
    private EventHandler mLogoHandler;
    private boolean mLogoShow;
    /**
     * One of the LOGO_SHOW_* values; addLogo proceeds only in the idle or finished state, and the
     * surface path skips drawing once stopped or released.
     */
    private int mLogoShowState;
    /**
     * Logo lists keyed by definition name, each with the video size of that definition, used to
     * pick the logos that match the current video size.
     */
    private HashMap<String, LogoInfoForDefn> mLogoRList;
    /**
     * Logos of the latest download, used when no stored definition matches the video size.
     */
    private ArrayList<LogoShowInfo> mLogoShowInfos;
    /**
     * Set when a draw could not finish (surface not ready, bitmap not yet downloaded, surface
     * destroyed), so a later download success can schedule a redraw.
     */
    private boolean mNeedDraw;
    /**
     * Follows the overlay surface between surfaceCreated and surfaceDestroyed; drawing on it is
     * only attempted while true.
     */
    private boolean mSurfaceReady;
    /**
     * Render mode of the container, read in calculate to choose how logos are scaled; modes 6 and
     * 2 get their own branches.
     */
    private int mType;
    private int mVideoH;
    private int mVideoW;
    private ViewGroup mViewGroup;
    /**
     * Container size at the last draw; addLogo compares against it to skip a redundant redraw, and
     * zeroing it forces the next one.
     */
    private int mViewH;
    private int mViewW;
    private boolean mInit;
    /**
     * Set by event 107 with switchDefn true, making the next event 2001 return without resetting
     * the logos.
     */
    private boolean mSwitchDefn;
    // Counts logo downloads, so a pending reset can tell that a newer download has started.
    private volatile int mDownloadSeq = 0;
    /**
     * Message codes handled by EventHandler; onEvent, the callbacks and the handler use the
     * literal values.
     */
    private static final int LOGO_DOWNLOAD = 1;
    private static final int LOGO_REFRESH = 2;
    private static final int LOGO_RESET = 3;
    private static final int LOGO_SETMODE = 4;
    private static final int LOGO_RELEASE = 5;
    private static final int LOGO_REDRAW = 6;
    private static final int LOGO_UPDATE_VIEW = 7;
    /**
     * Values of mLogoShowState; the code also uses the literal numbers.
     */
    private static final int LOGO_SHOW_IDLE = 1;
    private static final int LOGO_SHOW_PREPARING = 2;
    private static final int LOGO_SHOW_FINISHED = 3;
    private static final int LOGO_SHOW_STOP = 4;
    private static final int LOGO_SHOW_RELEASE = 5;

    public TVKLogoMgrV2(Context context) {
        this.mLogoShowState = LOGO_SHOW_IDLE;
        this.mLogoShow = false;
        this.mSurfaceReady = false;
        this.mInit = false;
        this.mDrawThread = null;
        this.mDrawing = false;
        this.mSwitchDefn = false;
        this.mNeedDraw = false;
        this.mDefaultOffset = 25;
        // Called when a logo download ends; on success it only acts when an earlier surface draw
        // left work undone.
        this.callback = new TVKLogoDownload.CallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A redraw is scheduled only when the container shows a SurfaceView and an earlier
                // draw left mNeedDraw set.
                if(TVKLogoMgrV2.this.mViewGroup != null && ((ITVKRenderSurface)TVKLogoMgrV2.this.mViewGroup).getCurrentDisplayView() instanceof SurfaceView && TVKLogoMgrV2.this.mNeedDraw) {
                    // Clearing the flag first means a later success only schedules again if the
                    // redraw sets mNeedDraw once more, for example because another bitmap is still
                    // missing.
                    if(TVKLogoMgrV2.this.mSurfaceReady) {
                        TVKLogoMgrV2.this.mNeedDraw = false;
                        if(TVKLogoMgrV2.this.mLogoHandler != null) {
                            // Message 6 is LOGO_REDRAW and state 2 is LOGO_SHOW_PREPARING;
                            // reDrawLogo runs 300 ms later on the handler thread.
                            TVKLogoMgrV2.this.mLogoHandler.sendEmptyMessageDelayed(6, 300L);
                            TVKLogoMgrV2.this.mLogoShowState = 2;
                        }
                    }
                }

            }

            @Override
            public void onFailure(int errCode) {
                TVKLogUtil.i(TVKLogoMgrV2.TAG, "download onFailure ");
            }
        };
        this.mContext = context;
    }

    /**
     * Takes the logos off the previous container on the main thread, after message 7 without a
     * container has moved mViewGroup into mLastView.
     */
    private void removeLogoView() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                try {
                    if(TVKLogoMgrV2.this.mLastView != null) {
                        // In surface mode only the overlay is added to the container, so that is
                        // what is removed; a draw in progress keeps it in place, but mLastView is
                        // cleared either way.
                        if(((ITVKRenderSurface)TVKLogoMgrV2.this.mLastView).getCurrentDisplayView() instanceof SurfaceView) {
                            if(!TVKLogoMgrV2.this.mDrawing) {
                                TVKLogoMgrV2.this.mLastView.removeView(TVKLogoMgrV2.this.mBlankSurface);
                            }

                            TVKLogoMgrV2.this.mLastView = null;
                        } else {
                            // In image view mode each placed logo is its own child view of the
                            // container.
                            if(TVKLogoMgrV2.this.mCurrentShowInfos != null) {
                                for(int i = 0; i < TVKLogoMgrV2.this.mCurrentShowInfos.size(); ++i) {
                                    if(TVKLogoMgrV2.this.mLastView != null) {
                                        TVKLogoMgrV2.this.mLastView.removeView(TVKLogoMgrV2.this.mCurrentShowInfos.get(i).mImageView);
                                    }
                                }
                            }

                            TVKLogoMgrV2.this.mLastView = null;
                        }
                    }
                } catch (Exception e) {
                    TVKLogUtil.w(TVKLogoMgrV2.TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * True when at least one logo is marked shown and has a positive width and height; a null or
     * empty list gives false. Example: logos (shown, 0x40) and (shown, 120x40) pass because of the
     * second.
     */
    private boolean isLogoValid(ArrayList<TVKLogo> logoInfo) {
        boolean result = false;
        int m;
        if(logoInfo != null && logoInfo.size() != 0) {

            for(m = 0; m < logoInfo.size(); ++m) {
                if( logoInfo.get(m).getShow() && logoInfo.get(m).getWidth() > 0 && logoInfo.get(m).getHeight() > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Starts a download for each logo of one definition, records the entries as the latest list
     * and under the definition name, and makes sure the draw thread exists. Runs on the handler
     * thread for message 1.
     */
    public void downloadLogo(LogoInfo logoInfo) {
        String definition = logoInfo.defn;
        int width = logoInfo.width;
        int height = logoInfo.height;

        // When nothing is drawable, the latest list is dropped so the fallback in
        // getCurrentLogoInfo finds nothing, while the state and per-definition entries stay as
        // they were.
        if(!this.isLogoValid(logoInfo.logo)) {
            this.mLogoShowInfos = null;
            TVKLogUtil.e(TAG, "downloadLogo, isLogoValid");
        } else {
            // A new download returns the state to idle so addLogo accepts the next layout, and
            // bumps the sequence that a pending resetLogo checks before releasing.
            mLogoShow = false;
            mLogoShowState = 1;
            mDownloadSeq++;
            if(mLogoRList == null) {
                mLogoRList = new HashMap<String, LogoInfoForDefn>();
            }

            // A definition already present is not downloaded again and its stored list stays in
            // use. An empty definition skips this check and is always downloaded.
            if(!TextUtils.isEmpty(definition) && mLogoRList.containsKey(definition)) {
                TVKLogUtil.i(TAG, "downloadLogo, def error, defn: " + definition);
            } else {
                TVKLogUtil.i(TAG, "downloadLogo, state : " + mLogoShowState);
                ArrayList<LogoShowInfo> pList = new ArrayList<LogoShowInfo>();

                for(int m = 0; m < logoInfo.logo.size(); ++m) {
                    // Each logo gets its own image view; the download task receives it with the
                    // shared callback, and the entry is added to the list even if starting the
                    // task throws.
                    LogoShowInfo _logoInfo = new LogoShowInfo();
                    TVKLogoImageView imageView = new TVKLogoImageView(this.mContext);
                    _logoInfo.mLogoInfo = logoInfo.logo.get(m);
                    _logoInfo.mImageView = imageView;
                    TVKLogoDownload download = new TVKLogoDownload(this.mContext, this.callback, imageView);

                    try {
                        // Arguments go in this order: plain URL, HTTPS URL, MD5, then the logo id
                        // as a string.
                        download.execute(new String[]{logoInfo.logo.get(m).getLogoUrl(), logoInfo.logo.get(m).getLogoHttpsUrl(), logoInfo.logo.get(m).getMd5(), String.valueOf(logoInfo.logo.get(m).getId())});
                    } catch (OutOfMemoryError oom) {
                        TVKLogUtil.e(TAG, oom);
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }

                    pList.add(_logoInfo);
                }

                this.mLogoShowInfos = pList;
                // Only a named definition is stored in the map; an unnamed one is reachable only
                // through mLogoShowInfos until the next download replaces it.
                if(!TextUtils.isEmpty(definition)) {
                    LogoInfoForDefn logoInfoForDefn = new LogoInfoForDefn();
                    logoInfoForDefn.width = width;
                    logoInfoForDefn.height = height;
                    logoInfoForDefn.logoList = pList;
                    logoInfoForDefn.defn = definition;
                    this.mLogoRList.put(definition, logoInfoForDefn);
                }

                this.initHandler();
            }
        }
    }

    /**
     * Builds the overlay surface used for SurfaceView displays; image view displays need no setup
     * here. The work is posted to the main thread because it creates and adds a view.
     */
    private void initView() {
        if(((ITVKRenderSurface)this.mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    try {
                        TVKLogoMgrV2.this.mBlankSurface = new TVKLogoSurfaceView(TVKLogoMgrV2.this.mContext);
                        TVKLogoMgrV2.this.mBlankSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                            public void surfaceCreated(SurfaceHolder holder) {
                                TVKLogoMgrV2.this.mSurfaceReady = true;
                            }

                            // A size change of the overlay surface schedules a redraw 300 ms
                            // later, the same way addLogo does.
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                TVKLogoMgrV2.this.mNeedDraw = false;
                                if(TVKLogoMgrV2.this.mLogoHandler != null) {
                                    TVKLogUtil.i(TVKLogoMgrV2.TAG, "surfaceChanged ");
                                    // On SDK 18 only, a redraw is scheduled just for a laid-out
                                    // landscape size, and any queued redraw is removed first so
                                    // only one stays pending.
                                    if(Build.VERSION.SDK_INT == 18) {
                                        if(TVKLogoMgrV2.this.mViewGroup == null || width <= 0 || height <= 0 || TVKLogoMgrV2.this.mViewGroup.getHeight() <= 0 || TVKLogoMgrV2.this.mViewGroup.getWidth() <= 0) {
                                            TVKLogUtil.e(TVKLogoMgrV2.TAG, "asurfaceChanged ddLogo, size invalid");
                                            return;
                                        }
                                        if(height >= width) {
                                            TVKLogUtil.e(TVKLogoMgrV2.TAG, "width = " + width + "= height = " + height);
                                            return;
                                        }

                                        TVKLogoMgrV2.this.mLogoHandler.removeMessages(6);
                                    }

                                    TVKLogoMgrV2.this.mLogoHandler.sendEmptyMessageDelayed(6, 300L);
                                    TVKLogoMgrV2.this.mLogoShowState = 2;
                                }

                            }

                            public void surfaceDestroyed(SurfaceHolder holder) {
                                // Marking the draw as needed lets the next download success bring
                                // the logos back.
                                TVKLogoMgrV2.this.mSurfaceReady = false;
                                TVKLogoMgrV2.this.mNeedDraw = true;
                            }
                        });
                        TVKLogUtil.i(TVKLogoMgrV2.TAG, "initview ");
                        // -1 is MATCH_PARENT and gravity 17 is CENTER, so the overlay covers the
                        // whole container.
                        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(-1, -1);
                        layout.gravity = 17;
                        if(TVKLogoMgrV2.this.mViewGroup != null) {
                            TVKLogoMgrV2.this.mViewGroup.removeView(TVKLogoMgrV2.this.mBlankSurface);
                            // Zeroing the stored container size keeps the next addLogo from
                            // matching the last-drawn size.
                            TVKLogoMgrV2.this.mViewW = 0;
                            TVKLogoMgrV2.this.mViewH = 0;
                        }

                        // The overlay gets the video size and render mode before it is added to
                        // the container.
                        TVKLogoMgrV2.this.mBlankSurface.setVideoWidthHeight(TVKLogoMgrV2.this.mVideoW, TVKLogoMgrV2.this.mVideoH, TVKLogoMgrV2.this.mType);
                        TVKLogoMgrV2.this.mViewGroup.addView(TVKLogoMgrV2.this.mBlankSurface, layout);
                    } catch (Exception e) {
                        TVKLogUtil.i(TVKLogoMgrV2.TAG, "initview, has exception: " + e.toString());
                    }

                }
            });
        }

    }

    /**
     * Records the container and video size for message 2 and schedules a redraw. Example: a
     * 1280x720 video in a 1920x1080 container is accepted when the state is idle or finished, logo
     * info exists, and those sizes and that container were not already shown.
     */
    public void addLogo(int width, int height, ViewGroup view) {
        if(view != null && width > 0 && height > 0 && view.getHeight() > 0 && view.getWidth() > 0) {
            // Same sizes, same container and logos already shown means a redraw would change
            // nothing.
            if(this.mLogoShow && view.getWidth() == this.mViewW && view.getHeight() == this.mViewH && width == this.mVideoW && height == this.mVideoH && this.mViewGroup == view) {
                TVKLogUtil.e(TAG, "addLogo, size invalid, not equal");
            } else if((this.mLogoRList == null || this.mLogoRList.size() == 0) && (this.mLogoShowInfos == null || this.mLogoShowInfos.size() == 0)) {
                TVKLogUtil.e(TAG, "addLogo, mLogoRList invalid");
            } else if(this.mLogoShowState != 2 && this.mLogoShowState != 5 && this.mLogoShowState != 4) {
                this.mVideoW = width;
                this.mVideoH = height;
                // The old container is kept so logoShowImageView can remove the logos placed in
                // it.
                this.mLastView = this.mViewGroup;
                this.mViewGroup = view;
                if(this.mViewGroup == null) {
                    return;
                }

                // The overlay is built once per attach; resetLogo and message 7 clear mInit so it
                // is rebuilt.
                if(!this.mInit) {
                    this.initView();
                    this.mInit = true;
                }

                // On SDK 18 a portrait or square container gets no redraw, and any queued redraw
                // is removed so only one is pending.
                if(Build.VERSION.SDK_INT == 18) {
                    if(this.mViewGroup.getHeight() >= this.mViewGroup.getWidth()) {
                        TVKLogUtil.e(TAG, "width <= height");
                        return;
                    }

                    this.mLogoHandler.removeMessages(6);
                }

                this.mLogoShowState = 2;
                // The redraw arrives 300 ms later on the handler thread as message 6.
                this.mLogoHandler.sendEmptyMessageDelayed(6, 300L);
            } else {
                TVKLogUtil.e(TAG, "addLogo, state error: " + this.mLogoShowState);
            }
        } else {
            TVKLogUtil.e(TAG, "addLogo, size invalid");
        }
    }

    /**
     * Returns a new list with the logos for the current video size: the first stored definition
     * whose width and height are both within 25 pixels, otherwise a copy of the latest download
     * list, otherwise null. Example: video 1280x720 matches a stored 1270x710 (differences 10 and
     * 10) but not 1920x1080.
     */
    private ArrayList<LogoShowInfo> getCurrentLogoInfo() {
        String definition = "";
        ArrayList<LogoShowInfo> result = new ArrayList<LogoShowInfo>();
        if(this.mLogoRList != null && this.mLogoRList.size() > 0) {
            try {
                // HashMap iteration order is unspecified, so when several definitions fall within
                // tolerance, which one is chosen is not fixed.
                Iterator<LogoInfoForDefn> iterator = this.mLogoRList.values().iterator();

                // pick the definition whose size is close enough to the current video size
                while(iterator.hasNext()) {
                    LogoInfoForDefn defnInfo = iterator.next();
                    if(Math.abs(this.mVideoW - defnInfo.width) < this.mDefaultOffset && Math.abs(this.mVideoH - defnInfo.height) < this.mDefaultOffset) {
                        definition = defnInfo.defn;
                        break;
                    }
                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, "getCurrentLogoInfo error");
            }
        }

        // The returned list is a fresh ArrayList, but its LogoShowInfo objects are the stored
        // ones, so calculate writes positions into shared entries.
        if(!TextUtils.isEmpty(definition) && this.mLogoRList != null && this.mLogoRList.size() > 0) {
            result.addAll(this.mLogoRList.get(definition).logoList);
        } else if(this.mLogoShowInfos != null) {
            result.addAll(this.mLogoShowInfos);
        } else {
            // Only reached when mLogoShowInfos is null, so null is returned here.
            result = this.mLogoShowInfos;
        }

        return result;
    }

    /**
     * Runs for message 6 on the handler thread. The surface path draws here directly, while the
     * image view path is posted to the main thread because it adds and removes views. Both record
     * the container size afterwards so addLogo can tell when nothing has changed.
     */
    private void reDrawLogo() {
        try {
            if(this.mViewGroup != null && ((ITVKRenderSurface)this.mViewGroup).getCurrentDisplayView() != null && ((ITVKRenderSurface)this.mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                this.logoShowSurface();

                try {
                    if(this.mViewGroup != null) {
                        this.mViewW = this.mViewGroup.getWidth();
                        this.mViewH = this.mViewGroup.getHeight();
                    }
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, e.getMessage());
                }
            } else {
                TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                    public void run() {
                        TVKLogoMgrV2.this.logoShowImageView();

                        try {
                            if(TVKLogoMgrV2.this.mViewGroup != null) {
                                TVKLogoMgrV2.this.mViewW = TVKLogoMgrV2.this.mViewGroup.getWidth();
                                TVKLogoMgrV2.this.mViewH = TVKLogoMgrV2.this.mViewGroup.getHeight();
                            }
                        } catch (Exception e) {
                            TVKLogUtil.w(TVKLogoMgrV2.TAG, e.getMessage());
                        }

                    }
                });
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "width <= height");
        }

    }

    /**
     * Fills each entry with its on-screen size, alpha, offset from the right edge (mRightX) and
     * from the top (mRightY). Logo coordinates are given in video pixels and scaled to the view
     * that shows the logos. Returns the same list it was given.
     */
    private ArrayList<LogoShowInfo> calculate(ArrayList<LogoShowInfo> logoShowInfo) {
        float rightX = 0.0F;
        float rightY = 0.0F;
        float hh = 0.0F;
        float ww = 0.0F;
        int logoAlpha = 0;
        View view = this.mViewGroup;
        if(logoShowInfo != null && logoShowInfo.size() != 0 && view != null) {
            try {
                // The container's render mode overrides any value set by setXYaxis.
                this.mType = ((ITVKRenderSurface)this.mViewGroup).getViewRenderMode();
            } catch (Exception e) {
                TVKLogUtil.w(TAG, e.getMessage());
            }

            // Surface mode measures against the overlay surface, otherwise against the container
            // itself.
            if(((ITVKRenderSurface)this.mViewGroup).getCurrentDisplayView() instanceof SurfaceView && this.mBlankSurface != null) {
                view = this.mBlankSurface;
            } else {
                view = this.mViewGroup;
            }

            logoAlpha = 0;
            int i = 0;

            for(; i < logoShowInfo.size(); ++i) {
                TVKLogo logo = logoShowInfo.get(i).mLogoInfo;
                if(this.mVideoH > 0 && this.mVideoW > 0 && logo != null) {
                    // scale fits the video to the view width, scaleH fits it to the view height.
                    float scale = (float)view.getWidth() / (float)this.mVideoW;
                    float scaleH = (float)view.getHeight() / (float)this.mVideoH;
                    // The view is relatively wider than the video, so the video fills the height
                    // with bars left and right. Example: view 2000x1000, video 1280x720 gives
                    // scale 1.5625 and scaleH about 1.389; the default branch scales a logo by
                    // 1.389 and shifts it by (2000 - 1280 * 1.389) / 2, about 111 pixels.
                    if((double)(scale - scaleH) > 0.001D) {
                        logoAlpha = logo.getAlpha();
                        float f;
                        // In mode 6, fitScale is view height divided by (video aspect ratio times
                        // view height), which equals videoH / videoW; for 1280x720 that is 0.5625,
                        // applied on top of scaleH.
                        if(this.mType == 6) {
                            float fitScale = (float)view.getHeight() / ((float)this.mVideoW / (float)this.mVideoH * (float)view.getHeight());
                            ww = logo.getWidth() * scaleH * fitScale;
                            hh = logo.getHeight() * scaleH * fitScale;
                            f = (float)view.getWidth() - (float)this.mVideoW * scaleH * fitScale;
                            rightX = f / 2.0F + logo.getX() * scaleH * fitScale;
                            rightY = scaleH * logo.getY() * fitScale;
                        } else if(this.mType == 2) {
                            ww = logo.getWidth() * scale;
                            hh = logo.getHeight() * scale;
                            rightX = (float)logo.getX() * scale;
                            rightY = scale * (float)logo.getY();
                        } else {
                            ww = logo.getWidth() * scaleH;
                            hh = logo.getHeight() * scaleH;
                            f = (float)view.getWidth() - (float)this.mVideoW * scaleH;
                            rightX = f / 2.0F + logo.getX() * scaleH;
                            rightY = scaleH * logo.getY();
                        }
                    } else {
                        // The view is relatively taller or has the same aspect, so the width scale
                        // is used and bars sit above and below. Example: view 1000x1000, video
                        // 1280x720 gives scale 0.78125 and a top offset of (1000 - 562.5) / 2 =
                        // 218.75 added to the scaled y.
                        ww = logo.getWidth() * scale;
                        hh = logo.getHeight() * scale;
                        logoAlpha = logo.getAlpha();
                        rightX = (float)logo.getX() * scale;
                        float f = (float)view.getHeight() - (float)this.mVideoH * scale;
                        rightY = f / 2.0F + scale * (float)logo.getY();
                    }
                }

                logoShowInfo.get(i).mAlpha = logoAlpha;
                logoShowInfo.get(i).mHeight = hh;
                logoShowInfo.get(i).mWidth = ww;
                logoShowInfo.get(i).mRightX = rightX;
                logoShowInfo.get(i).mRightY = rightY;
            }
        }

        return logoShowInfo;
    }

    /**
     * Runs on the main thread. It removes logo views from the previous container, computes
     * positions, then adds each logo's image view to the current container anchored top-right and
     * starts its fade-in.
     */
    private void logoShowImageView() {
        if(this.mLastView != null && this.mCurrentShowInfos != null) {
            for(int i = 0; i < this.mCurrentShowInfos.size(); ++i) {
                this.mLastView.removeView(this.mCurrentShowInfos.get(i).mImageView);
            }
        }

        this.mLastView = this.mViewGroup;
        ArrayList<LogoShowInfo> currentLogoInfo = this.getCurrentLogoInfo();
        this.calculate(currentLogoInfo);
        this.mCurrentShowInfos = currentLogoInfo;
        if(currentLogoInfo != null && currentLogoInfo.size() > 0) {
            try {
                for(int i = 0; i < currentLogoInfo.size(); ++i) {
                    LogoShowInfo logo = currentLogoInfo.get(i);
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int)logo.mWidth, (int)logo.mHeight);
                    // Gravity 53 is TOP|RIGHT, so the right margin carries mRightX and the top
                    // margin carries mRightY.
                    layout.setMargins(0, (int)logo.mRightY, (int)logo.mRightX, 0);
                    layout.gravity = 53;
                    SelfTimerTask task = new SelfTimerTask(logo.mImageView, logo.mAlpha);
                    // The fade task runs every 20 ms starting at once and is given its own Future
                    // so it can cancel itself.
                    Future<?> futureTimer = TVKThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(task, 0L, 20L, TimeUnit.MILLISECONDS);
                    task.setTimer(futureTimer);
                    TVKLogUtil.i(TAG, "logoW=" + logo.mWidth + "::logoH" + logo.mHeight + "x=" + logo.mRightX + "y=" + logo.mRightY);
                    // A view that already has a parent cannot be added again, so it is detached
                    // from that parent first.
                    if(logo.mImageView.getParent() != null) {
                        ((ViewGroup)logo.mImageView.getParent()).removeView(logo.mImageView);
                        this.mViewGroup.addView(logo.mImageView, layout);
                    } else {
                        this.mViewGroup.addView(logo.mImageView, layout);
                    }
                }
            } catch (Exception e) {
                TVKLogUtil.w(TAG, e.getMessage());
            } catch (OutOfMemoryError oom) {
                TVKLogUtil.w(TAG, oom.getMessage());
            }
        }

        // The state becomes finished even if adding views failed, which lets addLogo accept the
        // next layout.
        this.mLogoShowState = 3;
        this.mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowImageView, done ");
    }

    /**
     * Draws all current logos onto the overlay surface's canvas from the handler thread. If the
     * surface is not ready, or the state is stopped or released, only mNeedDraw is set so a later
     * event redraws.
     */
    private void logoShowSurface() {
        ArrayList<LogoShowInfo> logoList = this.getCurrentLogoInfo();
        logoList = this.calculate(logoList);
        this.mCurrentShowInfos = logoList;
        if(this.mSurfaceReady && this.mLogoShowState != LOGO_SHOW_STOP && this.mLogoShowState != 5) {
            Canvas canvas = null;
            try {
                canvas = this.mBlankSurface.getHolder().lockCanvas();
                if(canvas != null) {
                    // mDrawing tells main-thread removal code not to take the overlay out while
                    // its canvas is locked.
                    this.mDrawing = true;
                    if(logoList != null && logoList.size() > 0) {
                        // On SDK 18 a square container gets an unchanged frame posted and the draw
                        // ends here.
                        if(Build.VERSION.SDK_INT == 18 && this.mViewGroup.getWidth() == this.mViewGroup.getHeight()) {
                            this.mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
                            this.mDrawing = false;
                            this.mLogoShowState = 3;
                            this.mLogoShow = true;
                            return;
                        }

                        // The canvas is cleared first so logos from a previous layout do not
                        // remain; SDK 18 uses drawColor with CLEAR, other versions a Paint with a
                        // CLEAR transfer mode.
                        if(Build.VERSION.SDK_INT == 18) {
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        } else {
                            Paint clearPaint = new Paint();
                            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(clearPaint);
                            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        }

                        for(int i = 0; i < logoList.size(); ++i) {
                            LogoShowInfo _logo = logoList.get(i);
                            Bitmap bitmap = _logo.mImageView.getBitmap();
                            // A logo whose bitmap has not arrived yet is skipped and mNeedDraw is
                            // set, so the download callback schedules another redraw.
                            if(bitmap == null) {
                                this.mNeedDraw = true;
                                continue;
                            }

                            // On SDK 18 a logo whose top lies at or below the container's bottom
                            // edge is skipped and left for a later draw.
                            if(Build.VERSION.SDK_INT == 18 && this.mViewGroup.getHeight() <= _logo.mRightY) {
                                this.mNeedDraw = true;
                                continue;
                            }
                            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // mRightX counts from the right edge, so left = surface width -
                            // mRightX - mWidth. Example: a surface 1920 wide with mRightX 30 and
                            // mWidth 150 gives left 1740 and right 1890.
                            Rect drawRect = new Rect((int)((float)this.mBlankSurface.getWidth() - _logo.mRightX - _logo.mWidth), (int)_logo.mRightY, (int)((float)this.mBlankSurface.getWidth() - _logo.mRightX), (int)(_logo.mRightY + _logo.mHeight));
                            TVKLogUtil.i(TAG, "logoW=" + (int)((float)this.mBlankSurface.getWidth() - _logo.mRightX - _logo.mWidth) + "::logoH" + (int)_logo.mRightY + "HH=" + (int)((float)this.mBlankSurface.getWidth() - _logo.mRightX) + "ww=" + (int)(_logo.mRightY + _logo.mHeight));
                            Paint paint = new Paint();
                            // Alpha is a percentage mapped to 0..255; 60 becomes 153.
                            paint.setAlpha(_logo.mAlpha * 255 / 100);
                            paint.setFilterBitmap(true);
                            canvas.drawBitmap(_logo.mImageView.getBitmap(), srcRect, drawRect, paint);
                        }
                    }

                    this.mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
                    this.mDrawing = false;
                }
            } catch (Throwable t) {
                TVKLogUtil.i(TAG, t.toString());
                // A failure while the canvas is locked still unlocks and posts it, so the surface
                // is not left locked.
                if(canvas != null && this.mDrawing) {
                    try {
                        this.mBlankSurface.getHolder().unlockCanvasAndPost(canvas);
                    } catch (Throwable t2) {
                        TVKLogUtil.i(TAG, t2.toString());
                    }
                    this.mDrawing = false;
                }
            }
        } else {
            this.mNeedDraw = true;
        }

        // The state becomes finished on every path, including when drawing was deferred.
        this.mLogoShowState = 3;
        this.mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowSurface, done ");
    }

    /**
     * Handles message 3. It marks the logos stopped at once so queued draws skip the surface,
     * removes the logo views on the main thread, and clears the downloaded lists right away on the
     * calling thread.
     */
    public void resetLogo() {
        this.mLogoShow = false;
        this.mLogoShowState = 4;
        this.mNeedDraw = false;
        this.mType = 0;
        // Captured now so the posted removal can tell whether downloadLogo ran in the meantime.
        final int downloadSeq = this.mDownloadSeq;
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                try {
                    if(TVKLogoMgrV2.this.mViewGroup != null) {
                        if(((ITVKRenderSurface)TVKLogoMgrV2.this.mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                            // The overlay stays while a draw holds its canvas, and on SDK 18 it
                            // also stays once the state is released.
                            if(!TVKLogoMgrV2.this.mDrawing && TVKLogoMgrV2.this.mBlankSurface != null && (TVKLogoMgrV2.this.mLogoShowState != 5 || Build.VERSION.SDK_INT != 18)) {
                                TVKLogoMgrV2.this.mViewGroup.removeView(TVKLogoMgrV2.this.mBlankSurface);
                            }
                        } else if(TVKLogoMgrV2.this.mCurrentShowInfos != null) {
                            for(int i = 0; i < TVKLogoMgrV2.this.mCurrentShowInfos.size(); ++i) {
                                if(TVKLogoMgrV2.this.mViewGroup != null) {
                                    TVKLogoMgrV2.this.mViewGroup.removeView(TVKLogoMgrV2.this.mCurrentShowInfos.get(i).mImageView);
                                }
                            }
                        }

                        // Zeroing the size keeps the next addLogo from matching the last-drawn
                        // size.
                        TVKLogoMgrV2.this.mViewW = 0;
                        TVKLogoMgrV2.this.mViewH = 0;
                    }

                    // A newer download since this reset keeps its handler and state.
                    if(downloadSeq == TVKLogoMgrV2.this.mDownloadSeq) {
                        TVKLogoMgrV2.this.release();
                    }
                } catch (Exception e) {
                    if(downloadSeq == TVKLogoMgrV2.this.mDownloadSeq) {
                        TVKLogoMgrV2.this.release();
                    }
                }

                // Cleared in every case, so the next addLogo builds a fresh overlay.
                TVKLogoMgrV2.this.mInit = false;
            }
        });
        // Once these are cleared, addLogo finds no logo info until the next download.
        if(this.mLogoShowInfos != null) {
            this.mLogoShowInfos.clear();
            this.mLogoShowInfos = null;
        }

        if(this.mLogoRList != null) {
            this.mLogoRList.clear();
            this.mLogoRList = null;
        }

    }

    /**
     * Puts the manager in the released state, drops the view references, returns the draw thread
     * to the pool, discards queued messages and clears the placed logos. Reached through message 5
     * and from resetLogo.
     */
    private void release() {
        this.mLogoShowState = 5;
        this.mViewGroup = null;
        this.mLastView = null;
        this.mBlankSurface = null;
        this.mSwitchDefn = false;
        if(this.mDrawThread != null) {
            // The shared thread is handed back to the pool together with its handler.
            TVKHandlerThreadPool.getInstance().recycle(this.mDrawThread, this.mLogoHandler);
            this.mDrawThread = null;
        }

        if(this.mLogoHandler != null) {
            this.mLogoHandler.removeCallbacksAndMessages(null);
            this.mLogoHandler = null;
        }

        if(this.mCurrentShowInfos != null) {
            this.mCurrentShowInfos.clear();
            this.mCurrentShowInfos = null;
        }

    }

    /**
     * Sets the render mode for message 4; calculate reads it again from the container, so this
     * value lasts only until then unless that read throws.
     */
    public void setXYaxis(int xyaxis) {
        this.mType = xyaxis;
    }

    /**
     * Creates the draw thread and its handler once; later calls reuse them until release. On an
     * OutOfMemoryError the handler stays null and onEvent drops its messages.
     */
    private void initHandler() {
        try {
            if(this.mDrawThread == null) {
                this.mDrawThread = TVKHandlerThreadPool.getInstance().obtainShareThread("TVK_DrawLogo");
                this.mLogoHandler = this.new EventHandler(this.mDrawThread.getLooper());
            }
        } catch (OutOfMemoryError oom) {
            TVKLogUtil.w(TAG, oom.getMessage());
        }

    }

    /**
     * Turns player events into handler messages so logo work runs on the draw thread. Event 0
     * carries a TVKVideoInfo and event 1 a TVKLiveVideoInfo, both leading to a download; 510, 2001
     * and 2002 lead to a reset and 1000 to a release. Event 3000 passes video width, height and
     * container, 3001 the render mode, and 3002 a new container or null.
     */
    @Override
    public void onEvent(int whatInfo, int arg1, int arg2, String info, Object obj) {
        Message msg = new Message();
        String definition = null;
        switch(whatInfo) {
            case 0:
                // An event without logos only drops the latest list and sends nothing.
                if(obj != null && obj instanceof TVKVideoInfo) {
                    TVKVideoInfo videoInfo = (TVKVideoInfo)obj;
                    if(videoInfo.getLogoList() != null && videoInfo.getLogoList().size() > 0) {
                        this.initHandler();
                        msg.what = 1;
                        LogoInfo _logoInfo = new LogoInfo();
                        // The definition name, logos and video size go into the download request;
                        // the size is what getCurrentLogoInfo matches against.
                        definition = videoInfo.getCurDefinition() != null?videoInfo.getCurDefinition().getDefn():null;
                        _logoInfo.defn = definition;
                        _logoInfo.logo = videoInfo.getLogoList();
                        _logoInfo.width = videoInfo.getWidth();
                        _logoInfo.height = videoInfo.getHeight();
                        msg.obj = _logoInfo;
                    } else {
                        this.mLogoShowInfos = null;
                        return;
                    }
                }
                break;
            case 1:
                if(obj != null && obj instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo videoInfo2 = (TVKLiveVideoInfo)obj;
                    if(videoInfo2.getLogoInfo() == null || videoInfo2.getLogoInfo().size() <= 0) {
                        this.mLogoShowInfos = null;
                        return;
                    }

                    this.initHandler();
                    // The live request sets no size, so its stored entry keeps width and height 0.
                    msg.what = 1;
                    LogoInfo _logoInfo2 = new LogoInfo();
                    definition = videoInfo2.getCurDefinition() != null?videoInfo2.getCurDefinition().getDefn():null;
                    _logoInfo2.defn = definition;
                    _logoInfo2.logo = videoInfo2.getLogoInfo();
                    msg.obj = _logoInfo2;
                }
                break;
            case 107:
                // When the config option reset_del_view is off, a definition switch is remembered
                // so the reset from the following event 2001 is skipped.
                if(obj != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()) {
                    Map params = (Map)obj;
                    String switchDefn = (String)params.get("switchDefn");
                    if(!TextUtils.isEmpty(switchDefn) && switchDefn.equals("true")) {
                        this.mSwitchDefn = true;
                        return;
                    }
                }
                break;
            case 510:
                msg.what = 3;
                break;
            case 1000:
                msg.what = 5;
                break;
            case 2001:
                // Consuming the flag means only one reset is skipped.
                if(this.mSwitchDefn && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()) {
                    this.mSwitchDefn = false;
                    return;
                }

                msg.what = 3;
                msg.obj = obj;
                break;
            case 2002:
                msg.what = 3;
                msg.obj = obj;
                break;
            case 3000:
                msg.what = 2;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = obj;
                break;
            case 3001:
                msg.what = 4;
                msg.arg1 = arg1;
                break;
            case 3002:
                msg.obj = obj;
                msg.what = 7;
        }

        // Read once into a local so the null check and the send use the same handler. Unmatched
        // events send code 0, which the handler ignores.
        EventHandler handler = this.mLogoHandler;
        if(handler != null) {
            handler.sendMessage(msg);
        }

    }

    /**
     * Runs on the draw thread, so its messages are processed one at a time in the order sent.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    LogoInfo logoInfo = (LogoInfo)msg.obj;
                    TVKLogoMgrV2.this.downloadLogo(logoInfo);
                    break;
                case 2:
                    TVKLogoMgrV2.this.addLogo(msg.arg1, msg.arg2, (ViewGroup)msg.obj);
                    break;
                default:
                    break;
                case 3:
                    TVKLogoMgrV2.this.resetLogo();
                    break;
                case 4:
                    TVKLogoMgrV2.this.setXYaxis(msg.arg1);
                    break;
                case 5:
                    TVKLogoMgrV2.this.release();
                    break;
                case 6:
                    TVKLogoMgrV2.this.reDrawLogo();
                    break;
                case 7:
                    // Message 7 without a container detaches: the old container becomes mLastView,
                    // the video size is zeroed, the overlay is marked for rebuild and the logos
                    // are removed on the main thread.
                    if(msg.obj == null) {
                        TVKLogoMgrV2.this.mLastView = TVKLogoMgrV2.this.mViewGroup;
                        TVKLogoMgrV2.this.mViewGroup = null;
                        TVKLogoMgrV2.this.mVideoW = TVKLogoMgrV2.this.mVideoH = 0;
                        TVKLogoMgrV2.this.mInit = false;
                        TVKLogoMgrV2.this.removeLogoView();
                    } else {
                        try {
                            ViewGroup viewGroup = (ViewGroup)msg.obj;
                            // With a container, only the reference is replaced; nothing is drawn
                            // or removed here.
                            TVKLogoMgrV2.this.mViewGroup = viewGroup;
                        } catch (Exception e) {
                            TVKLogUtil.w(TVKLogoMgrV2.TAG, e.getMessage());
                        }
                    }
            }

        }
    }

    /**
     * Fades a logo image view in over two steps, then cancels its own scheduled run. Example:
     * alpha 60 gives a target of 150, set as 75 on the first run and 150 on the second; the third
     * run cancels the Future.
     */
    private static class SelfTimerTask extends TimerTask {
        private static final int mCount = 2;
        private int mCurrentAlphaCount = 1;
        private Future<?> mCurrentTimer = null;
        private int mAlpha;
        private ImageView mImageView;

        public SelfTimerTask(ImageView imageView, int alpha) {
            this.mImageView = imageView;
            // The percentage is scaled to a 0..250 range.
            this.mAlpha = alpha * 250 / 100;
        }

        public void setTimer(Future<?> futureTimer) {
            this.mCurrentTimer = futureTimer;
        }

        @Override
        public void run() {
            // The alpha change happens on the main thread, and the step count is only read and
            // changed there.
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    if(SelfTimerTask.this.mCurrentAlphaCount > 2 && SelfTimerTask.this.mCurrentTimer != null) {
                        SelfTimerTask.this.mCurrentTimer.cancel(true);
                        TVKLogUtil.i(TVKLogoMgrV2.TAG, "logo timer canceld");
                    } else {
                        // setAlpha is used before SDK 16 and setImageAlpha from 16 on; an alpha of
                        // 0 leaves the view untouched.
                        if(Build.VERSION.SDK_INT < 16) {
                            if(SelfTimerTask.this.mAlpha > 0) {
                                SelfTimerTask.this.mImageView.setAlpha(SelfTimerTask.this.mAlpha * SelfTimerTask.this.mCurrentAlphaCount / 2);
                            }
                        } else if(SelfTimerTask.this.mAlpha > 0) {
                            SelfTimerTask.this.mImageView.setImageAlpha(SelfTimerTask.this.mAlpha * SelfTimerTask.this.mCurrentAlphaCount / 2);
                        }

                        ++SelfTimerTask.this.mCurrentAlphaCount;
                    }
                }
            });
        }
    }

    /**
     * Download request passed in message 1: the logos of one definition with that definition's
     * name and video size.
     */
    private static class LogoInfo {
        private ArrayList<TVKLogo> logo;
        private String defn;
        private int width;
        private int height;

        private LogoInfo() {
        }
    }

    /**
     * Stored per definition name in mLogoRList; width and height are compared with the current
     * video size.
     */
    private class LogoInfoForDefn {
        int width;
        int height;
        String defn;
        ArrayList<LogoShowInfo> logoList;

        private LogoInfoForDefn() {
        }
    }

    /**
     * Shared by every download task started in downloadLogo.
     */
    private TVKLogoDownload.CallBack callback;

    /**
     * One logo with its image view and the layout calculate last computed; mRightX is measured
     * from the right edge, mRightY from the top, and mAlpha is a percentage.
     */
    private static class LogoShowInfo {
        private TVKLogoImageView mImageView;
        private TVKLogo mLogoInfo;
        private float mRightX;
        private float mRightY;
        private float mWidth;
        private float mHeight;
        private int mAlpha;

        private LogoShowInfo() {
            this.mRightX = 0.0F;
            this.mRightY = 0.0F;
            this.mWidth = 0.0F;
            this.mHeight = 0.0F;
            this.mAlpha = 0;
        }
    }
}
