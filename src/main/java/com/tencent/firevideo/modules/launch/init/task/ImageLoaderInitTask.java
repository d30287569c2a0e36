package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.imagelib.TestGlideUtilReceiver;
import com.tencent.firevideo.imagelib.config.GlideModeInitTask;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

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
        // The SharpP mode is registered before the test receiver.
        GlideModeInitTask.registerSharpPMode();
        TestGlideUtilReceiver.register();
    }
}
