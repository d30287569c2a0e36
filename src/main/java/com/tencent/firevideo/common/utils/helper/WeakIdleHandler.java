/*
 * Base for MessageQueue idle handlers that hold their target only weakly, so a queued handler does
 * not keep that target alive; getObject returns null once the target is collected.
 */
package com.tencent.firevideo.common.utils.helper;

import android.os.MessageQueue;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;

import java.lang.ref.WeakReference;

public abstract class WeakIdleHandler<T> implements MessageQueue.IdleHandler {

    private WeakReference<T> weakRef;

    public WeakIdleHandler(T t) {
        weakRef = new WeakReference<>(t);
    }

    protected T getObject() {
        return weakRef.get();
    }

    protected void withObject(Consumer<T> consumer) {
        NullSafe.ifPresent(getObject(), consumer);
    }
}
