/*
 * Loads a source's comment list page by page and keeps it in step with local activity. Each page
 * response becomes CommentThread objects, with comments held in PublishCacheManager prepended on
 * the first page. The first page's summary comment count is adjusted for cached, filtered and
 * removed entries, and that summary and the report params are kept on the model. After create
 * registers it, the model also hears publish and reply results from the comment publish queue and
 * delete starts from DeleteCommentModel. It edits mDataList, items and the summary count in place
 * under a lock on the model.
 */
package com.tencent.firevideo.modules.comment.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.SerializationUtils;
import com.tencent.firevideo.modules.comment.CommentReplyFilter;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.cache.PublishCacheManager;
import com.tencent.firevideo.modules.comment.model.data.ReplyTaskData;
import com.tencent.firevideo.modules.comment.utils.CommentActionUtils;
import com.tencent.firevideo.modules.comment.utils.CommentFeedFactory;
import com.tencent.firevideo.modules.comment.utils.CommentSeqFilter;
import com.tencent.firevideo.modules.comment.utils.FeedChainUtils;
import com.tencent.firevideo.modules.comment.utils.FeedIdFinder;
import com.tencent.firevideo.modules.comment.utils.FeedWrapperUtils;
import com.tencent.firevideo.modules.comment.utils.SeqFinder;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.CommentSummaryInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetCommentListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetCommentListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.ui.CommentBus;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListModel extends BaseCommentListModel<CommentThread> {

    /**
     * Feed id is handed to the base model as each thread's primary key and seq as its secondary
     * key, through getIdKey and getSecondaryKey.
     */
    private static final Function<CommentThread, String> idExtractor = CommentThread::getFeedId;
    private static final Function<CommentThread, String> seqExtractor = CommentThread::getSeq;

    private String dataKey;
    private String sourceFeedId;
    /**
     * One listener instance, added to the publish queue under two keys in registerListeners.
     */
    private TaskQueueManager.TaskListener taskListener;

    /**
     * Taken from the first page's response and then changed in place as comments and replies are
     * added or deleted; null until a first page arrives, or if that response had none.
     */
    private CommentSummaryInfo summaryInfo;
    private String reportParams;

    /**
     * Private so that instances come from create, which also registers the listeners; a model
     * built here alone would hear no publish, reply or delete events.
     */
    private CommentListModel(String dataKey, String sourceFeedId) {
        this.dataKey = dataKey;
        this.sourceFeedId = sourceFeedId;

        taskListener = new CommentTaskListener();
    }

    /**
     * Points the model at another source and calls the base cancel(); listeners stay registered,
     * later requests use the new dataKey, and publish results are matched against the new
     * sourceFeedId.
     */
    public void setSourceId(String dataKey, String sourceFeedId) {
        this.dataKey = dataKey;
        this.sourceFeedId = sourceFeedId;
        cancel();
    }

    public String getDataKey(){
        return this.dataKey;
    }

    private void registerListeners() {
        // Both queue keys share taskListener, so publish and reply results reach the same
        // CommentTaskListener.
        TaskQueueManager.TaskQueue queue = CommentPublishQueueHelper.getCommentPublishQueue();
        queue.addListener("PublishCommentModel", taskListener);
        queue.addListener("ReplyCommentModel", taskListener);

        DeleteCommentModel.getInstance().registerListener(this);
    }

    public static CommentListModel create(String dataKey, String sourceFeedId) {
        CommentListModel model = new CommentListModel(dataKey, sourceFeedId);
        model.registerListeners();

        return model;
    }

    public CommentSummaryInfo getSummaryInfo() {
        return summaryInfo;
    }

    public String getReportParams() {
        return reportParams;
    }

    @Override
    protected Function<CommentThread, String> getIdKey() {
        return idExtractor;
    }

    @Override
    protected Function<CommentThread, String> getSecondaryKey() {
        return seqExtractor;
    }

    @Override
    protected List<ItemData> buildResponseItems(boolean isFirstPage, List<CommentThread> dataList,
            Object extra) {
        // Each thread is expanded by CommentBus into its list items, in dataList order; extra is
        // not used.
        List<ItemData> result = new ArrayList<>();
        Collections2.forEach(dataList, commentThread ->
                CommentBus.dispatchThread(result, commentThread));

        return result;
    }

    @Override
    protected ArrayList<CommentThread> parseResultList(JceStruct response, boolean isFirstPage) {
        // Builds threads from one GetCommentListResponse and, on the first page, shifts
        // summaryInfo.commentCount by a delta. The delta adds 1 plus commentCount for each cached
        // comment, adds getCommentCount() minus commentCount for each server feed, and subtracts
        // the number returned by removeBlockedItems. Example: one cached comment with 2 replies
        // (+3), a server feed going from 5 to 4 (−1) and one removed item (−1) turn a summary
        // count of 10 into 11. Later pages leave the summary alone.
        GetCommentListResponse getCommentResponse = (GetCommentListResponse) response;

        CommentSummaryInfo summaryInfo = getCommentResponse.summaryInfo;
        // totalCount comes from the response's banInteractItemMask and is passed to setPosition of
        // every thread built below.
        totalCount = getCommentResponse.banInteractItemMask;
        if (isFirstPage) {
            LogUtils.logDebugFormat("CommentCountLog", "originalCommentCount = %d", summaryInfo == null
                    ? 0
                    : summaryInfo.commentCount);
            Collections2.forEach(getCommentResponse.commentList, comment -> {
                LogUtils.logDebugFormat("CommentCountLog", "    originSingleCount = %d, originSingleSize "
                                + "= %d",
                        comment.commentCount, MiscUtils.size(comment.comments));

            });
        }
        ArrayList<CommentFeed> commentList = getCommentResponse.commentList;
        // Runs before the cache is read below, so the cached comments prepended on the first page
        // are read after the cache has been given this page's feeds, keyed by seq.
        PublishCacheManager.getInstance().removeCachedComments(sourceFeedId,
                commentList, item -> item.seq);

        ArrayList<CommentThread> cArrayList = new ArrayList<>();
        // One-element array so the lambdas below can add to the count delta.
        long[] countDeltaHolder = new long[]{0};
        // Cached comments go in ahead of the server feeds so they sit at the top, and only on the
        // first page so later pages don't repeat them.
        if (isFirstPage) {
            Collections2.forEach(PublishCacheManager.getInstance().getCachedComments(sourceFeedId),
                    cacheFeed -> {
                        // 插入到最上面
                        CommentReplyFilter t = new CommentReplyFilter(cacheFeed);
                        t.setPosition(totalCount);

                        cArrayList.add(t);
                        // 计数修正:缓存评论和其id中的回复总数
                        countDeltaHolder[0] += cacheFeed.commentCount + 1;
                        LogUtils.logDebugFormat("CommentCountLog", "    addFakeComment = %d", t
                                .getCommentCount());
                    });
        }

        Collections2.forEach(commentList, resultCommentFeed -> {
            long commentCount = resultCommentFeed.commentCount;
            CommentThread t = new CommentReplyFilter(resultCommentFeed);
            t.setPosition(totalCount);
            // The thread's count can differ from the server's commentCount; that difference is
            // added to the delta.
            long newCommentCount = t.getCommentCount();
            // 过滤的回复数量
            countDeltaHolder[0] += newCommentCount - commentCount;

            cArrayList.add(t);
            LogUtils.logDebugFormat("CommentCountLog", "    addFakeReply = %d", newCommentCount -
                    commentCount);
        });
        // Covers cached and server threads alike; whatever count is removed here comes off the
        // delta.
        int removeDeletedFeed = removeBlockedItems(cArrayList);
        LogUtils.logDebugFormat("CommentCountLog", "    removeDeletedFeed = %d",
                removeDeletedFeed);
        // 删除被屏蔽的回复，此处只是为了记录总数
        countDeltaHolder[0] -= removeDeletedFeed;

        if (isFirstPage) {
            // Clamped at 0. The local summaryInfo is the same object, so the log below prints the
            // adjusted count.
            NullSafe.ifPresent(getCommentResponse.summaryInfo, thisSummaryInfo ->
                    thisSummaryInfo.commentCount = Math.max(0, thisSummaryInfo.commentCount
                                    + countDeltaHolder[0])
            );
            LogUtils.logDebugFormat("CommentCountLog", "finalCommentCount = %d", summaryInfo == null
                    ? 0
                    : summaryInfo.commentCount);
            Collections2.forEach(cArrayList, wrapper ->
                    LogUtils.logDebugFormat("CommentCountLog",
                            "    finalSingleCount = %d"
                                    + ", finalSingleSize = %d",
                            wrapper.getCommentCount(),
                            MiscUtils.size(wrapper.getReplies())));
        }

        return cArrayList;
    }

    @Override
    protected void onDuplicateItem(JceStruct originResult, CommentThread item, boolean isFirstPage) {
        // On the first page, a duplicate thread and its replies are taken off the summary count,
        // clamped at 0; e.g. 10 with a duplicate holding 3 replies gives 6.
        if (isFirstPage && originResult instanceof GetCommentListResponse) {
            CommentSummaryInfo summaryInfo = ((GetCommentListResponse) originResult).summaryInfo;
            if (summaryInfo != null) {
                summaryInfo.commentCount = Math.max(summaryInfo.commentCount - 1 - item.getCommentCount
                        (), 0);
            }
        }
    }

    @Override
    protected ResponseInfo<CommentThread> getResponseInfo(boolean isFirstPage, boolean haveNextPage,
            ArrayList<CommentThread> dataList, Object response) {
        // The response must be a GetCommentListResponse; it is kept on the info object so
        // updateCustomData can read its summary and report params.
        return new CommentListResponseInfo(isFirstPage, haveNextPage, dataList, buildResponseItems
                (isFirstPage, dataList, response), (GetCommentListResponse) response);
    }

    @Override
    protected void updateCustomData(ResponseInfo<CommentThread> responseInfo) {
        super.updateCustomData(responseInfo);
        // Only the first page replaces summaryInfo and reportParams, so later pages keep the first
        // page's summary, already adjusted by parseResultList.
        if (responseInfo.isFirstPage()) {
            summaryInfo = ((CommentListResponseInfo) responseInfo).response.summaryInfo;
            reportParams = ((CommentListResponseInfo) responseInfo).response.reportParams;
        }
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        GetCommentListResponse commentResponse = (GetCommentListResponse) response;
        return handleErrorCode(commentResponse.errCode);
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        GetCommentListResponse commentResponse = (GetCommentListResponse) response;
        return commentResponse.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        GetCommentListResponse commentResponse = (GetCommentListResponse) response;
        return commentResponse.hasNextPage;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Continues from the stored mPageContext; sendRequest passes an empty context to fetch the
        // first page.
        return requestPage(mPageContext);
    }

    @Override
    protected Object sendRequest() {
        return requestPage("");
    }

    /**
     * Returns the id of the sent request; its result comes back to this model as the protocol
     * listener.
     */
    private int requestPage(String pageContext) {
        GetCommentListRequest request = new GetCommentListRequest();
        request.dataKey = dataKey;
        request.pageContext = pageContext;

        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                request, this);
    }

    @Override
    protected long getItemWeight(CommentThread item) {
        // The comment itself plus its replies, e.g. 3 replies give a weight of 4.
        return item.getCommentCount() + 1;
    }

    /**
     * Prepends the new thread and its dispatched items at index 0 so a just-published comment
     * shows first. It records the feed id and seq through markSeen, raises the summary count by
     * one and always returns true. Its only caller holds the model's lock.
     */
    private boolean addFeed(List<CommentThread> dataList, List<ItemData> dataItems,
            @NonNull CommentFeed feed) {
        CommentThread t = new CommentReplyFilter(feed);
        t.setPosition(totalCount);
        List<ItemData> items = new ArrayList<>();
        CommentBus.dispatchThread(items, t);
        dataList.add(0, t);
        dataItems.addAll(0, items);
        markSeen(feed.feedId, feed.seq);
        NullSafe.ifPresent(summaryInfo, thisSummaryInfo ->
                thisSummaryInfo.commentCount++
        );
        return true;
    }

    /**
     * 添加新的回复
     *
     * @return 添加回复的父评论在列表中的位置，没有位置则返回-1
     */
    private int addReply(List<CommentThread> dataList, @NonNull ReplyFeed feed) {
        // The parent thread is looked up by the reply's rootCommentId; when it isn't loaded,
        // neither the list nor the summary count changes.
        int commentIndex = FeedWrapperUtils.findWrapperIndex(dataList, new FeedIdFinder
                (feed.rootCommentId));
        if (commentIndex == -1) {
            return -1;
        }

        CommentThread comment = dataList.get(commentIndex);
        Reply reply = new Reply(feed);
        // The reply is tagged with the parent's data key before it is added.
        reply.setTag(comment.getDataKey());
        comment.addReply(reply);
        NullSafe.ifPresent(summaryInfo, thisSummaryInfo -> {
            thisSummaryInfo.commentCount++;
        });
        return commentIndex;
    }

    @Override
    public void onDeleteStart(String dataKey, String feedId, String seq) {
        // 检查是否有本地删除的数据
        if (removeComment(seq)) {
            sendEmptyResponse();
        }
    }

    private boolean removeComment(String seq) {
        if (TextUtils.isEmpty(seq)) {
            return false;
        }
        // 先尝试按序号查询顶层评论
        SeqFinder seqFinder = new SeqFinder(seq);
        // Same monitor the task listener callbacks hold, so deletes and inserts don't interleave
        // on mDataList and items.
        synchronized (CommentListModel.this) {
            CommentThread wrapper = FeedWrapperUtils.removeWrapper(mDataList, seqFinder);
            // 检查是否有顶层评论被删除
            if (wrapper != null) {
                // 移除评论
                FeedChainUtils.removeFeedsOf(items, wrapper);

                // 更新总评论数量
                NullSafe.ifPresent(summaryInfo,
                        thisSummaryInfo -> {
                            // The summary loses the comment and all its replies, e.g. a thread
                            // with 3 replies lowers it by 4.
                            thisSummaryInfo.commentCount -= 1 + wrapper.getCommentCount();
                        });
                return true;
            } else {
                // 按照回复的seq直接将本地数据删除,修复回复计数
                return removeReplyById(seq);
            }
        }
    }

    /**
     * Runs inside removeComment's lock. It finds the thread that CommentSeqFilter matches for the
     * seq, removes the reply with that seq from it, and lowers the thread's and the summary's
     * counts by one each. It returns false if either lookup fails.
     */
    private boolean removeReplyById(String seq) {
        CommentThread wrapper = FeedWrapperUtils.findWrapper(mDataList, new
                CommentSeqFilter(seq));
        if (wrapper == null) {
            return false;
        }

        SeqFinder finder = new SeqFinder(seq);
        Reply removeReply = FeedWrapperUtils.removeWrapper(wrapper.getReplies(), finder);
        if (removeReply == null) {
            return false;
        }

        // 更新总评论数量
        wrapper.updateCommentCount(-1);
        NullSafe.ifPresent(summaryInfo, theSummaryInfo -> {
            theSummaryInfo.commentCount--;
        });
        return true;
    }

    @Override
    public void onDeleteFinished(int errorCode, String dataKey, String feedId, String seq) {
        // Base handling runs first; the toast then shows whatever errorCode is.
        super.onDeleteFinished(errorCode, dataKey, feedId, seq);

        ToastHelper.showToast(R.string.d4);
    }

    /**
     * Each handler holds the model's lock while it checks the result and edits the list.
     */
    private class CommentTaskListener extends CommentTaskModel {

        @Override
        protected void onPubCommentResponse(int errCode, PubCommentRequest request,
                PubCommentResponse response, TaskQueueManager.TaskResult taskData) {
            synchronized (CommentListModel.this) {
                // Failed publishes, and results without task data or request, are ignored.
                if (!PublishDataCreator.isPubSuccess(errCode, response)
                        || taskData == null
                        || request == null) {
                    return;
                }

                // The request's dataKey is compared with sourceFeedId, not with dataKey.
                if (!TextUtils.equals(sourceFeedId, request.dataKey)) {
                    // 不是同一个来源的评论不需要加入
                    return;
                }

                // The feed is built from the request plus the task's time and seq, then filled
                // from the response before insertion; a null feed means nothing is inserted.
                CommentFeed feed = CommentFeedFactory.buildCommentFeed(request,
                        taskData.time, taskData.seq);
                if (feed == null) {
                    return;
                }
                CommentActionUtils.copyPubResponse(feed, response);
                if (addFeed(mDataList, items, feed)) {
                    sendResponseInfo(1, 0);
                }
            }
        }

        /**
         * Request-side callbacks do nothing; the list changes only when a result arrives.
         */
        @Override
        protected void onPubCommentRequest(TaskQueueManager.TaskInfo taskData, PubCommentRequest request) {

        }

        @Override
        protected void onReplyCommentRequest(TaskQueueManager.TaskInfo taskData, ReplyCommentRequest request) {

        }

        @Override
        protected void onReplyCommentResponse(int errCode, ReplyCommentRequest request,
                ReplyCommentResponse response, TaskQueueManager.TaskResult taskData) {
            synchronized (CommentListModel.this) {
                if (!PublishDataCreator.isReplySuccess(errCode, response)
                        || taskData == null) {
                    return;
                }

                // The reply feed comes from the task's serialized extraData read as ReplyTaskData;
                // missing data leaves feed null and the result is dropped.
                ReplyFeed feed = NullSafe.mapNonNull((ReplyTaskData) SerializationUtils
                                .deserialize(taskData.extraData),
                        data -> data.feed);

                if (feed == null) {
                    return;
                }

                // 复制数据
                CommentActionUtils.copyReplyResponse(feed, response);
                final int commentIndex = addReply(mDataList, feed);
                // A response is sent only when the parent thread was found, carrying its index.
                if (commentIndex != -1) {
                    sendResponseInfo(2, commentIndex);
                }
            }
        }
    }

    /**
     * Carries the raw page response with the base info so updateCustomData can read summaryInfo
     * and reportParams.
     */
    public static class CommentListResponseInfo extends BaseCommentListModel.CommentListResponseInfo<CommentThread> {

        private GetCommentListResponse response;

        CommentListResponseInfo(boolean isFirstPage, boolean haveNextPage, List<CommentThread> dataList,
                List<ItemData> dataItems, GetCommentListResponse response) {
            super(isFirstPage, haveNextPage, dataList, dataItems);
            this.response = response;
        }
    }
}
