/*
 * A startup task whose only work is one call that passes the application instance and the
 * ChannelProvider channel to JumpInitializer.initJump; the constructor also forwards a
 * ProcessStrategy to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.channel.ChannelProvider;
import com.tencent.firevideo.common.global.config.JumpInitializer;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

public class AppConfigInitTask extends BaseInitTask {
    public AppConfigInitTask(ProcessStrategy strategy, int action, int relatedAction) {
        super(strategy, action, relatedAction);
    }

    @Override
    protected void execute() {
        JumpInitializer.initJump(FireApplication.getInstance(), ChannelProvider.getChannel());
    }
}
