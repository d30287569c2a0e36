/*
 * Callback through which monitors report a mobile-network change or ask for a free-flow state
 * reset.
 */
package com.tencent.firevideo.common.base.freeflow;

public interface FreeFlowCallback {

    /**
     * 当前是否处于移动网络
     */
    void onMobileNetworkChanged(boolean inMobileNetwork);

    /**
     * 重置免流状态
     */
    void resetFreeFlowState();
}
