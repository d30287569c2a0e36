/*
 * Holds one live stream's details, reused across loads: ids, title, status, viewer count, start
 * time, coin info, share item and process info. Fields missing from a later response keep their
 * earlier values.
 */
package com.tencent.firevideo.modules.live.a;

import com.tencent.firevideo.protocol.qqfire_jce.LiveProcessInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.YooLiveInfo;

/**
 * 直播基本信息
 */
public class LiveDetailInfo {
    public boolean available;
    public String pid;
    public String streamId;
    public String dmContentKey;
    public String title;
    public int liveStatus; //0:已结束 1:待开播 2:正在直播
    public long onlineNumber; // 观看总人数
    public long liveStartTime; // 直播开始时间
    public YooLiveInfo yooLiveInfo; //yoo币相关信息
    public ShareItem shareItem;
    public LiveProcessInfo liveProcessInfo;
}
