/*
 * Helpers that run a callback only when a value, weak reference or type check is present and
 * valid, so callers skip explicit null tests. When a check fails, each method returns null or a
 * given fallback, or does nothing.
 */
package com.tencent.firevideo.common.utils;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NullSafe {

    /**
     * Gives the consumer a fresh builder and returns whatever text it appended; an empty string if
     * it appended nothing.
     */
    public static String buildString(Consumer<StringBuilder> consumer) {
        StringBuilder builder = new StringBuilder();
        consumer.accept(builder);
        return builder.toString();
    }

    /**
     * Returns null when the object or function is null, and also when the function itself returns
     * null.
     */
    public static <T, R> R mapNonNull(@Nullable T object, Function<T, R> function) {
        if (object != null && function != null) {
            return function.invoke(object);
        }
        return null;
    }

    /**
     * elseReturn is used only when the object or function is null. A function result of null is
     * returned as is.
     */
    public static <T, R> R mapNonNullOr(@Nullable T object, R elseReturn, Function<T, R> function) {
        if (object != null && function != null) {
            return function.invoke(object);
        }
        return elseReturn;
    }

    public static <T> void ifPresent(@Nullable T object, Consumer<T> consumer) {
        if (object != null && consumer != null) {
            consumer.accept(object);
        }
    }

    /**
     * The referent is read once; a cleared reference or a null consumer runs nothing.
     */
    public static <T> void ifReferencePresent(@Nullable WeakReference<T> reference, Consumer<T> consumer) {
        if (reference != null && consumer != null) {
            T t = reference.get();
            ifPresent(t, consumer);
        }
    }

    /**
     * isInstance is false for a null object, so null never reaches the consumer.
     */
    public static <T> void ifInstanceOf(Object object, Class<T> clazz, Consumer<T> consumer) {
        if (clazz != null && consumer != null && clazz.isInstance(object)) {
            consumer.accept(clazz.cast(object));
        }
    }

    /**
     * Returns a mutable one-element list; a null element is stored as is.
     */
    public static <T> ArrayList<T> listOf(T t) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(t);
        return list;
    }

    /**
     * A null consumer is filtered inside ifPresent, so the result matches ifReferencePresent.
     */
    public static <T> void ifReferenceAlive(@Nullable WeakReference<T> reference, Consumer<T> consumer) {
        if (reference != null) {
            T t = reference.get();
            ifPresent(t, consumer);
        }
    }

}
