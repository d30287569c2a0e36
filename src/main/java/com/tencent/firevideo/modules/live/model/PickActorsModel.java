/*
 * Pages through the actors available to pick for a data key, plugging response parsing into the
 * paging base class. sendRequest asks for data with no page context, while sendGetNextPageRequest
 * adds the base class's mPageContext. The four getters read the error code, the page context, the
 * has-more flag and the actor list from each PickActorsResponse.
 */
package com.tencent.firevideo.modules.live.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickActorsRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickActorsResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class PickActorsModel extends PreGetNextPageModel<ActorInfo> {

    private String dataKey;

    public PickActorsModel(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        PickActorsResponse rsp = (PickActorsResponse) response;
        return rsp.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        PickActorsResponse rsp = (PickActorsResponse) response;
        return rsp.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        PickActorsResponse rsp = (PickActorsResponse) response;
        return rsp.hasNextPage;
    }

    @Override
    protected ArrayList<ActorInfo> getResponseResultList(JceStruct response, boolean isFromNextPage) {
        PickActorsResponse rsp = (PickActorsResponse) response;
        return rsp.actors;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        PickActorsRequest request = new PickActorsRequest();
        request.dataKey = dataKey;
        // mPageContext belongs to the base class; getPageContextFromResponse is the method that
        // reports a context from each response.
        request.pageContext = mPageContext;

        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendRequest() {
        PickActorsRequest request = new PickActorsRequest();
        request.dataKey = dataKey;

        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
