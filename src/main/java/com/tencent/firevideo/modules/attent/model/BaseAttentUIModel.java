/*
 * Shared base for paged loaders of AttentUI entries that belong to one account, built on
 * PreGetNextPageModel. It reads the error code and item list from AttentUIListResponse and logs
 * each protocol reply before the superclass handles it. Results are wrapped in
 * AttentUIResponseInfo, which also carries the total count and one ReportedBoard per item.
 * Subclasses supply the requests and the page handling.
 */
package com.tencent.firevideo.modules.attent.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.modules.personal.model.TrackResponseInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUI;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUIListResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAttentUIModel extends PreGetNextPageModel<AttentUI> {

    /**
     * The account whose list is requested; subclasses put it into each AttentUIListRequest.
     */
    final AccountInfo mAccount;

    public BaseAttentUIModel(AccountInfo accountInfo) {
        mAccount = accountInfo;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // Returns the server code from the response body; the cast assumes every response is an
        // AttentUIListResponse.
        return ((AttentUIListResponse) jceStruct).errCode;
    }

    @Override
    protected ArrayList<AttentUI> getResponseResultList(JceStruct jceStruct, boolean b) {
        return ((AttentUIListResponse) jceStruct).attentUIList;
    }

    @Override
    public void onProtocolRequestFinish(final int seq, final int errCode, JceStruct reqJce, JceStruct rspJce, ResponseHead rspHead) {
        // 写日志
        LogUtils.logDebugFormat("BaseAttentUIModel", NullSafe.buildString(builder -> {
            builder.append("onProtocolRequestFinish: errCode = ");
            builder.append(errCode);
            builder.append(", response.errCode = ");
            if (rspJce instanceof AttentUIListResponse) {
                AttentUIListResponse response = (AttentUIListResponse) rspJce;
                builder.append(response.errCode);
                builder.append(", count = ");
                builder.append(response.count);
            } else {
                builder.append("_null");
            }
        }));
        // Logging happens before delegation, so the reply is recorded even when the superclass
        // goes on to treat it as a failure.
        super.onProtocolRequestFinish(seq, errCode, reqJce, rspJce, rspHead);
    }

    @Override
    protected ResponseInfo<AttentUI> getResponseInfo(boolean isFirstPage, boolean hasNextPage,
                                                     ArrayList<AttentUI> attentUIList, Object response) {
        // A null response gives a count of 0.
        AttentUIListResponse resp = (AttentUIListResponse) response;
        return new AttentUIResponseInfo(isFirstPage, hasNextPage,
                attentUIList,
                resp == null ? 0L : resp.count,
                resp);
    }

    /**
     * Response info whose getItemList returns ReportedBoard wrappers instead of the raw AttentUI
     * list.
     */
    public static class AttentUIResponseInfo extends TrackResponseInfo<AttentUI> {

        private List<ReportedBoard> mItems;

        AttentUIResponseInfo(boolean isFirstPage, boolean hasNextPage, List<AttentUI> data, long count, JceStruct response) {
            super(isFirstPage, hasNextPage, data, count, response);
            mItems = new ArrayList<>();
            // The wrappers are built once, in data order, from each entry's videoInfo and
            // reportData.
            Collections2.forEach(data, item -> mItems.add(new ReportedBoard(item.videoInfo, item.reportData)));
        }

        @Override
        public List<ReportedBoard> getItemList() {
            return mItems;
        }
    }
}
