/*
 * A startup task whose execute only calls CodeConfig.warmUp; the constructor passes the action and
 * related action codes unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.codes.CodeConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 一些公用的初始化操作
 */

public class CommonBaseInitTask extends BaseInitTask {
    public CommonBaseInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        CodeConfig.warmUp();
    }
}
