package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;

/**
 * Fetches ad break points for a video. loadAd returns nothing; break times and errors come back
 * only through the listener set with setGetAdBreakTimeListener.
 */
public interface ITVKGetAdBreakTime {

    void loadAd(final TVKPlayerVideoInfo videoInfo, final String strVideoJsonData, final TVKUserInfo userInfo);

    void setGetAdBreakTimeListener(final GetAdBreakTimeListener listener);

    /**
     * Each ad kind has its own callback. On-demand kinds get a list of break points; live IVB gets
     * one start-plus-interval object instead.
     */
    public interface GetAdBreakTimeListener {

        /**
         * get mid ad break time
         * @param adBreakTimeInfoList
         */
        void onReceivedMidAdBreakTime(final List<TVKAdBreakTimeInfo> adBreakTimeInfoList);

        /**
         * get super ivb ad break time
         * @param adBreakTimeInfoList
         */
        void onReceivedSuperIVBAdBreakTime(final List<TVKAdBreakTimeInfo> adBreakTimeInfoList);
        
        /**
         * common ivb ad break time
         * @param adBreakTimeInfoList
         */
        void onReceivedIVBAdBreakTime(final List<TVKAdBreakTimeInfo> adBreakTimeInfoList);
        
        /**
         * get live ivb ad break time
         * @param liveAdBreakTimeInfo
         */
        void onReceivedLiveIVBAdBreakTime(final TVKLiveIVBAdBreakTimeInfo liveAdBreakTimeInfo);
        
        /**
         * get ad break time's error
         * @param errCode
         */
        void onGetAdError(final int errCode);
    }

}
