/*
 * Extends the single-request model to paged lists with a silent prefetch of the next page. The
 * first page goes through the base mRequest and replaces mDataList. Once it is reported, and if
 * more pages exist and prefetching is enabled, the next page is requested in the background. That
 * result is held in mNextPageData and mBackgroundResponseInfo instead of being reported.
 * getNextPage then moves the held page into mDataList at once and prefetches again, or, when
 * nothing is held, requests the page in the foreground. mGetNextPageRequest marks the page request
 * in flight, and mNextPageIsBackgroundRequest tells updateData how to treat its result.
 */
package com.tencent.qqlive.model;

import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

/**
 * 预加载下一页的通用Model
 *
 * @param <DataType> 每一个子item的类型
 */
public abstract class BasePreGetNextPageModel<DataType> extends BaseModel<ResponseInfo<DataType>> {
    protected boolean mHaveNextPage = true;
    protected boolean mNextPageIsBackgroundRequest = false;
    protected ArrayList<DataType> mDataList = new ArrayList<>();
    ArrayList<DataType> mNextPageData = new ArrayList<>();
    /**
     * Non-null while a page request is in flight; loadNextPage sends no other until updateData,
     * refresh or cancel clears it.
     */
    private Object mGetNextPageRequest;
    private ResponseInfo<DataType> mBackgroundResponseInfo;

    private void loadNextPage() {
        if (mGetNextPageRequest != null) {
            return;
        }
        mGetNextPageRequest = sendGetNextPageRequest();
    }

    protected void updateCustomData(ResponseInfo<DataType> responseInfo) {

    }

    protected boolean useAppendModeOnRefresh(ResponseInfo<DataType> responseInfo) {
        return false;
    }

    @Override
    public synchronized void refresh() {
        // Cancels the page request and discards the held page, since both belong to the list that
        // the refresh replaces.
        cancelRequest(mGetNextPageRequest);
        mGetNextPageRequest = null;
        mNextPageData.clear();
        mNextPageIsBackgroundRequest = false;
        super.refresh();
    }

    @Override
    public synchronized void cancel() {
        super.cancel();

        if (mGetNextPageRequest != null) {
            cancelRequest(mGetNextPageRequest);
            mGetNextPageRequest = null;
        }
    }

    protected void onLoadFirstPageCache() {

    }

    @Override
    protected void loadCache() {
        onLoadFirstPageCache();
        super.loadCache();
    }

    @Override
    protected void onCacheLoaded(ResponseInfo<DataType> responseInfo) {
        mDataList.clear();
        if (BaseUtils.isNotEmpty(responseInfo.mData)) {
            mDataList.addAll(responseInfo.mData);
        }
        super.onCacheLoaded(responseInfo);

    }

    @Override
    protected synchronized void updateData(int errCode, ResponseInfo<DataType> data) {
        // Only a successful first page is written to the disk cache; a page result only clears its
        // own in-flight marker.
        if (data.isFirstPage()) {
            mRequest = null;

            if (errCode == 0 && mModelCacheCallback != null) {
                mModelCacheCallback.writeDataToDisk(data);
            }

        } else {
            mGetNextPageRequest = null;
        }
        if (errCode == 0) {
            onLoadSucceeded(data);
        } else {
            onLoadFailed(errCode, data);
        }
    }

    protected void onLoadFailed(int errCode, ResponseInfo<DataType> data) {
        // A failed background prefetch is not reported to listeners; only the flag is reset.
        if (data.isFirstPage() || !mNextPageIsBackgroundRequest) {
            sendMessageToUI(this, errCode, false, data);
        } else {
            mNextPageIsBackgroundRequest = false;
        }
    }

    protected boolean needClearAll(ResponseInfo<DataType> data) {
        return false;
    }

    protected void appendOldData(ArrayList<DataType> dataTypes, ArrayList<DataType> oldDataTypes) {
        dataTypes.addAll(oldDataTypes);
    }

    private void onLoadSucceeded(ResponseInfo<DataType> data) {
        ArrayList<DataType> dataTypes;
        // Only an ArrayList is used as it is; any other list type, such as the empty default in
        // ResponseInfo, is replaced by an empty list.
        if (data.getData() instanceof ArrayList) {
            dataTypes = (ArrayList<DataType>) data.getData();
        } else {
            dataTypes = new ArrayList<>();
        }

        if (data.isFirstPage()) {
            if (dataTypes.isEmpty()) {
                if (needClearAll(data)) {
                    mDataList.clear();
                    mNextPageData.clear();
                }
                updateCustomData(data);

            } else {
                // Append mode keeps the previous items after the new first page, but not when
                // those items came from the cache. Example: old list [c, d] and new page [a, b]
                // give [a, b, c, d].
                boolean useAppendMode = useAppendModeOnRefresh(data) && !mIsCacheData;
                ArrayList<DataType> oldData = null;
                if (useAppendMode) {
                    oldData = new ArrayList<>(mDataList);
                }

                mDataList.clear();
                mDataList.addAll(dataTypes);
                mNextPageData.clear();

                if (useAppendMode) {
                    appendOldData(mDataList, oldData);
                }

                updateCustomData(data);
            }
            mHaveNextPage = data.isHaveNextPage();
            sendMessageToUI(this, 0, false, data);
            if (mHaveNextPage && needPreGetNextPage()) {
                loadNextPage();
                mNextPageIsBackgroundRequest = true;
            }

            // Reset after the first network page, so later refreshes may use append mode.
            mIsCacheData = false;
        } else {
            // A prefetched page is stored, not reported; getNextPage reports it later.
            if (mNextPageIsBackgroundRequest) {
                mNextPageData.addAll(dataTypes);
                mNextPageIsBackgroundRequest = false;
                mBackgroundResponseInfo = data;

            } else {
                mDataList.addAll(dataTypes);
                updateCustomData(data);
                mHaveNextPage = data.isHaveNextPage();
                sendMessageToUI(this, 0, false, data);
                if (mHaveNextPage && needPreGetNextPage()) {
                    loadNextPage();
                    mNextPageIsBackgroundRequest = true;
                }
            }
        }
    }

    protected boolean needPreGetNextPage() {
        return true;
    }

    protected abstract Object sendGetNextPageRequest();

    public synchronized void getNextPage() {
        if (mNextPageData.isEmpty()) {
            if (mHaveNextPage) {
                mNextPageIsBackgroundRequest = false;
                loadNextPage();
            } else {
                // With no held page and no further pages, listeners still get a success carrying
                // an empty, non-first result with no next page.
                sendMessageToUI(this, 0, false, getResponseInfo(false, false, mNextPageData, null));
            }
        } else {
            mDataList.addAll(mNextPageData);
            mNextPageData.clear();
            // Takes the next-page flag from the stored prefetch response, then reports that
            // response as if it had just arrived.
            mHaveNextPage = mBackgroundResponseInfo.isHaveNextPage();
            updateCustomData(mBackgroundResponseInfo);
            sendMessageToUI(this, 0, false, mBackgroundResponseInfo);
            if (mHaveNextPage && needPreGetNextPage()) {
                loadNextPage();
                mNextPageIsBackgroundRequest = true;
            }
        }
    }

    public synchronized ArrayList<DataType> getDataList() {
        return mDataList;
    }

    public synchronized void clearData() {
        // Also stops getNextPage from requesting more until a first page sets mHaveNextPage again.
        mHaveNextPage = false;
        mBackgroundResponseInfo = null;
        mNextPageIsBackgroundRequest = false;
        mDataList.clear();
        mNextPageData.clear();
    }

    protected ResponseInfo<DataType> getResponseInfo(boolean isFirstPage, boolean haveNextPage, ArrayList<DataType> data, Object extraInfo) {
        // extraInfo is ignored here; an override can use it to build a richer ResponseInfo.
        return new ResponseInfo<>(isFirstPage, haveNextPage, data);
    }
}
