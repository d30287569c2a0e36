/*
 * Pages a topic detail feed. The first request asks for the selected video with an empty page
 * context; later pages send the stored page context and no video. Each response becomes ItemHolder
 * rows through ONAViewTools.processResponse, using a key set that all pages of one load share and
 * that loadData or refresh clears. The first page also puts extra rows in front, taken from the
 * first first-page response ever received and reused after that. Each response's report context is
 * sent back with the next request.
 */
package com.tencent.firevideo.modules.topic;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

public class TopicDetailModel extends PreGetNextPageModel<ItemHolder> {
    /**
     * Handed to every processResponse call of the current load. It is emptied before each new load
     * or refresh, so a reload starts from an empty set.
     */
    private HashSet<String> mProcessedKeys = new HashSet<>();
    private String mDataKey;
    private String mReportContext;
    /**
     * 拉详情页第一页的参数
     */
    private String mSelectedVid;
    /**
     * Extra rows from the first first-page response. They are kept for the life of the model and
     * refresh does not clear them.
     */
    private ArrayList<TempletLine> mExtraList;

    public TopicDetailModel(String dataKey, String selectedVid) {
        mDataKey = dataKey;
        mSelectedVid = selectedVid;
    }

    @Override
    protected Object sendRequest() {
        // First page: empty page context, the chosen video id, load type 0.
        return requestTopicDetail("", mSelectedVid, 0);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Later pages: the page context held by the base class, no video id, load type 1.
        return requestTopicDetail(mPageContext, "", 1);
    }

    private Object requestTopicDetail(String pageContext, String selectedVid, int loadType) {
        TopicDetailRequest topicDetailRequest = new TopicDetailRequest();
        topicDetailRequest.dataKey = MiscUtils.getStringOrDefault(mDataKey, "");
        topicDetailRequest.pageContext = MiscUtils.getStringOrDefault(pageContext, "");
        // Unlike the two string fields above, selectedVid is set exactly as passed and is not
        // defaulted.
        topicDetailRequest.selectedVid = selectedVid;

        //构建请求参数
        RecRequestParams recRequestParams = new RecRequestParams();
        recRequestParams.loadTypeForRec = loadType;
        // Echoes the report context of the previous response, or an empty string before any
        // response has arrived.
        recRequestParams.reportContext = MiscUtils.getStringOrDefault(mReportContext, "");
        recRequestParams.newUserInfo = MiscUtils.getStringOrDefault(DeepLinkInfoHelper.getClipboardContent(), "");
        recRequestParams.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();
        recRequestParams.refreshMode = 0;
        recRequestParams.appLaunchNumber = AppLaunchNumberHelper.getLaunchNumber();
        topicDetailRequest.recRequest = recRequestParams;

        // The model itself is passed as the response listener, and the value returned here goes
        // back to the base class.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), topicDetailRequest, this);
    }

    @Override
    public void loadData() {
        // Cleared before the base load so the first page is processed against an empty key set.
        mProcessedKeys.clear();
        super.loadData();
    }

    @Override
    public synchronized void refresh() {
        mProcessedKeys.clear();
        super.refresh();
    }

    @Override
    protected boolean needPreGetNextPage() {
        return false;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // The raw error code is returned; deciding what it means is left to the base class.
        return ((TopicDetailResponse)jceStruct).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        return ((TopicDetailResponse)jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((TopicDetailResponse)jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct jceStruct, boolean isFirstPage) {
        ArrayList<ItemHolder> resultList = new ArrayList<>();
        if (jceStruct instanceof  TopicDetailResponse) {
            TopicDetailResponse response = (TopicDetailResponse)jceStruct;
            if (isFirstPage) {
                // On the first first-page response the extra data is cached, as an empty list if
                // absent. On later first pages, such as after a refresh, the response's extraData
                // is overwritten with the cache, so the extra rows stay as first fetched.
                if (mExtraList == null) {
                    mExtraList = response.extraData == null ? new ArrayList<>() : response.extraData;
                } else {
                    // 复用已缓存的 extraData
                    response.extraData = mExtraList;
                }
                // Extra rows are processed with true and come before the main rows of the first
                // page.
                resultList.addAll(ONAViewTools.processResponse(mExtraList, mProcessedKeys, true));
            }
            resultList.addAll(ONAViewTools.processResponse(response.mainData, mProcessedKeys, isFirstPage));
            // Saved so that the next request, including a refresh, carries it.
            mReportContext = response.reportContext;
        }
        return resultList;
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean isFirstPage, boolean hasNextPage, ArrayList<ItemHolder> resultList, Object response) {
        // Wraps the rows together with the raw response so listeners can read its other fields.
        // The cast assumes the response is a TopicDetailResponse.
        return new TopicDetailInfo(isFirstPage, hasNextPage, resultList, (TopicDetailResponse)(response));
    }

    /**
     * Non-static inner class; because its constructor is private, only getResponseInfo builds it.
     */
    public class TopicDetailInfo extends ResponseInfo<ItemHolder> {
        private TopicDetailResponse response;

        private TopicDetailInfo(boolean isFirstPage, boolean hasNextPage, ArrayList<ItemHolder> resultList, TopicDetailResponse response) {
            super(isFirstPage, hasNextPage, resultList);
            this.response = response;
        }

        public TopicDetailResponse getResponse() {
            return response;
        }
    }
}
