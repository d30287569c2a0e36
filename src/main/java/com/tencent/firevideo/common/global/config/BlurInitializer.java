/*
 * Points the blur utility at ThreadManager's shared IO executor by storing that executor in
 * BlurExecutorHolder.
 */
package com.tencent.firevideo.common.global.config;

import com.tencent.qqlive.ona.utils.blur.BlurExecutorHolder;
import com.tencent.qqlive.utils.ThreadManager;

public class BlurInitializer {
    public static void initBlurExecutor(){
        BlurExecutorHolder.setExecutor(ThreadManager.getInstance().getIoExecutor());
    }
}
