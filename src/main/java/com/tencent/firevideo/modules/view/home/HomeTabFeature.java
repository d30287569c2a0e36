/*
 * Reports whether the dynamic home tab feature is on, and the check always returns true.
 */
package com.tencent.firevideo.modules.view.home;

/**
 * 首页Tab相关功能服务
 */
public class HomeTabFeature {
    /**
     * 动态tab功能是否开启
     */
    public static boolean isDynamicTabEnabled() {
        return true;
    }
}
