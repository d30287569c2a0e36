/*
 * Adds backward paging to a forward-paging list model. getPrePage sends a previous-page request
 * and keeps its id in pendingRequest. onProtocolRequestFinish labels each response as first,
 * previous or next page by matching reqId against mRequest and pendingRequest. updateData then
 * prepends previous-page data to mDataList instead of handing it to the parent. hasPrePage,
 * prePageContext and pendingRequest are shared under the instance lock, and clearData resets the
 * previous-page state.
 */
package com.tencent.firevideo.common.base.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.page.PageDataSource;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

/**
 * 支持向前翻页的分页Model
 */
public abstract class BasePreGetNextPageModel2<DataType> extends PreGetNextPageModel<DataType> implements PageDataSource {


    /** 是否还有前一页可加载*/
    protected boolean hasPrePage = true;

    /** 翻页的上下文信息*/
    protected String prePageContext  = "";

    /** 正在进行的前页请求*/
    private Object pendingRequest;

    @Override
    public synchronized void refresh() {
        // Cancels any previous-page request first, so its response is not merged into the list
        // rebuilt by the refresh.
        cancelRequest(pendingRequest);
        super.refresh();
    }

    @Override
    public synchronized void cancel() {
        super.cancel();
        // The null check avoids calling cancelRequest when no previous-page request exists, and
        // clearing the field lets getPrePage send again.
        if (pendingRequest != null) {
            cancelRequest(pendingRequest);
            pendingRequest = null;
        }
    }
    @Override
    protected synchronized void updateData(int errCode, ResponseInfo<DataType> response) {

        // Only a PreSupportedResponseInfo flagged as a previous page takes this path; every other
        // response goes to the parent unchanged.
        if(response instanceof PreSupportedResponseInfo){
            PreSupportedResponseInfo<DataType> preResponse = (PreSupportedResponseInfo<DataType>) response;
            if(preResponse.isPrePage()){
                // Cleared on success and on failure alike, so a later getPrePage can send a new
                // request.
                pendingRequest =null;
                if(errCode ==0){
                    appendData(preResponse);
                }else{
                    onLoadFailed(errCode,response);
                }
                return;
            }
        }
        super.updateData(errCode, response);
    }

    /**
     * Example: if mDataList is [C, D] and the previous page holds [A, B], the list becomes [A, B,
     * C, D]. Data that is not an ArrayList counts as empty, so only the flags and the UI message
     * change.
     */
    private void appendData(PreSupportedResponseInfo<DataType> preResponse) {
        ArrayList<DataType> appendPageData;
        if(preResponse.getData() instanceof ArrayList){
            appendPageData = (ArrayList<DataType>) preResponse.getData();
        }else{
            appendPageData = new ArrayList<>();
        }
        mDataList.addAll(0,appendPageData);
        updateCustomData(preResponse);
        // In this class hasPrePage is changed only here and in clearData.
        hasPrePage = preResponse.hasPrePage();
        sendMessageToUI(BasePreGetNextPageModel2.this, 0, false,
                preResponse);
    }

    /**
     * 发起前页请求，已有请求进行中时忽略
     */
    public synchronized void getPrePage() {
        // A second call while a request is in flight returns at once, so the same previous page is
        // not requested twice.
        if (pendingRequest != null) {
            return;
        }
        // Only an Integer returned here can later be matched against reqId in
        // onProtocolRequestFinish.
        pendingRequest  = sendGetPrePageRequest();
    }

    @Override
    public synchronized void clearData() {
        super.clearData();
        // Resets to true with an empty context, so the next first-page response again decides
        // whether earlier pages exist.
        hasPrePage = true;
        prePageContext = "";
    }

    protected abstract Object sendGetPrePageRequest();

    protected abstract String getPrePageContextFromResponse(JceStruct response);

    protected abstract boolean getHasPrePageFromResponse(JceStruct response);



    @Override
    public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        // Uses the same lock as getPrePage and cancel, so the request ids cannot change while a
        // response is being matched.
        synchronized (this) {
            // Example: with mRequest 5 and pendingRequest 7, reqId 7 is a previous page, reqId 5
            // is the first page, and reqId 9 is neither, so it is treated as a next page.
            boolean isFirstPage = mRequest instanceof Integer && reqId == (Integer) mRequest;
            boolean isPrePage = pendingRequest instanceof  Integer && reqId ==(Integer)pendingRequest;

            ArrayList<DataType> list = new ArrayList<>();
            handleCache(errCode, head, isFirstPage);
            // Both flags start true, so a failed or unparsed response does not mark either end as
            // reached.
            boolean hasNextPage = true;
            boolean havePrePage = true;
            if (errCode == 0 && response != null) {
                errCode = checkResponseIsSuccess(response);
                if (errCode == 0) {
                    // prePageContext and havePrePage change only on first-page or previous-page
                    // responses.
                    if(isFirstPage ||isPrePage){
                        prePageContext = getPrePageContextFromResponse(response);
                        havePrePage = getHasPrePageFromResponse(response);

                    }
                    // Previous-page responses leave the forward context and hasNextPage alone, so
                    // paging backward does not move the forward cursor.
                    if(!isPrePage){
                        // The next-page context goes to the background or the foreground slot,
                        // depending on which kind of request is in progress.
                        if (mNextPageIsBackgroundRequest) {
                            mBackgroundPageContext = getPageContextFromResponse(response);
                        } else {
                            mPageContext = getPageContextFromResponse(response);
                        }

                        hasNextPage = getHasNextPageFromResponse(response);
                    }

                    list = getResponseResultList(response, isFirstPage);
                    if (list == null) {
                        // 结果列表解析失败
                        errCode = -865;
                    } else if (isFirstPage && list.isEmpty()) {
                        // An empty first page marks both directions as exhausted, since there is
                        // nothing to page away from.
                        hasNextPage = false;
                        havePrePage = hasNextPage;
                    }
                }
            }
            // updateData reads the isPrePage flag in this object to choose between prepending and
            // the parent's handling.
            updateData(errCode,new PreSupportedResponseInfo<>(isFirstPage,hasNextPage,isPrePage,havePrePage,list));
        }
    }


    /**
     * The field is read without the lock, and before any previous-page response it stays true.
     */
    public boolean hasPrePage() {
        return hasPrePage;
    }
}
