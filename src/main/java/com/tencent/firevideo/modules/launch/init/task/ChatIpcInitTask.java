/*
 * When run, asks the ChatDataClient instance to refresh its sessions; the task holds no state and
 * passes its priority and group to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 聊天IPC的初始化
 */
public class ChatIpcInitTask extends BaseInitTask {
    public ChatIpcInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // 刷新session列表
        ChatDataClient.getInstance().refreshSessions();
    }
}
