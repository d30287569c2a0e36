/*
 * Fetches every page of a paged request and then reports once. An inner PageModel sends the
 * requests and parses the responses through the abstract hooks, which subclasses implement. The
 * outer model is registered as that PageModel's listener. Each successful page that has a next
 * page triggers another request, and when the chain ends one success or error message goes to the
 * UI. startLoading begins the chain, and clearPages resets the inner page data.
 */
package com.tencent.firevideo.common.base.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

public abstract class BaseGetAllPageModel<T> extends AbstractModel<T> implements AbstractModel.IModelListener {
    /**
     * Created at field initialisation so the constructor can register on it before any load
     * begins.
     */
    protected PageModel pageModel = new PageModel();

    /**
     * The unchecked cast relies on the inner PageModel delivering a ResponseInfo<T> as the
     * response.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isFromCache, Object response) {
        //noinspection unchecked
        handleResponse(model, errCode, isFromCache, (ResponseInfo<T>) response);
    }

    public BaseGetAllPageModel() {
        // Registration routes every page result from the inner model into onLoadFinish and then
        // handleResponse.
        pageModel.register(this);
    }

    public void startLoading() {
        pageModel.loadData();
    }

    public void clearPages() {
        pageModel.clearData();
    }

    protected String getPageContext() {
        return pageModel.currentPageContext();
    }

    /**
     * Example: with three pages, pages one and two succeed with a next page, so getNextPage runs
     * twice; page three has none, so onLoadSuccess and notifySuccess run once. A non-zero errCode
     * on any page stops the chain there and reports only that error.
     */
    public void handleResponse(final AbstractModel model, final int errCode, final boolean isFromCache,
                               ResponseInfo<T> response) {
        if (errCode == 0) {
            if (response.isHaveNextPage()) {
                pageModel.getNextPage();
            } else {
                // The subclass hook runs before the UI message, so data it prepares is ready when
                // listeners are notified.
                onLoadSuccess();
                notifySuccess();
            }
        } else {
            onLoadError(errCode);
            notifyError(errCode);
        }
    }

    private void notifySuccess() {
        // Sends from this outer model with isFromCache false, so UI listeners must be registered
        // on the outer model, not on pageModel.
        sendMessageToUI(this, 0, false, null);
    }

    private void notifyError(int errCode) {
        sendMessageToUI(this, errCode, false, null);
    }

    protected void onLoadSuccess() {

    }

    protected void onLoadError(int errCode) {

    }

    /**
     * Each override forwards to the matching abstract method of the enclosing model, so subclasses
     * never extend PreGetNextPageModel directly.
     */
    public class PageModel extends PreGetNextPageModel<T> {

        protected PageModel() {
        }

        @Override
        protected int checkResponseIsSuccess(JceStruct response) {
            return BaseGetAllPageModel.this.checkResponseCode(response);
        }

        @Override
        protected String getPageContextFromResponse(JceStruct response) {
            return BaseGetAllPageModel.this.extractPageContext(response);
        }

        @Override
        protected boolean getHasNextPageFromResponse(JceStruct response) {
            return BaseGetAllPageModel.this.hasNextPage(response);
        }

        @Override
        protected ArrayList<T> getResponseResultList(JceStruct response, boolean isFirstPageData) {
            return BaseGetAllPageModel.this.getResultList(response, isFirstPageData);
        }

        @Override
        protected Object sendGetNextPageRequest() {
            return BaseGetAllPageModel.this.createNextPageRequest();
        }

        @Override
        protected Object sendRequest() {
            return BaseGetAllPageModel.this.createFirstPageRequest();
        }

        /**
         * Returns the context stored from the last parsed response, which subclasses read through
         * getPageContext to build the next request.
         */
        String currentPageContext() {
            return mPageContext;
        }

        @Override
        protected boolean needPreGetNextPage() {
            // Prefetch is off, so the next page is requested only from handleResponse, after the
            // current page has arrived.
            return false;
        }

        @Override
        public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
            LogUtils.logDebugFormat("BaseGetAllPageModel", "onProtocolRequestFinish: errCode = %d", errCode);
            super.onProtocolRequestFinish(reqId, errCode, request, response, head);
        }
    }

    protected abstract int checkResponseCode(JceStruct response);

    protected abstract Object createNextPageRequest();

    protected abstract ArrayList<T> getResultList(JceStruct response, boolean isFirstPageData);

    protected abstract boolean hasNextPage(JceStruct response);

    protected abstract String extractPageContext(JceStruct response);

    protected abstract Object createFirstPageRequest();
}
