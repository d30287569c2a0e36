/*
 * Null-tolerant helpers that run a Consumer only when a value, or the object behind a
 * WeakReference, is present; a null consumer also makes them do nothing.
 */
package com.tencent.qqlive.comment.ui;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class Optionals {
    public static <T> void ifPresent(@Nullable T value, Consumer<T> consumer) {
        if (value == null || consumer == null) {
            return;
        }
        consumer.accept(value);
    }
    public static <T> void ifPresent(@Nullable WeakReference<T> reference, Consumer<T> consumer) {
        if (reference == null || consumer == null) {
            return;
        }
        // A cleared reference yields null and is skipped like an absent value.
        ifPresent(reference.get(), consumer);
    }
}
