/*
 * Paged loader for the track detail page. It sends YooTrackDetailRequest with the stored dataKey
 * and dataType, and the PreGetNextPageModel base drives first-page and next-page requests through
 * the overridden hooks. Each response is turned into ItemHolder rows by ONAViewTools and kept as
 * the latest response for the action bar, share, join, organizer and notice lookups; its
 * pageContext becomes the cursor for the next page. PickManager's balance is refreshed on each
 * parsed response and again after a successful login of type 0.
 */
package com.tencent.firevideo.modules.yooaggre.trackdetail;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.login.LoginManager.LoginCallback;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailNotice;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailOrganizer;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.YooTrackDetailRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YooTrackDetailResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackDetailModel extends PreGetNextPageModel<ItemHolder> implements LoginCallback {

    private String dataKey;
    private int dataType;

    /**
     * Passed to ONAViewTools.processResponse on every page together with isRefresh; the model
     * itself never clears it, so it persists for the model's lifetime.
     */
    private HashSet<String> loadedIds;
    /**
     * Holds the latest saved YooTrackDetailResponse; the getters below and onLoginFinish do
     * nothing useful until one has been saved.
     */
    private YooTrackDetailResponse existingIds;
    private TrackDetailResponseInfo responseInfo;

    public TrackDetailModel(String dataKey, int dataType) {
        loadedIds = new HashSet<>();
        this.dataKey = dataKey;
        this.dataType = dataType;
    }

    /**
     * With this constructor, setDataParams must be called before a request is sent, or the request
     * carries a null dataKey and dataType 0.
     */
    public TrackDetailModel() {
        loadedIds = new HashSet<>();
    }

    public void setDataParams(String dataKey, int dataType) {
        this.dataKey = dataKey;
        this.dataType = dataType;
    }

    @Override
    protected Object sendRequest() {
        // A refresh always starts from an empty cursor and discards the context saved from earlier
        // pages.
        mPageContext = "";
        return sendPage(mPageContext);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Uses the pageContext that saveResponse copied from the previous response.
        return sendPage(mPageContext);
    }

    private Object sendPage(String pageContext) {
        YooTrackDetailRequest request = new YooTrackDetailRequest();
        request.dataKey = dataKey;
        request.dataType = dataType;
        request.pageContext = pageContext;
        // Returns whatever ProtocolManager.sendRequest returns, with this model as the listener
        // for the reply.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }


    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // The response's own errCode is reported; any other struct type yields 0.
        if (jceStruct instanceof YooTrackDetailResponse) {
            return ((YooTrackDetailResponse) jceStruct).errCode;
        }
        return 0;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        if (jceStruct instanceof YooTrackDetailResponse) {
            return ((YooTrackDetailResponse) jceStruct).pageContext;
        }
        return "";
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        if (jceStruct instanceof YooTrackDetailResponse) {
            return ((YooTrackDetailResponse) jceStruct).hasNextPage;
        }

        return false;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isRefresh) {

        if (response instanceof YooTrackDetailResponse) {
            YooTrackDetailResponse result = (YooTrackDetailResponse) response;
            LogUtils.logDebug("PickManager", "进入赛道聚合页，刷新赛道聚合页的余票数");
            // Runs for every parsed page, first or later, with the response's getOwnPickScence and
            // the fixed value 8.
            PickManager.getInstance().refreshBalance(result.getOwnPickScence, 8);

            // processResponse turns result.data into rows, using the shared loadedIds set and the
            // refresh flag.
            return ONAViewTools.processResponse(result.data, loadedIds, isRefresh);
        }

        return new ArrayList<>();
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean success, boolean isRefresh, ArrayList<ItemHolder> data, Object response) {
        // The latest ResponseInfo is kept so that getLastResponseInfo can serve organizer and
        // notice lookups later. saveResponse then moves the page cursor forward.
        responseInfo = new TrackDetailResponseInfo(success, isRefresh, data, (YooTrackDetailResponse) response);
        saveResponse(response);
        return responseInfo;
    }

    private void saveResponse(Object response) {
        if (response instanceof YooTrackDetailResponse) {
            existingIds = (YooTrackDetailResponse) response;
            // This becomes the cursor for sendGetNextPageRequest; sendRequest resets it to empty.
            mPageContext = existingIds.pageContext;
        }
    }

    public ActionBarInfo getActionBarInfo() {
        // Null until a response that carries trackInfo has been saved.
        if (existingIds != null && existingIds.trackInfo != null) {
            return existingIds.trackInfo.actionBarInfo;
        }
        return null;
    }

    public ShareItem getShareItem() {
        if (existingIds != null && existingIds.trackInfo != null) {
            return existingIds.trackInfo.shareItem;
        }
        return null;
    }

    public Action getActionJoin() {
        if (existingIds != null) {
            return existingIds.actionJoin;
        }
        return null;
    }

    public TrackDetailResponseInfo getLastResponseInfo() {
        return responseInfo;
    }

    public static class TrackDetailResponseInfo extends ResponseInfo<ItemHolder> {

        private YooTrackDetailResponse response;

        TrackDetailResponseInfo(boolean isSuccess, boolean isRefresh, List<ItemHolder> data, YooTrackDetailResponse response) {
            super(isSuccess, isRefresh, data);
            this.response = response;
        }

        public YooTrackDetailResponse getResponse() {
            return response;
        }

        <T> List<T> findAllByType(Class<T> cls, int viewtype) {
            // Linear scan over this response's rows that keeps, in list order, each row whose
            // viewType matches and whose data is an instance of cls. Null or empty data gives an
            // empty list.
            List<ItemHolder> data = getData();
            List<T> dataList = new ArrayList<>();
            if (!MiscUtils.isEmpty(data)) {
                for (ItemHolder itemHolder : data) {
                    if (itemHolder.viewType == viewtype) {
                        if (cls.isInstance(itemHolder.data)) {
                            // The unchecked cast holds because isInstance was tested just before.
                            dataList.add((T) itemHolder.data);
                        }
                    }
                }
            }

            return dataList;
        }

        <T> T findFirstByType(Class<T> cls, int viewtype) {
            // Same filter as findAllByType, but it stops at the first hit and returns null when
            // nothing matches.
            List<ItemHolder> data = getData();
            if (!MiscUtils.isEmpty(data)) {
                for (ItemHolder itemHolder : data) {
                    if (itemHolder.viewType == viewtype) {
                        if (cls.isInstance(itemHolder.data)) {
                            return (T) itemHolder.data;
                        }
                    }
                }
            }

            return null;
        }


        public ONATrackDetailOrganizer getOrganizer() {
            // Organizer rows are found by view type 2529 together with their class, so a row with
            // the right type but other data is skipped.
            return findFirstByType(ONATrackDetailOrganizer.class, 2529);
        }

        public List<ONATrackDetailNotice> getNotices() {
            return findAllByType(ONATrackDetailNotice.class, 2528);
        }
    }

    @Override
    public void onLoginCancel(boolean isAutoCancel, int userLoginType) {

    }

    @Override
    public void onLoginFinish(boolean isLoginSuccess, int userLoginAction, int userLoginType, String extraMsg) {
        // The balance refresh runs only for a successful login whose type is 0, and only after a
        // response has been saved, reusing its getOwnPickScence.
        if (isLoginSuccess && userLoginType == 0) {
            if (existingIds != null) {
                LogUtils.logDebug("PickManager", "赛道聚合页登录成功，刷新赛道聚合页的余票数");
                PickManager.getInstance().refreshBalance(existingIds.getOwnPickScence, 8);
            }
        }
    }

    @Override
    public void onLogoutFinish(boolean isLogoutSuccess, int userLoginAction, int userLoginType) {

    }

    public String getEncodedDataKey() {
        // Passes dataKey through StringUtils2.nullToEmpty; no other encoding happens here.
        return StringUtils2.nullToEmpty(dataKey);
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * issueContentId is sent under the name rankId. Empty or null arguments are left out, so
     * ("a1", "t9", "", null) yields only activityId=a1 and trackId=t9 joined by &, in HashMap
     * order.
     */
    public static String buildQueryString(String activityId, String trackId, String issueContentId, String topicId) {
        QueryParamsBuilder builder = new QueryParamsBuilder()
            .addParam("activityId", activityId)
            .addParam("trackId", trackId)
            .addParam("rankId", issueContentId)
            .addParam("topicId", topicId);
        return builder.build();
    }

    public static class QueryParamsBuilder {

        private static final String keyValueSeparator = "=";
        private static final String pairSeparator = "&";

        /**
         * Overwritten by each build call.
         */
        private String queryString = "";
        /**
         * HashMap iteration decides the order of pairs in build, so it need not follow addParam
         * order; adding a name twice keeps the last value.
         */
        private HashMap<String, String> params = new HashMap<>();

        public QueryParamsBuilder addParam(String name, String value) {
            // Names or values that MiscUtils.isEmpty reports as empty are ignored, and the builder
            // is still returned for chaining.
            if (!MiscUtils.isEmpty(name) && !MiscUtils.isEmpty(value)) {
                params.put(name, value);
            }

            return this;
        }

        public String build() {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> entries = params.entrySet();

            for(Map.Entry<String, String> entry : entries) {
                // Each pair is prefixed with & and the leading one is cut afterwards. For example,
                // one param trackId=t9 first builds "&trackId=t9" and then returns "trackId=t9";
                // with no params, build returns "".
                builder.append(pairSeparator);
                builder.append(entry.getKey());
                builder.append(keyValueSeparator);
                builder.append(entry.getValue());
            }

            queryString = builder.toString();
            if (queryString.startsWith(pairSeparator)) {
                queryString = queryString.substring(pairSeparator.length());
            }

            return queryString;
        }
    }
}
