package com.tencent.qqlive.pulltorefresh;

/**
 * 刷新监听里拖动状态回调的默认实现：不记录拖动状态，也不报告正在刷新。
 */
public class PullStateHelper {

    public static void applyState(Object listener, boolean pulled) {
    }

    public static boolean isStateEnabled(Object listener) {
        return false;
    }
}
