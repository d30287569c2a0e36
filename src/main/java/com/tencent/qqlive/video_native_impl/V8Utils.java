/*
 * Calls the handler with the callback only when the callback is non-null and its V8 runtime has
 * not been released.
 */
package com.tencent.qqlive.video_native_impl;

import com.eclipsesource.v8.V8Function;
import com.tencent.firevideo.common.utils.ValueConsumer;

public class V8Utils {

    public static void ifNotReleased(V8Function callback, ValueConsumer<V8Function> handle) {
        if (callback != null && !callback.getRuntime().isReleased()) {
            handle.accept(callback);
        }
    }
}
