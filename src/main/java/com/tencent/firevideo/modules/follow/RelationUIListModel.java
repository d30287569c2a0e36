/*
 * Pages through a list of RelationUI entries for one account by adapting RelationUIListResponse
 * fields to the PreGetNextPageModel hooks. The account, request type and relation-check flag are
 * fixed at construction and copied into every request. The first-page and next-page requests
 * differ only in carrying the base class's mPageContext. Each send uses a fresh request id and
 * returns the value from ProtocolManager.sendRequest to the base class.
 */
package com.tencent.firevideo.modules.follow;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUIListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUIListResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class RelationUIListModel extends PreGetNextPageModel<RelationUI> {



    private AccountInfo accountInfo;
    private int requestType;
    private boolean checkRelation;

    public RelationUIListModel(AccountInfo accountInfo, int requestType, boolean checkRelation) {
        this.requestType = requestType;
        this.checkRelation = checkRelation;
        this.accountInfo = accountInfo;
    }

    /**
     * Returns the server's error code from the response body as the success indicator.
     */
    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        return ((RelationUIListResponse)response).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((RelationUIListResponse)response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((RelationUIListResponse)response).hasNextPage;
    }

    /**
     * The list is returned as is, whether or not this is a first-page refresh.
     */
    @Override
    protected ArrayList<RelationUI> getResponseResultList(JceStruct response, boolean isFirstPageRefresh) {
        return ((RelationUIListResponse)response).relationList;
    }

    @Override
    protected Object sendRequest() {
        RelationUIListRequest request = new RelationUIListRequest();
        request.reqAccount = accountInfo;
        request.requestType = requestType;
        request.bCheckRelation = checkRelation;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        RelationUIListRequest request = new RelationUIListRequest();
        request.reqAccount = accountInfo;
        request.requestType = requestType;
        // mPageContext is the context kept by the base class from the previous response.
        request.pageContext = mPageContext;
        request.bCheckRelation = checkRelation;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
