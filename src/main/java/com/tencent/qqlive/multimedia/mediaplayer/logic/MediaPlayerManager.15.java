package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.DynamicsLogoMgr;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.LogoMgr;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.SubTitle;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.SubTitleMgr;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;

/**
 * 播放器的总管理类
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private Context mContext;
    private IPlayerBase mMediaPlayer;

    private PluginManager mPluginManager;
    private ListenerManager mLisMgr;

    // 视图载体
    private TVK_PlayerVideoView mVideoView;

    // VideoInfo扩展类
    private VideoInfo mVodGetVInfoRet; // 非直播播放时，点播回包VideoInfo
    private VideoInfo mVodSwitchDefnVinfoRet; // 点播切换码流时，点播回包VideoInfo

    /**
     * -1 until a switch assigns a download id. This id is passed to every proxy URL builder during
     * a switch.
     */
    private int mVodSwitchDefDwID = -1; // 切换码流使用，直播不涉及
    private IPlayManager mIDownloadProxy = null;

    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;

    private int mMediaFormat = 0;

    private long mStartPosition = 0;
    private long mSkipEndMilsec = 0;

    private String mReqPlayDef = "";
    private boolean mIsPreparedDownload = false; // 标记是否是提前下载

    private int mPlayerDescID = 1;

    // 记录播放url
    private String mLastUrl = null;
    // 记录备份url
    private String[] mLastBakUrl = null;
    // 记录当前视频截图地址
    private String mCaptureUrl = null;

    // Logo
    private PluginBase mLogoPlugin = null;

    // 字幕
    private PluginBase mSubTitlePlugin = null;

    // 动态logo
    private PluginBase mDynamicsLogoPlugin = null;

    // audio track logo
    private PluginBase mDynamicsAudioTrackLogoPlugin = null;

    // current audio track;
    private String mCurAudioTrack = null;

    private PlayerQualityReport mReport;

    // 上一个编码
    private int mLastVideoEnc = -1;

    // mResetDecoder 是否在切比特率的时候重置Decoder
    private boolean mResetDecoder = MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue().booleanValue();

    // utils
    private PlayerEnumUtil mPlayerEnumUtil;

    /**
     * Handle online data callback for switching definition.
     * 
     * @param playId Play ID.
     * @param data Online data.
     */
    private void handleOnPlayInfoDataForSwitchDef(int playId, VideoInfo data) {
        if (null == data) {
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,data is null");
            return;
        }

        // The encoding comparison runs only when the new definition switch is on and the config
        // does not already force a reset. Otherwise mResetDecoder keeps its configured value.
        if (MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue().booleanValue()
                && !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue().booleanValue()) {
            int videoEnc = 1;
            if (data.isHevc()) {
                videoEnc = 2;
            }
            QLogUtil.i(TAG, "handleOnPlayInfoData, Lastest video enc:" + mLastVideoEnc + ", current video enc:"
                    + videoEnc);
            // A decoder reset is requested on the first switch, when mLastVideoEnc is still -1, or
            // when the encoding changes, e.g. from 1 (non-HEVC) to 2 (HEVC). The same encoding
            // keeps the decoder.
            if (mLastVideoEnc == -1 || videoEnc != mLastVideoEnc) {
                mResetDecoder = true;
            } else {
                mResetDecoder = false;
            }
            if (mMediaPlayer != null) {
                // Extra parameter 73 carries the reset flag to the player as 1 or 0.
                mMediaPlayer.setExtraParameters(73, mResetDecoder ? 1 : 0, 0L, 0L);
            }
        }

        // 切换码流时将回收之前的播放器
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 26, mVodGetVInfoRet.getDuration());
        }

        // Both events are pushed before the download type check, so they fire even when the type
        // is rejected.
        pushEvent(0, 0, 0, "", data);

        pushEvent(
                201,
                0,
                0,
                "",
                new HashMapBuilder().put(
                        "etime",
                        Long.valueOf(System.currentTimeMillis())).readOnly());

        // Only download types 8 and 3 can be switched here. Any other type reports info 44,
        // restarts the switch with the same requested definition and returns before any URL is
        // built.
        if (8 != data.getDownloadType()
                && 3 != data.getDownloadType()) {
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,dl type error: " + data.getDownloadType());

            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 44, 0);
            }
            switchDefinition(mUserInfo, mVideoInfo, mReqPlayDef, true);
            return;
        }

        String url = null;
        String capUrl = "";
        String[] bakUrls = null;
        int fmt = PlayerStrategy.getServerPreferredFormat(data);
        QLogUtil.i(
                TAG,
                String.format("handleOnPlayInfoDataForSwitchDef(playId=%d) format=(Svr=%s)", mVodSwitchDefDwID,
                        mPlayerEnumUtil.enumKey2Value(2, fmt)));
        mMediaFormat = fmt;

        QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef(), start prepared download, mIsPreparedDownload: "
                + mIsPreparedDownload);

        mVodSwitchDefnVinfoRet = data;

        // 点播切码流切音轨切场景
        QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef, The final streaming format: "
                + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat));
        // 获取各种类型的播放url
        if (null == mIDownloadProxy) {
            // With no proxy, url stays null, so the report type is not set and the player is not
            // switched below.
            QLogUtil.e(TAG, "download proxy is null");
        } else {

            // 是否强制使用直播域名
            boolean isForceOnline = "true".equalsIgnoreCase((mVideoInfo.getConfigMapValue(
                    "isForceOnline", "")));
            // Forcing applies only when the "isForceOnline" value is "true", ignoring case. A
            // missing value gives "" and no forcing.
            url = mIDownloadProxy.buildPlayURLMP4(mVodSwitchDefDwID, isForceOnline);
            // 截图使用后台url。
            capUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodSwitchDefDwID, false);
            bakUrls = mIDownloadProxy.buildPlayURLMP4Back(mVodSwitchDefDwID);

            // Server format maps to report download type as 6→1, 5→3, 7→5, 8→6. Any other format
            // reports 0.
            if (6 == mMediaFormat) {
                mReport.setDlType(1);
            } else if (5 == mMediaFormat) {
                mReport.setDlType(3);
            } else if (7 == mMediaFormat) {
                mReport.setDlType(5);
            } else if (8 == mMediaFormat) {
                mReport.setDlType(6);
            } else {
                mReport.setDlType(0);
                QLogUtil.e(TAG, "Unknown media type:" + mMediaFormat);
            }
        }

        if (null != mLisMgr) {
            // Listeners get the new video info even when no URL could be built.
            mLisMgr.onNetVideoInfo(this, data);
        }

        try {
            // With an empty URL the previous mLastUrl, mLastBakUrl and mCaptureUrl are kept, and
            // the player is not switched.
            if (TextUtils.isEmpty(url)) {
                QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef, url is null");

            } else {
                mLastUrl = url;
                mLastBakUrl = bakUrls;
                // The capture address falls back to the play URL when the proxy gives none.
                if(TextUtils.isEmpty(capUrl)) {
                    mCaptureUrl = mLastUrl;
                } else {
                    mCaptureUrl = capUrl;
                }
                if (null != mMediaPlayer) {
                    QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef, url" + url);
                    mMediaPlayer.switchDefForURL(mLastUrl, bakUrls);
                }
            }

        } catch (InternException ex) {
            QLogUtil.e(TAG, ex);
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,open error: " + ex.toString());
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,open error: " + e.toString());
        }
    }

    /**
     * 处理快速播
     */
    private void dealQuickPlayer(VideoInfo data) {
        // 设置开始时间和结束时间
        long tempstart = 0;
        long tempEnd = 0;

        // Quick play is marked by "vinfo_key_previd". The server positions are in seconds and are
        // turned into milliseconds, e.g. 90 becomes 90000. A position of 0 stays 0.
        if (null != data && null != mVideoInfo) {
            // 如果上报链接中有 previd 就是快速播，则需要使用用户设置的开始和结束时间。
            if (!TextUtils.isEmpty(mVideoInfo.getConfigMapValue("vinfo_key_previd", ""))) {

                if (data.getStartPos() != 0) {
                    tempstart = data.getStartPos() * 1000;
                }

                if (data.getEndPos() != 0) {
                    tempEnd = data.getEndPos() * 1000;
                }

                // 清除缓存的参数
                mVideoInfo.getExtraRequestParamsMap().remove("previd");
                // The previd entries are cleared so the next request is not treated as quick play
                // again.
                mVideoInfo.removeConfigMap("vinfo_key_previd");

                // 判断是否跳片头片尾
                if (!TextUtils.isEmpty(data.getVid()) && null != mVideoInfo
                        && !mVideoInfo.getConfigMapValue("historyVid", "").equals(data.getVid())) {
                    if (mVideoInfo.getConfigMapValue("skip_start_end", "").equals("true")) {

                        if (data.getSt() == 2) {
                            mStartPosition = tempstart;
                            mSkipEndMilsec = tempEnd;
                        } else {
                            mStartPosition = 0;
                            mSkipEndMilsec = 0;
                        }
                    } else {
                        // 用户没有设置跳片头片尾
                        mStartPosition = 0;
                        mSkipEndMilsec = 0;
                    }
                } else {
                    // For the same vid, positions already set win. Server values only fill
                    // positions that are still 0.
                    if (null != mVideoInfo && mVideoInfo.getConfigMapValue("skip_start_end", "")
                            .equals("true")) {

                        if (data.getSt() == 2) {
                            if (0 == mStartPosition && 0 != tempstart) {
                                mStartPosition = tempstart;
                            }

                            if (0 == mSkipEndMilsec && 0 != tempEnd) {
                                mSkipEndMilsec = tempEnd;
                            }
                        }
                    }
                }
            }
        }

        // 判断用户是否跳过了片头
        if (null != data) {
            // When st is not 2, a start at or past the preview length resets to 0. For example, a
            // preview time of 360 gives 360000 ms, so a start of 400000 becomes 0.
            if (data.getSt() != 2) {
                if (mStartPosition >= data.getPrePlayTime() * 1000L) {
                    mStartPosition = 0;
                }
            }
        }

        // 预告跳过片尾
        if (isPrePlay(data)) {
            mSkipEndMilsec = 0;
        }
    }

    /**
     * 处理logo
     */
    private void dealLogo(VideoInfo data) {
        // These branches are exclusive. The static logo is added only while no dynamic logo
        // exists, but an existing static logo is removed only when the logo list is empty.
        if (data != null && data.getmLogoList() != null) {
            if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue()
                    && !TextUtils.isEmpty(data.getActionUrl()) && (mDynamicsLogoPlugin == null)) {
                mDynamicsLogoPlugin = new DynamicsLogoMgr(mContext, this);
                if (null != mPluginManager && null != mDynamicsLogoPlugin) {
                    mPluginManager.addPlugin(mDynamicsLogoPlugin);
                }
                // The list sent with each logo event holds the other dynamic logo plugins, never
                // the one being added or removed.
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }

                pushEvent(
                        5901,
                        0,
                        0,
                        "",
                        new HashMapBuilder().put("vid", data.getVid()).put("url", data.getActionUrl()).readOnly(),
                        false, plugins);

                QLogUtil.i(TAG, "dealLogo, video logo add.");
            } else if ((mDynamicsLogoPlugin != null) && TextUtils.isEmpty(data.getActionUrl())) {
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mDynamicsLogoPlugin);
                }
                mDynamicsLogoPlugin = null;

                QLogUtil.i(TAG, "dealLogo, video logo remove.");
            } else if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue()
                    && data.getmLogoList().size() > 0 && mLogoPlugin == null && (mDynamicsLogoPlugin == null)) {
                // logo
                QLogUtil.i(TAG, "handleOnPlayInfoData, add logo ");
                try {
                    // If LogoMgr construction throws, no plugin is added, and a later call with a
                    // non-empty list tries again.
                    mLogoPlugin = new LogoMgr(mContext);
                } catch (Exception ex) {
                    mLogoPlugin = null;
                }

                if (null != mPluginManager && null != mLogoPlugin) {
                    mPluginManager.addPlugin(mLogoPlugin);
                }
            } else if (data.getmLogoList().size() == 0 && (mLogoPlugin != null)) {
                QLogUtil.i(TAG, "handleOnPlayInfoData, logo size equal to zero");
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mLogoPlugin);
                }
                mLogoPlugin = null;
            }
        }

        QLogUtil.i(TAG, "dealLogo, tv.");
        // The audio-track logo is handled only on TV. It runs even when the logo list is null.
        if (MediaPlayerConfig.IS_TV) {
            if (data == null) {
                return;
            }
            QLogUtil.i(TAG, "dealLogo, plugin:" + mDynamicsAudioTrackLogoPlugin);
            // It is added only when this manager has a current audio track set and the data's
            // track carries an action.
            if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue() && !TextUtils.isEmpty(mCurAudioTrack)
                    && data.getCurAudioTrack() != null && !TextUtils.isEmpty(data.getCurAudioTrack().getAction())
                    && mDynamicsAudioTrackLogoPlugin == null) {
                QLogUtil.i(TAG, "dealLogo, dolby track add.");
                mDynamicsAudioTrackLogoPlugin = new DynamicsLogoMgr(mContext, this);
                if (null != mPluginManager) {
                    mPluginManager.addPlugin(mDynamicsAudioTrackLogoPlugin);
                }

                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(
                        5901,
                        0,
                        0,
                        "",
                        new HashMapBuilder().put("vid", data.getVid()).put("url", data.getCurAudioTrack().getAction())
                                .readOnly(), false, plugins);
            } else if ((mDynamicsAudioTrackLogoPlugin != null) && (data.getCurAudioTrack() == null)) {

                QLogUtil.i(TAG, "dealLogo, dolby track remove.");

                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mDynamicsAudioTrackLogoPlugin);
                }
                mDynamicsAudioTrackLogoPlugin = null;
            }
        }
    }

    /**
     * 处理字幕
     */
    private void dealSubTitle(VideoInfo data) {
        if (MediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue().booleanValue()) {
            if (data != null && null != data.getmSubTitleList() && data.getmSubTitleList().size() > 0) {
                // Once a subtitle plugin exists it is kept as is, even if the list changes. Only
                // the first subtitle gets the proxy path, and only when that path is non-empty.
                if (null == mSubTitlePlugin) {
                    if (null != mIDownloadProxy) {
                        String subTitlePath = mIDownloadProxy.getSubTitlePath(mPlayerDescID, ((SubTitle) data
                                .getmSubTitleList().get(0)).getmKeyId());
                        if (!TextUtils.isEmpty(subTitlePath)) {
                            ((SubTitle) data.getmSubTitleList().get(0)).setmUrl(subTitlePath);
                        }
                    }

                    mSubTitlePlugin = new SubTitleMgr(mContext, this, mVideoView, data.getmSubTitleList());
                    if (null != mPluginManager) {
                        mPluginManager.addPlugin(mSubTitlePlugin);
                    }
                }

            } else {
                // The plugin is dropped when the list is null or empty, and likewise below when
                // subtitles are disabled.
                if (null != mSubTitlePlugin) {
                    if (null != mPluginManager) {
                        mPluginManager.removePlugin(mSubTitlePlugin);
                    }
                    mSubTitlePlugin = null;
                }
            }
        } else {
            if (null != mSubTitlePlugin) {
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mSubTitlePlugin);
                }
                mSubTitlePlugin = null;
            }
        }
    }

    /**
     * 处理预告
     */
    private void dealPrePlay(VideoInfo data) {
        if (isPrePlay(data)) {
            // No preview range is set when the preview time is 0 or less.
            if (data.getPrePlayTime() > 0) {
                // The start comes from "atime" only when mExem is 3, and is 0 otherwise. The end
                // is start plus preview time, e.g. atime 30 and preview 360 give 30 to 390.
                long prelayStart = Utils.optInt(mVideoInfo.getExtraRequestparamValue("atime", "0"), 0);
                if (data.getmExem() != 3) {
                    prelayStart = 0;
                }
                long prelayEnd = data.getPrePlayTime() + prelayStart;
                data.setPrePlayStartPos(prelayStart);
                data.setPrePlayEndPos(prelayEnd);
            }
        }
    }

    /**
     * 判断是否是预告
     */
    private boolean isPrePlay(TVK_NetVideoInfo data) {
        boolean isPrePlay = false;
        if (null != data) {
            // Data counts as a preview when mExem is positive or st is 8. Null data never counts.
            if (data.getmExem() > 0 || 8 == data.getSt()) {
                isPrePlay = true;
            }
        }
        return isPrePlay;
    }

}
