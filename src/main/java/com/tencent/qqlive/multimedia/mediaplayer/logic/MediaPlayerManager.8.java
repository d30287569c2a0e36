package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.UIconfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.report.IReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.report.ReportFactoryProducer;
import com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api.UIFactoryCreate;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;
import java.util.Random;
import java.util.UUID;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private int mVodPlayDWID = -1;

    private IPlayerBase mMediaPlayer;
    private TVK_PlayerVideoView mVideoView;
    private EventHandler mWorkThreadHandler;
    private IPlayManager mIDownloadProxy = null;
    private Context mContext;
    private ListenerManager mLisMgr;
    private TVK_UserInfo mUserInfo = null;
    private String mReqPlayDef = "";
    private boolean mIsSwitchDef = false;
    private boolean mIsInnerSwitchDef = false;
    private ReportTime mReportTime = null;

    private PlayerQualityReport mReport;
    private PluginManager mPluginManager;
    private PluginBase mUIControllerPlugin = null;

    private SecondBufferCheck mSecondBufferCheck = null;
    private NetworkStateCheck mNetworkStateCheck = null;
    private ViewGroup mMidLayout = null;

    private boolean mVodBuffering = false;

    private PlayerEnumUtil mPlayerEnumUtil;

    //ivb and video preset ad
    private IVideoPreAdBase mVideoPreAdBase;
    private IVideoMidAdBase mMidAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IIvbAdBase mIvbAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;

    public static int STATE_IDLE = 100001;
    public static int STATE_STOPPED_CAN_CONTINUE = 100012;

    private int mMgrStateBeforeInterrupt;

    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_DONE = 200006;

    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;

    public MediaPlayerManager(Context context, IVideoViewBase videoView) {
        try {
            final Random rand = new Random();
            // A random suffix gives each manager its own log tag, and if this fails the default
            // tag is kept.
            TAG = "MediaPlayerMgr" + rand.nextInt();
        } catch (final Exception e) {
        }
        QLogUtil.i(TAG, "Create MediaPlayerManager, version: " + PlayerStrategy.getPlayerVersion());
        mPreAdState = AD_STATE_NONE;
        mMidAdState = AD_STATE_NONE;
        mPostrollAdState = AD_STATE_NONE;
        mMgrState = STATE_IDLE;
        mMgrStateBeforeInterrupt = STATE_IDLE;
        // Only the application context is kept, so the manager holds no reference to an Activity.
        mContext = context.getApplicationContext();

        mUserInfo = new TVK_UserInfo();
        mLisMgr = new ListenerManager();
        mReportTime = new ReportTime();
        mPlayerEnumUtil = new PlayerEnumUtil();

        // Only a TVK_PlayerVideoView is accepted, and any other IVideoViewBase leaves mVideoView
        // null.
        if (videoView != null && videoView instanceof TVK_PlayerVideoView) {
            mVideoView = (TVK_PlayerVideoView) videoView;
        } else {
            mVideoView = null;
        }

        if (mVideoView != null) {
            mVideoView.addViewCallBack(mViewCallBack);
        }

        mReport = new PlayerQualityReport(mContext.getApplicationContext());
        mPluginManager = new PluginManager();

        // Two report plugins are added, and a null result from the factory is skipped.
        IReportBase reportV2 = ReportFactoryProducer.createReportV2Factory()
                .createReportV2(mContext.getApplicationContext(), "feitian_report");
        if (null != reportV2 && null != mPluginManager) {
            mPluginManager.addPlugin((PluginBase) reportV2);
        }
        reportV2 = ReportFactoryProducer.createReportV2Factory()
                .createReportV2(mContext.getApplicationContext(), "private_report");
        if (null != reportV2 && null != mPluginManager) {
            mPluginManager.addPlugin((PluginBase) reportV2);
        }

        // A failure to register the network listener is logged and does not abort construction.
        try {
            regesterNetworkStateListener();
        } catch (final Throwable e) {
            QLogUtil.i(TAG, "regesterNetworkStateListener Exception, " + e.toString());
        }

        // The network state is refreshed on a pool thread, not on the caller's thread.
        ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                VcSystemInfo.onNetworkChange(mContext);
            }
        });

    }

    @Override
    public synchronized void updatePlayerVideoView(IVideoViewBase videoView) {
        // The same reference, including null twice, returns early with no callbacks touched.
        if (videoView == mVideoView) {
            QLogUtil.e(TAG, "updatePlayerVideoView, the same");
            return;
        }

        QLogUtil.i(TAG, "updatePlayerVideoView, is null: " + (videoView == null));

        IVideoViewBase oldVideoView = mVideoView;
        if (oldVideoView != null) {
            // The mid layout moves from the old view to the new one, and it stays kept when no new
            // view is given.
            mMidLayout = oldVideoView.getMidLayout();
            // The callback is removed from the old view before the new view registers it, so only
            // one view reports to this manager.
            oldVideoView.removeViewCallBack(mViewCallBack);
        }

        if (videoView != null && videoView instanceof TVK_PlayerVideoView) {
            mVideoView = (TVK_PlayerVideoView) videoView;
        } else {
            mVideoView = null;
        }

        if (mMidLayout != null && mVideoView != null) {
            mVideoView.setMidLayout(mMidLayout);
        }

        if (null != mVideoPreAdBase) {
            mVideoPreAdBase.updatePlayerView(mVideoView);
        }

        if (null != mMidAdBase) {
            mMidAdBase.updatePlayerView(mVideoView);
        }

        if (null != mIvbAdBase) {
            mIvbAdBase.updatePlayerView(mVideoView);
        }

        if (null != mSuperIvbAdBase) {
            mSuperIvbAdBase.updatePlayerView(mVideoView);
        }

        if (null != mMidAdBase) {
            mMidAdBase.updatePlayerView(mVideoView);
        }

        if (null != mPostrollAdBase) {
            mPostrollAdBase.updatePlayerView(mVideoView);
        }

        if (mVideoView != null && mVideoView instanceof ViewGroup) {
            mVideoView.addViewCallBack(mViewCallBack);
            QLogUtil.i(TAG, "updatePlayerVideoView, ready:" + mVideoView.isSurfaceReady() + ", NO: " + mVideoView.getSeriableNO());

            ViewParent vParent = mVideoView.getParent();
            // A view with no parent or no root view is dropped here, so from this point the pushed
            // event and the media player receive null instead of it.
            if (vParent == null || mVideoView.getRootView() == null) {
                QLogUtil.e(TAG, "updatePlayerVideoView, parent is null:");
                mVideoView = null;
            }

            // A resumable stop waits for a surface, so a surface that is already ready is handled
            // here at once.
            if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
                if (mVideoView != null && mVideoView.isSurfaceReady()) {
                    handleSurfaceCreated();
                }
            }
        }

        pushEvent(3002, 0, 0, "", mVideoView);

        // Event 3000 carries the video width and height, and is pushed only when no pre-roll,
        // mid-roll or postroll ad is in progress, meaning each ad state is NONE or DONE.
        if (mVideoView != null && (mMediaPlayer != null) && ((mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE) &&
                (mMidAdState == AD_STATE_DONE || mMidAdState == AD_STATE_NONE) &&
                (mPostrollAdState == AD_STATE_DONE || mPostrollAdState == AD_STATE_NONE))) {
            pushEvent(3000, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), "", mVideoView);
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.updateVideoView(mVideoView);
        }

        // the previous view is reset, depending on whether a new view was given
        if (oldVideoView != null) {
            if (videoView == null) {
                // The old view gets resetView(false) when nothing replaces it and resetView(true)
                // when a new view was passed.
                oldVideoView.resetView(false);
            } else {
                oldVideoView.resetView(true);
            }
        }
    }


    @Override
    public void setVideoScaleParam(float scaleparam) {
        if (mVideoView != null) {
            mVideoView.setScaleParam(scaleparam);
        }
    }

    @Override
    public void setXYaxis(int xyaxis) {
        if (mVideoView != null) {
            mVideoView.setXYaxis(xyaxis);
        }
        // Event 3001 is pushed even when there is no view.
        pushEvent(3001, xyaxis, 0, "", null);
    }

    private final String openMediaPlayerEvent(boolean isSwitchDef, long detailPagePlayPos, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
        // The id joins a random UUID, System.nanoTime() and "_" plus the platform, so it is never
        // empty and the checks below always pass.
        String pushSessionId = UUID.randomUUID().toString() + String.valueOf(System.nanoTime()) + "_" + PlayerStrategy.getPlatform();
        // During a definition switch the listener still gets a fresh id through onInfo 50, but
        // event 15 carries null.
        final String openSessionId = isSwitchDef ? null : pushSessionId;
        if (!TextUtils.isEmpty(pushSessionId) && mLisMgr != null) {
            mLisMgr.onInfo(this, 50, pushSessionId);
        }

        // session id is pushed only when not switching definition
        if (!TextUtils.isEmpty(pushSessionId)) {
            pushEvent(15, 0, 0, "", openSessionId);
        }
        pushEvent(12, 0, 0, "", videoInfo);
        pushEvent(11, 0, 0, "", userInfo);

        pushEvent(4001,
                0, 0, "",
                new HashMapBuilder()
                        .put("skip_start_pos", Long.valueOf(detailPagePlayPos))
                        .put("action_type", Integer.valueOf(1))
                        .readOnly());

        if(!isSwitchDef){
            String tenterpage = videoInfo.getConfigMapValue("enter_detail_page_timestamp","");
            // The entry timestamp is pushed only outside a definition switch and only when it is
            // non-empty and its parsed value is above zero.
            if(!TextUtils.isEmpty(tenterpage) && Utils.optLong( tenterpage, 0L) > 0L){
                pushEvent(10,0,0,"",Long.valueOf(tenterpage));
            }
        }

        return pushSessionId;
    }

    private void pluginLoad(TVK_PlayerVideoInfo playerVideoInfo) {
        //Second-buffer
        if (mSecondBufferCheck == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager != null &&
                playerVideoInfo != null && playerVideoInfo.getPlayType() != 1 &&
                playerVideoInfo.getPlayType() != 8) {
            mSecondBufferCheck = new SecondBufferCheck();
            mSecondBufferCheck.registerCallback(mSecondBufferLis);
            mPluginManager.addPlugin(mSecondBufferCheck);
        }

        //NetworkState
        if (mNetworkStateCheck == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager != null &&
                MediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue().booleanValue()) {
            mNetworkStateCheck = new NetworkStateCheck();
            mNetworkStateCheck.registerCallback(mNetStateCheckLis);
            mPluginManager.addPlugin(mNetworkStateCheck);
        }
    }

    private void attachControllerView() throws IllegalAccessException {
        if (!UIconfig.isUseUI()) {
            throw new IllegalStateException(
                    "can not attach view! please contact SDK provider for a new jar with UI.");
        }

        // The controller can be attached only while idle, before openMediaPlayer or
        // openMediaPlayerByUrl.
        if (mMgrState != STATE_IDLE) {
            throw new IllegalAccessException(
                    "state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        }

        // The controller plugin is created at most once, and a null result from the factory is not
        // added.
        if (mPluginManager != null && mUIControllerPlugin == null) {
            mUIControllerPlugin = UIFactoryCreate.createMediaControllerPlugin(mContext, mVideoView);
            if (mUIControllerPlugin != null)
                mPluginManager.addPlugin(mUIControllerPlugin);
        }

        pushEvent(5107, 0, 0, "", this);
    }

    private SecondBufferCheck.SecondBufferMsgLis mSecondBufferLis = new SecondBufferCheck.SecondBufferMsgLis() {
        @Override
        public void secondBufferStart(final long startTime, final long currentPosition) {

            // Each callback posts to the work-thread handler so that pushEvent runs on that
            // thread.
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reason comes from the download proxy only when a download id above zero
                    // is set, otherwise it is 0.
                    final int reason = (null != mIDownloadProxy && mVodPlayDWID > 0) ?
                            mIDownloadProxy.getPlayPropertyInfo(mVodPlayDWID, 1) : 0;
                    // UHD and FHD get twice the configured check time, for example 5 becomes 10.
                    final long checktime = ((mReqPlayDef.equals("uhd") ||
                            mReqPlayDef.equals("fhd")) ?
                            MediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue().intValue() * 2
                            : MediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue().intValue());
                    QLogUtil.i(TAG, "secondbuffercheck, second buffer start, reason:" + reason);
                    pushEvent(111, 0, 0, "", new HashMapBuilder()
                            .put("reason", Integer.valueOf(reason))
                            .put("position", Long.valueOf(currentPosition))
                            .put("duration", Long.valueOf(getDuration()))
                            .put("stime", Long.valueOf(startTime))
                            .put("checktime", Long.valueOf(checktime))
                            .readOnly());
                    if (null != mIDownloadProxy) {
                        mIDownloadProxy.setPlayingState(mVodPlayDWID, 4);
                    }
                    mVodBuffering = true;
                }
            });
        }

        @Override
        public void secondBufferStop(final long etime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The stop event records System.currentTimeMillis() when the runnable runs,
                    // not the etime argument.
                    pushEvent(112, 0, 0, "", new HashMapBuilder()
                            .put("etime", Long.valueOf(System.currentTimeMillis()))
                            .readOnly());
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, second buffer stop.");
            mVodBuffering = false;
        }

        @Override
        public void seekBufferStart(long stime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushEvent(114, 0, 0, "", null);
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, seek buffer start.");
            mVodBuffering = true;
        }

        @Override
        public void seekBufferStop(long etime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushEvent(115, 0, 0, "", null);
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, seek buffer stop.");
            mVodBuffering = false;
        }

        @Override
        public long getCurrentPos() {
            try {
                // Any player exception is swallowed and 0 is returned.
                if (null != mMediaPlayer) return mMediaPlayer.getCurrentPostion();
            } catch (Exception ex) {
            }

            return 0L;
        }

        @Override
        public long getDuration() {
            try {
                if (null != mMediaPlayer) return mMediaPlayer.getDuration();
            } catch (Exception ex) {
            }

            return 0L;
        }
    };

    private NetworkStateCheck.SecondBufferMsgLis mNetStateCheckLis = new NetworkStateCheck.SecondBufferMsgLis() {
        @Override
        public void secondBufferTimePercent(int percent) {
            QLogUtil.i(TAG, "secondbufferTimer, percent:" + percent);
            // Both the percent threshold and the enable flag are read when each callback arrives,
            // so config changes apply without re-registering.
            if (percent >= MediaPlayerConfig.PlayerConfig.secondbuffer_time_percent.getValue().intValue() &&
                    MediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue().booleanValue()) {
                Utils.sendMessage(mWorkThreadHandler, 900010, 0, 0, 0);
            }
        }
    };
}
