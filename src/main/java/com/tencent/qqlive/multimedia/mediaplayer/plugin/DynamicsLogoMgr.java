/*
 * Shows timed logo overlays on top of a video player's render view. Player events arrive through
 * onEvent and become messages for EventHandler, which runs on a pooled HandlerThread. In order,
 * that thread fetches and parses a JSON logo config into a DynamicsLogo of scenes, attaches the
 * render container, and redraws. A 500 ms polling task compares the elapsed time against each
 * scene's in and out times and queues a redraw whenever one is crossed. A redraw either paints
 * bitmaps onto a transparent overlay SurfaceView or positions one ImageView per scene on the main
 * thread. State flags and the current config are shared by the handler thread, the polling task
 * and the main thread.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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

import com.tencent.qqlive.multimedia.common.config.HttpApi;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.ImageMgr;
import com.tencent.qqlive.multimedia.common.utils.LocalCache;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives player notifications through the PluginBase onEvent entry point. No work starts until a
 * 5901 event creates the handler thread.
 */
public class DynamicsLogoMgr implements PluginBase {

    private static String TAG = "Mediaplayermgr";
    private static String FILENAME = "DynamicsLogoMgr.java";

    /**
     * Render container; it is cast to IRenderSurface in several places, so whatever is stored here
     * must implement that interface. It is set by addLogo or LOGO_UPDATE_VIEW and cleared by
     * reset, release and a null view update.
     */
    private ViewGroup mViewGroup;
    /**
     * Transparent overlay created by initView for the SurfaceView path; logoShowSurface draws into
     * its holder.
     */
    private SurfaceView mBlankSurface = null;
    /**
     * Set after a draw pass. Together with the cached sizes it lets addLogo skip a refresh whose
     * geometry is unchanged.
     */
    private boolean isLogoShow = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; logoShowSurface draws only while it is
     * set.
     */
    private boolean mSurfaceReady = false;
    /**
     * Guards the one-time initView and startTimer inside addLogo. resetLogo and a null
     * LOGO_UPDATE_VIEW clear it so the next addLogo sets things up again.
     */
    private boolean isInit = false;
    /**
     * Checked before the overlay surface is removed from the container, and cleared after a canvas
     * is posted.
     */
    private boolean mIsDrawing = false;
    private TVK_IMediaPlayer tvk_iMediaPlayer;
    /**
     * Container width and height at the last redraw. Zeroing them forces addLogo's same-geometry
     * check to fail.
     */
    private int mviewW;
    private int mviewH;
    /**
     * Config being shown; downloadLogo replaces it, and the polling task and both draw paths read
     * it.
     */
    private DynamicsLogo mCurrentDynamicsInfos;
    /**
     * Parsed configs keyed by vid plus the MD5 of the config URL; the shown code only adds
     * entries.
     */
    private HashMap<String,DynamicsLogo> mDynamicsLogoInfoList = new HashMap<String,DynamicsLogo>();
    /**
     * Set when a 107 event reports a definition switch. It keeps the next 103 from restarting the
     * repeat count and swallows one 2001 reset.
     */
    private boolean mIsSwitchDefn = false;
    /**
     * Whole periods elapsed, as computed by the draw paths; each scene's start and end bounds are
     * compared against it.
     */
    private int mRepeatCount = 0;
    /**
     * Wall-clock origin for runmode 2, where elapsed time is now minus this value; events 103 and
     * 701 restart it.
     */
    private long mCurrentTime = 0;
    /**
     * Handle of the 500 ms polling task, so it can be cancelled and later recreated.
     */
    private Future<?> mLogoTimer = null;
    /**
     * Marks a draw that could not finish, because the surface was not ready or a bitmap had not
     * loaded yet. The image-load callback uses it to schedule another redraw.
     */
    private boolean needdraw = false;

    private Context mContext;

    /**
     * addLogo refuses PREPARING and STOP, and RELEASE as well on non-TV. Both draw paths set
     * FINISHED, resetLogo sets STOP, and reset and release set RELEASE.
     */
    private int mLogoShowState    = LOGO_SHOW_IDLE;
    private static final int LOGO_SHOW_IDLE     = 1;
    private static final int LOGO_SHOW_PREPARING= 2;
    private static final int LOGO_SHOW_FINISHED = 3;
    private static final int LOGO_SHOW_STOP     = 4;
    private static final int LOGO_SHOW_RELEASE  = 5;

    private int mvideoW;
    private int mvideoH;

    /**
     * Null until a 5901 event runs initHandlerThread and again after release, so onEvent drops
     * messages in those windows.
     */
    private EventHandler mDynamicsLogoHandler;

    /**
     * Message codes consumed by EventHandler.handleMessage.
     */
    private static final int LOGO_DOWNLOAD      = 1;
    private static final int LOGO_REFRESH       = 2;
    private static final int LOGO_RESET         = 3;
    private static final int LOGO_SETMODE       = 4;
    private static final int LOGO_RELEASE       = 5;

    private static final int LOGO_REDRAW        = 6;
    private static final int LOGO_UPDATE_VIEW   = 7;

    private static final int DRAW_LOGO_SURFACE   = 1;

    /**
     * Layout mode from LOGO_SETMODE. calculate gives values 6 and 2 their own formulas when the
     * container is relatively wider than the video; resetLogo sets it back to 0.
     */
    private int mType;

    /**
     * Passed to every ImageMgr that loads a scene image. A finished load can trigger the redraw
     * that a missing bitmap had deferred.
     */
    private LogoMgr.IDownloadImgCallback callback = new LogoMgr.IDownloadImgCallback() {

        @Override
        public void onSucess(Bitmap bitmap) {
            if (!MediaPlayerConfig.IS_TV) {
                if (mViewGroup != null ) {
                    if (((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                        // Redraws only on non-TV with a SurfaceView display, a pending draw and a
                        // live surface; clearing needdraw first keeps several loads from each
                        // queueing a redraw.
                        if (needdraw == true && mSurfaceReady) {
                            needdraw = false;
                            if (mDynamicsLogoHandler != null) {
                                mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
                                mLogoShowState = LOGO_SHOW_PREPARING;
                            }
                        }
                    }
                }
            }
        }

        // Failures are ignored, so needdraw stays set until some other redraw succeeds.
        @Override
        public void onFailure(int errCode) {
        }
    };

    /**
     * Parses the logo config for one vid and URL and makes it current. It runs on the handler
     * thread because it may fetch over the network. A key already parsed (vid plus MD5 of the URL)
     * is not parsed again, and its stored config is made current.
     */
    public void downloadLogo(String downloadUrl,String vid) {
        // An empty URL does nothing and leaves the current config as it was.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // A cached key switches configs without network or parsing; the next condition is then
            // false, so the block below is skipped.
            if (mDynamicsLogoInfoList != null && mDynamicsLogoInfoList.containsKey(vid+Utils.getMd5(downloadUrl))) {
                mCurrentDynamicsInfos = mDynamicsLogoInfoList.get(vid+Utils.getMd5(downloadUrl));
            }
            if (mDynamicsLogoInfoList == null || !mDynamicsLogoInfoList.containsKey(vid+Utils.getMd5(downloadUrl))) {
                String result = null;
                try {
                    // Checks the local cache under the same key first. If LocalCache.get returns
                    // null, result stays null and nothing is parsed.
                    LocalCache localCache = LocalCache.get(mContext);
                    if (localCache != null) {
                        result = localCache.getAsString(vid+Utils.getMd5(downloadUrl));
                        if (TextUtils.isEmpty(result)) {
                            // On a cache miss the fetched text is written back under the same key,
                            // so later sessions for this vid and URL skip the fetch.
                            result = HttpApi.fetchOnlyTextFromUrl(downloadUrl);
                            localCache.put(vid+Utils.getMd5(downloadUrl), result);
                        }
                    }
                    if (result != null) {
                        // Malformed JSON throws into the catch below, so nothing is stored and the
                        // current config is unchanged.
                        JSONObject mDynamicsLogoInfo = new JSONObject(result);
                        if (mDynamicsLogoInfo != null) {
                            DynamicsLogo tmpDynamicsLogo = new DynamicsLogo();
                            // runmod 2 measures time on the wall clock from mCurrentTime, and any
                            // other value uses the player position. duration is the period length
                            // in ms, rw is the scale later passed to calculate, and repeat 0 means
                            // no limit.
                            if (mDynamicsLogoInfo.has("runmod")) {
                                tmpDynamicsLogo.setRunmode(mDynamicsLogoInfo.optInt("runmod"));
                            }
                            if (mDynamicsLogoInfo.has("duration")) {
                                tmpDynamicsLogo.setDuration(mDynamicsLogoInfo.optInt("duration", 0));
                            }
                            if (mDynamicsLogoInfo.has("start")) {
                                tmpDynamicsLogo.setStartTime(mDynamicsLogoInfo.optInt("start", 0));
                            }
                            if (mDynamicsLogoInfo.has("rw")) {
                                tmpDynamicsLogo.setScale(mDynamicsLogoInfo.optInt("rw", 0));
                            }
                            if (mDynamicsLogoInfo.has("repeat")) {
                                tmpDynamicsLogo.setRepeat(mDynamicsLogoInfo.optInt("repeat", 0));
                            }

                            // getJSONArray throws when "scenes" is missing, so such a config is
                            // never stored.
                            JSONArray scenes = mDynamicsLogoInfo.getJSONArray("scenes");
                            if (scenes != null) {
                                for (int i = 0;i < scenes.length();i++) {
                                    DynamicsLogo.Scenes sceneInfo = new DynamicsLogo.Scenes();
                                    // in and out bound the scene inside one period, in ms; start
                                    // and end bound the repeat counts in which it is shown.
                                    if (scenes.getJSONObject(i).has("in")) {
                                        sceneInfo.setInTime(scenes.getJSONObject(i).optInt("in", 0));
                                    }
                                    if (scenes.getJSONObject(i).has("out")) {
                                        sceneInfo.setOutTime(scenes.getJSONObject(i).optInt("out", 0));
                                    }
                                    if (scenes.getJSONObject(i).has("start")) {
                                        sceneInfo.setStart(scenes.getJSONObject(i).optInt("start"));
                                    }
                                    if (scenes.getJSONObject(i).has("end")) {
                                        sceneInfo.setEnd(scenes.getJSONObject(i).optInt("end"));
                                    }

                                    if (scenes.getJSONObject(i).has("wi")) {
                                        // One Logo object is filled from every entry in "wi", so
                                        // when there are several entries the last one to contain a
                                        // key sets that field.
                                        JSONArray logoDetail = scenes.getJSONObject(i).getJSONArray("wi");
                                        Logo detailInfo = new Logo();
                                        for (int j = 0;j < logoDetail.length();j++) {
                                            if (logoDetail.getJSONObject(j).has("id")) {
                                                detailInfo.setId(logoDetail.getJSONObject(j).optInt("id", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("x")) {
                                                detailInfo.setX(logoDetail.getJSONObject(j).optInt("x", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("y")) {
                                                detailInfo.setY(logoDetail.getJSONObject(j).optInt("y", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("w")) {
                                                detailInfo.setWidth(logoDetail.getJSONObject(j).optInt("w", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("h")) {
                                                detailInfo.setHeigth(logoDetail.getJSONObject(j).optInt("h", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("a")) {
                                                detailInfo.setAlpha(logoDetail.getJSONObject(j).optInt("a", 0));
                                            }
                                            if (logoDetail.getJSONObject(j).has("md5")) {
                                                detailInfo.setMd5(logoDetail.getJSONObject(j).getString("md5"));
                                            }
                                            if (logoDetail.getJSONObject(j).has("url")) {
                                                detailInfo.setLogoUrl(logoDetail.getJSONObject(j).getString("url"));
                                            }
                                        }
                                        sceneInfo.setLogoInfo(detailInfo);

                                        // Each scene gets its own LogoImageView. ImageMgr loads
                                        // the image into it, the surface path reads its bitmap,
                                        // and the ImageView path adds the view itself.
                                        LogoImageView mImageView = new LogoImageView(mContext);
                                        sceneInfo.setmImageView(mImageView);
                                        ImageMgr iMgr = new ImageMgr(mContext,callback,mImageView);
                                        iMgr.execute(detailInfo.getLogoUrl(),detailInfo.getLogoHttpsUrl(),detailInfo.getMd5(),String.valueOf(detailInfo.getId()));
                                    }
                                    // A scene without "wi" is still added, but it has no logo info
                                    // or image view.
                                    tmpDynamicsLogo.addScenes(sceneInfo);
                                }
                            }

                            // Stored and made current only while the key is still absent.
                            if (mDynamicsLogoInfoList != null && !mDynamicsLogoInfoList.containsKey(vid+Utils.getMd5(downloadUrl))) {
                                mDynamicsLogoInfoList.put(vid+Utils.getMd5(downloadUrl), tmpDynamicsLogo);
                                mCurrentDynamicsInfos = tmpDynamicsLogo;

                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure is only logged; the previous config stays current.
                    QLogUtil.i(TAG,"download logo ex:"+e.toString());

                }
            }

        }
    }


    /**
     * Builds the overlay only on non-TV when the player displays through a SurfaceView; the other
     * cases draw with per-scene ImageViews instead.
     */
    private void initView() {
        if (!MediaPlayerConfig.IS_TV) {
            if (((IRenderSurface) mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                // Views must be created and attached on the main thread, so the work is posted
                // there even though addLogo calls this from the handler thread.
                ThreadUtil.postRunnableOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            mBlankSurface = new SurfaceView(mContext);
                            // A transparent format lets the pixels cleared in logoShowSurface show
                            // the video underneath.
                            mBlankSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
                            mBlankSurface.getHolder().addCallback(new SurfaceHolder.Callback() {

                                @Override
                                public void surfaceCreated(SurfaceHolder holder) {
                                    mSurfaceReady = true;
                                    // Only clears the pending flag; the surfaceChanged call that
                                    // follows creation queues the actual redraw.
                                    if (needdraw) {
                                        needdraw = false;
                                    }
                                }

                                @Override
                                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                    if (mDynamicsLogoHandler != null) {
                                        // Drops any queued redraw before queueing a new one 300 ms
                                        // out, so a burst of size changes produces a single draw.
                                        mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                                        mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW, 300);
                                        mLogoShowState = LOGO_SHOW_PREPARING;
                                    }
                                }

                                @Override
                                public void surfaceDestroyed(SurfaceHolder holder) {
                                    // logoShowSurface stops drawing until the surface is created
                                    // again.
                                    mSurfaceReady = false;
                                }
                            });
                            QLogUtil.i(TAG,"initview ");
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            if (mViewGroup != null) {
                                // Removing first keeps the view from being added twice. Zeroing
                                // the cached size makes the next addLogo redraw.
                                mViewGroup.removeView(mBlankSurface);
                                mviewW = 0;
                                mviewH = 0;
                            }
                            mViewGroup.addView(mBlankSurface, layoutParams);
                            // Places this surface above the video surface but still below the
                            // window's normal views.
                            mBlankSurface.setZOrderMediaOverlay(true);

                        } catch (Exception e) {

                        }

                    }
                });
            }
        }

    }

    /**
     * The handler is not created here; a 5901 event must come first or every message is dropped.
     */
    public DynamicsLogoMgr(Context context,TVK_IMediaPlayer tvk_iMediaPlayer){
        this.mContext = context;
        this.tvk_iMediaPlayer = tvk_iMediaPlayer;
    }

    /**
     * Runs on the handler thread for LOGO_REFRESH with the video size and container. It rejects
     * non-positive sizes and containers that have not been laid out yet.
     */
    public void addLogo(int videoW,int videoH,ViewGroup rootViewGrpoup) {

        if (rootViewGrpoup == null ||videoW <= 0 || videoH <= 0 ||
                rootViewGrpoup.getHeight() <= 0 || rootViewGrpoup.getWidth() <= 0){
            QLogUtil.e(TAG,"addLogo, size invalid debug, viewGroup:" + (rootViewGrpoup == null ? "true" : "false")
             + ", videoW:" + videoW + ", videoH" + videoH  + ", viewGroup.getHeight():" + (rootViewGrpoup != null ? rootViewGrpoup.getHeight() : -1)
                    + ", viewGroup.getWidth():" + (rootViewGrpoup != null ? rootViewGrpoup.getWidth() : -1));
            QLogUtil.e(TAG,"addLogo, size invalid");
            return;
        }

        // Skips the refresh when a logo is already shown for the same container, container size
        // and video size.
        if(isLogoShow == true && rootViewGrpoup.getWidth() == mviewW &&
                rootViewGrpoup.getHeight() == mviewH && videoW == mvideoW && videoH == mvideoH && mViewGroup == rootViewGrpoup){
            QLogUtil.e(TAG,"addLogo, size invalid, not equal");
            return;
        }

        if (MediaPlayerConfig.IS_TV) {
            if (mLogoShowState == LOGO_SHOW_PREPARING || mLogoShowState == LOGO_SHOW_STOP) {
                QLogUtil.e(TAG,"addLogo, state error: "+ mLogoShowState);
                return;
            }
        } else {
            if (mLogoShowState == LOGO_SHOW_PREPARING || mLogoShowState == LOGO_SHOW_RELEASE || mLogoShowState == LOGO_SHOW_STOP) {
                QLogUtil.e(TAG,"addLogo, state error: "+ mLogoShowState);
                return;
            }
        }
        mvideoW = videoW;
        mvideoH = videoH;
        mViewGroup = rootViewGrpoup;
        // The first accepted call creates the overlay and starts polling. Neither happens again
        // until isInit is cleared.
        if (isInit == false) {
            initView();
            isInit = true;
            startTimer();
        }

        // The redraw is queued 300 ms later. mDynamicsLogoHandler is non-null here because this
        // method runs inside that handler.
        mLogoShowState = LOGO_SHOW_PREPARING;
        mDynamicsLogoHandler.sendEmptyMessageDelayed(LOGO_REDRAW,300);
    }

    /**
     * Runs on the handler thread. A SurfaceView canvas can be drawn from a background thread, so
     * that path draws right here; the ImageView path has to touch views and is posted to the main
     * thread.
     */
    private void reDrawLogo() {

        if (!MediaPlayerConfig.IS_TV) {
            if (mViewGroup != null && ((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                logoShowSurface(mCurrentDynamicsInfos);
                if (mViewGroup != null) {
                    // Records the geometry that addLogo compares on its next call.
                    mviewW = mViewGroup.getWidth();
                    mviewH = mViewGroup.getHeight();
                }
            }else {
                ThreadUtil.postRunnableOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        logoShowImageView(mCurrentDynamicsInfos);
                        if (mViewGroup != null) {
                            mviewW = mViewGroup.getWidth();
                            mviewH = mViewGroup.getHeight();
                        }
                    }
                });
            }
        } else {
            ThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    logoShowImageView(mCurrentDynamicsInfos);
                    if (mViewGroup != null) {
                        mviewW = mViewGroup.getWidth();
                        mviewH = mViewGroup.getHeight();
                    }
                }
            });
        }

    }

    /**
     * Polls every 500 ms, starting at once. The tick window matches that period, so each in or out
     * crossing is seen by one tick. Example: with duration 10000 and a scene at in 3000, elapsed
     * 23200 becomes 3200, and 3200 - 3000 = 200 < 500 triggers a redraw.
     */
    private void startTimer () {
        try {
            // At most one polling task runs; stopTimer nulls the handle so a later call can start
            // a fresh one.
            if (mLogoTimer == null)  {
                mLogoTimer = ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(
                    new Runnable() {
                        public void run() {
                            try {
                                long interval = 0;
                                if (mCurrentDynamicsInfos.getRunmode() == 2) {
                                    interval = System.currentTimeMillis()-mCurrentTime;
                                } else {
                                    interval = tvk_iMediaPlayer.getCurrentPostion();
                                }
                                // once the configured repeat count has run out the logo is removed
                                if (tvk_iMediaPlayer != null && mDynamicsLogoInfoList != null && mDynamicsLogoInfoList.size() >= 0 && mCurrentDynamicsInfos != null
                                        && (mCurrentDynamicsInfos.getRepeat() == 0
                                        || interval-mCurrentDynamicsInfos.getRepeat() * mCurrentDynamicsInfos.getDuration() <= 10)) {
                                    // Reduces the elapsed time to the position inside the current
                                    // period.
                                    interval= interval%mCurrentDynamicsInfos.getDuration();
                                    for (int i = 0;i< mCurrentDynamicsInfos.getScenes().size();i++) {
                                        if ((interval >= mCurrentDynamicsInfos.getScenes().get(i).getInTime() && interval - mCurrentDynamicsInfos.getScenes().get(i).getInTime() < 500 )|| (interval - mCurrentDynamicsInfos.getScenes().get(i).getOutTime() >=0 && interval - mCurrentDynamicsInfos.getScenes().get(i).getOutTime() < 500)) {
                                                if (!MediaPlayerConfig.IS_TV) {
                                                    mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                                                    mDynamicsLogoHandler.sendEmptyMessage(LOGO_REDRAW);
                                                } else {
                                                    mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                                                    mDynamicsLogoHandler.sendEmptyMessage(LOGO_REDRAW);
                                                }
                                            // One redraw covers every scene, so the search stops
                                            // at the first match.
                                            break;
                                        }
                                    }

                                } else {
                                    // With repeat 2 and duration 10000, elapsed 20005 is still
                                    // drawn (5 <= 10), while 20011 lands here and removes the
                                    // scene views on the main thread.
                                    mDynamicsLogoHandler.removeMessages(LOGO_REDRAW);
                                    ThreadUtil.postRunnableOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            logoRemove(mCurrentDynamicsInfos);
                                        }
                                    });
                                }

                            } catch (Exception ex) {

                            }
                        }
                    }, 0, 500, TimeUnit.MILLISECONDS);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel(true) also interrupts a running tick. Nulling the handle lets startTimer schedule
     * again.
     */
    private void stopTimer() {
        if (mLogoTimer != null) {
            mLogoTimer.cancel(true);
            mLogoTimer = null;
        }
    }

    /**
     * Fades one logo ImageView in on the main thread. It runs every 20 ms and cancels itself after
     * its steps.
     */
    private class SelfTimerTask extends TimerTask {

        private ImageView mImageView;
        private int mAlpha = 255;
        private int mCurrentAlpha = 1;
        private static final int mCount = 2;
        private Future<?> mCurrentTimer = null;

        public SelfTimerTask(ImageView mImageView, int mAlpha) {
            this.mImageView = mImageView;
            // Turns the alpha percentage into a 0 to 250 level; for example, 80 becomes 200.
            this.mAlpha = mAlpha*250/100;
        }

        public void setTimer(Future<?> timer) {
            mCurrentTimer = timer;
        }

        @Override
        public void run() {

            ThreadUtil.postRunnableOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // With mCount 2 the first two ticks set half and then full alpha (100, then
                    // 200 for alpha 80), and the third tick cancels the task.
                    if (mCurrentAlpha > mCount) {
                        if (mCurrentTimer != null) {
                            mCurrentTimer.cancel(true);
                            QLogUtil.i(TAG,"logo timer canceld");
                            return;
                        }
                    }
                    // setImageAlpha appeared in API 16; older devices fall back to setAlpha(int).
                    // A level of 0 leaves the view's alpha untouched.
                    if (android.os.Build.VERSION.SDK_INT < 16)
                    {
                        if (mAlpha >0) {
                            mImageView.setAlpha(mAlpha*mCurrentAlpha/mCount);
                        }
                    }
                    else
                    {
                        if (mAlpha >0) {
                            mImageView.setImageAlpha(mAlpha*mCurrentAlpha/mCount);
                        }
                    }
                    mCurrentAlpha++;
                }
            });

        }

    }

    /**
     * Detaches every scene's image view. Callers post it to the main thread, and any exception is
     * swallowed.
     */
    private void logoRemove(DynamicsLogo tmpDynamicsLogo) {
        if (tmpDynamicsLogo == null) {
            return;
        }
        ArrayList<DynamicsLogo.Scenes> scenes = tmpDynamicsLogo.getScenes();
        if (scenes != null && scenes.size() > 0) {
            try {
                for (int i = 0;i < scenes.size();i++) {
                    mViewGroup.removeView(scenes.get(i).getmImageView());
                }
            } catch (Exception ex) {

            } catch (OutOfMemoryError o) {

            }
        }
    }

    /**
     * Result of calculate, in container pixels. mRightX is the distance from the container's right
     * edge to the logo's right side, mRightY is the top offset, and mAlpha is still a percentage.
     */
    private class LogoShowInfo {

        public LogoShowInfo() {

        }
        private float mRightX = 0;
        private float mRightY = 0;
        private float mWidth = 0;
        private float mHeight = 0;
        private int mAlpha = 0;
    }

    /**
     * Maps a logo rect from config units to container pixels. realImageScale equals the shorter
     * video side divided by logoScale, so 1920x1080 video with rw 1080 gives 1.0. scaleX and
     * scaleY are container size over video size. A null logo returns null, and a non-positive
     * video size returns all zeros.
     */
    private LogoShowInfo calculate(Logo detailInfo,int logoScale) {
        float logoW = 0;
        float logoH = 0;
        int dynamicLogoAlpha = 0;
        float x = 0;
        float y = 0;
        LogoShowInfo info = new LogoShowInfo();
        if (detailInfo == null) {
            return null;
        }
        if(mvideoH > 0 && mvideoW > 0 && detailInfo != null){
            float scaleX = (float)mViewGroup.getWidth()/mvideoW;
            float scaleY = (float)mViewGroup.getHeight()/mvideoH;
             float realImageScale = 0;
             if (mvideoH > mvideoW) {
                 realImageScale = (float)mvideoW/logoScale;
             } else {
                 realImageScale = (float)mvideoH/logoScale;
             }
             // The container is relatively wider than the video, so the video fits by height with
             // side bars. The 0.001 margin sends near-equal ratios to the fit-by-width branch.
             if (scaleX-scaleY > 0.001) {
                dynamicLogoAlpha = detailInfo.getAlpha();
                if (mType == 6) {
                    // h_scale reduces to videoH/videoW; for 1440x1080 it is 0.75, and it shrinks
                    // the size, the offsets and the visible video width alike.
                    float h_scale = mViewGroup.getHeight()/((float)mvideoW/mvideoH*mViewGroup.getHeight());
                    logoW = detailInfo.getWidth() * scaleY * realImageScale * h_scale;
                    logoH = detailInfo.getHeigth() * scaleY * realImageScale * h_scale;
                    x = (mViewGroup.getWidth()-mvideoW*scaleY*h_scale)/2 + detailInfo.getX() * scaleY * realImageScale * h_scale;
                    y = realImageScale * (scaleY * detailInfo.getY()) * h_scale;
                } else if ((mType == 2))  {
                    // Mode 2 scales by width and adds no centering offset.
                    logoW = detailInfo.getWidth() * scaleX * realImageScale;
                    logoH = detailInfo.getHeigth() * scaleX * realImageScale;
                    x = (float)scaleX*detailInfo.getX() * realImageScale;
                    y = (float)scaleX* realImageScale * detailInfo.getY();
                } else {
                    logoW = detailInfo.getWidth() * scaleY * realImageScale;
                    logoH = detailInfo.getHeigth() * scaleY * realImageScale;
                    // Adds the right-hand bar width. Example: a 1920x1080 container, 1440x1080
                    // video and rw 1080 give scaleY 1, and logo x 20 becomes 240 + 20 = 260 px
                    // from the right.
                    x = (mViewGroup.getWidth()-(float)scaleY*mvideoW)/2 + (float)scaleY*detailInfo.getX() * realImageScale;
                    y = (float)scaleY *realImageScale* detailInfo.getY();
                }
             } else {
                // The container is relatively taller or equal, so the video fits by width and the
                // top bar height is added to y.
                logoW =(float)scaleX*detailInfo.getWidth() * realImageScale;
                logoH = (float)scaleX*detailInfo.getHeigth() * realImageScale;
                dynamicLogoAlpha = detailInfo.getAlpha();
                x = (float)scaleX*detailInfo.getX() * realImageScale;
                y = (float)scaleX* realImageScale * detailInfo.getY() + (mViewGroup.getHeight()-(float)scaleX*mvideoH)/2;
             }
        }
        info.mAlpha = dynamicLogoAlpha;
        info.mHeight = logoH;
        info.mWidth = logoW;
        info.mRightX = x;
        info.mRightY = y;
        QLogUtil.i(TAG,"dynamic logo calculate, logoW="+logoW+"::logoH"+logoH  + "x="+x+"y="+y + ", mAlpha:" + dynamicLogoAlpha);

        return info;
    }

    /**
     * Runs on the handler thread and repaints the whole overlay each call. When the surface is
     * missing, not ready, or the state is STOP or RELEASE, it only sets needdraw.
     */
    private void logoShowSurface(DynamicsLogo tmpDynamicsLogo) {
        if ((mSurfaceReady) && mLogoShowState !=LOGO_SHOW_STOP && mLogoShowState !=LOGO_SHOW_RELEASE && mBlankSurface!= null && tmpDynamicsLogo != null) {

            ArrayList<DynamicsLogo.Scenes> scenes = tmpDynamicsLogo.getScenes();
            if (scenes != null && scenes.size() > 0) {
                long interval = 0;
                int startTime = 0;
                int endTime = 0;
                try {
                    if (tvk_iMediaPlayer != null) {
                        if (mCurrentDynamicsInfos.getRunmode() == 2) {
                            interval = System.currentTimeMillis()-mCurrentTime;
                        } else {
                            interval = tvk_iMediaPlayer.getCurrentPostion();
                        }
                        // Past repeat times duration the scene views are removed and the method
                        // returns early, skipping the FINISHED state and isLogoShow below.
                        if (mCurrentDynamicsInfos.getRepeat() != 0) {
                            if (interval>(long)mCurrentDynamicsInfos.getDuration() * mCurrentDynamicsInfos.getRepeat()) {
                                for (int j = 0;j < scenes.size();j++) {
                                    mViewGroup.removeView(scenes.get(j).getmImageView());
                                }
                                return;
                            }
                        }
                        // Example: elapsed 23200 with duration 10000 gives repeat count 2 and
                        // position 3200. If there is no player, both stay as they were.
                        mRepeatCount = (int)interval/mCurrentDynamicsInfos.getDuration();
                        interval= interval%mCurrentDynamicsInfos.getDuration();

                    }

                    SurfaceHolder holder = mBlankSurface.getHolder();
                    // lockCanvas returns null when the surface is not usable, in which case
                    // nothing is drawn.
                    Canvas canvas= holder.lockCanvas();

                    if (canvas != null) {
                        try {
                        Paint paint = new Paint();
                        // CLEAR wipes the last frame to transparent, so logos of scenes that have
                        // ended disappear.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                        for (int i = 0;i < scenes.size();i++) {
                            // A scene is active only strictly between its in and out times;
                            // startTime tracks the shortest time left before an active scene ends.
                            if (scenes.get(i).getInTime() < interval && scenes.get(i).getOutTime() > interval) {
                                endTime = scenes.get(i).getOutTime() - (int)interval;
                                if (endTime > 0) {
                                    if (endTime < startTime || startTime == 0) {
                                       startTime = endTime;
                                    }
                                }
                                // Shown in periods start <= count < end, or in every period when
                                // end is 0. For example, start 1 and end 3 show it on the second
                                // and third pass.
                                if ((mRepeatCount >= scenes.get(i).getStart() && mRepeatCount < scenes.get(i).getEnd()) || scenes.get(i).getEnd() == 0) {
                                    LogoShowInfo info = calculate(scenes.get(i).getLogoInfo(),tmpDynamicsLogo.getScale());
                                    Bitmap bitmap = scenes.get(i).getmImageView().getmBitmap();
                                    if (bitmap != null) {
                                        Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
                                        // The right edge sits at width minus mRightX. With width
                                        // 1920, mRightX 260 and mWidth 200 this is left 1460,
                                        // right 1660.
                                        Rect dst = new Rect((int) (mViewGroup.getWidth()-info.mRightX-info.mWidth),(int) info.mRightY,(int) (mViewGroup.getWidth()-info.mRightX),(int) (info.mRightY+info.mHeight));
                                        QLogUtil.i(TAG,"logoW="+(int) (mViewGroup.getWidth()-info.mRightX-info.mWidth)+"::logoH"+(int) info.mRightY  + "HH="+(int) (mViewGroup.getWidth()-info.mRightX) + "ww="+(int) (info.mRightY+info.mHeight));
                                        Paint alpha = new Paint();
                                        // Converts the percentage to 0 to 255; for example, 60
                                        // becomes 153.
                                        alpha.setAlpha(info.mAlpha*255/100);
                                        alpha.setFilterBitmap(true);
                                        canvas.drawBitmap(scenes.get(i).getmImageView().getmBitmap(), src, dst, alpha);
                                    } else {
                                        // The image has not loaded yet, so the load callback is
                                        // told to schedule a redraw.
                                        needdraw = true;
                                    }
                                }
                            }
                        }

                        } finally {
                            // The locked canvas must be posted back even if drawing throws,
                            // otherwise the surface stays locked.
                            holder.unlockCanvasAndPost(canvas);
                        }
                        mIsDrawing = false;
                    }
                } catch (Throwable ex) {
                    QLogUtil.i(TAG,ex.toString());
                }
            }
        } else {
            needdraw = true;
        }

        // FINISHED lets addLogo accept the next refresh.
        mLogoShowState = LOGO_SHOW_FINISHED;

        isLogoShow = true;
        QLogUtil.i(TAG,"logoShowSurface, done ");
    }

    /**
     * Runs on the main thread with the same timing rules as logoShowSurface, but it lays out one
     * ImageView per scene instead of painting.
     */
    private void logoShowImageView(DynamicsLogo tmpDynamicsLogo) {
        if (tmpDynamicsLogo != null) {
            ArrayList<DynamicsLogo.Scenes> scenes = tmpDynamicsLogo.getScenes();
            if (scenes != null && scenes.size() > 0) {
                long interval = 0;
                try {
                    if (tvk_iMediaPlayer != null) {
                         if (mCurrentDynamicsInfos.getRunmode() == 2) {
                             interval = System.currentTimeMillis()-mCurrentTime;
                         } else {
                             interval = tvk_iMediaPlayer.getCurrentPostion();
                         }
                         if (mCurrentDynamicsInfos.getRepeat() != 0) {
                             if (interval>(long)mCurrentDynamicsInfos.getDuration() * mCurrentDynamicsInfos.getRepeat()) {
                                 for (int j = 0;j < scenes.size();j++) {
                                     mViewGroup.removeView(scenes.get(j).getmImageView());
                                 }
                                 return;
                             }
                         }
                         mRepeatCount = (int)interval/mCurrentDynamicsInfos.getDuration();
                         interval= interval%mCurrentDynamicsInfos.getDuration();
                     }
                    // Tracks the shortest time left before an active scene ends.
                    int startTime = 0;
                    int endTime = 0;
                    for (int i = 0;i < scenes.size();i++) {
                        if (scenes.get(i).getInTime() < interval && scenes.get(i).getOutTime() > interval) {
                            endTime = scenes.get(i).getOutTime() - (int)interval;
                            if (endTime > 0) {
                                if (endTime < startTime || startTime == 0) {
                                    startTime = endTime;
                                }
                            }
                            if (mRepeatCount >= scenes.get(i).getStart() && mRepeatCount < scenes.get(i).getEnd() || scenes.get(i).getEnd() == 0) {
                                LogoShowInfo info = calculate(scenes.get(i).getLogoInfo(),tmpDynamicsLogo.getScale());
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)info.mWidth,(int) info.mHeight);
                                // Right and top margins with right-top gravity place the view
                                // mRightX from the right edge and mRightY from the top.
                                params.setMargins(0,(int)info.mRightY, (int)info.mRightX, 0);
                                params.gravity = Gravity.RIGHT|Gravity.TOP;
                                // Every visible scene starts a new fade on each call, beginning
                                // again at half alpha.
                                SelfTimerTask task = new SelfTimerTask(scenes.get(i).getmImageView(),info.mAlpha);
                                Future<?> timer = ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(task, 0, 20, TimeUnit.MILLISECONDS);
                                task.setTimer(timer);

                                QLogUtil.i(TAG,"logoW="+info.mWidth +"::logoH"+info.mHeight + "x="+info.mRightX+"y="+info.mRightY);
                                // A view that is already attached only gets new layout params;
                                // otherwise it is added with them.
                                if (scenes.get(i).getmImageView().getParent() != null) {
                                    scenes.get(i).getmImageView().setLayoutParams(params);
                                } else {
                                    mViewGroup.removeView(scenes.get(i).getmImageView());
                                    mViewGroup.addView(scenes.get(i).getmImageView(), params);
                                }
                            } else {
                                // Active in time but outside its repeat window, so the view is
                                // taken down.
                                mViewGroup.removeView(scenes.get(i).getmImageView());
                            }
                        }else {
                            QLogUtil.i(TAG,"logo remove");
                            mViewGroup.removeView(scenes.get(i).getmImageView());
                        }
                    }
                } catch (Exception ex) {

                } catch (OutOfMemoryError o) {

                }

            }
        }
        // Also reached when an exception or OutOfMemoryError is swallowed above.
        mLogoShowState = LOGO_SHOW_FINISHED;

        isLogoShow = true;
        QLogUtil.i(TAG,"logoShowImageView, done ");
    }

    /**
     * Marks the logo stopped and cancels polling at once. Views are then detached on the main
     * thread, followed by reset on TV or release elsewhere. Both set RELEASE, which addLogo
     * refuses on non-TV.
     */
    public void resetLogo() {
        isLogoShow = false;
        mLogoShowState = LOGO_SHOW_STOP;
        needdraw = false;
        mType = 0;

        if (mLogoTimer != null) {
            mLogoTimer.cancel(true);
            mLogoTimer = null;
        }

        ThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {

                try {
                    if (mViewGroup != null) {
                        if (!MediaPlayerConfig.IS_TV) {
                            if (((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                                if (mIsDrawing == false) {
                                    // On the surface path only the overlay is attached, so it is
                                    // the only view removed.
                                    mViewGroup.removeView(mBlankSurface);
                                }
                            } else {
                                if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
                                    for (int i = 0;i < mCurrentDynamicsInfos.getScenes().size();i++) {
                                        if (mViewGroup != null) {
                                            mViewGroup.removeView(mCurrentDynamicsInfos.getScenes().get(i).getmImageView());
                                        }
                                    }
                                }
                            }
                        } else {
                            if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
                                for (int i = 0;i < mCurrentDynamicsInfos.getScenes().size();i++) {
                                    if (mViewGroup != null) {
                                        mViewGroup.removeView(mCurrentDynamicsInfos.getScenes().get(i).getmImageView());
                                    }
                                }
                            }
                        }
                        mviewW = 0;
                        mviewH = 0;
                    }
                    // Runs on both the normal and the exception path, so the state and threads are
                    // torn down either way.
                    if (MediaPlayerConfig.IS_TV) {
                        reset();
                    } else {
                        release();
                    }

                } catch (Exception e) {
                    if (MediaPlayerConfig.IS_TV) {
                        reset();
                    } else {
                        release();
                    }
                }
                // Lets the next accepted addLogo rebuild the overlay and restart polling.
                isInit = false;
            }
        });

    }


    /**
     * TV teardown: drops references and queued messages but keeps the handler thread, so later
     * events are still delivered.
     */
    private void reset() {
        mViewGroup = null;
        mBlankSurface = null;
        mLogoShowState = LOGO_SHOW_RELEASE;
        mIsSwitchDefn = false;
        mRepeatCount = 0;
        mCurrentTime = 0;
        mDynamicsLogoHandler.removeCallbacksAndMessages(null);
        stopTimer();
    }

    /**
     * Non-TV teardown: also returns the shared thread to the pool and nulls the handler, so
     * onEvent drops messages until another 5901 event.
     */
    private void release() {
        mViewGroup = null;
        mBlankSurface = null;
        mLogoShowState = LOGO_SHOW_RELEASE;
        mIsSwitchDefn = false;
        mRepeatCount = 0;
        mCurrentTime = 0;
        if (mDrawThread != null) {
            HandlerThreadPool.getInstance().recycle(mDrawThread,mDynamicsLogoHandler);
            mDrawThread = null;
        }
        if (mDynamicsLogoHandler != null) {
            mDynamicsLogoHandler.removeCallbacksAndMessages(null);
            mDynamicsLogoHandler = null;
        }
        stopTimer();

    }

    /**
     * Only stores the mode; calculate reads it on the next redraw.
     */
    public void setXYaxis(int type) {
        mType = type;
    }

    /**
     * Thread borrowed from HandlerThreadPool and handed back in release.
     */
    private HandlerThread mDrawThread = null;

    /**
     * Idempotent: the handler is built only when no thread is held. An OutOfMemoryError leaves
     * both fields null.
     */
    private void initHandlerThread(){
        try {
            if (mDrawThread == null) {
                mDrawThread = HandlerThreadPool.getInstance().obtainShareThread();
                mDynamicsLogoHandler = new EventHandler(mDrawThread.getLooper());
            }
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Context for the views and the LocalCache created later.
     */
    public void init(Context context){
        mContext = context;
    }

    /**
     * Carries the vid and config URL from a 5901 event to LOGO_DOWNLOAD.
     */
    private class LogoInfo
    {
         public String mVid;
         public String mActionUrl;
    }


    /**
     * Runs on the caller's thread. Quick bookkeeping happens here; the rest is queued to the
     * handler. Unmapped events still send a message with what 0, which handleMessage ignores.
     */
    @Override
    public void onEvent(int what, int arg1, int arg2, String method, Object obj) {
        Message msg = new Message();
        // map player event ids to logo handler messages
        switch (what) {
        // Playback start opens a new wall-clock period and repeat count, unless a definition
        // switch is pending.
        case 103: {
            if (!mIsSwitchDefn) {
                mRepeatCount = 0;
                msg.what = LOGO_REFRESH;
                mCurrentTime  = System.currentTimeMillis();
            }
        } break;
        case 107: {
            boolean checkSwitchDefn;
            if (MediaPlayerConfig.IS_TV) {
                checkSwitchDefn = obj != null;
            } else {
                // On non-TV a definition switch is only tracked when reset_del_view is off.
                checkSwitchDefn = obj != null && !MediaPlayerConfig.PlayerConfig.reset_del_view.getValue();
            }
            if (checkSwitchDefn) {
                Map<String,String> param = (Map<String, String>)obj;
                String switchDefn = param.get("switchDefn");
                if (!TextUtils.isEmpty(switchDefn) && switchDefn.equals("true")) {
                    mIsSwitchDefn = true;
                    return;
                }
            }
        } break;
        case 110: {
            msg.what = LOGO_REDRAW;
        } break;
        case 510: {
            msg.what = LOGO_RESET;
        } break;
        // Restarts the wall-clock origin for runmode 2.
        case 701: {
            mCurrentTime  = System.currentTimeMillis();
        } break;
        case 900: {
            stopTimer();
        } break;
        case 901:
            // Resumes polling only after a logo has been started and before it is stopped or
            // released.
            if (mLogoShowState == LOGO_SHOW_IDLE || mLogoShowState == LOGO_SHOW_STOP || mLogoShowState == LOGO_SHOW_RELEASE) {
                break;
            }
            startTimer();
            break;
        case 1000: {
            msg.what = LOGO_RELEASE;
        } break;
        case 2001: {
            msg.what = LOGO_RESET;
            if (MediaPlayerConfig.IS_TV) {
                // The first 2001 after a definition switch is swallowed, so the logo survives the
                // switch.
                if (mIsSwitchDefn) {
                    mIsSwitchDefn = false;
                    return;
                }
            } else {
                if (mIsSwitchDefn && !MediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    mIsSwitchDefn = false;
                    return;
                }
            }
            msg.obj = obj;
        } break;
        case 2002: {
            msg.what = LOGO_RESET;
            msg.obj = obj;
        } break;
        case 3000: {
            // arg1 and arg2 are the video width and height and obj is the container, matching
            // addLogo's parameters.
            msg.what = LOGO_REFRESH;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
        } break;
        case 3001: {
            msg.what = LOGO_SETMODE;
            msg.arg1 = arg1;
        } break;
        case 3002: {
            // A null obj detaches the logo; a ViewGroup replaces the container.
            msg.obj = obj;
            msg.what = LOGO_UPDATE_VIEW;
        } break;
        case 5901: {
            if (obj != null) {
                // Creates the handler first so this message, and later ones, can be delivered.
                initHandlerThread();
                msg.what = LOGO_DOWNLOAD;
                LogoInfo info = new LogoInfo();
                info.mVid = Utils.getMapValueString((Map<String, String>)obj, "vid", "");
                info.mActionUrl = Utils.getMapValueString((Map<String, String>)obj, "url", "");
                msg.obj = info;
            }
        } break;

        default:
            break;
        }

        QLogUtil.i(TAG,"DynamicsLogoMgr, id=" + what + ", params:" + (obj != null ? obj.toString() : "null"));

        // Local copy, because release can null the field between the check and the send.
        EventHandler handler = mDynamicsLogoHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }

    }

    public interface IDownloadImgCallback {
        public void onSucess(Bitmap bitmap);
        public void onFailure(int errCode);
    }


    /**
     * Processes messages one at a time on the borrowed thread, so downloads, refreshes and redraws
     * run in the order they were sent.
     */
    private class EventHandler extends Handler{

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case LOGO_DOWNLOAD:
                // Blocking network and cache work runs here, off the main thread.
                downloadLogo(((LogoInfo)msg.obj).mActionUrl,((LogoInfo)msg.obj).mVid);
                break;
            case LOGO_REFRESH:
                addLogo(msg.arg1,msg.arg2,(ViewGroup) msg.obj);
                break;
            case LOGO_REDRAW:
                reDrawLogo();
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
            case LOGO_UPDATE_VIEW:
                // A null view removes the overlay or scene views on the main thread, drops the
                // container, cancels polling and clears isInit. The next addLogo with a container
                // then sets everything up again.
                if (msg.obj == null) {
                    ThreadUtil.postRunnableOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (mViewGroup != null) {
                                    if (!MediaPlayerConfig.IS_TV) {
                                        if (((IRenderSurface)mViewGroup).getCurrentDisplayView() instanceof SurfaceView) {
                                            if (mIsDrawing == false) {
                                                mViewGroup.removeView(mBlankSurface);
                                            }
                                        } else {
                                            if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
                                                for (int i = 0;i < mCurrentDynamicsInfos.getScenes().size();i++) {
                                                    if (mViewGroup != null) {
                                                        mViewGroup.removeView(mCurrentDynamicsInfos.getScenes().get(i).getmImageView());
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mCurrentDynamicsInfos != null && mCurrentDynamicsInfos.getScenes() != null) {
                                            for (int i = 0;i < mCurrentDynamicsInfos.getScenes().size();i++) {
                                                if (mViewGroup != null) {
                                                    mViewGroup.removeView(mCurrentDynamicsInfos.getScenes().get(i).getmImageView());
                                                }
                                            }
                                        }
                                    }
                                    mViewGroup = null;
                                    if (mLogoTimer != null) {
                                        mLogoTimer.cancel(true);
                                        mLogoTimer = null;
                                    }
                                    mviewW = 0;
                                    mviewH = 0;
                                }

                                isInit = false;
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    try {
                        // Adopts the new container without moving existing views; the next
                        // accepted addLogo redraws into it.
                        mViewGroup = (ViewGroup) msg.obj;
                    } catch (Exception e) {

                    }
                }
                break;
            default:
                break;
            }
        }

    }
}
