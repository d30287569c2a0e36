package com.tencent.qqlive.utils;

import java.util.Collection;

/**
 * 集合遍历工具。
 */
public class CollectionUtils {

    public interface Consumer<T> {
        void accept(T item);
    }

    /** 依次处理每个元素；集合或处理者为空时什么也不做 */
    public static <T> void foreach(Collection<T> collection, Consumer<T> consumer) {
        if (collection == null || consumer == null) {
            return;
        }
        for (T item : collection) {
            consumer.accept(item);
        }
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
