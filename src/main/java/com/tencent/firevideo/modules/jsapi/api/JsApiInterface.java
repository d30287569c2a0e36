/*
 * The contract the holder of a JsCallJava implements so the bridge can check its host activity,
 * rebind its context, hear foreground and background changes, and be torn down.
 */
package com.tencent.firevideo.modules.jsapi.api;

import android.content.Context;

/**
 * 提供给JsCallJava实现类的接口. 由持有JsCallJava的对象实现
 *
 */

public interface JsApiInterface {

    /**
     * These are the values passed as the state argument of notifyActivityState.
     */
    int ACTIVITY_STATE_FOREGROUND_TO_BACKGROUND = 1;
    int ACTIVITY_STATE_BACKGROUND_TO_FOREGROUND = 2;

    /**
     * call java 的宿主Activity是否存活
     */
    boolean isAttachedActivityAlive();

    void rebindAttachedContext(Context context);

    void notifyActivityState(int state);

    void onDestroy();
}
