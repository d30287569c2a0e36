/*
 * Holds one key's cached entries, newest first, and drops expired ones lazily when they are read.
 * It does no locking itself; PublishCacheManager calls it only inside its own synchronized blocks.
 * Predicate lookups act only on the first match, which is the newest.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import static com.tencent.firevideo.common.utils.LogUtils.logDebugFormat;

class CacheList<T extends CachedData> {
    private static final String TAG = "CacheList";

    private LinkedList<T> mCachedList = new LinkedList<>();

    /**
     * addFirst keeps the list newest first, so consumeFirst and removeFirst reach the latest
     * matching entry.
     */
    void add(T data) {
        NullSafe.ifPresent(data, article -> mCachedList.addFirst(article));
        logDebugFormat(TAG, "add: mCachedList.size = %d", mCachedList.size());
    }

    <R> ArrayList<R> obtain(@NonNull Function<T, R> getter) {
        // Removes expired entries in the same pass and maps the remaining ones through getter in
        // newest-first order. Each call returns a new list.
        ArrayList<R> resultList = new ArrayList<>();
        Iterator<T> iterator = mCachedList.iterator();
        logDebugFormat(TAG, "obtain: mCacheList.size = %d", mCachedList.size());
        while (iterator.hasNext()) {
            T cachedData = iterator.next();
            if (isExpired(cachedData)) {
                logDebugFormat(TAG, "    obtain: shouldBeDeleted");
                iterator.remove();
            } else {
                logDebugFormat(TAG, "    obtain: doAdd");
                resultList.add(getter.invoke(cachedData));
            }
        }
        logDebugFormat(TAG, "obtain: resultList.size = %d", resultList.size());
        return resultList;
    }

    void consumeFirst(@NonNull Predicate<T> predicate, @NonNull Consumer<T> consumer) {
        for (T cachedData : mCachedList) {
            if (predicate.test(cachedData)) {
                consumer.accept(cachedData);
                return;
            }
        }
    }

    void removeFirst(@NonNull Predicate<T> predicate) {
        Iterator<T> iterator = mCachedList.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * An entry expires once its age reaches the cache time. With a cache time of 0, every entry is
     * dropped on the next read.
     */
    private boolean isExpired(T cachedData) {
        long lifetime = System.currentTimeMillis() - cachedData.createTime;
        logDebugFormat(TAG, "    shouldBeDeleted: gap = %d, cacheTime = %d", lifetime, CacheConfig.getCacheTime());
        return lifetime >= CacheConfig.getCacheTime();
    }
}
