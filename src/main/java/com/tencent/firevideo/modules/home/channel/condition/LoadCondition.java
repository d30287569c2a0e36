package com.tencent.firevideo.modules.home.channel.condition;

/**
 * 加载条件接口
 */
public interface LoadCondition {

    /**
     * 是否可以加载
     */
    boolean shouldLoad(long duration, int progress, boolean isDisliked);
}
