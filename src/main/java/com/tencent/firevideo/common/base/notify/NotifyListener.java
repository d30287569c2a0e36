package com.tencent.firevideo.common.base.notify;

/**
 * 页面组件的生命周期回调。五个分发事件依次对应：开始(onCreate、onBlockStart、start)、onResume、
 * 窗口获得焦点(onAttach)、onPause、onDestroy。组件只覆写关心的回调。
 */
public interface NotifyListener extends EventListener {

    default void onCreate() {
    }

    default void start() {
    }

    default void onBlockStart() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onAttach() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void onVisibilityChanged(boolean isVisible) {
    }

    default void register() {
        EventAdapter.register(this);
    }

    default void unregister() {
        EventAdapter.unregister(this);
    }

    @Override
    default void onFirst() {
        onCreate();
        onBlockStart();
        start();
    }

    @Override
    default void onSecond() {
        onResume();
    }

    @Override
    default void onThird() {
        onAttach();
    }

    @Override
    default void onFourth() {
        onPause();
    }

    @Override
    default void onFifth() {
        onDestroy();
    }
}
