package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DeviceIdManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 保存设备标识：首次启动时生成并写入偏好设置，之后的请求头与上报都读同一个值。
 */
public class SaveGuidInitTask extends BaseInitTask {
    public SaveGuidInitTask(int threadType, int stage) {
        super(threadType, stage);
    }

    @Override
    protected void execute() {
        LogUtils.logInfoFormat("SaveGuidInitTask", "guid=" + DeviceIdManager.getDeviceId());
    }
}
