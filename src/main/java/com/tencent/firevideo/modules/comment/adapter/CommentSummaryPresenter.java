/*
 * Presenter for a target's comment list, backed by CommentListModel for the given topic and target
 * id, with error toasts set by showError. After each successful load, first page or not, it
 * refreshes the summary info and report params from the model. Failed loads keep the previous
 * values.
 */
package com.tencent.firevideo.modules.comment.adapter;

import com.tencent.firevideo.modules.comment.model.CommentListModel;
import com.tencent.firevideo.protocol.qqfire_jce.CommentSummaryInfo;
import com.tencent.qqlive.model.AbstractModel;

public class CommentSummaryPresenter extends BaseCommentPresenter<CommentListModel, CommentListModel.CommentListResponseInfo> {
    private CommentSummaryInfo summaryInfo;
    private String commentKey;

    public CommentSummaryPresenter(String topicId, String targetId, boolean showError) {
        model = CommentListModel.create(topicId, targetId);
        model.setShowErrorToast(showError);
        model.register(this);
    }

    public CommentSummaryInfo getSummaryInfo() {
        return summaryInfo;
    }

    public String getCommentKey() {
        return commentKey;
    }

    /**
     * Unlike CommentFeedPresenter, the check is errCode == 0 rather than first page, so every
     * successful page overwrites both fields.
     */
    protected void onSummaryLoaded(AbstractModel model, int errCode, boolean isRefresh, CommentListModel.CommentListResponseInfo responseInfo) {
        super.onPageLoaded(model, errCode, isRefresh, responseInfo);
        if (errCode == 0) {
            summaryInfo = this.model.getSummaryInfo();
            commentKey = this.model.getReportParams();
        }
    }

    @Override
    protected void onPageLoaded(AbstractModel model, int errCode, boolean isRefresh, CommentListModel.CommentListResponseInfo responseInfo) {
        onSummaryLoaded(model, errCode, isRefresh, responseInfo);
    }
}
