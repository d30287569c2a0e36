/*
 * Carries one page of results: whether it is the first page, whether another page follows, and the
 * items. The no-argument constructor starts with both flags false and an immutable empty list. The
 * setters let a caller fill it in afterwards.
 */
package com.tencent.qqlive.model;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ResponseInfo<DataType> {
    protected boolean mIsFirstPage;//是否第一页
    protected boolean mIsHaveNextPage;//是否还有下一页
    /**
     * The empty default is not an ArrayList, so BasePreGetNextPageModel swaps it for a new empty
     * list instead of adding to it.
     */
    protected List<DataType> mData = Collections.emptyList();//本次返回的数据

    public ResponseInfo() {
    }

    public ResponseInfo(boolean isFirstPage, boolean haveNextPage, @NonNull List<DataType> data) {
        mIsFirstPage = isFirstPage;
        mIsHaveNextPage = haveNextPage;
        mData = data;
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public boolean isHaveNextPage() {
        return mIsHaveNextPage;
    }

    public List<DataType> getData() {
        return mData;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        mIsFirstPage = isFirstPage;
    }

    public void setIsHaveNextPage(boolean isHaveNextPage) {
        mIsHaveNextPage = isHaveNextPage;
    }

    public void setData(@NonNull List<DataType> data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "ResponseInfo{" +
                "mIsFirstPage=" + mIsFirstPage +
                ", mIsHaveNextPage=" + mIsHaveNextPage +
                ", mData=" + mData +
                '}';
    }
}
