/*
 * Loads the hot comments for one data key, page by page. The first request carries only the data
 * key. Each later request also carries the page context stored from the previous response, and
 * each response supplies the error code, the next context, the has-next flag and the comment list.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.GetHotCommentsRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetHotCommentsResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/**
 * 热门评论列表模型
 */

public class HotCommentsModel extends PreGetNextPageModel<CommentFeed> {
    /**
     * Fixed for the life of the model and sent with every page request.
     */
    private String dataKey;

    public HotCommentsModel(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        return ((GetHotCommentsResponse)response).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((GetHotCommentsResponse)response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((GetHotCommentsResponse)response).hasNextPage;
    }

    @Override
    protected ArrayList<CommentFeed> getResponseResultList(JceStruct response, boolean isFirstPage) {
        GetHotCommentsResponse commentsResponse = (GetHotCommentsResponse)response;
        // A null response yields a null list rather than an empty one.
        return commentsResponse != null ? commentsResponse.commentList : null;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        GetHotCommentsRequest getHotCommentsRequest = new GetHotCommentsRequest();
        getHotCommentsRequest.dataKey = dataKey;
        // Without the stored context the server would be asked for the first page again.
        getHotCommentsRequest.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), getHotCommentsRequest, this);
    }

    @Override
    protected Object sendRequest() {
        GetHotCommentsRequest getHotCommentsRequest = new GetHotCommentsRequest();
        getHotCommentsRequest.dataKey = dataKey;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), getHotCommentsRequest, this);
    }
}
