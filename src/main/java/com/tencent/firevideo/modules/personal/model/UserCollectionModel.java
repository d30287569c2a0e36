/*
 * Pages through a user's collected works. The first request asks the server for a total count.
 * Later page requests pass the page context held by the paging base class instead. Each response
 * supplies the error code, the next context, a more-pages flag and the list of works. Results are
 * wrapped in CollectionResultPage, which carries the count and exposes each work as a
 * ReportedBoard.
 */
package com.tencent.firevideo.modules.personal.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserCollectionRequest;
import com.tencent.firevideo.protocol.qqfire_jce.UserCollectionResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UserWork;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏模块
 */
public class UserCollectionModel extends PreGetNextPageModel<UserWork> {

    /**
     * Account whose collections are fetched; it is fixed at construction and reused for every
     * page.
     */
    private AccountInfo account;

    public UserCollectionModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected Object sendRequest() {
        UserCollectionRequest request = new UserCollectionRequest();
        request.account = account;
        // Only the first-page request asks for the count, and getResponseInfo reads it back from
        // the response.
        request.countReq = true;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        UserCollectionRequest request = new UserCollectionRequest();
        request.account = account;
        request.countReq = false;
        // Passes the paging context held in mPageContext so that the server continues after the
        // previous page.
        request.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        return ((UserCollectionResponse) jceStruct).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        return ((UserCollectionResponse) jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((UserCollectionResponse) jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<UserWork> getResponseResultList(JceStruct jceStruct, boolean isFirstPage) {
        return ((UserCollectionResponse) jceStruct).collections;
    }

    @Override
    protected ResponseInfo<UserWork> getResponseInfo(boolean isFirstPage, boolean hasNextPage, ArrayList<UserWork> dataList, Object extra) {
        // extra is expected to be the UserCollectionResponse; when it is null, the count falls
        // back to 0L, so a null extra yields a page whose count is 0.
        UserCollectionResponse response = ((UserCollectionResponse) extra);
        return new CollectionResultPage(isFirstPage, hasNextPage, dataList,
                response != null ? response.count : 0L, response);
    }

    /**
     * Result page whose item list is the works converted to ReportedBoard entries, built once in
     * the constructor in the same order as the list.
     */
    public static class CollectionResultPage extends TrackResponseInfo<UserWork> {
        private List<ReportedBoard> items = new ArrayList<>();

        CollectionResultPage(boolean isFirstPage, boolean hasNextPage, List<UserWork> list, long count, JceStruct response) {
            super(isFirstPage, hasNextPage, list, count, response);
            Collections2.forEach(list, work -> {
                items.add(new ReportedBoard(work.tvBoard, work.reportData));
            });
        }

        @Override
        public List<ReportedBoard> getItemList() {
            // Returns the converted ReportedBoard list rather than the raw UserWork list passed to
            // the super constructor.
            return items;
        }
    }
}
