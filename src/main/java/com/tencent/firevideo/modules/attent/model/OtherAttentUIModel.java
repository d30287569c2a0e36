/*
 * Loads another account's followed list using the server's own paging. The first request sends an
 * empty page context, each later one sends the context from the previous response, and hasNextPage
 * is taken straight from the reply.
 */
package com.tencent.firevideo.modules.attent.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUIListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUIListResponse;
import com.tencent.qqlive.route.ProtocolManager;

public class OtherAttentUIModel extends BaseAttentUIModel {

    public OtherAttentUIModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        return ((AttentUIListResponse) jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((AttentUIListResponse) jceStruct).hasNextPage;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        return requestAttentUIList(mPageContext);
    }

    @Override
    protected Object sendRequest() {
        return requestAttentUIList("");
    }

    private int requestAttentUIList(String pageContext) {
        AttentUIListRequest request = new AttentUIListRequest();
        request.reqAccount = mAccount;
        request.pageContext = pageContext;
        // The total count is requested only on the first page, where the context is empty or null.
        request.countReq = TextUtils.isEmpty(pageContext);
        int seq = ProtocolManager.createRequestId();
        return ProtocolManager.getInstance().sendRequest(seq, request, this);
    }
}
