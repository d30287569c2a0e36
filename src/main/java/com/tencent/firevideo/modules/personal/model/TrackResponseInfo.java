package com.tencent.firevideo.modules.personal.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

/**
 * Paged result tagged with the response's count and raw response. Subclasses expose their items as
 * ReportedBoard.
 */
public abstract class TrackResponseInfo<T> extends ResponseInfo<T> {
    private long count;
    private JceStruct response;

    public TrackResponseInfo(boolean isFirstPageData, boolean hasNextPage, List<T> list, long count, JceStruct response) {
        super(isFirstPageData, hasNextPage, list);
        this.count = count;
        this.response = response;
    }

    public long getCount() {
        return count;
    }

    public JceStruct getResponse() {
        return response;
    }

    abstract public List<ReportedBoard> getItemList();

}
