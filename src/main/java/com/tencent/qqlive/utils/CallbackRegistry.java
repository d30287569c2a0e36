package com.tencent.qqlive.utils;

/**
 * 回调注册表：与 ListenerMgr 相同的注册、反注册与通知。
 */
public class CallbackRegistry<T> extends ListenerMgr<T> {
}
