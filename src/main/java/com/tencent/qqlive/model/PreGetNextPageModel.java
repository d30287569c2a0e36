/*
 * Connects the paged prefetch model to ProtocolManager. A response counts as the first page when
 * its request id equals the Integer held in mRequest; otherwise it is treated as a page. The
 * subclass checks for success and extracts the page context, the next-page flag and the item list.
 * The result is then wrapped in a ResponseInfo and passed to updateData. The page context of a
 * background prefetch goes to mBackgroundPageContext and becomes mPageContext only when
 * getNextPage uses the held page. The response head of a successful first page is kept and,
 * optionally, cached.
 */
package com.tencent.qqlive.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.Log;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.Map;

public abstract class PreGetNextPageModel<DataType> extends BasePreGetNextPageModel<DataType> implements IProtocolListener {
    private static final String TAG = "PreGetNextPageModel";

    private ResponseHead mResponseHead;
    private IModelCacheCallback<ResponseHead> mResponseHeadCacheCallback;

    protected String mPageContext = "";
    /**
     * Page context from a prefetch, kept apart so that mPageContext keeps the context of the shown
     * page until the held page is shown.
     */
    protected String mBackgroundPageContext = "";

    protected void setResponseHeadCacheCallback(IModelCacheCallback<ResponseHead> responseHeadCacheCallback) {
        mResponseHeadCacheCallback = responseHeadCacheCallback;
    }

    @Override
    protected void cancelRequest(Object request) {
        if (request instanceof Integer) {
            ProtocolManager.getInstance().cancelRequest((Integer) request);
        }
    }

    @Override
    protected void onLoadFirstPageCache() {
        if (mResponseHeadCacheCallback != null) {
            mResponseHead = mResponseHeadCacheCallback.loadDataFromDisk();
        }
    }

    @Override
    public synchronized void getNextPage() {
        // Checked before super.getNextPage, because that call empties mNextPageData when it uses
        // the held page.
        if (!mNextPageData.isEmpty()) {
            mPageContext = mBackgroundPageContext;
        }
        super.getNextPage();
    }

    @Override
    public synchronized void clearData() {
        super.clearData();
        mPageContext = "";
        mBackgroundPageContext = "";
    }

    protected abstract boolean getHasNextPageFromResponse(JceStruct responseObj);

    protected abstract int checkResponseIsSuccess(JceStruct responseObj);

    protected abstract String getPageContextFromResponse(JceStruct responseObj);

    protected abstract ArrayList<DataType> getResponseResultList(JceStruct responseObj, boolean isFirstPage);

    public Map<String, String> getReportInfos() {
        return mResponseHead == null ? null : mResponseHead.reportInfos;
    }


    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct req, JceStruct resp, ResponseHead responseHead) {
        synchronized (PreGetNextPageModel.this) {
            ArrayList<DataType> dataTypes = new ArrayList<>();
            boolean haveNextPage = true;
            int errTyep = errCode;
            // Example: mRequest holds 12, so a response with id 12 is the first page. Any other
            // id, including a response that arrives after mRequest was cleared, is not.
            boolean isFirstPage = mRequest instanceof Integer && requestId == (Integer) mRequest;

            // Runs with the transport errCode before the subclass check, so a head may be cached
            // even when checkResponseIsSuccess then reports an error.
            handleCache(errTyep, responseHead, isFirstPage);

            // On a transport error or a null resp the defaults stand: an empty list, with
            // haveNextPage true.
            if (errTyep == 0 && resp != null) {
                errTyep = checkResponseIsSuccess(resp);
                if (errTyep == 0) {
                    if (mNextPageIsBackgroundRequest) {
                        mBackgroundPageContext = getPageContextFromResponse(resp);
                    } else {
                        mPageContext = getPageContextFromResponse(resp);
                    }
                    haveNextPage = getHasNextPageFromResponse(resp);
                    dataTypes = getResponseResultList(resp, isFirstPage);
                    if (dataTypes == null) {
                        errTyep = -865;//如果获取到的数据为空,错误类型应该为数据解析错误
                    } else if (isFirstPage && dataTypes.isEmpty()) { //如果首页返回数据为空则认为其没有下一页
                        haveNextPage = false;
                    }
                }
            }
            updateData(errTyep, getResponseInfo(isFirstPage, haveNextPage, dataTypes, resp));
        }
    }

    protected void handleCache(int errCode, ResponseHead responseHead, boolean isFirstPage) {
        if (errCode == 0 && isFirstPage) {
            mResponseHead = responseHead;
            Log.d(TAG, "onProtocolRequestFinish: model = " + this.getClass().getSimpleName() + ", reportInfos = " + (mResponseHead == null ? "null ResponseHead" : mResponseHead.reportInfos));
            if (mResponseHeadCacheCallback != null) {
                mResponseHeadCacheCallback.writeDataToDisk(mResponseHead);
            }
        }
    }

    public boolean hasNextPage() {
        return mHaveNextPage;
    }
}
