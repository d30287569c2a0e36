package com.tencent.firevideo.modules.racerank.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

/**
 * Pages one race rank (RaceRankTreeRequest for its dataKey): the rank's cells, and from the first
 * page the ranks beside it (raceRankItemList: the tabs, the selected one, the share item).
 */
public class RaceRankTreeModel extends PreGetNextPageModel<ItemHolder> {
    private final String dataKey;
    private RaceRankTreeResponse firstPage;

    public RaceRankTreeModel(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataKey() {
        return dataKey;
    }

    /** The last first page answered without error; null before. */
    public RaceRankTreeResponse getFirstPage() {
        return firstPage;
    }

    @Override
    protected Object sendRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                new RaceRankTreeRequest(dataKey, ""), this);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                new RaceRankTreeRequest(dataKey, mPageContext), this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        return ((RaceRankTreeResponse) response).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((RaceRankTreeResponse) response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((RaceRankTreeResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isFirstPage) {
        return ONAViewTools.processResponse(((RaceRankTreeResponse) response).data, null, isFirstPage);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response, ResponseHead responseHead) {
        // Kept before super notifies the listeners, so they can read it.
        if (errCode == 0 && response instanceof RaceRankTreeResponse && ((RaceRankTreeResponse) response).errCode == 0
                && request instanceof RaceRankTreeRequest && "".equals(((RaceRankTreeRequest) request).pageContext)) {
            firstPage = (RaceRankTreeResponse) response;
        }
        super.onProtocolRequestFinish(requestId, errCode, request, response, responseHead);
    }
}
