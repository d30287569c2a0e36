/*
 * Keeps local copies of comments and replies sent through the comment publish task queue, so lists
 * can show them before the server answers. Two listeners on that queue drive the cache. When the
 * queue reports code 10001 for a task, the feed is stored under its post or comment key. When the
 * task finishes, a successful response is copied onto the entry with the matching seq, and a
 * failure removes that entry. Readers get entries that have not expired, and callers can remove
 * entries by seq. All map and list access happens while holding this instance's lock.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.Predicate;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.SerializationUtils;
import com.tencent.firevideo.modules.comment.model.data.ReplyTaskData;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.utils.CommentActionUtils;
import com.tencent.firevideo.modules.comment.utils.CommentFeedFactory;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.tencent.firevideo.common.utils.LogUtils.logDebugFormat;

public class PublishCacheManager {
    private static final String TAG = "PublishCacheManager";

    private TaskQueueManager.TaskListener commentListener = new PubTaskListener();
    private TaskQueueManager.TaskListener replyListener = new ReplyTaskListener();

    private static final Function<CommentCachedData, CommentFeed> commentFeedGetter = commentCachedData -> commentCachedData.data;
    private static final Function<ReplyCachedData, ReplyFeed> replyFeedGetter = replyCachedData -> replyCachedData.data;
    /**
     * Comments are keyed by the post data key and replies by a key read from the reply task data.
     * Each key maps to its own newest-first CacheList.
     */
    private CacheMap<CommentCachedData> commentCache = new CacheMap<>();
    private CacheMap<ReplyCachedData> replyCache = new CacheMap<>();

    @NonNull
    public List<CommentFeed> getCachedComments(String postDataKey) {
        List<CommentFeed> cached = getCachedData(postDataKey, commentCache, commentFeedGetter);
        logDebugFormat(TAG, "getCachedPublishData: postDataKey = %s", postDataKey);
        Collections2.forEach(cached, comment -> logDebugFormat(TAG, "    comment.seq = %s", comment.seq));
        return cached;
    }

    @NonNull
    public List<ReplyFeed> getCachedReplies(String commentDataKey) {
        List<ReplyFeed> cached = getCachedData(commentDataKey, replyCache, replyFeedGetter);
        logDebugFormat(TAG, "getCachedReplyData: dataKey = %s", commentDataKey);
        Collections2.forEach(cached, reply -> logDebugFormat(TAG, "    reply.seq = %s", reply.seq));
        return cached;
    }

    @NonNull
    private <T, C extends CachedData> List<T> getCachedData(String dataKey, CacheMap<C> cache, Function<C, T> getter) {
        // An empty key returns an immutable empty list without touching the cache. Otherwise the
        // result is a new list, and reading also drops expired entries from the stored list.
        if (TextUtils.isEmpty(dataKey)) {
            return Collections.emptyList();
        }
        // The lock is needed because the queue listeners write to these same maps.
        synchronized (this) {
            CacheList<C> cacheList = cache.get(dataKey);
            if (cacheList != null) {
                return cacheList.obtain(getter);
            }
            return Collections.emptyList();
        }
    }

    private void addCachedComment(String postDataKey, CommentFeed commentFeed) {
        logDebugFormat(TAG, "addCachedPublishData: postDataKey = %s, comment.seq = %s", postDataKey, commentFeed.seq);
        addToCache(postDataKey, commentCache, commentFeed, CommentCachedData::new);
    }

    private void addCachedReply(String commentDataKey, ReplyFeed reply) {
        logDebugFormat(TAG, "addCachedReplyData: postDataKey = %s, reply.seq = %s", commentDataKey, reply.seq);
        addToCache(commentDataKey, replyCache, reply, ReplyCachedData::new);
    }

    /**
     * Creates the key's list on first use. The converter stamps the creation time, so expiry
     * counts from the moment the entry is added here.
     */
    private <C extends CachedData, T> void addToCache(String dataKey, CacheMap<C> cache, T data, Function<T, C> converter) {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }

        synchronized (this) {
            CacheList<C> cacheList = cache.get(dataKey);
            if (cacheList == null) {
                cacheList = new CacheList<>();
                cache.put(dataKey, cacheList);
            }
            cacheList.add(converter.invoke(data));
        }
    }

    /**
     * response.feed is non-null here because isPubSuccess checked it. Only the newest cached
     * comment with the same seq gets the response copied onto it; if no entry matches, nothing
     * changes.
     */
    private void modifyCachedComment(@NonNull PubCommentRequest request, @NonNull PubCommentResponse response) {
        logDebugFormat(TAG, "modifyCachedPublishData: request.dataKey = %s, response.seq = %s", request.dataKey, response.feed.seq);
        modifyCachedData(request.dataKey, commentCache,
                commentCachedData -> TextUtils.equals((commentCachedData.data).seq, response.feed.seq),
                commentCachedData -> CommentActionUtils.copyPubResponse(commentCachedData.data, response)
        );
    }

    /**
     * Unlike comments, the cache key comes from the reply task data instead of from the request.
     */
    private void modifyCachedReply(String commentDataKey, @NonNull ReplyCommentRequest request, @NonNull ReplyCommentResponse response) {
        logDebugFormat(TAG, "modifyCachedReplyData: request.dataKey = %s, response.seq = %s", request.dataKey, response.feed.seq);
        modifyCachedData(commentDataKey, replyCache,
                replyCachedData -> TextUtils.equals(replyCachedData.data.seq, response.feed.seq),
                replyCachedData -> CommentActionUtils.copyReplyResponse(replyCachedData.data, response)
        );
    }

    private <C extends CachedData> void modifyCachedData(String dataKey, CacheMap<C> cache, Predicate<C> cachedDataPredicate, Consumer<C> consumer) {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }

        synchronized (this) {
            NullSafe.ifPresent(cache.get(dataKey), cacheList -> cacheList.consumeFirst(cachedDataPredicate, consumer));
        }
    }

    public <T> void removeCachedComments(String postDataKey, List<T> comments, @NonNull Function<T, String> seqGetter) {
        logDebugFormat(TAG, "removeCachedPublishData:");
        removeCachedData(postDataKey, commentCache, comments, seqGetter);
    }

    public <T> void removeCachedReplies(String commentDataKey, List<T> replies, @NonNull Function<T, String> seqGetter) {
        logDebugFormat(TAG, "removeCachedReplyData:");
        removeCachedData(commentDataKey, replyCache, replies, seqGetter);
    }

    /**
     * Collects the non-empty seqs and removes one cached entry per seq; an empty key or list
     * returns early. Example: seqs a, a and empty give the set {a}, so one entry with seq a is
     * removed.
     */
    private <C extends CachedData, T> void removeCachedData(String dataKey, CacheMap<C> cache, @NonNull List<T> dataList, @NonNull Function<T, String> seqGetter) {
        if (TextUtils.isEmpty(dataKey) || MiscUtils.isEmpty(dataList)) {
            return;
        }

        HashSet<String> seqSet = collectSeqs(dataList, seqGetter);
        logDebugFormat(TAG, "    removeCachedData: seqSet.size = %d, first.seq = %s", seqSet.size(), seqGetter.invoke(dataList.get(0)));
        removeCachedSeqs(dataKey, cache, seqSet);
    }

    /**
     * Each seq removes at most the newest entry carrying it.
     */
    private <C extends CachedData> void removeCachedSeqs(String dataKey, CacheMap<C> cache, Collection<String> removedSet) {
        if (removedSet.isEmpty()) {
            return;
        }
        synchronized (this) {
            NullSafe.ifPresent(cache.get(dataKey), cacheList -> {
                for (String removedSeq : removedSet) {
                    cacheList.removeFirst(cachedData -> {
                        String seq = cachedData.getSeq();
                        boolean contains = TextUtils.equals(removedSeq, seq);
                        logDebugFormat(TAG, "    removeCachedData: found = %b, seq = %s", contains, seq);
                        return contains;
                    });
                }
            });

        }
    }

    @NonNull
    private <T> HashSet<String> collectSeqs(@NonNull List<T> dataList, @NonNull Function<T, String> seqGetter) {
        HashSet<String> seqSet = new HashSet<>();
        Collections2.forEach(dataList, data -> {
            String seq = seqGetter.invoke(data);
            if (!TextUtils.isEmpty(seq)) {
                seqSet.add(seq);
            }
        });
        return seqSet;
    }

    /**
     * The holder class creates the instance and registers both queue listeners once, on the first
     * getInstance call.
     */
    public static PublishCacheManager getInstance() {
        return PublishCacheManagerHolder.INSTANCE;
    }

    private PublishCacheManager() {
    }

    private void registerListeners() {
        TaskQueueManager.TaskQueue taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
        taskQueue.addListener("PublishCommentModel", commentListener);
        taskQueue.addListener("ReplyCommentModel", replyListener);
    }

    private static class PublishCacheManagerHolder {
        private static final PublishCacheManager INSTANCE = new PublishCacheManager();

        static {
            INSTANCE.registerListeners();
        }
    }

    private class ReplyTaskListener extends TaskResultListener<ReplyCommentResponse> {

        /**
         * Returns false in every case. A task whose extra data yields no text key is ignored. A
         * successful response updates the cached reply with the same seq; any failure removes the
         * entry whose seq equals the request's seq.
         */
        @Override
        public boolean onTaskFinish(int eventId, JceStruct request, JceStruct response, TaskQueueManager.TaskResult extMap) {
            if (!(request instanceof ReplyCommentRequest)) {
                return false;
            }
            // The reply cache key is the text field of the deserialized ReplyTaskData, which is
            // the same key onTaskSuccess used to store the reply.
            String dataKey = getReplyTaskData(extMap.extraData);
            ReplyCommentRequest replyRequest = (ReplyCommentRequest) request;
            if (TextUtils.isEmpty(dataKey)) {
                return false;
            }

            if (isValidReplyResponse(eventId, response)) {
                modifyCachedReply(dataKey, replyRequest, (ReplyCommentResponse) response);
            } else {
                removeCachedSeqs(dataKey, replyCache, Collections.singleton(replyRequest.seq));
            }
            return false;
        }

        /**
         * eventId is passed as the error code, so it must be 0 as well.
         */
        private boolean isValidReplyResponse(int errCode, JceStruct response) {
            return response instanceof ReplyCommentResponse && PublishDataCreator.isReplySuccess(errCode, (ReplyCommentResponse) response);
        }

        /**
         * Reached through TaskResultListener on code 10001. It caches the feed carried in the
         * task's extra data, and skips tasks that have no key or no task data.
         */
        @Override
        protected void onTaskSuccess(@NonNull TaskQueueManager.TaskInfo item) {
            JceStruct request = item.request;
            if (request instanceof ReplyCommentRequest) {
                String replyDataKey = getReplyTaskData(item.extraData);
                if (TextUtils.isEmpty(replyDataKey)) {
                    return;
                }

                ReplyTaskData replyTaskData = (ReplyTaskData) SerializationUtils.deserialize(item.extraData);
                if (replyTaskData == null) {
                    return;
                }

                NullSafe.ifPresent(replyTaskData.feed, feed -> addCachedReply(replyDataKey, feed));
            }
        }

        private String getReplyTaskData(byte[] extraData) {
            return NullSafe.mapNonNull((ReplyTaskData) SerializationUtils.deserialize(extraData), replyTaskData -> replyTaskData.text);
        }
    }

    private class PubTaskListener extends TaskResultListener<PubCommentResponse> {

        /**
         * Follows the reply flow, but the key is the request's dataKey, so no extra data is read.
         */
        @Override
        public boolean onTaskFinish(int eventId, JceStruct request, JceStruct response, TaskQueueManager.TaskResult extMap) {
            if (!(request instanceof PubCommentRequest)) {
                return false;
            }
            PubCommentRequest pubRequest = (PubCommentRequest) request;

            if (isValidPubResponse(eventId, response)) {
                modifyCachedComment(pubRequest, (PubCommentResponse) response);
            } else {
                removeCachedSeqs(pubRequest.dataKey, commentCache, Collections.singleton(pubRequest.seq));
            }

            return false;
        }

        private boolean isValidPubResponse(int errCode, JceStruct response) {
            return response instanceof PubCommentResponse && PublishDataCreator.isPubSuccess(errCode, (PubCommentResponse) response);
        }

        /**
         * Builds the cached feed from the request plus the task's time and seq, and stores it
         * under the request's dataKey.
         */
        @Override
        protected void onTaskSuccess(@NonNull TaskQueueManager.TaskInfo item) {
            JceStruct request = item.request;
            if (request instanceof PubCommentRequest) {
                PubCommentRequest pubRequest = (PubCommentRequest) request;
                NullSafe.ifPresent(CommentFeedFactory.buildCommentFeed(pubRequest, item.time, item.seq),
                        commentFeed -> addCachedComment(pubRequest.dataKey, commentFeed));
            }
        }

    }

    /**
     * ArrayMap does no locking of its own, so every access goes through the manager's synchronized
     * blocks.
     */
    private class CacheMap<CachedDataType extends CachedData> extends ArrayMap<String, CacheList<CachedDataType>> {
    }
}
