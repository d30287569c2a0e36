package com.tencent.firevideo.modules.home.channel.callback;

import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;

/**
 * 频道数据回调
 */
public interface ChannelDataCallback extends BasePullToRefresh.PullListener {
    /**
     * 数据区间改变
     */
    void onRangeChanged(int range, int explorations);

    /**
     * 频道改变
     */
    void onChannelChanged(String channelId, String channelTitle);

    /**
     * 刷新状态改变
     */
    void onStateChanged(int state);

    /**
     * 重置
     */
    void onReset();
}
