package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.imagelib.TestGlideUtilReceiver;
import com.tencent.firevideo.imagelib.config.GlideModeInitTask;
import com.tencent.firevideo.imagelib.config.ImageLoaderConfig;
import com.tencent.firevideo.imagelib.listener.IStrategyCallback;
import com.tencent.firevideo.imagelib.manager.LowPhoneManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 注册Glide配置源,测试Glide代码
 */
public class ImageLoaderInitTask extends BaseInitTask {

    /**
     * Takes priority and group only; runs two independent registrations below.
     */
    public ImageLoaderInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // The host's callbacks, which the image library reads on every load and on low memory.
        ImageLoaderConfig.setStrategyCallback(new IStrategyCallback() {
            @Override
            public boolean loadGifCoverOnly() {
                // A low phone (demoted, see LowPhoneManager) shows only a GIF's cover.
                return LowPhoneManager.isLowPhone();
            }

            @Override
            public boolean loadFirstFrame() {
                return false;
            }
        });
        ImageLoaderConfig.setActivityManagerCallback(ActivityListManager::getTopActivity);
        // The SharpP mode is registered before the test receiver.
        GlideModeInitTask.registerSharpPMode();
        TestGlideUtilReceiver.register();
    }
}
