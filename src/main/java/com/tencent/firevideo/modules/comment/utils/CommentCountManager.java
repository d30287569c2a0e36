/*
 * Process-wide store of comment counts keyed by dataKey, shared by every count binder.
 * updateCommentCount writes the count into a 1000-entry LRU cache, then notifies all registered
 * listeners on the main thread. Readers call getCachedCount or getCountOrDefault, which fall back
 * when the key was never stored or has been evicted. Empty keys are never stored and never
 * notified.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.ListenerMgr;

public class CommentCountManager {
    private static final String TAG = "CommentCountManager";
    /**
     * The least recently used keys are evicted once 1000 entries are held, so a count can
     * disappear and readers must handle a miss.
     */
    private LruCache<String, Long> cache = new LruCache<>(1000);
    private ListenerMgr<CountListener> listeners = new ListenerMgr<>();

    public void addListener(CountListener listener) {
        listeners.register(listener);
    }

    /**
     * 获取缓存中的评论数
     * @return 缓存的数据或null，dataKey为空时返回0
     */
    public Long getCachedCount(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            LogUtils.logDebugFormat(TAG, "getCachedCount: error 0");
            // An empty key returns 0 rather than null, so getCountOrDefault reports 0 instead of
            // the caller's default.
            return 0L;
        }
        Long cachedCount = cache.get(dataKey);
        // A value of -1 in this log marks a cache miss.
        LogUtils.logDebugFormat(TAG, "getCachedCount: dataKey = %s, count = %d",
                dataKey, cachedCount == null ? -1L : cachedCount);
        return cachedCount;
    }

    public long getCountOrDefault(String dataKey, long defaultCount) {
        Long count = getCachedCount(dataKey);
        return count != null? count : defaultCount;
    }

    /**
     * 更新缓存并通知监听者
     * @param dataKey 与评论数挂钩的信息唯一标识
     * @param count 评论数
     */
    public void updateCommentCount(String dataKey, long count) {
        LogUtils.logDebugFormat(TAG, "updateCommentCount: dataKey = %s, count = %d", dataKey, count);
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        // The cache is written before listeners are posted, so a listener that calls refreshCount
        // reads the new value.
        putCache(dataKey, count);
        notifyListeners(dataKey, count);
    }

    private void putCache(String dataKey, long count) {
        cache.put(dataKey, count);
    }

    /**
     * Posting keeps callbacks on the main thread, where binders touch their views, whatever thread
     * reported the count. Equal counts are not filtered out.
     */
    private void notifyListeners(String dataKey, long count) {
        // 不过滤相同的评论数，每次调用都通知
        FireApplication.postToMainThread(() -> listeners.startNotify(
                listener -> listener.onCommentCountUpdated(dataKey, count)
        ));
    }

    public interface CountListener {
        void onCommentCountUpdated(String dataKey, long count);
    }

    public static CommentCountManager getInstance() {
        return CountManagerHolder.INSTANCE;
    }

    private CommentCountManager() {}

    /**
     * 单例模式持有者
     */
    private static class CountManagerHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM runs
         * once even under concurrent calls.
         */
        private static final CommentCountManager INSTANCE = new CommentCountManager();
    }
}
