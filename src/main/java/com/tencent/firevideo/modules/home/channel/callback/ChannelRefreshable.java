package com.tencent.firevideo.modules.home.channel.callback;

/**
 * 频道刷新
 */
public interface ChannelRefreshable {
    /**
     * 刷新
     */
    void refresh();
}
