/*
 * Records, with a creation time, the reply data key of each deletion that finishes with error code
 * 0. It registers itself as the delete listener when the singleton is first created.
 * removeExpiredAndGetKeys drops keys older than the cache lifetime and returns the keys that
 * remain.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.comment.model.DeleteCommentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class StringCacheManager implements DeleteCommentModel.DeleteCommentListener {

    private HashMap<String, StringCachedData> cache = new HashMap<>();

    public static StringCacheManager getInstance() {
        return StringCacheManagerHolder.INSTANCE;
    }

    private StringCacheManager() {
    }

    /**
     * First sorts the keys into expired and live in one pass, then removes the expired ones
     * afterwards, so the map is not changed while it is being walked. The returned set is new on
     * each call.
     */
    public HashSet<String> removeExpiredAndGetKeys() {
        synchronized (this) {
            ArrayList<String> expired = new ArrayList<>();
            HashSet<String> keySet = new HashSet<>();
            Maps.forEach(cache, (s, stringCachedData) -> {
                if (System.currentTimeMillis() - stringCachedData.createTime >= CacheConfig.getCacheTime()) {
                    expired.add(s);
                } else {
                    keySet.add(s);
                }
            });

            Collections2.forEach(expired, s -> {
                StringCachedData removed = cache.remove(s);
            });
            return keySet;
        }
    }

    @Override
    public void onDeleteFinished(int errCode, String postDataKey, String commentDataKey, String replyDataKey) {
        // A nonzero code changes nothing. Storing a key again replaces its entry, which restarts
        // its expiry.
        if (errCode == 0) {
            StringCachedData cacheData = new StringCachedData(replyDataKey);
            cache.put(replyDataKey, cacheData);
        }
    }

    @Override
    public void onDeleteStart(String postDataKey, String commentDataKey, String replyDataKey) {

    }

    void registerListener() {
        DeleteCommentModel.getInstance().registerListener(this);
    }

    private static class StringCacheManagerHolder {
        private static final StringCacheManager INSTANCE = new StringCacheManager();
        static {
            INSTANCE.registerListener();
        }
    }
}
