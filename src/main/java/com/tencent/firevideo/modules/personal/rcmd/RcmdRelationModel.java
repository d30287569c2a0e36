/*
 * Fetches the recommended-relationship list page by page for one data key, on top of
 * PreGetNextPageModel. The first request sends only the key; next-page requests also send
 * mPageContext, the base class's field. getPageContextFromResponse exposes each response's
 * pageContext to the base. The other getters read the error code, the has-next flag and the item
 * list from the same response type. Each finished request also keeps the response's action for
 * getAction.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdRelationListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdRelationListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

public class RcmdRelationModel extends PreGetNextPageModel<RelationUI> {
    private Action action;
    private String dataKey;

    public RcmdRelationModel(String cacheKey) {
        dataKey = cacheKey;
    }

    public Action getAction() {
        return action;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        RcmdRelationListRequest request = new RcmdRelationListRequest();
        request.dataKey = dataKey;
        // Unlike sendRequest, the next-page request adds mPageContext to the data key.
        request.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendRequest() {
        RcmdRelationListRequest request = new RcmdRelationListRequest();
        request.dataKey = dataKey;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // The response's errCode is returned unchanged as the result code; this cast, like those
        // below, expects an RcmdRelationListResponse.
        return ((RcmdRelationListResponse)jceStruct).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        return ((RcmdRelationListResponse)jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((RcmdRelationListResponse)jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<RelationUI> getResponseResultList(JceStruct jceStruct, boolean b) {
        // The response's data list is returned as received, without building a new list.
        return ((RcmdRelationListResponse)jceStruct).data;
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errorCode, JceStruct request, JceStruct response, ResponseHead responseHead) {
        // action is replaced only for a response of this type, so a null or other response keeps
        // the previous action. It is stored before super runs, so anything notified from there
        // already sees it through getAction.
        if (response instanceof RcmdRelationListResponse) {
            action = ((RcmdRelationListResponse) response).action;
        }
        super.onProtocolRequestFinish(requestId, errorCode, request, response, responseHead);
    }
}
