package com.tencent.firevideo.modules.live.a;

import com.tencent.firevideo.protocol.qqfire_jce.YooLiveInfo;

import java.util.Map;

/**
 * 轮询结果
 */
public class LivePollInfo {
    public YooLiveInfo yooLiveInfo; //yoo币相关信息
    public long onlineNumber; // 观看总人数
    /**
     * Unlike LiveDetailInfo, 0 is stored here when a poll reports an ended live.
     */
    public int liveStatus; //0:已结束 1:待开播 2:正在直播
    /**
     * Same map reference as the poll response, not a copy.
     */
    public Map<String, Integer> refreshTimeOuts; //各部分轮询时间
    public long liveStartTime; // 直播开始时间
}
