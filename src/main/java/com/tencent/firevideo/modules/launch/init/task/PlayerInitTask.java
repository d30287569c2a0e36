/*
 * Launch task that initializes the shared GlobalMediaPlayerOperator with the application object
 * and the current debug flag; the constructor only forwards its arguments.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;

/**
 * 播放器初始化
 **/
public class PlayerInitTask extends BaseInitTask {

    public PlayerInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        GlobalMediaPlayerOperator.getInstance().initialize(FireApplication.getInstance(),
                DebugConfig.isDebugEnabled());
    }
}
