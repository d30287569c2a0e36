package com.tencent.firevideo.common.base.freeflow;

/**
 * 运营商免流状态
 */
public enum FreeFlowState {
    /**
     * Constants carry no explicit code, so only their name and ordinal identify them.
     */
    KING_CARD, //王卡用户
    NONE, //普通用户
    UNKNOWN, //未知
}
