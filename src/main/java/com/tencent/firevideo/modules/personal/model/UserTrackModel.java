/*
 * Pages through one account's track feed. The first request sets countReq and sends no page
 * context. Each later page turns countReq off and sends back the mPageContext the base class saved
 * from the previous response. Every data entry becomes an ItemHolder, and each page is wrapped
 * with its raw UserTrackResponse so callers can read fields beyond the item list.
 */
package com.tencent.firevideo.modules.personal.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserTrackRequest;
import com.tencent.firevideo.protocol.qqfire_jce.UserTrackResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class UserTrackModel extends PreGetNextPageModel<ItemHolder> {

    /**
     * Account whose track is requested; it is fixed for the life of the model and sent with every
     * page.
     */
    private AccountInfo accountInfo;

    public UserTrackModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    protected Object sendRequest() {
        UserTrackRequest request = new UserTrackRequest();
        request.account = accountInfo;
        request.countReq = true;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        UserTrackRequest request = new UserTrackRequest();
        request.account = accountInfo;
        request.countReq = false;
        request.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // The base class decides success from this value, which is the response's own errCode.
        return ((UserTrackResponse)jceStruct).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        // Saved by the base class and sent back as request.pageContext on the next page.
        return ((UserTrackResponse)jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((UserTrackResponse)jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct jceStruct, boolean isFirstPageData) {
        ArrayList<ItemHolder> resultList = new ArrayList<>();
        UserTrackResponse response = (UserTrackResponse)jceStruct;
        // Builds one ItemHolder per data entry, in server order.
        int length = MiscUtils.size(response.data);
        for (int i = 0; i < length; i++) {
            resultList.add(ONAViewTools.builderItemHolder(response.data.get(i)));
        }
        return resultList;
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean isFirstPageData, boolean hasNextPage,
                                                       ArrayList<ItemHolder> resultList, Object response) {
        return new UserTrackResponseInfo(isFirstPageData, hasNextPage, resultList, (UserTrackResponse)response);
    }

    /**
     * Inner, non-static class with a private constructor, so only this model creates it;
     * getResponse exposes the full response of the page it wraps.
     */
    public class UserTrackResponseInfo extends ResponseInfo<ItemHolder> {
        private UserTrackResponse response;

        private UserTrackResponseInfo(boolean isFirstPageData, boolean hasNextPage, ArrayList<ItemHolder> resultList, UserTrackResponse response) {
            super(isFirstPageData, hasNextPage, resultList);
            this.response = response;
        }

        public UserTrackResponse getResponse() {
            return response;
        }
    }
}
