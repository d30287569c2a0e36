/*
 * Requests smart info for a search keyword. loadSmartInfo builds a fresh request holding the
 * keyword and then calls loadData. sendProtocolRequest sends that stored request, so it depends on
 * loadSmartInfo having set it first.
 */
package com.tencent.firevideo.modules.search.model;

import com.tencent.firevideo.protocol.qqfire_jce.SearchSmartInfoRequest;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 根据搜索词请求智能信息的数据模型。
 */

public class SearchSmartInfoModel extends CommonModel<SearchSmartInfoRequest> {
    private SearchSmartInfoRequest request;

    public void loadSmartInfo(String keyword) {
        request = new SearchSmartInfoRequest();
        request.keyword = keyword;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
