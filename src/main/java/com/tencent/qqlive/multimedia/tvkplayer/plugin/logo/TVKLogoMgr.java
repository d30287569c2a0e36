/*
 * Overlays watermark logos on a video host view, sized and placed to follow the video picture
 * inside that view. onEvent turns player events into messages that EventHandler runs on a pooled
 * draw thread. A download message builds one image view per logo, starts its TVKLogoDownload task
 * and caches the list per definition. A refresh message records the video size and host, then
 * schedules a redraw 300 ms later. The redraw scales logo geometry from video to host pixels, then
 * either adds fading-in ImageViews on the main thread or paints bitmaps onto a transparent overlay
 * SurfaceView. The draw thread, main thread and surface callbacks all share the state flags, so
 * every step checks them before acting.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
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

public class TVKLogoMgr implements ITVKPluginBase {

    private static String TAG = "Mediaplayermgr";

    private static String FILENAME = "TVKLogoMgr.java";

    private Context mContext;

    /**
     * Host the logos were attached to before the current one, so the image path and removeLogoView
     * can take the old views off it when the host changes.
     */
    private ViewGroup mLastView;

    /**
     * Current host; it is always cast to ITVKRenderSurface, so any host passed in must implement
     * that interface.
     */
    private ViewGroup mViewGroup;

    /**
     * Handler on the draw thread; null until initHandler runs and again after release, and onEvent
     * drops its messages while it is null.
     */
    private EventHandler mLogoHandler;

    /**
     * Transparent overlay used when the host displays through a SurfaceView; it is created on the
     * main thread in initView.
     */
    private SurfaceView mBlankSurface = null;

    /**
     * Written only by the overlay's surface callbacks; logoShowSurface draws only while it is
     * true.
     */
    private boolean mSurfaceReady = false;

    /**
     * Message codes sent through mLogoHandler and dispatched in EventHandler.handleMessage.
     */
    private static final int LOGO_DOWNLOAD = 1;


    private static final int LOGO_REFRESH = 2;
    private static final int LOGO_RESET = 3;
    private static final int LOGO_SETMODE = 4;
    private static final int LOGO_RELEASE = 5;

    /**
     * Always sent with a 300 ms delay by addLogo, surfaceChanged and a successful download; it
     * runs reDrawLogo.
     */
    private static final int LOGO_REDRAW = 6;

    /**
     * A null object detaches the logos from the host; a non-null object replaces the host without
     * redrawing.
     */
    private static final int LOGO_UPDATE_VIEW = 7;

    /**
     * Whether initView ran for the current host; reset and detach clear it so the next addLogo
     * builds a new overlay surface.
     */
    private boolean mInit = false;

    /**
     * Thread taken from TVKHandlerThreadPool; release hands it back together with the handler.
     */
    private HandlerThread mDrawThread = null;

    /**
     * Logos from the most recent download, used when no cached definition matches the current
     * video size.
     */
    private ArrayList<LogoShowInfo> mLogoShowInfos;

    /**
     * Per-definition cache keyed by the definition string; downloadLogo skips a definition already
     * present here.
     */
    private HashMap<String, LogoInfoForDefn> mLogoRList;

    /**
     * True between lockCanvas and unlockCanvasAndPost on the draw thread; main-thread removal of
     * the overlay is skipped while it is set. mSwitchDefn is set by event 107 to swallow the next
     * 2001 reset. mNeedDraw records that a surface draw was deferred, so a later download success
     * can schedule one.
     */
    private boolean mDrawing = false;
    private boolean mSwitchDefn = false;
    private boolean mNeedDraw = false;
    /**
     * Counts logo downloads, so a pending reset can tell that a newer download has started.
     */
    private volatile int mDownloadSeq = 0;

    /**
     * Pixel tolerance, strictly less than, for matching the video size to a cached definition's
     * size.
     */
    private int mDefaultOffset = 25;

    // 1 has init        2 has show view         3 has show        4 has reset        5 has release
    private static final int LOGO_SHOW_IDLE = 1;
    /**
     * PREPARING is set whenever a redraw is scheduled; addLogo refuses new work in PREPARING, STOP
     * and RELEASE, so only IDLE or FINISHED accept a new size.
     */
    private static final int LOGO_SHOW_PREPARING = 2;
    private static final int LOGO_SHOW_FINISHED = 3;
    private static final int LOGO_SHOW_STOP = 4;
    private static final int LOGO_SHOW_RELEASE = 5;

    private int mLogoShowState = LOGO_SHOW_IDLE;

    /**
     * Host size recorded after the last redraw; addLogo compares against it to skip repeats, and
     * zeroing it forces the next addLogo to draw.
     */
    private int mViewW;

    private int mViewH;

    /**
     * Render mode read from the host in calculate; values 6 and 2 select their own layout formulas
     * there.
     */
    private int mType;

    /**
     * Video size from the last accepted addLogo; a null LOGO_UPDATE_VIEW sets it to zero.
     */
    private int mVideoW;

    private int mVideoH;

    /**
     * List most recently laid out, kept so its ImageViews can be removed from the host later.
     */
    private ArrayList<LogoShowInfo> mCurrentShowInfos;

    /**
     * Set once a draw pass finishes; with unchanged sizes and host it makes addLogo return early.
     */
    private boolean mLogoShow = false;

    public TVKLogoMgr(Context context) {
        mContext = context;
    }

    /**
     * Runs on the main thread because it changes the view tree. For a SurfaceView host it removes
     * the overlay, but not while a draw is in progress; otherwise it removes each laid-out
     * ImageView. mLastView is cleared in both cases.
     */
    private void removeLogoView() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLastView != null) {
                        if (((ITVKRenderSurface) mLastView)
                                .getCurrentDisplayView() instanceof SurfaceView) {
                            if (!mDrawing) {
                                mLastView.removeView(mBlankSurface);
                            }
                            mLastView = null;
                        } else {
                            if (mCurrentShowInfos != null) {
                                for (int i = 0; i < mCurrentShowInfos.size(); i++) {
                                    if (mLastView != null) {
                                        mLastView.removeView(mCurrentShowInfos.get(i).mImageView);
                                    }
                                }
                            }
                            mLastView = null;
                        }
                    }
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * True when at least one logo is marked shown and has positive width and height; null or empty
     * lists give false. Example: a hidden logo plus a shown one of width 0 gives false.
     */
    private boolean isLogoValid(ArrayList<TVKLogo> logoList) {
        if (logoList == null || logoList.size() == 0) {
            return false;
        }

        boolean isValid = false;
        for (int i = 0; i < logoList.size(); i++) {
            if (logoList.get(i).getShow()) {
                if (logoList.get(i).getWidth() > 0 && logoList.get(i).getHeight() > 0) {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    /**
     * Runs on the draw thread through LOGO_DOWNLOAD. An invalid list clears mLogoShowInfos and
     * leaves the cache alone.
     */
    public void downloadLogo(LogoInfo logoInfo) {
        final ArrayList<TVKLogo> logoList;
        final String defn;
        final int videoW;
        final int videoH;

        logoList = logoInfo.logo;
        defn = logoInfo.defn;
        videoW = logoInfo.width;
        videoH = logoInfo.height;

        if (!isLogoValid(logoList)) {
            mLogoShowInfos = null;
            TVKLogUtil.e(TAG, "downloadLogo, isLogoValid");
            return;
        }

        // The sequence is bumped before the duplicate check, so even a skipped duplicate stops a
        // pending reset from releasing.
        mLogoShow = false;
        mLogoShowState = LOGO_SHOW_IDLE;
        mDownloadSeq++;
        if (mLogoRList == null) {
            mLogoRList = new HashMap<String, LogoInfoForDefn>();
        }

        // 如果这个清晰度已经下载完成,就不必再下载了
        if (!TextUtils.isEmpty(defn) && mLogoRList.containsKey(defn)) {
            TVKLogUtil.i(TAG, "downloadLogo, def error, defn: " + defn);
            return;
        }

        TVKLogUtil.i(TAG, "downloadLogo, state : " + mLogoShowState);
        ArrayList<LogoShowInfo> tmpInfoList = new ArrayList<LogoShowInfo>();
        for (int i = 0; i < logoList.size(); i++) {
            // mlogoshowInfos等初始化完成,每次downloadlogo都是新的
            LogoShowInfo logoShowInfo = new LogoShowInfo();
            TVKLogoImageView imageView = new TVKLogoImageView(mContext);

            logoShowInfo.mLogoInfo = logoList.get(i);
            logoShowInfo.mImageView = imageView;
            TVKLogoDownload downloadTask = new TVKLogoDownload(mContext, callback, imageView);
            try {
                // download
                downloadTask.execute(new String[] {logoList.get(i).getLogoUrl(),
                        logoList.get(i).getLogoHttpsUrl(),logoList.get(i).getMd5(),
                        String.valueOf(logoList.get(i).getId())});
            } catch (OutOfMemoryError error) {
                TVKLogUtil.e(TAG, error);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }

            // The entry is kept in the list even if starting the download threw.
            tmpInfoList.add(logoShowInfo);
        }

        mLogoShowInfos = tmpInfoList;

        // An empty definition is not cached; such logos are reachable only through mLogoShowInfos.
        if (!TextUtils.isEmpty(defn)) {
            LogoInfoForDefn logoForDefn = new LogoInfoForDefn();
            // Width and height are the video size used for matching; live events never set them,
            // so those entries stay 0 and only match a video under 25 pixels per side.
            logoForDefn.width = videoW;
            logoForDefn.height = videoH;
            logoForDefn.logoList = tmpInfoList;
            logoForDefn.defn = defn;
            mLogoRList.put(defn, logoForDefn);
        }

        // No-op when the draw thread already exists.
        initHandler();
    }

    /**
     * Only SurfaceView hosts need the overlay. Creation is posted to the main thread, so
     * mBlankSurface is assigned asynchronously after this returns.
     */
    private void initView() {
        /* 进行画布初始化 */
        if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBlankSurface = new SurfaceView(mContext);
                        // A transparent format lets the video show through wherever no logo is
                        // painted.
                        mBlankSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
                        mBlankSurface.getHolder().addCallback(new SurfaceHolder.Callback() {

                            @Override
                            public void surfaceDestroyed(SurfaceHolder arg0) {
                                // Once the surface is gone, the next chance to draw must redraw.
                                mSurfaceReady = false;
                                mNeedDraw = true;
                            }

                            @Override
                            public void surfaceCreated(SurfaceHolder arg0) {
                                mSurfaceReady = true;
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                    int arg3) {
                                // mNeedDraw is cleared here because this callback schedules its
                                // own redraw.
                                mNeedDraw = false;
                                if (mLogoHandler != null) {
                                    // reset时候会删除画布ye
                                    TVKLogUtil.i(TAG, "surfaceChanged ");
                                    // On API 18 a redraw is scheduled only when both the surface
                                    // and the host have positive sizes and the surface is wider
                                    // than tall; otherwise it returns without scheduling. The
                                    // removeMessages call leaves only one pending redraw.
                                    if (Build.VERSION.SDK_INT == 18) {
                                        if (mViewGroup != null && arg2 > 0 && arg3 > 0
                                                && mViewGroup.getHeight() > 0
                                                && mViewGroup.getWidth() > 0) {
                                            if (arg3 >= arg2) {
                                                TVKLogUtil.e(TAG, "width = " + arg2 + "= height = "
                                                        + arg3);
                                                return;
                                            }
                                            mLogoHandler.removeMessages(LOGO_REDRAW);
                                        } else {
                                            TVKLogUtil.e(TAG, "asurfaceChanged ddLogo,"
                                                    + " size invalid");
                                            return;
                                        }
                                    }
                                    mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);

                                    // Written from the main thread, unlike the other state changes
                                    // that run on the draw thread.
                                    mLogoShowState = LOGO_SHOW_PREPARING;
                                }
                            }

                        });
                        TVKLogUtil.i(TAG, "initview ");
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                        if (mViewGroup != null) {
                            // 预防一种很极端的情况，上次创建的没删除掉，这次又重新加进去的问题
                            mViewGroup.removeView(mBlankSurface);
                            // Zeroing the recorded size makes the next addLogo's unchanged-size
                            // check fail, so it redraws.
                            mViewW = 0;
                            mViewH = 0;
                        }

                        mViewGroup.addView(mBlankSurface, layoutParams);
                        // Media-overlay Z order puts this surface above the video surface while
                        // staying below the window.
                        mBlankSurface.setZOrderMediaOverlay(true);
                    } catch (Exception e) {
                        TVKLogUtil.i(TAG, "initview, has exception: " + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Runs on the draw thread through LOGO_REFRESH. It rejects non-positive video or host sizes,
     * keeping whatever is already shown.
     */
    public void addLogo(int videoWidth, int videoHeight,ViewGroup viewGroup){
        // 判断size是否有效,无效的状态不切换,默认还是显示之前的
        // 相同的状态不切换
        if (viewGroup == null || videoWidth <= 0 || videoHeight <= 0 || viewGroup.getHeight() <= 0
                || viewGroup.getWidth() <= 0) {
            TVKLogUtil.e(TAG, "addLogo, size invalid");
            return;
        }

        // Example: logos already drawn on a 1920x1080 host for a 1280x720 video; a second refresh
        // with the same numbers and the same host returns here.
        if (mLogoShow && (viewGroup.getWidth() == mViewW && viewGroup.getHeight() == mViewH)) {
            if (videoWidth == mVideoW && videoHeight == mVideoH && (mViewGroup == viewGroup)) {
                // 这个size之前已经加载了,不需要再加载,这里不做移除和画logo的操作
                TVKLogUtil.e(TAG, "addLogo, size invalid, not equal");
                return;
            }
        }

        // Nothing has been downloaded, so there is nothing to place.
        if ((mLogoRList == null || mLogoRList.size() == 0)
                && (mLogoShowInfos == null || mLogoShowInfos.size() == 0)) {

            TVKLogUtil.e(TAG, "addLogo, mLogoRList invalid");
            return;
        }

        // 当前状态不确定,不让切换新的状态
        if (mLogoShowState == LOGO_SHOW_PREPARING || mLogoShowState == LOGO_SHOW_RELEASE
                || mLogoShowState == LOGO_SHOW_STOP) {
            TVKLogUtil.e(TAG, "addLogo, state error: " + mLogoShowState);
            return;
        }

        // 保存videow/h,避免被异常重置了--获取到重置的值就无法进行位置计算了
        mVideoW = videoWidth;
        mVideoH = videoHeight;
        // The previous host is remembered so the image path can remove its views once the host
        // changes.
        mLastView = mViewGroup;
        mViewGroup = viewGroup;

        if (mViewGroup == null) {
            return;
        }

        // 初始化一次
        if (!mInit) {
            initView();
            mInit = true;
        }

        // On API 18 a portrait or square host is refused and the state stays as it was. A
        // landscape host drops any pending redraw so only one runs.
        if (Build.VERSION.SDK_INT == 18) {
            if (mViewGroup.getHeight() >= mViewGroup.getWidth()) {
                TVKLogUtil.e(TAG, "width <= height");
                return;
            } else {
                mLogoHandler.removeMessages(LOGO_REDRAW);
            }
        }

        // 开始进入准备状态
        mLogoShowState = LOGO_SHOW_PREPARING;
        mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
    }

    /**
     * Returns the first cached definition whose size is within mDefaultOffset of the video size on
     * both axes. Example: video 1280x720 matches a cached 1280x720 entry (difference 0) but not a
     * 1920x1080 one. With several matches, HashMap order decides which one is used.
     */
    private ArrayList<LogoShowInfo> getCurrentLogoInfo() {
        String defn = "";
        ArrayList<LogoShowInfo> ret = new ArrayList<LogoShowInfo>();
        try {
            if (mLogoRList != null && mLogoRList.size() > 0) {
                Iterator<LogoInfoForDefn> iterator = mLogoRList.values().iterator();
                // 找分辨率匹配的分辨率
                LogoInfoForDefn temp;
                while (iterator.hasNext()) {
                    temp = iterator.next();
                    if (Math.abs(mVideoW - temp.width) < mDefaultOffset
                            && Math.abs(mVideoH - temp.height) < mDefaultOffset) {

                        defn = temp.defn;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "getCurrentLogoInfo error");
        }

        // The new list holds the same entry objects, so calculate's field writes reach the cached
        // entries.
        if (!TextUtils.isEmpty(defn) && mLogoRList != null && mLogoRList.size() > 0) {
            ret.addAll(mLogoRList.get(defn).logoList);
        } else if (mLogoShowInfos != null) {
            ret.addAll(mLogoShowInfos);
        } else {
            // When neither the cache nor the last download has logos, the result is null.
            ret = mLogoShowInfos;
        }
        return ret;
    }
    /**
     * Runs on the draw thread through LOGO_REDRAW. The ImageView path is posted to the main thread
     * because it edits the view tree; the surface path draws here by locking the overlay's canvas.
     * The host size is recorded afterwards for addLogo's skip check.
     */
    private void reDrawLogo() {
        try {
            if (mViewGroup == null ||
                    ((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() == null ||
                    !(((ITVKRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView)) {
                TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                    @Override public void run() {
                        logoShowImageView();
                        try {
                            if (mViewGroup != null) {
                                mViewW = mViewGroup.getWidth();
                                mViewH = mViewGroup.getHeight();
                            }
                        } catch (Exception e) {
                            TVKLogUtil.w(TAG, e.getMessage());
                        }
                    }
                });
            } else {
                logoShowSurface();
                try {
                    if (mViewGroup != null) {
                        mViewW = mViewGroup.getWidth();
                        mViewH = mViewGroup.getHeight();
                    }
                } catch (Exception e) {
                    TVKLogUtil.w(TAG,e.getMessage());
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG,"width <= height");
        }
    }
    /**
     * Logo geometry is in video pixels; wRatio and hRatio are host-to-video scales per axis.
     * rightX is the gap from the host's right edge, as both draw paths use it. Example: host
     * 1920x1080 with video 1280x720 gives 1.5 on both axes, so the width-scaled branch applies: a
     * 100x40 logo at x=20, y=30 becomes 150x60 with rightX 30 and rightY 0+45=45.
     */
    private ArrayList<LogoShowInfo> calculate(ArrayList<LogoShowInfo> infoList) {
        if (infoList == null || infoList.size() == 0 || mViewGroup == null) {
            return infoList;
        }
        try {
            // mType is refreshed from the host on every pass; if reading it throws, the previous
            // value stays.
            mType = ((ITVKRenderSurface) mViewGroup).getViewRenderMode();
        } catch (Exception e) {
            TVKLogUtil.w(TAG,e.getMessage());
        }

        // 获取到当前的ratio
        float logoW = 0;
        float logoH = 0;
        int alpha = 0;
        float rightX = 0;
        float rightY = 0;
        for (int i = 0; i < infoList.size(); i++) {
            TVKLogo info = infoList.get(i).mLogoInfo;
            if ((mVideoH > 0) && (mVideoW > 0) && info != null) {
                float wRatio = ((float) (((mViewGroup.getWidth()) / (float) (mVideoW))));
                float hRatio = ((float) (((mViewGroup.getHeight()) / (float) (mVideoH))));

                // 按默认宽来处理
                if ((wRatio - hRatio) > 0.001) {
                    alpha = info.getAlpha();
                    if (mType == 6) {
                        float base = mViewGroup.getHeight();
                        float fractor = ((float) mVideoW) / mVideoH;
                        // offset reduces to mVideoH/mVideoW; for 1280x720 it is 0.5625, which
                        // scales the height ratio down further.
                        float offset = base / (fractor * base);

                        logoW = info.getWidth() * hRatio * offset;
                        logoH = info.getHeight() * hRatio * offset;
                        rightX = (mViewGroup.getWidth() - mVideoW * hRatio * offset) / 2 + info
                                .getX() * hRatio * offset;
                        rightY = hRatio * info.getY() * offset;
                    } else if (mType == 2) {
                        logoW = info.getWidth() * wRatio;
                        logoH = info.getHeight() * wRatio;
                        rightX = info.getX() * wRatio;
                        rightY = wRatio * info.getY();
                    } else {
                        logoW = info.getWidth() * hRatio;
                        logoH = info.getHeight() * hRatio;
                        rightX = (mViewGroup.getWidth() - mVideoW * hRatio) / 2 + info.getX() * hRatio;
                        rightY = hRatio * info.getY();
                    }
                } else {
                    logoW = info.getWidth() * wRatio;
                    logoH = info.getHeight() * wRatio;
                    alpha = info.getAlpha();
                    // 按默认高来处理
                    rightX = info.getX() * wRatio;
                    // Width-bound case: the vertical term centers the picture in the host, then
                    // adds the scaled logo offset.
                    rightY = (mViewGroup.getHeight() - mVideoH * wRatio) / 2 + wRatio * info.getY();
                }
            }

            infoList.get(i).mAlpha = alpha;
            infoList.get(i).mHeight = logoH;
            infoList.get(i).mWidth = logoW;
            infoList.get(i).mRightX = rightX;
            infoList.get(i).mRightY = rightY;
        }

        return infoList;
    }

    /**
     * Runs on the main thread. It takes the old ImageViews off the previous host, then adds each
     * new one with right and top margins, so placement follows rightX and rightY from calculate.
     */
    private void logoShowImageView() {
        if (mLastView != null && mCurrentShowInfos != null) {
            for (int i = 0; i < mCurrentShowInfos.size(); i++) {
                mLastView.removeView(mCurrentShowInfos.get(i).mImageView);
            }
        }

        mLastView = mViewGroup;
        ArrayList<LogoShowInfo> tmp = getCurrentLogoInfo();
        calculate(tmp);
        mCurrentShowInfos = tmp;

        if (tmp != null && tmp.size() > 0) {
            try {
                for (int j = 0; j < tmp.size(); j++) {
                    // 添加
                    LogoShowInfo showInfo = tmp.get(j);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (showInfo.mWidth),
                            (int) showInfo.mHeight);

                    layoutParams.setMargins(0, (int) showInfo.mRightY, (int) showInfo.mRightX, 0);
                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

                    // Each logo fades in through its own task, polled every 20 ms on the shared
                    // scheduled executor.
                    SelfTimerTask task = new SelfTimerTask(showInfo.mImageView, showInfo.mAlpha);
                    Future<?> future =
                            TVKThreadUtil.getScheduledExecutorServiceInstance()
                                    .scheduleAtFixedRate(task, 0, 20, TimeUnit.MILLISECONDS);
                    task.setTimer(future);

                    TVKLogUtil.i(TAG, "logoW=" + (showInfo.mWidth) + "::logoH" + (showInfo.mHeight)
                            + "x=" + showInfo.mRightX + "y=" + showInfo.mRightY);

                    // 替换画布
                    if (showInfo.mImageView.getParent() != null) {
                        ((ViewGroup) showInfo.mImageView.getParent()).removeView(showInfo
                                .mImageView);
                        mViewGroup.addView(showInfo.mImageView, layoutParams);
                    } else {
                        mViewGroup.addView(showInfo.mImageView, layoutParams);
                    }

                }
            } catch (Exception e) {
                TVKLogUtil.w(TAG, e.getMessage());
            } catch (OutOfMemoryError error) {
                TVKLogUtil.w(TAG, error.getMessage());
            }
        }

        // Marked finished even when adding views threw, so addLogo accepts the next size.
        mLogoShowState = LOGO_SHOW_FINISHED;
        mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowImageView, done ");
    }

    /**
     * Runs on the draw thread. The pass is deferred through mNeedDraw when the overlay is not
     * ready or the logos are stopped or released; the state still becomes FINISHED below.
     */
    private void logoShowSurface() {
        // 替换画布
        ArrayList<LogoShowInfo> tmp = calculate(getCurrentLogoInfo());
        mCurrentShowInfos = tmp;

        // 在surface销毁了,或者logo为停止/release
        if (!mSurfaceReady || mLogoShowState == LOGO_SHOW_STOP
                || mLogoShowState == LOGO_SHOW_RELEASE) {
            mNeedDraw = true;
        } else {
            Canvas c = null;
            try {
                c = mBlankSurface.getHolder().lockCanvas();

                if (c != null) {
                    // 开始画logo,激活drawing标识
                    mDrawing = true;
                    if (tmp != null && tmp.size() > 0) {
                        if (Build.VERSION.SDK_INT == 18) {
                            // On API 18 a square host posts the canvas unchanged and ends the
                            // pass.
                            if (mViewGroup.getWidth() == mViewGroup.getHeight()) {
                                mBlankSurface.getHolder().unlockCanvasAndPost(c);
                                mDrawing = false;
                                mLogoShowState = LOGO_SHOW_FINISHED;
                                return;
                            } else {
                                // Both branches clear the whole canvas so logos from an earlier
                                // layout do not remain.
                                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            }
                        } else {
                            Paint paint = new Paint();
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            c.drawPaint(paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        }

                        for (int i = 0; i < tmp.size(); i++) {
                            LogoShowInfo showInfo = tmp.get(i);
                            Bitmap bitmap = showInfo.mImageView.getBitmap();

                            // 表示还未加载完成,不进行画图
                            if (bitmap == null) {
                                mNeedDraw = true;
                            } else if (Build.VERSION.SDK_INT == 18 && mViewGroup.getHeight() <= showInfo.mRightY){
                                mNeedDraw = true;
                            } else {
                                Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                                // The destination rectangle is measured from the right edge.
                                // Example: host width 1920, rightX 30 and width 150 give left 1740
                                // and right 1890.
                                Rect rect2 = new Rect(
                                        (int) (mViewGroup.getWidth() - showInfo.mRightX - showInfo.mWidth),
                                        (int) showInfo.mRightY,
                                        (int) (mViewGroup.getWidth() - showInfo.mRightX),
                                        (int) (showInfo.mRightY + showInfo.mHeight));

                                TVKLogUtil.i(TAG, "logoW=" + (int) (mViewGroup.getWidth()
                                        - showInfo.mRightX - showInfo.mWidth) + "::logoH" + (int) showInfo.mRightY
                                        + "HH=" + (int) (mViewGroup.getWidth() - showInfo.mRightX)
                                        + "ww=" + (int) (showInfo.mRightY + showInfo.mHeight));

                                Paint paint = new Paint();
                                // Alpha is a percentage scaled to 0-255; 80 gives 204.
                                paint.setAlpha(showInfo.mAlpha * 255 / 100);
                                paint.setFilterBitmap(true);

                                c.drawBitmap(showInfo.mImageView.getBitmap(), rect1, rect2, paint);

                            }
                        }
                    }
                    mBlankSurface.getHolder().unlockCanvasAndPost(c);
                    mDrawing = false;
                }
            } catch (Throwable th) {
                TVKLogUtil.i(TAG, th.toString());
                // The canvas is unlocked on failure only if it was locked; otherwise the holder
                // would stay locked.
                if (mDrawing) {
                    mDrawing = false;
                    try {
                        mBlankSurface.getHolder().unlockCanvasAndPost(c);
                    } catch (Throwable t) {
                        TVKLogUtil.i(TAG, t.toString());
                    }
                }
            }
        }

        mLogoShowState = LOGO_SHOW_FINISHED;
        mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowSurface, done ");
    }

    /**
     * Callable from any thread. STOP is set at once so addLogo refuses until release. Cached logos
     * are dropped immediately, while view removal and release happen later on the main thread.
     * Release is skipped when a newer download has started in the meantime.
     */
    public void resetLogo() {
        mLogoShow = false;
        mLogoShowState = LOGO_SHOW_STOP;
        mNeedDraw = false;
        mType = 0;
        // Snapshot compared on the main thread to tell whether a download came after this reset.
        final int downloadSeq = mDownloadSeq;
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mViewGroup != null) {
                        if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                            if (!mDrawing) {
                                if ((mBlankSurface != null)) {
			                        // On API 18 an overlay whose logos are already released stays
			                        // attached; other releases and versions remove it.
			                        if (mLogoShowState != LOGO_SHOW_RELEASE || Build.VERSION.SDK_INT != 18) {
			                            mViewGroup.removeView(mBlankSurface);
			                        }
			                    }
                            }
                        } else {
                            if (mCurrentShowInfos != null) {
                                for (int i = 0; i < mCurrentShowInfos.size(); i++) {
                                    if (mViewGroup != null) {
                                        mViewGroup.removeView(mCurrentShowInfos.get(i).mImageView);
                                    }
                                }
                            }
                        }
                        mViewW = 0;
                        mViewH = 0;
                    }
                    if (downloadSeq == mDownloadSeq) {
                        release();
                    }
                } catch (Exception e) {
                    if (downloadSeq == mDownloadSeq) {
                        release();
                    }
                }
                // Cleared whether or not release ran, so the next addLogo re-creates the overlay.
                mInit = false;
            }
        });

        // Caches are dropped on the calling thread right away, before the posted removal runs.
        if (mLogoShowInfos != null) {
            mLogoShowInfos.clear();
            mLogoShowInfos = null;
        }

        if (mLogoRList != null) {
            mLogoRList.clear();
            mLogoRList = null;
        }
    }

    /**
     * Drops host references, returns the draw thread to the pool, discards pending messages and
     * forgets the laid-out list. Afterwards onEvent discards events until a download event creates
     * a new handler.
     */
    private void release() {
        mLogoShowState = LOGO_SHOW_RELEASE;
        mViewGroup = null;
        mLastView = null;
        mBlankSurface = null;
        mSwitchDefn = false;

        if (mDrawThread != null) {
            TVKHandlerThreadPool.getInstance().recycle(mDrawThread, mLogoHandler);
            mDrawThread = null;
        }

        if (mLogoHandler != null) {
            mLogoHandler.removeCallbacksAndMessages(null);
            mLogoHandler = null;
        }

        if (mCurrentShowInfos != null) {
            mCurrentShowInfos.clear();
            mCurrentShowInfos = null;
        }
    }

    /**
     * Stored value lasts only until calculate reads the host's own render mode.
     */
    public void setXYaxis(int type) {
        mType = type;
    }

    /**
     * Creates the thread and handler once; later calls keep the existing pair until release clears
     * them.
     */
    private void initHandler() {
        try {
            if (mDrawThread == null) {
                mDrawThread = TVKHandlerThreadPool.getInstance().obtainShareThread("TVK_DrawLogo");
                mLogoHandler = new EventHandler(mDrawThread.getLooper());
            }
        } catch (OutOfMemoryError er) {
            TVKLogUtil.w(TAG, er.getMessage());
        }
    }

    /**
     * Maps player event ids to draw-thread messages. Events not listed, and download events whose
     * payload has the wrong type, send a message with code 0, which EventHandler ignores.
     */
    @Override
    public void onEvent(int eventId, int param1, int param2, String param3, Object param4) {
        Message msg = new Message();
        switch (eventId) {
            case 1000:
                msg.what = LOGO_RELEASE;
                break;
            case 107:
                // Only when the reset_del_view setting is false does a switchDefn of "true" set
                // mSwitchDefn, returning without a message.
                if (param4 != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    String switchDefn = ((Map<String, String>) param4).get("switchDefn");
                    if (!TextUtils.isEmpty(switchDefn) && switchDefn.equals("true")) {
                        mSwitchDefn = true;
                        return;
                    }
                }
                break;

            case 510:
                msg.what = LOGO_RESET;
                break;
            case 3000:
                msg.what = LOGO_REFRESH;
                msg.arg1 = param1;
                msg.arg2 = param2;
                msg.obj = param4;
                break;
            case 3001:
                msg.what = LOGO_SETMODE;
                msg.arg1 = param1;
                break;
            // A VOD info with logos creates the handler first so its download message is not
            // dropped; an empty list clears the last download's logos on the calling thread.
            case 0:
                if (param4 != null && param4 instanceof TVKVideoInfo) {

                    TVKVideoInfo info = (TVKVideoInfo) param4;
                    if (info.getLogoList() != null && info.getLogoList().size() > 0) {
                        initHandler();
                        msg.what = LOGO_DOWNLOAD;
                        LogoInfo logoInfo = new LogoInfo();
                        logoInfo.defn =
                                info.getCurDefinition() != null
                                        ? info.getCurDefinition().getDefn()
                                        : null;
                        logoInfo.logo = info.getLogoList();
                        logoInfo.width = info.getWidth();
                        logoInfo.height = info.getHeight();
                        msg.obj = logoInfo;
                    } else {
                        mLogoShowInfos = null;
                        return;
                    }
                }
                break;

            // Live info carries no video size, so the request's width and height stay 0.
            case 1:
                if (param4 != null && param4 instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo liveInfo = (TVKLiveVideoInfo) param4;
                    if (liveInfo.getLogoInfo() != null && liveInfo.getLogoInfo().size() > 0) {
                        initHandler();
                        msg.what = LOGO_DOWNLOAD;
                        LogoInfo logoInfo = new LogoInfo();
                        logoInfo.defn =
                                liveInfo.getCurDefinition() != null
                                        ? liveInfo.getCurDefinition().getDefn()
                                        : null;
                        logoInfo.logo = liveInfo.getLogoInfo();
                        msg.obj = logoInfo;
                    } else {
                        mLogoShowInfos = null;
                        return;
                    }
                }
                break;
            case 3002:
                msg.what = LOGO_UPDATE_VIEW;
                msg.obj = param4;
                break;
            case 2001:
                // With reset_del_view false, the first 2001 after a definition switch is swallowed
                // and the flag cleared; the next one resets.
                if (mSwitchDefn && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    mSwitchDefn = false;
                    return;
                } else {
                    msg.what = LOGO_RESET;
                    msg.obj = param4;
                }
                break;
            case 2002:
                msg.what = LOGO_RESET;
                msg.obj = param4;
                break;
            default:
                break;
        }

        // Read once into a local because release on the draw thread can null the field.
        EventHandler handler = mLogoHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }

    }

    /**
     * Carries one download request from onEvent to downloadLogo.
     */
    private static class LogoInfo {
        private String defn;
        private ArrayList<TVKLogo> logo;
        private int width;
        private int height;
    }

    /**
     * Cached logos for one definition; width and height are the video size matched in
     * getCurrentLogoInfo.
     */
    private class LogoInfoForDefn {
        String defn;
        ArrayList<LogoShowInfo> logoList;
        int width;
        int height;
    }

    /**
     * One logo: its source data, its view, and the host-pixel layout written by calculate. mAlpha
     * is a percentage, as both draw paths scale it by 100.
     */
    private static class LogoShowInfo {
        private TVKLogo mLogoInfo;
        private TVKLogoImageView mImageView;
        private float mRightX = 0;
        private float mRightY = 0;
        private float mWidth = 0;
        private float mHeight = 0;
        private int mAlpha = 0;

    }

    /**
     * Runs every state-changing entry point on the draw thread, in the order the messages were
     * sent.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGO_DOWNLOAD:
                    LogoInfo logoInfo = (LogoInfo) msg.obj;
                    downloadLogo(logoInfo);
                    break;
                case LOGO_REFRESH:
                    addLogo(msg.arg1, msg.arg2,(ViewGroup) msg.obj);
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
                    // Detaching remembers the old host for removeLogoView and zeroes the video
                    // size so the next addLogo cannot match a stale layout.
                    if (msg.obj == null) {
                        mLastView = mViewGroup;
                        mViewGroup = null;
                        mVideoH = 0;
                        mVideoW = 0;
                        mInit = false;
                        removeLogoView();
                    } else {
                        try {
                            // A wrong object type is caught and logged, keeping the current host.
                            mViewGroup = (ViewGroup) msg.obj;
                        } catch (Exception e) {
                            TVKLogUtil.w(TAG, e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fades a logo in over two main-thread steps. mAlpha becomes the percentage times 250/100, so
     * 80 gives 200. The view gets 100 on the first tick and 200 on the second; the third tick
     * cancels the schedule.
     */
    private static class SelfTimerTask extends TimerTask {
        private static final int mCount = 2;
        private int mAlpha;
        private int mCurrentAlphaCount = 1;
        private ImageView mImageView;

        private Future<?> mCurrentTimer = null;

        public SelfTimerTask(ImageView view, int _alpha) {
            super();
            mImageView = view;
            mAlpha = (_alpha * (250)) / 100;
        }

        /**
         * Called right after scheduling; the cancel check only fires from the third tick on, by
         * which point the future is set.
         */
        public void setTimer(Future<?> feature) {
            mCurrentTimer = feature;
        }

        @Override
        public void run() {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentAlphaCount > mCount && mCurrentTimer != null) {
                        mCurrentTimer.cancel(true);
                        TVKLogUtil.i(TAG, "logo timer canceld");
                        return;
                    }

                    // setImageAlpha exists only from Jelly Bean; older versions use
                    // ImageView.setAlpha(int).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        if (mAlpha > 0) {
                            mImageView.setAlpha(mAlpha * mCurrentAlphaCount / 2);
                        }
                    } else {
                        if (mAlpha > 0) {
                            mImageView.setImageAlpha(mAlpha * mCurrentAlphaCount / 2);
                        }
                    }
                    mCurrentAlphaCount++;
                }
            });
        }
    }
    /**
     * On success with a SurfaceView host, a draw deferred earlier is rescheduled once the overlay
     * is ready; the ImageView path needs no redraw here.
     */
    private TVKLogoDownload.CallBack callback = new TVKLogoDownload.CallBack() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            if (mViewGroup != null && (((ITVKRenderSurface) mViewGroup)
                    .getCurrentDisplayView() instanceof SurfaceView)) {
                if (mNeedDraw && mSurfaceReady) {
                    mNeedDraw = false;
                    if (mLogoHandler != null) {
                        mLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
                        mLogoShowState = LOGO_SHOW_PREPARING;
                    }
                }
            }
        }
        @Override
        public void onFailure(int error) {
            TVKLogUtil.i(TAG, "download onFailure ");
        }
    };
}
