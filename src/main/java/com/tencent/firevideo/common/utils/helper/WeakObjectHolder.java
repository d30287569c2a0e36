package com.tencent.firevideo.common.utils.helper;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;

import java.lang.ref.WeakReference;

/**
 * 实现了WeakReference的机制，用于避免Handler post Runnable的static inner class的内存泄漏
 * 像这种方式的实现 runnable
 * <code>
 *    handler.postDelayed(new Runnable() {
 *        @Override
 *        public void run() {
 *            doSth();
 *        }
 *    }, 500L);
 * </code>
 *
 * 使用 WeakObjectHolder 基类实现
 * <code>
 *    handler.postDelayed(new MyRunnable(myObject), 500L);
 * </code>
 *
 * 里面 static class实现
 * <code>
 *     static class MyRunnable extends WeakObjectHolder<MyObject> implements Runnable {
 *
 *         public MyRunnable(@NonNull MyObject myObject) {
 *             super(myObject);
 *         }
 *
 *         @Override
 *         public void run() {
 *             withObject(myObject -> {
 *                  doSth(myObject);
 *              });
 *         }
 *     }
 * </code>
 */

public abstract class WeakObjectHolder<T> {
    /**
     * Weak, so the held object can be collected while this holder is still queued.
     */
    private WeakReference<T> mReference;
    protected WeakObjectHolder(T t) {
        mReference = new WeakReference<>(t);
    }

    /**
     * Returns null once the object has been collected.
     */
    protected T getObject() {
        return mReference.get();
    }

    /**
     * Reads the referent once and passes it to NullSafe.ifPresent, so the value cannot change
     * between the check and the use.
     */
    protected void withObject(Consumer<T> consumer) {
        NullSafe.ifPresent(mReference.get(), consumer);
    }
}
