package com.tencent.firevideo.modules.home.channel.plugin;

import android.view.View;

import com.tencent.qqlive.model.AbstractModel;

/**
 * 标签插件生命周期
 */
public interface ChannelPluginLifecycle {
    /**
     * 依附Activity
     */
    void onAttach();

    /**
     * 创建根view
     *
     * @param rootView 根view
     */
    void onViewCreated(View rootView);

    /**
     * 数据加载回调
     *
     * @param result    结果
     * @param errCode   错误码
     * @param next      是否可加载更多
     * @param refresh   是否为刷新
     * @param unchanged 是否未改变
     */
    void onDataLoaded(AbstractModel result, int errCode, boolean next, boolean refresh, boolean unchanged);

    /**
     * 可见性变化
     *
     * @param visibility 可见性
     */
    void onVisibilityChanged(boolean visibility);

    /**
     * 去除Activity
     */
    void onDetach();

    /**
     * 切换频道
     *
     * @param visibility 可见性
     */
    void onSwitch(boolean visibility);

    /**
     * 销毁
     */
    void onDestroy();
}
