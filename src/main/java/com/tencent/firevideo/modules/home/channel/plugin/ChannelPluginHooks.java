package com.tencent.firevideo.modules.home.channel.plugin;

import android.view.View;

import com.tencent.qqlive.model.AbstractModel;

/**
 * 标签插件生命周期钩子
 */
public abstract class ChannelPluginHooks {

    /**
     * 分发依附Activity消息
     *
     * @param lifecycle 标签生命周期
     */
    public static void dispatchOnAttach(ChannelPluginLifecycle lifecycle) {
    }

    /**
     * 分发创建根view消息
     *
     * @param lifecycle 标签生命周期
     * @param rootView  根view
     */
    public static void dispatchOnViewCreated(ChannelPluginLifecycle lifecycle, View rootView) {
    }

    /**
     * 分发数据加载消息
     *
     * @param lifecycle 标签生命周期
     * @param result    结果
     * @param errCode   错误码
     * @param next      是否可加载更多
     * @param refresh   是否为刷新
     * @param unchanged 是否未改变
     */
    public static void dispatchOnDataLoaded(ChannelPluginLifecycle lifecycle, AbstractModel result, int errCode, boolean next, boolean refresh, boolean unchanged) {
    }

    /**
     * 分发可见性变化消息
     *
     * @param lifecycle  标签生命周期
     * @param visibility 可见性
     */
    public static void dispatchOnVisibilityChanged(ChannelPluginLifecycle lifecycle, boolean visibility) {
    }

    /**
     * 分发去除Activity消息
     *
     * @param lifecycle 标签生命周期
     */
    public static void dispatchOnDetach(ChannelPluginLifecycle lifecycle) {

    }

    /**
     * 分发切换消息
     *
     * @param lifecycle  标签生命周期
     * @param visibility 可见性
     */
    public static void dispatchOnSwitch(ChannelPluginLifecycle lifecycle, boolean visibility) {
    }

    /**
     * 分发销毁消息
     *
     * @param lifecycle 标签生命周期
     */
    public static void dispatchOnDestroy(ChannelPluginLifecycle lifecycle) {
    }
}
