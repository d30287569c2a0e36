/*
 * Launch-time init task whose execute() only calls DebugReceiver.init(); both ints pass straight
 * to BaseInitTask's constructor.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.plugin.debug.DebugReceiver;

/**
 * 调试Receiver初始化
 */
public class DebugReceiverInitTask extends BaseInitTask{

    public DebugReceiverInitTask(int d, int p) {
        super(d, p);
    }

    @Override
    protected void execute() {
        DebugReceiver.init();
    }
}
