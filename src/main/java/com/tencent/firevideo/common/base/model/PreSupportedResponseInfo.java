/*
 * ResponseInfo that also carries two previous-page flags: whether this response answers a
 * previous-page request, and whether an earlier page still exists.
 */
package com.tencent.firevideo.common.base.model;

import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

public class PreSupportedResponseInfo<DataType> extends ResponseInfo<DataType> {
    private boolean havePrePage;
    private boolean prePage;

    /**
     * The no-argument form leaves both previous-page flags false.
     */
    public PreSupportedResponseInfo() {
    }

    public PreSupportedResponseInfo(boolean isFirstPage, boolean isHaveNextPage, boolean isPrePage,boolean havePrePage, List<DataType> data) {
        super(isFirstPage, isHaveNextPage, data);
        // The first-page and next-page flags and the data go to the parent, and only the two
        // previous-page flags are stored here.
        this.prePage = isPrePage;
        this.havePrePage = havePrePage;
    }

    public boolean isPrePage() {
        return prePage;
    }

    public boolean hasPrePage() {
        return havePrePage;
    }

    @Override
    public String toString() {
        // Prints both parent and previous-page flags with the data, so a response can be placed in
        // the paging sequence from a log line.
        return "PreSupportedResponseInfo{" +
                "mIsFirstPage=" + mIsFirstPage +
                ", mIsHaveNextPage=" + mIsHaveNextPage +
                ", mIsPrePage=" + prePage +
                ", mHavePrePage=" + havePrePage +
                ", mData=" + mData +
                '}';
    }
}
