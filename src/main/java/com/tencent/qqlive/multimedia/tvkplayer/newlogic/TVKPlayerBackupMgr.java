/*
 * Builds an ordered try list of player types from TVKPlayerStrategy once, at construction, and
 * then hands the types out one at a time. The constructor checks both video-info objects and works
 * out whether the current definition's video and audio codecs are supported for the play type. It
 * fails with TVKPlayerListException if the strategy yields no players. getNextPlayer consumes the
 * list from the front and remembers the type it returned, which getCurrentPlayerType reports; the
 * strategy's reasons collect in a builder that getStrategyReason reads.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;

import java.util.ArrayList;

/**
 * 该类负责播放器备份列表处理
 * 
 * 
 */
public class TVKPlayerBackupMgr {
    /**
     * 播放器可用列表
     */
    private ArrayList<Integer>  mPlayerBakList          = new ArrayList<>();

    /**
     * 分级策略相关原因
     */
    private StringBuilder       mReasonStrBuilder       = new StringBuilder();

    /**
     * Stays 0 until the first getNextPlayer call, and keeps the last type handed out even after
     * the list runs dry.
     */
    private int                 mCurrentPlayerType      = 0;


    public TVKPlayerBackupMgr(TVKPlayerVideoInfo playerVideoInfo, TVKNetVideoInfo netVideoInfo,
            int halfCpuScore, String guid, int mediaFormat) throws TVKPlayerListException {
        init(playerVideoInfo, netVideoInfo, halfCpuScore, guid, mediaFormat);
    }

    /**
     * 初始化播放器备份列表
     */
    private void init(TVKPlayerVideoInfo playerVideoInfo, TVKNetVideoInfo netVideoInfo,
            int nHalfCpuScore, String guid, int mediaFormat) throws TVKPlayerListException {
        if (netVideoInfo == null) {
            throw new TVKPlayerListException("init player backup list, TVK_NetVideoInfo is null.");
        }

        if (playerVideoInfo == null) {
            throw new TVKPlayerListException("init player backup list, TVK_PlayerVideoInfo is null.");
        }
        // Null when there is no current definition or its defn text is empty, so the strategy
        // receives null rather than an empty string.
        String currentDefinition = (netVideoInfo.getCurDefinition() == null || TextUtils.isEmpty(netVideoInfo
                .getCurDefinition().getDefn())) ? null : netVideoInfo.getCurDefinition().getDefn();
        boolean isHevc = netVideoInfo.isHevc();

        // Without a current definition both codecs stay 0, which matches none of the supported
        // values below.
        int nVideoCodec = 0, nAudioCodec = 0;
        if (netVideoInfo.getCurDefinition() != null) {
            nVideoCodec = netVideoInfo.getCurDefinition().getVideoCodec();
            nAudioCodec = netVideoInfo.getCurDefinition().getAudioCodec();
        }

        boolean bVideoSupport = false;
        boolean bAudioSupport = false;

        // Play types 2 and 3 accept video codecs 3, 4, 6 and 7 and audio codecs 2 and 3; play type
        // 1 accepts video 22, 23 and 4 and audio 2; every other play type, 4 and 5 included,
        // passes false for both.
        if (playerVideoInfo.getPlayType() == 2
                || playerVideoInfo.getPlayType() == 3) {
            bVideoSupport = nVideoCodec == 3 || nVideoCodec == 4 || nVideoCodec == 6
                    || nVideoCodec == 7;
            bAudioSupport = nAudioCodec == 2 || nAudioCodec == 3;
        } else if (playerVideoInfo.getPlayType() == 1) {
            bVideoSupport = (nVideoCodec == 22) || (nVideoCodec == 23) || (nVideoCodec == 4);
            bAudioSupport = nAudioCodec == 2;
        }

        // For play types 4 and 5, mediaFormat is replaced by 0; the two calls differ only in that
        // argument.
        if (playerVideoInfo.getPlayType() == 4
                || playerVideoInfo.getPlayType() == 5) {
            mPlayerBakList = TVKPlayerStrategy.getPlayerTryList(
                TVKCommParams.getApplicationContext(),
                playerVideoInfo,
                currentDefinition,
                0,
                isHevc,
                nHalfCpuScore,
                mReasonStrBuilder,
                bVideoSupport,
                bAudioSupport,
                guid);
        } else {
            mPlayerBakList = TVKPlayerStrategy.getPlayerTryList(
                TVKCommParams.getApplicationContext(),
                playerVideoInfo,
                currentDefinition,
                mediaFormat,
                isHevc,
                nHalfCpuScore,
                mReasonStrBuilder,
                bVideoSupport,
                bAudioSupport,
                guid);
        }

        // An empty list makes the constructor throw, so a constructed manager always starts with
        // at least one player.
        if (mPlayerBakList.size() == 0) {
            throw new TVKPlayerListException("choosePlayer, playerBakList is null");
        }
    }

    /**
     * 获取下一种播放器类型
     * @return 播放器类型
     */
    public synchronized int getNextPlayer() {
        // Removes from the front: for a list [2, 1] the calls return 2, then 1, then 0, with the
        // current type left at 1.
        if (!mPlayerBakList.isEmpty()) {
            mCurrentPlayerType = mPlayerBakList.remove(0);
            return mCurrentPlayerType;
        }
        return 0;
    }

    /**
     * 获取分级策略
     * @return 分级策略结果
     */
    public String getStrategyReason() {
        // The builder was filled by the strategy during construction and is not changed afterwards
        // in this class.
        return mReasonStrBuilder.toString();
    }


    public synchronized int getCurrentPlayerType() {
        return this.mCurrentPlayerType;
    }

}
