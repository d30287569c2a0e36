package com.tencent.firevideo.common.base.notify;

/**
 * EventDispatcher 的五个事件回调；默认什么也不做(见 EventAdapter)。
 */
public interface EventListener {

    default void onFirst() {
        EventAdapter.onFirst(this);
    }

    default void onSecond() {
        EventAdapter.onSecond(this);
    }

    default void onThird() {
        EventAdapter.onThird(this);
    }

    default void onFourth() {
        EventAdapter.onFourth(this);
    }

    default void onFifth() {
        EventAdapter.onFifth(this);
    }
}
