/*
 * Overlays timed logo images on a video view. Player events arrive through onEvent and become
 * messages for an EventHandler on a pooled background thread. That thread loads a JSON or live
 * description into a TVKDynamicsLogo whose scenes each carry an image view and a logo rectangle. A
 * 500 ms timer compares the playback position with each scene's in and out times and posts
 * redraws. A redraw either paints the visible scenes on a transparent SurfaceView laid over the
 * video, or positions the scenes' image views inside the view group on the main thread.
 * mViewGroup, mCurrentDynamicsInfos and mLogoShowState are shared by the handler thread, the timer
 * and the main thread, and each draw needs addLogo to have stored the video size and view group
 * first.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigFetch;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.LocalCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVKDynamicsLogoMgr implements ITVKPluginBase {
    /**
     * Message codes handled by EventHandler. LOGO_REDRAW is posted by the timer, by addLogo, by
     * the surface callbacks and by the image download callback.
     */
    private static final int LOGO_REDRAW = 6;
    private static final int LOGO_DOWNLOAD = 1;      //下载
    private static final int LOGO_REFRESH = 2;       //更新画布
    private static final int LOGO_RESET = 3;         //重置
    private static final int LOGO_SETMODE = 4;       //更新类型
    private static final int LOGO_RELEASE = 5;       //释放
    private static final int LOGO_UPDATE_VIEW = 7;   //更新画布
    private static final int LOGO_DOWNLOAD_LIVE = 8; //直播动态logo下载

    /**
     * Show states. addLogo sets PREPARING, each draw pass ends with FINISHED, resetLogo sets STOP,
     * and release and reset set RELEASE. addLogo refuses to run in PREPARING, STOP or RELEASE, so
     * after one addLogo the next is rejected until a draw pass has finished.
     */
    private static final int LOGO_SHOW_IDLE = 1;
    private static final int LOGO_SHOW_PREPARING = 2;
    private static final int LOGO_SHOW_FINISHED = 3;
    private static final int LOGO_SHOW_STOP = 4;
    private static final int LOGO_SHOW_RELEASE = 5;

    private static String FILENAME = "TVKDynamicsLogoMgr.java";
    /**
     * Tag used for every log call in this class.
     */
    private static String TAG = "Mediaplayermgr";

    private ITVKMediaPlayer mMediaPlayer;
    private Context mContext;

    /**
     * Set true at the end of each draw pass and false by resetLogo. Together with the cached sizes
     * below, it lets addLogo skip a request that would change nothing.
     */
    private boolean mLogoShow = false;
    /**
     * Transparent overlay created by initView only when the render surface currently displays a
     * SurfaceView. logoShowSurface paints onto its canvas.
     */
    private SurfaceView mBlankSurface = null;
    private int mLogoShowState = LOGO_SHOW_IDLE;
    /**
     * Always cast to ITVKRenderSurface before use, so whatever is stored here must implement it.
     * mViewW and mViewH hold the size recorded after the last redraw, and zero forces the next
     * addLogo to go ahead.
     */
    private ViewGroup mViewGroup;
    private int mViewW;
    private int mViewH;
    /**
     * Source video size from addLogo. calculate scales against it, and both values must be
     * positive for calculate to produce a non-zero placement.
     */
    private int mVideoW;
    private int mVideoH;
    /**
     * Tracks the overlay surface's lifecycle through its callbacks. logoShowSurface draws only
     * while this is true.
     */
    private boolean mSurfaceReady = false;
    /**
     * Guards initView and startTimer so they run once per attach. removeLogoView and resetLogo
     * clear it.
     */
    private boolean mInit = false;

    /**
     * Parsed descriptions keyed by vid followed by the MD5 of the description URL, so a repeated
     * request reuses the parsed scenes and their image views.
     */
    private HashMap<String, TVKDynamicsLogo> mDynamicsLogoInfoList = new HashMap<String, TVKDynamicsLogo>();
    /**
     * Description that the timer and both draw paths read. Either download method replaces it.
     */
    private TVKDynamicsLogo mCurrentDynamicsInfos;

    /**
     * Layout mode set through LOGO_SETMODE. calculate treats the values 6 and 2 specially, and
     * resetLogo sets it back to 0.
     */
    private int mType;

    private EventHandler mDynamicsLogoHandler;

    /**
     * Set by event 107 when its map holds "switchDefn" = "true". While set, event 103 sends no
     * refresh, and the next event 2001 is dropped once and clears the flag.
     */
    private boolean mIsSwitchDefn = false;
    /**
     * Number of whole duration cycles already played. Scenes are shown only in cycles from their
     * start up to, but not including, their end.
     */
    private int mRepeatCount = 0;
    /**
     * Wall-clock base for run mode 2, where the position is the milliseconds since this time
     * rather than the player position. Events 103 and 701 set it.
     */
    private long mCurrentTime = 0;

    /**
     * Handle of the 500 ms fixed-rate task. startTimer schedules a new task only while this is
     * null, and every cancel path sets it back to null.
     */
    private Future<?> mLogoTimer = null;

    /**
     * Set when a draw could not run, because the surface was not ready or a bitmap was still
     * missing. A later successful image download turns it into a redraw.
     */
    private boolean mNeedDraw = false;

    /**
     * Download results reach this code only in the SurfaceView case. When a draw was pending and
     * the surface is ready, a redraw is scheduled 300 ms later. In the ImageView case, and on
     * failure, only the reason is logged.
     */
    private TVKLogoDownload.CallBack callback = new TVKLogoDownload.CallBack() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            if (mViewGroup != null && (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView)) {
                if (mNeedDraw && mSurfaceReady) {
                    mNeedDraw = false;
                    if (mDynamicsLogoHandler != null) {
                        // Marking PREPARING here also makes addLogo refuse new work until this
                        // redraw has completed.
                        mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
                        mLogoShowState = LOGO_SHOW_PREPARING;
                    }
                }
            }
        }

        @Override
        public void onFailure(int reason) {
            TVKLogUtil.i(TAG, "image download failed,  " + reason);
        }
    };

    /**
     * Only stores the collaborators. The handler thread is created lazily by initHandlerThread on
     * event 1 or 5901, and onEvent drops every message while the handler is still null.
     */
    public TVKDynamicsLogoMgr(Context context, ITVKMediaPlayer mediaPlayer) {
        this.mContext = context;
        this.mMediaPlayer = mediaPlayer;
    }

    /**
     * Handles LOGO_UPDATE_VIEW with a null view. The work is posted to the main thread because it
     * changes the view hierarchy. It detaches the overlay or the scene image views, stops the
     * timer and clears the cached size and mInit, so the next addLogo initializes again.
     */
    private void removeLogoView() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mViewGroup != null) {
                        if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                            mViewGroup.removeView(mBlankSurface);
                        } else {
                            if (mCurrentDynamicsInfos != null) {
                                ArrayList<TVKDynamicsLogo.Scenes> scenes = mCurrentDynamicsInfos.getScenes();
                                if (scenes != null) {
                                    logoRemove(mCurrentDynamicsInfos);
                                }
                            }
                        }
                        // Cleared only after the removals above, which still need the reference.
                        mViewGroup = null;
                        if (mLogoTimer != null) {
                            mLogoTimer.cancel(true);
                            mLogoTimer = null;
                        }

                        mViewW = 0;
                        mViewH = 0;
                    }
                    // Cleared even when no view group was attached, so the next addLogo always
                    // re-runs initView and startTimer.
                    mInit = false;
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Detaches every scene's image view from mViewGroup and must run on the main thread. Any
     * exception, including the one raised when mViewGroup is null, and OutOfMemoryError are caught
     * and ignored.
     */
    private void logoRemove(TVKDynamicsLogo dynamicsLogo) {
        if (dynamicsLogo != null) {
            ArrayList<TVKDynamicsLogo.Scenes> scenesArrayList = dynamicsLogo.getScenes();
            if (scenesArrayList != null && scenesArrayList.size() > 0) {
                try {
                    for (int i = 0; i < scenesArrayList.size(); i++) {
                        mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Copies a live descriptor field by field into a new TVKDynamicsLogo, giving each scene a
     * fresh image view and starting its image download. The result becomes current straight away
     * and is not added to the cache map.
     */
    public void downloadLogoForLive(TVKLiveVideoInfo.DynamicsLogo liveDynamicsLogo, String vid) {
        TVKDynamicsLogo dynamicsLogo = new TVKDynamicsLogo();
        dynamicsLogo.setDuration(liveDynamicsLogo.getDuration());
        dynamicsLogo.setRunMode(liveDynamicsLogo.getRunMode());
        dynamicsLogo.setRepeat(liveDynamicsLogo.getRepeat());
        dynamicsLogo.setScale(liveDynamicsLogo.getScale());
        dynamicsLogo.setStartTime(liveDynamicsLogo.getStartTime());
        for (int j = 0; j < liveDynamicsLogo.getScenes().size(); j++) {
            TVKLiveVideoInfo.DynamicsLogo.Scenes scenes = (TVKLiveVideoInfo.DynamicsLogo.Scenes) liveDynamicsLogo.getScenes().get(j);
            TVKDynamicsLogo.Scenes scene = new TVKDynamicsLogo.Scenes();
            scene.setEnd(scenes.getEnd());
            scene.setInTime(scenes.getInTime());
            scene.setOutTime(scenes.getOutTime());
            scene.setStart(scenes.getStart());
            scene.setLogoInfo(scenes.getLogoInfo());
            TVKLogoImageView iv = new TVKLogoImageView(mContext);
            scene.setImageView(iv);
            // Arguments in order: plain URL, HTTPS URL, MD5, and the logo id as a string. When the
            // image arrives, the callback above is notified.
            new TVKLogoDownload(mContext, callback, iv).execute(scene.getLogoInfo().getLogoUrl(),
                    scene.getLogoInfo().getLogoHttpsUrl(), scene.getLogoInfo().getMd5(), String.valueOf(scene.getLogoInfo().getId()));
            dynamicsLogo.addScenes(scene);
        }
        mCurrentDynamicsInfos = dynamicsLogo;
    }

    /**
     * Runs on the handler thread because it may fetch over the network. Descriptions are keyed by
     * vid plus the MD5 of the url, and a key that was already parsed is not parsed again but made
     * current. The JSON is read from LocalCache first and downloaded only on a miss. Without a
     * cache instance json stays null and nothing is parsed.
     */
    public void downloadLogo(String url, String vid) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cache hit: the parsed description becomes current and nothing is read or downloaded.
        if (mDynamicsLogoInfoList != null && mDynamicsLogoInfoList.containsKey(vid + TVKUtils.getMd5(url))) {
            mCurrentDynamicsInfos = mDynamicsLogoInfoList.get(vid + TVKUtils.getMd5(url));
            return;
        }
        String json = null;
        try {
            LocalCache localCache = LocalCache.get(mContext);
            if (localCache != null) {
                json = localCache.getAsString(vid + TVKUtils.getMd5(url));
                if (TextUtils.isEmpty(json)) {
                    // On a cache miss the JSON is fetched over the network and stored under the
                    // same key, so later calls read it locally.
                    json = TVKConfigFetch.downloadConfig(url);
                    localCache.put(vid + TVKUtils.getMd5(url), json);
                }
            }
            TVKDynamicsLogo logoInfos = parsejson(json);
            if (logoInfos != null && mDynamicsLogoInfoList != null) {
                // The key is checked again before insertion, so an entry added in the meantime is
                // not overwritten and the current description is left as it was.
                if (!mDynamicsLogoInfoList.containsKey(vid + TVKUtils.getMd5(url))) {
                    mDynamicsLogoInfoList.put(vid + TVKUtils.getMd5(url), logoInfos);
                    mCurrentDynamicsInfos = logoInfos;

                }
            }
        } catch (Exception e) {
            TVKLogUtil.i(TAG, "download logo ex:" + e.toString());
        }
    }

    /**
     * Builds a description from JSON. runmod, duration, start, rw and repeat are optional, but
     * "scenes" is required because getJSONArray throws when it is missing. Each scene takes in,
     * out, start and end, plus an optional "wi" array. A scene without "wi" gets no logo info and
     * no image view.
     */
    private TVKDynamicsLogo parsejson(String json) {
        TVKDynamicsLogo dynamicsLogo = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    dynamicsLogo = new TVKDynamicsLogo();
                    if (jsonObject.has("runmod")) {
                        dynamicsLogo.setRunMode(jsonObject.optInt("runmod"));
                    }
                    if (jsonObject.has("duration")) {
                        dynamicsLogo.setDuration(jsonObject.optInt("duration", 0));
                    }
                    if (jsonObject.has("start")) {
                        dynamicsLogo.setStartTime(jsonObject.optInt("start", 0));
                    }
                    if (jsonObject.has("rw")) {
                        dynamicsLogo.setScale(jsonObject.optInt("rw", 0));
                    }
                    if (jsonObject.has("repeat")) {
                        dynamicsLogo.setRepeat(jsonObject.optInt("repeat", 0));
                    }

                    // If this key is absent, the exception is caught below and the whole parse
                    // returns null.
                    JSONArray scenes = jsonObject.getJSONArray("scenes");
                    if (scenes != null) {
                        for (int j = 0; j < scenes.length(); j++) {
                            TVKDynamicsLogo.Scenes scenes1 = new TVKDynamicsLogo.Scenes();
                            if (scenes.getJSONObject(j).has("in")) {
                                scenes1.setInTime(scenes.getJSONObject(j).optInt("in", 0));
                            }
                            if (scenes.getJSONObject(j).has("out")) {
                                scenes1.setOutTime(scenes.getJSONObject(j).optInt("out", 0));
                            }
                            if (scenes.getJSONObject(j).has("start")) {
                                scenes1.setStart(scenes.getJSONObject(j).optInt("start"));
                            }
                            if (scenes.getJSONObject(j).has("end")) {
                                scenes1.setEnd(scenes.getJSONObject(j).optInt("end"));
                            }
                            if (scenes.getJSONObject(j).has("wi")) {
                                JSONArray wi = scenes.getJSONObject(j).getJSONArray("wi");
                                TVKLogo logoInfo = new TVKLogo();
                                // Every "wi" entry writes into the same TVKLogo, so when several
                                // entries set a key the last one wins. For example,
                                // [{"x":10},{"x":20}] leaves x at 20.
                                for (int k = 0; k < wi.length(); k++) {
                                    if (wi.getJSONObject(k).has("id")) {
                                        logoInfo.setId(wi.getJSONObject(k).optInt("id", 0));
                                    }
                                    if (wi.getJSONObject(k).has("x")) {
                                        logoInfo.setX(wi.getJSONObject(k).optInt("x", 0));
                                    }
                                    if (wi.getJSONObject(k).has("y")) {
                                        logoInfo.setY(wi.getJSONObject(k).optInt("y", 0));
                                    }
                                    if (wi.getJSONObject(k).has("w")) {
                                        logoInfo.setWidth(wi.getJSONObject(k).optInt("w", 0));
                                    }
                                    if (wi.getJSONObject(k).has("h")) {
                                        logoInfo.setHeight(wi.getJSONObject(k).optInt("h", 0));
                                    }
                                    if (wi.getJSONObject(k).has("a")) {
                                        logoInfo.setAlpha(wi.getJSONObject(k).optInt("a", 0));
                                    }
                                    if (wi.getJSONObject(k).has("md5")) {
                                        logoInfo.setMd5(wi.getJSONObject(k).getString("md5"));
                                    }
                                    if (wi.getJSONObject(k).has("url")) {
                                        logoInfo.setLogoUrl(wi.getJSONObject(k).getString("url"));
                                    }
                                }
                                scenes1.setLogoInfo(logoInfo);
                                TVKLogoImageView iv = new TVKLogoImageView(mContext);
                                scenes1.setImageView(iv);
                                // The image download starts during parsing, before the description
                                // is cached or made current.
                                new TVKLogoDownload(mContext, callback, iv).execute(logoInfo.getLogoUrl(), logoInfo.getLogoHttpsUrl(), logoInfo.getMd5(), String.valueOf(logoInfo.getId()));
                            }
                            dynamicsLogo.addScenes(scenes1);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse error discards the entire description, including scenes already read.
                dynamicsLogo = null;
                TVKLogUtil.i(TAG, "parse error:" + e.toString());
            }
        }
        return dynamicsLogo;
    }

    /**
     * Acts only when the render surface shows a SurfaceView; otherwise image views are used and no
     * overlay is needed. The overlay is built on the main thread. Its callbacks set mSurfaceReady
     * on creation, schedule a redraw on each change and clear mSurfaceReady on destruction.
     */
    private void initView() {
        if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBlankSurface = new SurfaceView(mContext);
                        // A transparent format lets pixels cleared on the canvas show the video
                        // surface underneath.
                        mBlankSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
                        mBlankSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                mSurfaceReady = true;
                                if (mNeedDraw) {
                                    mNeedDraw = false;
                                }
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                if (mDynamicsLogoHandler != null) {
                                    // Pending redraws are removed first, so a burst of surface
                                    // changes collapses into a single redraw 300 ms after the last
                                    // one.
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
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        if (mViewGroup != null) {
                            mViewGroup.removeView(mBlankSurface);
                            // Zeroing the cached size ensures the next addLogo is not skipped as
                            // unchanged.
                            mViewW = 0;
                            mViewH = 0;
                        }
                        // MATCH_PARENT makes the canvas cover the whole view group, so draw
                        // coordinates match the view group's coordinates.
                        mViewGroup.addView(mBlankSurface, layoutParams);
                        // Puts the overlay above the video SurfaceView in Z order.
                        mBlankSurface.setZOrderMediaOverlay(true);
                    } catch (Exception e) {
                        TVKLogUtil.i(TAG, "init view error:" + e.toString());
                    }
                }
            });

        }
    }

    /**
     * Runs on the handler thread for LOGO_REFRESH. Event 103 sends LOGO_REFRESH with both sizes at
     * 0 and no view group, so that request ends at the validation below. Event 3000 carries real
     * values.
     */
    public void addLogo(int videoW, int videoH, ViewGroup viewGroup) {
        if (viewGroup == null || videoW <= 0 || videoH <= 0 || viewGroup.getHeight() <= 0 || viewGroup.getWidth() <= 0) {
            TVKLogUtil.e(TAG, "addLogo, size invalid debug, viewGroup:" + (viewGroup == null ? "true" : "false")
                    +", videoW:" + videoW +", videoH" + videoH +", viewGroup.getHeight():"
                    + (viewGroup != null ? viewGroup.getHeight() : -1) + ", viewGroup.getWidth():"
                    + (viewGroup != null ? viewGroup.getWidth() : -1));
            TVKLogUtil.e(TAG, "addLogo, size invalid");
            return;
        }
        // Video size, view size and view group all match the last completed draw, so there is
        // nothing to redo.
        if (mLogoShow && viewGroup.getWidth() == mViewW && viewGroup.getHeight() == mViewH && videoW == mVideoW && videoH == mVideoH && mViewGroup == viewGroup) {
            TVKLogUtil.e(TAG, "addLogo, size invalid, not equal");
            return;
        }
        // PREPARING means a redraw is already queued. STOP and RELEASE block new work until a draw
        // pass sets FINISHED again.
        boolean invalidState = (mLogoShowState == LOGO_SHOW_PREPARING || mLogoShowState == LOGO_SHOW_RELEASE || mLogoShowState == LOGO_SHOW_STOP);
        if (invalidState) {
            TVKLogUtil.e(TAG, "addLogo, state error: " + mLogoShowState);
            return;
        }
        this.mVideoW = videoW;
        this.mVideoH = videoH;
        this.mViewGroup = viewGroup;
        // The first call after attach creates the overlay if needed and starts the 500 ms timer,
        // which fires at once.
        if (!this.mInit) {
            this.initView();
            this.mInit = true;
            startTimer();
        }
        this.mLogoShowState = LOGO_SHOW_PREPARING;
        // A delayed redraw. A surfaceChanged callback in the meantime replaces it with a fresh
        // delayed one.
        mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
    }

    /**
     * Called on the handler thread. The SurfaceView path paints right here through lockCanvas,
     * while the ImageView path is posted to the main thread because it adds and removes views.
     * Both then record the view size that addLogo compares against.
     */
    private void reDrawLogo() {
        if (mViewGroup != null && (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView)) {
            logoShowSurface(this.mCurrentDynamicsInfos);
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

    /**
     * Schedules one task on the shared executor: first run immediately, then every 500 ms. Calling
     * it while a task exists does nothing. Event 901 also calls it, to resume after event 900
     * stopped the timer.
     */
    private void startTimer() {
        try {
            if (mLogoTimer == null) {
                mLogoTimer = TVKThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        logoShowRunnable();
                    }
                }, 0, 500, TimeUnit.MILLISECONDS);
            }
        } catch (OutOfMemoryError e) {
            TVKLogUtil.e(TAG, "startTimer:OutOfMemoryError " + e.toString());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "startTimer: Exception" + e.toString());
        }
    }

    /**
     * Runs every 500 ms on the executor thread. It takes the position from the player, or from the
     * wall clock when runMode is 2. Once the description is missing or all repeats have played,
     * the logos are removed; otherwise a redraw is requested near any scene boundary.
     */
    private void logoShowRunnable() {
        try {
            long position;
            if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getRunMode() != 2) {
                position = mMediaPlayer.getCurrentPosition();
            } else {
                position = System.currentTimeMillis() - mCurrentTime;
            }
            // nothing to show, or all repeats are played: take the logo down
            if (mMediaPlayer == null || mDynamicsLogoInfoList == null || mDynamicsLogoInfoList.size() < 0
                    || mCurrentDynamicsInfos == null
                    || (mCurrentDynamicsInfos.getRepeat() != 0
                    && (position - mCurrentDynamicsInfos.getRepeat() * mCurrentDynamicsInfos.getDuration()) > 10)) {
                // Reached when there is no description or the repeats are used up. For example,
                // with repeat 2 and duration 10000, position 20011 exceeds 20000 by more than 10,
                // so pending redraws are dropped and the image views are removed on the main
                // thread.
                mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        logoRemove(mCurrentDynamicsInfos);
                    }
                });
                return;
            }

            // Position within the current cycle. A zero duration makes this throw, and the catch
            // below only logs it.
            position = position % mCurrentDynamicsInfos.getDuration();
            for (int i = 0; i < mCurrentDynamicsInfos.getScenes().size(); i++) {
                int in = mCurrentDynamicsInfos.getScenes().get(i).getInTime();
                int out = (int) mCurrentDynamicsInfos.getScenes().get(i).getOutTime();
                // The 500 ms window equals the timer period, so each in or out boundary is seen by
                // at least one tick. With duration 10000 and in 3000, position 23200 becomes 3200,
                // which is 200 past in, so a redraw is sent.
                if ((position >= in && (position - in) < 500)
                        || ((position - out) >= 0 && (position - out) < 500)) {
                    // A pending delayed redraw is replaced by an immediate one.
                    mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                    mDynamicsLogoHandler.sendEmptyMessage(LOGO_REDRAW);
                    break;
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "logoShowRunnable: Exception" + e.toString());
        }
    }

    /**
     * Cancels the periodic task, interrupting it if it is running, and clears the handle so
     * startTimer can schedule a new task.
     */
    private void stopTimer() {
        if (mLogoTimer != null) {
            mLogoTimer.cancel(true);
            mLogoTimer = null;
        }
    }

    /**
     * Placement in view pixels. mRightX is the distance from the view group's right edge, used as
     * a right margin or subtracted from the width. mRightY is the distance from the top.
     */
    private static class LogoShowInfo {
        private float mRightX;
        private float mRightY;
        private float mWidth;
        private float mHeight;
        private int mAlpha;

        public LogoShowInfo() {
            mRightX = 0;
            mRightY = 0;
            mWidth = 0;
            mHeight = 0;
            mAlpha = 0;
        }
    }

    /**
     * Maps a logo rectangle, given in units where rw spans the video's shorter side, to view
     * pixels. logoS is shorter side / rw, and pwS and phS are view/video per axis. For video
     * 1280x720, view 2000x1080, rw 720 and mType 0: pwS 1.5625 > phS 1.5, so w 100 becomes 150 and
     * x 20 becomes 20*1.5 + (2000 - 1920)/2 = 70.
     */
    private LogoShowInfo calculate(TVKLogo logoInfo, int rw) {
        LogoShowInfo logoShowInfo = new LogoShowInfo();

        if (logoInfo == null) {
            return null;
        }
        float logoW = 0;
        float logoH = 0;
        float logoX = 0;
        float logoY = 0;
        int alpha = 0;
        // With a zero video size, every value stays 0 and the logo gets no size.
        if (mVideoH > 0 && mVideoW > 0 && logoInfo != null) {
            float pwS = ((float) mViewGroup.getWidth() / (float) mVideoW);
            float phS = ((float) mViewGroup.getHeight() / (float) mVideoH);
            float logoS = 0.0f;
            // Picks the shorter video side, so portrait and landscape sources share one reference
            // scale.
            if (mVideoH > mVideoW) {
                logoS = (float) mVideoW / (float) rw;
            } else {
                logoS = (float) mVideoH / (float) rw;
            }

            // The tolerance keeps float noise from choosing this branch when both aspect ratios
            // match. For example, 1280x720 in 1920x1080 gives 1.5 on both axes and falls to the
            // else branch.
            if (pwS - phS > 0.001) {
                alpha = logoInfo.getAlpha();
                if (mType == 6) {
                    // This ratio reduces to videoH / videoW, which is 0.5625 for 1280x720. It
                    // further shrinks the height-fitted size, and the gap recentres the narrower
                    // picture horizontally.
                    float rate = (float) ((float) mViewGroup.getHeight()
                            / ((float) mViewGroup.getHeight() * ((float) mVideoW / (float) mVideoH)));
                    logoW = (logoInfo.getWidth() * phS * logoS * rate);
                    logoH = (logoInfo.getHeight() * phS * logoS * rate);
                    float gap = (float) (mViewGroup.getWidth() - mVideoW * phS * rate) / 2;
                    logoX = (logoInfo.getX() * phS * logoS * rate) + gap;
                    logoY = (logoInfo.getY() * phS * logoS * rate);
                } else {
                    if (mType == 2) {
                        // Mode 2 scales by the width factor and adds no horizontal gap.
                        logoW = (logoInfo.getWidth() * pwS * logoS);
                        logoH = (logoInfo.getHeight() * pwS * logoS);
                        logoX = (logoInfo.getX() * pwS * logoS);
                        logoY = (logoInfo.getY() * pwS * logoS);
                    } else {
                        // Height limits the picture here, so the horizontal gap centres the logo
                        // over the bars beside the video.
                        logoW = (logoInfo.getWidth() * phS * logoS);
                        logoH = (logoInfo.getHeight() * phS * logoS);
                        float gap = (float) (mViewGroup.getWidth() - mVideoW * phS) / 2;
                        logoX = (logoInfo.getX() * phS * logoS) + gap;
                        logoY = (logoInfo.getY() * phS * logoS);
                    }
                }
            } else {
                // Width limits the picture, and the vertical gap centres it. For video 1280x720 in
                // view 1280x1000, pwS is 1 and the gap is (1000 - 720) / 2 = 140.
                logoW = (logoInfo.getWidth() * pwS * logoS);
                logoH = (logoInfo.getHeight() * pwS * logoS);
                alpha = logoInfo.getAlpha();
                logoX = logoInfo.getX() * pwS * logoS;
                float gap = (float) (mViewGroup.getHeight() - mVideoH * pwS) / 2;
                logoY = (logoInfo.getY() * pwS * logoS) + gap;
            }
        }
        logoShowInfo.mAlpha = alpha;
        logoShowInfo.mHeight = logoH;
        logoShowInfo.mWidth = logoW;
        logoShowInfo.mRightX = logoX;
        logoShowInfo.mRightY = logoY;
        TVKLogUtil.i(TAG, "dynamic logo calculate, logoW=" + logoW
                + "::logoH" + logoH + "x=" + logoX + "y=" + logoY + ", mAlpha:" + alpha);
        return logoShowInfo;
    }

    /**
     * Runs on the main thread. For each scene it either lays out the image view with the computed
     * placement and starts a fade-in, or detaches it. reDrawLogo passes mCurrentDynamicsInfos, so
     * the parameter and the field refer to the same description.
     */
    private void logoShowImageView(TVKDynamicsLogo dynamicsLogo) {
        if (dynamicsLogo != null) {
            ArrayList<TVKDynamicsLogo.Scenes> scenesArrayList = dynamicsLogo.getScenes();
            if (scenesArrayList != null && scenesArrayList.size() > 0) {
                try {
                    long position = 0;
                    if (mMediaPlayer != null) {
                        long currentPosition;
                        if (mCurrentDynamicsInfos.getRunMode() != 2) {
                            currentPosition = mMediaPlayer.getCurrentPosition();
                        } else {
                            currentPosition = System.currentTimeMillis() - mCurrentTime;
                        }
                        // For example, with duration 10000 and repeat 3, any position past 30000
                        // detaches every scene and returns before the state update at the end, so
                        // mLogoShowState keeps its earlier value.
                        if (mCurrentDynamicsInfos.getRepeat() != 0
                                && currentPosition > (long) mCurrentDynamicsInfos.getDuration() * mCurrentDynamicsInfos.getRepeat()) {
                            for (int i = 0; i < scenesArrayList.size(); i++) {
                                mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                            }
                            return;
                        }
                        position = currentPosition % mCurrentDynamicsInfos.getDuration();
                        // The cast binds to currentPosition before the division. Position 23200
                        // with duration 10000 gives cycle 2.
                        mRepeatCount = (int) currentPosition / mCurrentDynamicsInfos.getDuration();
                    }

                    for (int i = 0; i < scenesArrayList.size(); i++) {
                        // A scene with end 0 shows in every cycle. Start 1 and end 3 show it in
                        // cycles 1 and 2 only.
                        if (((mRepeatCount >= scenesArrayList.get(i).getStart()) && (mRepeatCount < scenesArrayList.get(i).getEnd())) || scenesArrayList.get(i).getEnd() == 0) {
                            // Both bounds are strict, so at exactly the in or out time the scene
                            // counts as hidden.
                            if (scenesArrayList.get(i).getInTime() < position
                                    && scenesArrayList.get(i).getOutTime() > position) {
                                LogoShowInfo logoShowInfo = calculate(scenesArrayList.get(i).getLogoInfo(), dynamicsLogo.getScale());
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) logoShowInfo.mWidth, (int) logoShowInfo.mHeight);
                                // With TOP|RIGHT gravity, the top and right margins place the logo
                                // measured from the view group's top-right corner.
                                layoutParams.setMargins(0, (int) logoShowInfo.mRightY, (int) logoShowInfo.mRightX, 0);
                                layoutParams.gravity = (Gravity.TOP | Gravity.RIGHT);
                                // The fade-in runs every 20 ms on the executor and cancels itself
                                // after its steps; the handle is attached after scheduling so the
                                // task can stop itself.
                                SelfTimerTask selfTimerTask = new SelfTimerTask(scenesArrayList.get(i).getImageView(), logoShowInfo.mAlpha);
                                selfTimerTask.setTimer(TVKThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(selfTimerTask, 0, 20, TimeUnit.MILLISECONDS));
                                TVKLogUtil.i(TAG, "logoW=" + logoShowInfo.mWidth + "::logoH" + logoShowInfo.mHeight + "x="
                                        + logoShowInfo.mRightX + "y=" + logoShowInfo.mRightY);
                                // The view is detached from whatever parent it has and added again
                                // with the new parameters, so each redraw applies a fresh layout.
                                if (scenesArrayList.get(i).getImageView().getParent() != null) {
                                    ((ViewGroup) scenesArrayList.get(i).getImageView().getParent()).removeView(scenesArrayList.get(i).getImageView());
                                    mViewGroup.addView(scenesArrayList.get(i).getImageView(), layoutParams);
                                } else {
                                    mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                                    mViewGroup.addView(scenesArrayList.get(i).getImageView(), layoutParams);
                                }
                            } else {
                                TVKLogUtil.i(TAG, "logo remove");
                                mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                            }
                        } else {
                            mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                        }
                    }
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, "logoShowImageview: Exception" + e.toString());
                } catch (OutOfMemoryError e) {
                    TVKLogUtil.e(TAG, "logoShowImageview: OutOfMemoryError" + e.toString());
                }
            }
        }
        // Reached even when nothing was drawn, which lets addLogo accept new requests again.
        mLogoShowState = LOGO_SHOW_FINISHED;
        mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowImageView, done ");
    }

    /**
     * Runs on the handler thread. It draws only when the surface is ready, the state is not STOP
     * or RELEASE, and both an overlay and a description exist; otherwise mNeedDraw is set so a
     * later image download can trigger the redraw.
     */
    private void logoShowSurface(TVKDynamicsLogo dynamicsLogo) {
        if (mSurfaceReady && mLogoShowState != LOGO_SHOW_STOP && mLogoShowState != LOGO_SHOW_RELEASE
                && mBlankSurface != null && dynamicsLogo != null) {
            ArrayList<TVKDynamicsLogo.Scenes> scenesArrayList = dynamicsLogo.getScenes();
            if (scenesArrayList != null && scenesArrayList.size() > 0) {
                long position = 0;
                try {
                    if (mMediaPlayer != null) {
                        long currentPosition;
                        if (mCurrentDynamicsInfos.getRunMode() != 2) {
                            currentPosition = mMediaPlayer.getCurrentPosition();
                        } else {
                            currentPosition = System.currentTimeMillis() - mCurrentTime;
                        }
                        if (mCurrentDynamicsInfos.getRepeat() != 0
                                && currentPosition > (long) mCurrentDynamicsInfos.getDuration() * mCurrentDynamicsInfos.getRepeat()) {
                            // When the repeats are used up, this detaches the scene image views
                            // and returns without locking the canvas and without updating the
                            // state.
                            for (int i = 0; i < scenesArrayList.size(); i++) {
                                mViewGroup.removeView(scenesArrayList.get(i).getImageView());
                            }
                            return;
                        }
                        position = currentPosition % mCurrentDynamicsInfos.getDuration();
                        mRepeatCount = (int) currentPosition / mCurrentDynamicsInfos.getDuration();
                    }
                    SurfaceHolder holder = mBlankSurface.getHolder();
                    // lockCanvas can return null when the surface is not usable; drawing is then
                    // skipped, but the state below is still set.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {
                        Paint paint = new Paint();
                        // The whole canvas is wiped first, so scenes whose time has ended
                        // disappear from the overlay.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        for (int i = 0; i < scenesArrayList.size(); i++) {
                            if (((mRepeatCount >= scenesArrayList.get(i).getStart()) && (mRepeatCount < scenesArrayList.get(i).getEnd())) || scenesArrayList.get(i).getEnd() == 0) {
                                if (scenesArrayList.get(i).getInTime() < position
                                        && scenesArrayList.get(i).getOutTime() > position) {
                                    LogoShowInfo logoShowInfo = calculate(scenesArrayList.get(i).getLogoInfo(), dynamicsLogo.getScale());
                                    Bitmap bitmap = scenesArrayList.get(i).getImageView().getBitmap();
                                    // The destination rectangle is measured from the right. For
                                    // width 1920, mRightX 30 and width 150, it spans left 1740 to
                                    // right 1890.
                                    if (bitmap != null) {
                                        //src
                                        Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                        //dest
                                        Rect rect = new Rect((int) (mViewGroup.getWidth() - logoShowInfo.mRightX - logoShowInfo.mWidth),
                                                (int) logoShowInfo.mRightY,
                                                (int) (mViewGroup.getWidth() - logoShowInfo.mRightX),
                                                (int) (logoShowInfo.mRightY + logoShowInfo.mHeight));
                                        TVKLogUtil.i(TAG, "logoW=" + (int) (mViewGroup.getWidth() - logoShowInfo.mRightX - logoShowInfo.mWidth)
                                                + "::logoH" + (int) logoShowInfo.mRightY + "HH=" + (int) (mViewGroup.getWidth() - logoShowInfo.mRightX) + "ww="
                                                + (int) (logoShowInfo.mRightY + logoShowInfo.mHeight));
                                        Paint paint2 = new Paint();
                                        // Alpha is a percentage and is scaled to 0–255. For
                                        // example, 50 gives 127.
                                        paint2.setAlpha(logoShowInfo.mAlpha * 255 / 100);
                                        paint2.setFilterBitmap(true);
                                        canvas.drawBitmap(scenesArrayList.get(i).getImageView().getBitmap(), rect2, rect, paint2);
                                    } else {
                                        // The bitmap has not been downloaded yet. The download
                                        // callback sees this flag and schedules another redraw.
                                        mNeedDraw = true;
                                    }
                                }
                            }
                        }
                        } finally {
                            // Each locked canvas must be posted back, even after an exception, or
                            // the surface stays locked.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Throwable e) {
                    TVKLogUtil.i(TAG, e.toString());
                }
            }
        } else {
            // Remembered so the download callback or a later draw can retry.
            mNeedDraw = true;
        }
        // Set after every attempt, including ones that drew nothing, so addLogo accepts the next
        // refresh.
        mLogoShowState = LOGO_SHOW_FINISHED;
        mLogoShow = true;
        TVKLogUtil.i(TAG, "logoShowSurface, done ");
    }

    /**
     * Handles LOGO_RESET. It marks STOP and cancels the timer immediately, then on the main thread
     * detaches the overlay or image views and calls release. Release returns the handler thread,
     * so onEvent drops messages until event 1 or 5901 creates it again.
     */
    public void resetLogo() {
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
                        if (((ITVKRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                            mViewGroup.removeView(mBlankSurface);
                        } else {
                            if (mCurrentDynamicsInfos != null) {
                                ArrayList<TVKDynamicsLogo.Scenes> scenes = mCurrentDynamicsInfos.getScenes();
                                if (scenes != null) {
                                    for (int i = 0; i < scenes.size(); i++) {
                                        if (mViewGroup != null) {
                                            mViewGroup.removeView(scenes.get(i).getImageView());
                                        }
                                    }
                                }
                            }
                        }
                        mViewW = 0;
                        mViewH = 0;
                    }

                    // release runs on both the normal and the exception path, so the handler
                    // thread is always returned after a reset.
                    release();
                } catch (Exception e) {
                    release();
                }
                // Cleared last, so the next addLogo rebuilds the overlay and restarts the timer.
                mInit = false;
            }
        });
    }

    /**
     * Clears the view references and counters, marks RELEASE and stops the timer, but keeps the
     * handler thread and handler.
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
     * Drops the view references, counters, handler thread and handler, and stops the timer. The
     * cache map and mCurrentDynamicsInfos are kept, so a later request with the same key reuses
     * the parsed description.
     */
    private void release() {
        mViewGroup = null;
        mBlankSurface = null;
        mLogoShowState = LOGO_SHOW_RELEASE;
        mIsSwitchDefn = false;
        mRepeatCount = 0;
        mCurrentTime = 0;
        if (mDrawThread != null) {
            // The shared thread goes back to the pool together with its handler instead of being
            // quit here.
            TVKHandlerThreadPool.getInstance().recycle(mDrawThread, mDynamicsLogoHandler);
            mDrawThread = null;
        }

        if (mDynamicsLogoHandler != null) {
            // A null token removes every pending message and callback, including queued redraws.
            mDynamicsLogoHandler.removeCallbacksAndMessages(null);
            mDynamicsLogoHandler = null;
        }

        stopTimer();
    }

    /**
     * Sets the layout mode that calculate reads; LOGO_SETMODE calls it with event 3001's first
     * integer.
     */
    public void setXYaxis(int type) {
        this.mType = type;
    }

    /**
     * Thread obtained from the shared pool. Its looper runs EventHandler, and release gives it
     * back.
     */
    private HandlerThread mDrawThread = null;

    /**
     * Creates the thread and handler only once. An OutOfMemoryError is swallowed and leaves the
     * handler null, so later events are dropped.
     */
    private void initHandlerThread() {
        try {
            if (mDrawThread == null) {
                mDrawThread = TVKHandlerThreadPool.getInstance().obtainShareThread(
                        "TVK_DrawDLogo");
                mDynamicsLogoHandler = new EventHandler(mDrawThread.getLooper());
            }
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onEvent(int id, int i1, int i2, String s, Object o) {
        Message msg = new Message();
        switch (id) {
            // Live info that carries a dynamic logo ensures the handler exists and queues a live
            // download.
            case 1:
                if (o != null && o instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo info = (TVKLiveVideoInfo) o;
                    if (info.getDynamicLogo() != null) {
                        initHandlerThread();
                        msg.what = LOGO_DOWNLOAD_LIVE;
                        LiveLogoInfo liveLogoInfo = new LiveLogoInfo();
                        liveLogoInfo.mVid = info.getVid();
                        liveLogoInfo.mLogo = info.getDynamicLogo();
                        msg.obj = liveLogoInfo;
                    }
                }
                break;
            // Unless a definition switch is flagged, this restarts the cycle count and the
            // wall-clock base, then sends a refresh without sizes or a view group.
            case 103:
                if (!this.mIsSwitchDefn) {
                    this.mRepeatCount = 0;
                    msg.what = LOGO_REFRESH;
                    this.mCurrentTime = System.currentTimeMillis();
                }
                break;
            case 107:
                // When the config flag reset_del_view is on, the switch marker is ignored and
                // later resets behave normally.
                if (o != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    String switchDefn = ((Map<String, String>) o).get("switchDefn");
                    if (!TextUtils.isEmpty(switchDefn)) {
                        if (switchDefn.equals("true")) {
                            this.mIsSwitchDefn = true;
                            // Returns before logging and before sending anything.
                            return;
                        }
                    }
                }
                break;
            case 110:
                msg.what = LOGO_REDRAW;
                break;
            case 510:
                msg.what = LOGO_RESET;
                break;
            // Restarts the wall-clock base used when runMode is 2.
            case 701:
                this.mCurrentTime = System.currentTimeMillis();
                break;
            case 900:
                this.stopTimer();
                break;
            case 901:
                // The timer restarts only after a logo has been set up, and not after a stop or
                // release.
                if (this.mLogoShowState != LOGO_SHOW_IDLE && this.mLogoShowState != LOGO_SHOW_STOP
                        && this.mLogoShowState != LOGO_SHOW_RELEASE) {
                    this.startTimer();
                }
                break;
            case 1000:
                msg.what = LOGO_RELEASE;
                break;
            case 2001:
                // A reset is swallowed once during a flagged definition switch, which also clears
                // the flag.
                if (!this.mIsSwitchDefn || TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    msg.what = LOGO_RESET;
                    msg.obj = o;
                } else {
                    this.mIsSwitchDefn = false;
                    return;
                }
                break;
            case 2002:
                msg.what = LOGO_RESET;
                msg.obj = o;
                break;
            // Carries the video width, video height and view group that addLogo needs.
            case 3000:
                msg.what = LOGO_REFRESH;
                msg.arg1 = i1;
                msg.arg2 = i2;
                msg.obj = o;
                break;
            case 3001:
                msg.what = LOGO_SETMODE;
                msg.arg1 = i1;
                break;
            case 3002:
                msg.obj = o;
                msg.what = LOGO_UPDATE_VIEW;
                break;
            // The map supplies the vid and URL; a missing key becomes an empty string, and an
            // empty URL makes downloadLogo return at once.
            case 5901:
                if (o != null) {
                    initHandlerThread();

                    msg.what = LOGO_DOWNLOAD;
                    LogoInfo logoInfo = new LogoInfo();
                    Map<String, String> params = (Map<String, String>) o;
                    logoInfo.mVid = TVKUtils.getMapValueString(params, "vid", "");
                    logoInfo.mActionUrl = TVKUtils.getMapValueString(params, "url", "");
                    msg.obj = logoInfo;
                }
                break;
            default:
                break;
        }

        TVKLogUtil.i(TAG, "TVKDynamicsLogoMgr, id=" + id + ", params:"
                + (o != null ? o.toString() : "null"));
        // The field is read once, so a release on another thread cannot null it between the check
        // and the send.
        EventHandler handler = mDynamicsLogoHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs every request on mDrawThread's looper, which serializes downloads, refreshes, resets
     * and redraws.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGO_DOWNLOAD:
                    downloadLogo(((LogoInfo) msg.obj).mActionUrl, ((LogoInfo) msg.obj).mVid);
                    break;
                case LOGO_REFRESH:
                    addLogo(msg.arg1, msg.arg2, (ViewGroup) msg.obj);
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
                    // A null view detaches everything. Otherwise only the reference is swapped,
                    // with no re-init, and a failed cast is logged.
                    if (msg.obj == null) {
                        removeLogoView();
                    } else {
                        try {
                            mViewGroup = (ViewGroup) msg.obj;
                        } catch (Exception e) {
                            TVKLogUtil.w(TAG, e.getMessage());
                        }
                    }
                    break;
                case LOGO_DOWNLOAD_LIVE:
                    if (msg.obj instanceof LiveLogoInfo) {
                        downloadLogoForLive(((LiveLogoInfo) msg.obj).mLogo, ((LiveLogoInfo) msg.obj).mVid);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Payload of LOGO_DOWNLOAD, filled from event 5901's map.
     */
    private static class LogoInfo {
        private String mVid;
        private String mActionUrl;
    }

    /**
     * Fades an image view in over mCount steps. Each 20 ms tick posts one step to the main thread.
     * With alpha 80, mAlpha is 200, so the steps are 100 and then 200, and the third tick cancels
     * the future. An alpha of 0 changes nothing, but the task still cancels.
     */
    private class SelfTimerTask extends TimerTask {
        private int mCurrentAlphaCount = 1;
        private ImageView mImageView;
        private int mAlpha;
        private static final int mCount = 2;
        private Future<?> mCurrentTimer = null;

        public SelfTimerTask(ImageView imageView, int alpha) {
            mImageView = imageView;
            // Scales the percentage to 0–250, so 100 gives 250.
            mAlpha = (alpha * 250 / 100);
        }

        public void setTimer(Future<?> future) {
            mCurrentTimer = future;
        }

        @Override
        public void run() {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Stops the periodic task once every step has been applied.
                    if ((mCurrentAlphaCount > mCount) && mCurrentTimer != null) {
                        mCurrentTimer.cancel(true);
                        TVKLogUtil.i(TAG, "logo timer canceld");
                        return;
                    }
                    // Uses setAlpha on API levels below 16 and setImageAlpha on 16 and above.
                    if (Build.VERSION.SDK_INT < 16) {
                        if (mAlpha > 0) {
                            mImageView.setAlpha(mAlpha * mCurrentAlphaCount / mCount);
                        }
                    } else {
                        if (mAlpha > 0) {
                            mImageView.setImageAlpha(mAlpha * mCurrentAlphaCount / mCount);
                        }
                    }
                    mCurrentAlphaCount++;
                }
            });
        }
    }

    /**
     * Payload of LOGO_DOWNLOAD_LIVE, carrying the live descriptor and vid from event 1.
     */
    private class LiveLogoInfo {
        private TVKLiveVideoInfo.DynamicsLogo mLogo;
        private String mVid;
    }
}
