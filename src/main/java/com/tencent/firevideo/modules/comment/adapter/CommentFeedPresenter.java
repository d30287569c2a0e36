/*
 * Presenter for one comment feed and its replies, backed by ReplyCommentModel2 for the given topic
 * and feed id. On each first-page result, whatever the error code, it captures the model's feed
 * and report params. Both stay null until the first such result.
 */
package com.tencent.firevideo.modules.comment.adapter;

import com.tencent.firevideo.modules.comment.model.ReplyCommentModel2;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.qqlive.model.AbstractModel;

public class CommentFeedPresenter extends BaseCommentPresenter<ReplyCommentModel2, ReplyCommentModel2.ReplyListResponseInfo> {
    private CommentFeed feed;
    private String feedKey;

    public CommentFeedPresenter(String topicId, String feedId) {
        model = ReplyCommentModel2.create(topicId, feedId);
        model.register(this);
    }

    public CommentFeed getFeed() {
        return feed;
    }

    public String getFeedKey() {
        return feedKey;
    }

    /**
     * Calls the base hook, which is empty, then captures state only for a first page; later pages
     * keep the values from the last first page.
     */
    protected void onFeedLoaded(AbstractModel model, int errCode, boolean isRefresh, ReplyCommentModel2.ReplyListResponseInfo responseInfo) {
        super.onPageLoaded(model, errCode, isRefresh, responseInfo);
        if (responseInfo.isFirstPage()) {
            feed = this.model.getFeed();
            feedKey = this.model.getReportParams();
        }
    }

    @Override
    protected void onPageLoaded(AbstractModel model, int errCode, boolean isRefresh, ReplyCommentModel2.ReplyListResponseInfo responseInfo) {
        onFeedLoaded(model, errCode, isRefresh, responseInfo);
    }
}
