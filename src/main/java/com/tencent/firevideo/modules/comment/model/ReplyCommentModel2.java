/*
 * Paged model for the replies under one comment. It requests pages with `GetReplyListRequest` and
 * turns each `ReplyFeed` into a `Reply`. On the first page it puts locally cached published
 * replies in front and adds two header items for the parent comment. After `create`, it also
 * listens for finished reply tasks on the publish queue and for deletions from
 * `DeleteCommentModel`. These update `mDataList`, `items` and the parent's `commentCount` while
 * holding the model's own lock.
 */
package com.tencent.firevideo.modules.comment.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.SerializationUtils;
import com.tencent.firevideo.modules.comment.model.data.ReplyTaskData;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.cache.PublishCacheManager;
import com.tencent.firevideo.modules.comment.utils.CommentActionUtils;
import com.tencent.firevideo.modules.comment.utils.FeedChainUtils;
import com.tencent.firevideo.modules.comment.utils.FeedWrapperUtils;
import com.tencent.firevideo.modules.comment.utils.SeqFinder;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.GetReplyListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetReplyListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.CommentItem;
import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.ui.CommentBus;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentModel2 extends BaseCommentListModel<Reply> {
    /**
     * Sent as the list key in every reply-list request.
     */
    private String dataKey;
    /**
     * Serves as the cache key for published replies, the tag on each built `Reply`, and the
     * fallback match target for finished tasks.
     */
    private String targetId;
    /**
     * The parent comment, set only from the first page's response. It stays null until a first
     * page with a `commentFeed` arrives.
     */
    private CommentFeed feed;
    private String reportParams;

    private TaskQueueManager.TaskListener taskListener;

    /**
     * Listeners are not registered here, so only `create` returns a model that receives publish
     * and delete events.
     */
    private ReplyCommentModel2(String dataKey, String targetId) {
        this.dataKey = dataKey;
        this.targetId = targetId;
        taskListener = new ReplyTaskCallback();
    }

    private void startListening() {
        CommentPublishQueueHelper.getCommentPublishQueue().addListener("ReplyCommentModel", taskListener);
        DeleteCommentModel.getInstance().registerListener(this);
    }

    public static ReplyCommentModel2 create(String dataKey, String targetId) {
        ReplyCommentModel2 model = new ReplyCommentModel2(dataKey, targetId);
        model.startListening();
        return model;
    }

    public CommentFeed getFeed() {
        return feed;
    }

    public String getReportParams() {
        return reportParams;
    }

    /**
     * Replies are keyed by feed id, with seq as the secondary key for the base list model.
     */
    private static final Function<Reply, String> primaryKeyGetter = Reply::getFeedId;
    private static final Function<Reply, String> secondaryKeyGetter = Reply::getSeq;

    @Override
    protected Function<Reply, String> getIdKey() {
        return primaryKeyGetter;
    }

    @Override
    protected Function<Reply, String> getSecondaryKey() {
        return secondaryKeyGetter;
    }

    @Override
    protected List<ItemData> buildResponseItems(boolean isFirstPage, List<Reply> dataList, Object response) {
        List<ItemData> items = new ArrayList<>();
        Collections2.forEach(dataList, reply -> {
            // One reply can expand into several display items, all appended to the same list.
            CommentBus.dispatchReply(items, reply);
        });
        return items;
    }

    @Override
    protected ArrayList<Reply> parseResultList(JceStruct response, boolean isFirstPage) {
        GetReplyListResponse replyResponse = (GetReplyListResponse) response;
        ArrayList<ReplyFeed> dataList = replyResponse.replyList;
        // Set before any `buildComment` call below, so every `Reply` from this page takes this
        // value as its position.
        totalCount = replyResponse.banInteractItemMask;
        // 删除被拉下的缓存
        PublishCacheManager.getInstance().removeCachedReplies(targetId, dataList, feed -> feed.seq);
        List<Reply> resultList = new ArrayList<>();
        // 加上缓存
        if (isFirstPage) {
            // Cached replies go into the result first, so they sit above the server's replies.
            List<ReplyFeed> cachedReplies = PublishCacheManager.getInstance().getCachedReplies(targetId);
            Collections2.mapTo(cachedReplies, this::buildComment, resultList);
            // The parent's count grows by the number of cached replies. For example, 10 plus 2
            // cached gives 12.
            NullSafe.ifPresent(replyResponse.commentFeed, feed -> feed.commentCount += resultList.size());
        }

        Collections2.mapTo(dataList, this::buildComment, resultList);
        // Blocked items are removed from the merged list, cached and server replies alike.
        // Continuing the example, 1 blocked reply brings the count to 11.
        int blockedCount = removeBlockedItems(resultList);
        NullSafe.ifPresent(replyResponse.commentFeed, commentFeed -> commentFeed.commentCount -= blockedCount);
        // The cast holds because `resultList` was created as an `ArrayList`.
        return (ArrayList<Reply>) resultList;
    }

    private Reply buildComment(ReplyFeed feed) {
        Reply reply = new Reply(feed);
        reply.setPosition(totalCount);
        reply.setTag(targetId);
        return reply;
    }

    @Override
    protected ResponseInfo<Reply> getResponseInfo(boolean isFirstPage, boolean haveNextPage, ArrayList<Reply> dataList,
            Object response) {
        // The raw response is kept so that `updateCustomData` can read `commentFeed` and
        // `reportParams` from it.
        return new ReplyListResponseInfo(isFirstPage,
                haveNextPage,
                dataList,
                buildResponseItems(isFirstPage, dataList, response),
                (GetReplyListResponse) response);
    }

    @Override
    protected void updateCustomData(ResponseInfo<Reply> info) {
        // The base update runs first, so the two header items inserted below end up at indices 0
        // and 1.
        super.updateCustomData(info);
        if (info.isFirstPage()) {
            ReplyListResponseInfo replyListResponseInfo = (ReplyListResponseInfo) info;
            GetReplyListResponse replyResponse = replyListResponseInfo.replyResponse;
            feed = replyResponse.commentFeed;
            reportParams = replyResponse.reportParams;
            // 在列表顶部插入主评论的两个Item
            if (feed != null) {
                CommentThread commentThread = new CommentThread(feed);
                items.add(0, new CommentItem(commentThread, 0));
                // `addReplyToList` relies on these two headers occupying indices 0 and 1 whenever
                // `feed` is non-null.
                items.add(1, new CommentItem(commentThread, 8));
            }
        }
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        GetReplyListResponse replyResponse = (GetReplyListResponse) response;
        return handleErrorCode(replyResponse.errCode);
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        GetReplyListResponse replyResponse = (GetReplyListResponse) response;
        return replyResponse.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        GetReplyListResponse replyResponse = (GetReplyListResponse) response;
        return replyResponse.hasNextPage;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Later pages continue from the stored `mPageContext`, while `sendRequest` starts again
        // with an empty context.
        return sendReplyListRequest(mPageContext);
    }

    @Override
    protected Object sendRequest() {
        return sendReplyListRequest("");
    }

    private int sendReplyListRequest(String pageContext) {
        GetReplyListRequest replyListRequest = new GetReplyListRequest();
        replyListRequest.dataKey = dataKey;
        replyListRequest.pageContext = pageContext;
        // Returns the request id, with this model registered as the response callback.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), replyListRequest, this);
    }

    private class ReplyTaskCallback extends ReplyCommentTaskListener {
        @Override
        protected void onReplyTaskChanged(TaskQueueManager.TaskInfo taskInfo, ReplyCommentRequest request) {

        }

        @Override
        protected void onReplyFinished(int errCode, ReplyCommentRequest request, ReplyCommentResponse response,
                TaskQueueManager.TaskResult result) {
            // Uses the same lock as `removeReply`, so adding and deleting replies cannot
            // interleave on `mDataList` and `items`.
            synchronized (ReplyCommentModel2.this) {
                if (errCode != 0 || !PublishDataCreator.isReplyResponseValid(response)) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // The reply shown in the list comes from the task's serialized extra data, not
                // from the response. If that data is null, `newReply` is null and the task is
                // ignored.
                ReplyTaskData replyTaskData = (ReplyTaskData) SerializationUtils.deserialize(result.extraData);
                ReplyFeed newReply = NullSafe.mapNonNull(replyTaskData, data -> data.feed);

                // Before the first page loads, tasks are matched against `targetId`; after that,
                // against the parent feed's `dataKey`. A task counts only when its data's `text`
                // equals this value.
                String replyTargetId = feed == null ? targetId : feed.dataKey;
                if (newReply == null || !TextUtils.equals(replyTaskData.text, replyTargetId)) {
                    return;
                }

                // Server-assigned fields from the response are copied onto the local feed before
                // it becomes a `Reply`.
                CommentActionUtils.copyReplyResponse(newReply, response);

                // 更新数据及计数
                if (addReplyToList(mDataList, items, newReply)) {
                    sendResponseInfo(1, 0);
                }
            }
        }
    }

    /**
     * Always returns true, so a matched finished task always triggers a response to listeners.
     */
    private boolean addReplyToList(List<Reply> dataList, List<ItemData> items, @NonNull ReplyFeed newReply) {
        Reply modelData = buildComment(newReply);
        List<ItemData> newItems = new ArrayList<>();

        CommentBus.dispatchReply(newItems, modelData);

        // The new reply goes to the top of the data list.
        dataList.add(0, modelData);
        // 当前页是回复对象的页面，在主评论Item和文字item之后插入Item
        items.addAll(feed != null ? 2 : 0, newItems);
        // 把seqNo加入已看处理
        markSeen(newReply.feedId, newReply.seq);
        // The count changes only when the parent feed has been loaded.
        NullSafe.ifPresent(feed, commentFeed -> ++commentFeed.commentCount);
        return true;
    }

    /**
     * Carries the raw `GetReplyListResponse` so the first-page update can read the parent feed and
     * the report parameters.
     */
    public static class ReplyListResponseInfo extends CommentListResponseInfo<Reply> {
        private GetReplyListResponse replyResponse;

        ReplyListResponseInfo(boolean isFirstPage, boolean haveNextPage, List<Reply> dataList,
                List<ItemData> items, GetReplyListResponse data) {
            super(isFirstPage, haveNextPage, dataList, items);
            this.replyResponse = data;
        }
    }

    @Override
    public void onDeleteStart(String dataKey, String feedId, String seq) {
        // Only `seq` is used to find the reply; `dataKey` and `feedId` are ignored. Listeners are
        // notified only when something was removed.
        if (removeReply(seq)) {
            sendEmptyResponse();
        }
    }

    private boolean removeReply(String seq) {
        // An empty seq returns false without taking the lock. The count is decremented only when a
        // reply was actually removed.
        if (TextUtils.isEmpty(seq)) {
            return false;
        }
        SeqFinder seqFinder = new SeqFinder(seq);
        synchronized (this) {
            // The matched reply is taken out of `mDataList` first, then its display items are
            // removed from `items`.
            Reply wrapper = FeedWrapperUtils.removeWrapper(mDataList, seqFinder);
            if (wrapper != null) {
                FeedChainUtils.removeFeedsOf(items, wrapper);
                NullSafe.ifPresent(feed, commentFeed -> --commentFeed.commentCount);
            }
            return wrapper != null;
        }
    }
}
