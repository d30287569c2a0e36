package com.tencent.firevideo.common.global.plugin;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;

/**
 * 更新数据回调接口
 *
 */
public interface PluginListListener {

    /**
     * 上报结果回调
     *
     * @param errCode
     * @param response
     */
    void onResponse(int errCode, JceStruct response);

    /**
     * 主业务数据回调
     *
     * @param request  请求的远端文件列表
     * @param response 返回的远端文件列表
     */
    void onListsReceived(FileListNode request, FileListNode response);
}
