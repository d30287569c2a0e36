package com.tencent.firevideo.modules.personal.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

/**
 * Paged result tagged with its request id and raw response. Subclasses expose their items as
 * ReportedBoard.
 */
public abstract class TrackResponseInfo<T> extends ResponseInfo<T> {
    private long requestId;
    private JceStruct response;

    public TrackResponseInfo(boolean isFirstPageData, boolean hasNextPage, List<T> list, long requestId, JceStruct response) {
        super(isFirstPageData, hasNextPage, list);
        this.requestId = requestId;
        this.response = response;
    }

    public long getRequestId() {
        return requestId;
    }

    public JceStruct getResponse() {
        return response;
    }

    abstract public List<ReportedBoard> getItemList();

}
