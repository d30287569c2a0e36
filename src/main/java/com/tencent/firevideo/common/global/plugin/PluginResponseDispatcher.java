package com.tencent.firevideo.common.global.plugin;

import com.qq.taf.jce.JceStruct;

/**
 * 文件更新异步数据请求分发
 *
 */
public abstract class PluginResponseDispatcher {

    /**
     * 分发文件插件更新结果，当前不做处理
     *
     * @param listener
     * @param errCode  返回码
     * @param response 网络返回的回包数据
     */
    public static void dispatchResponse(PluginListListener listener, int errCode, JceStruct response) {
    }

}
