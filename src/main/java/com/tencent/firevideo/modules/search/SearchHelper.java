/*
 * Starts the search screen and builds the report and client-data values that search pages send.
 * startSearchActivity finds a host activity and packs the hot word and client data into the
 * intent. Where shared-element transitions are supported, it also animates the search button into
 * the new screen. The reporting methods pass through UserActionParamBuilder into ActionReporter,
 * while reportSearchResult sends one result to two reporting channels under differently named
 * keys. All members are static and keep no state.
 */
package com.tencent.firevideo.modules.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;
import java.util.Map;

public class SearchHelper {

    /**
     * The lint suppression covers setTransitionName, which needs API 21; the supportsTransition
     * check is what gates that call at run time.
     */
    @SuppressLint("NewApi")
    public static void startSearchActivity(Context context, String hotWord, String clientData, View searchButton) {
        // A context that is not an activity, such as an application context, falls back to the top
        // activity from ActivityListManager; if there is none, the method returns without starting
        // anything.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityListManager.getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("hotWord", hotWord);
        intent.putExtra("client_data", clientData);
        ActivityOptionsCompat options = null;
        // When transitions are unsupported, options stays null and searchButton is never touched,
        // so a null button is tolerated only in that case.
        if (SharedElementTransitionUtils.supportsTransition()) {

            searchButton.setTransitionName(StringUtils2.getResString(R.string.ks));
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, new Pair<>(searchButton, ViewCompat.getTransitionName(searchButton)));
            SharedElementTransitionUtils.applyInflatedExitTransition(activity);
        }
        SharedElementTransitionUtils.startActivityWithTransition(activity, intent, options);
    }

    /**
     * 生成搜索完成的client_data字段
     */
    public static String getSearchClientData() {
        // Both values are left empty, so the resulting URL names the Search action with a blank
        // keyword and a blank filter.
        ArrayList<AKeyValue> params = new ArrayList<>();
        params.add(new AKeyValue("keyword", ""));
        params.add(new AKeyValue("filterValue", ""));

        return ActionManager.buildUrl("Search", params);
    }

    /**
     * 构建搜索查询参数
     */
    public static Map<String, String> buildQueryParams(String keyword) {
        return Maps.of("query", keyword);
    }

    /**
     * 上报搜索点击事件
     */
    public static void reportSearchClick(String source, String position) {
        // reportSearchClick and reportSearchExposure differ only in the action id; both send a
        // null small position and a type of 1.
        reportUserAction(source, position, null, Integer.valueOf(100201), Integer.valueOf(1));
    }

    /**
     * 上报搜索曝光事件
     */
    public static void reportSearchExposure(String source, String position) {
        reportUserAction(source, position, null, Integer.valueOf(100101), Integer.valueOf(1));
    }

    /**
     * Arguments map onto the builder by position: source becomes the area, position the big
     * position, result the small position and position2 the type.
     */
    public static void reportUserAction(String source, String position, String result, Integer actionId,
                                        Integer position2) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area(source)
                .bigPosition(position)
                .smallPosition(result)
                .actionId(actionId)
                .type(position2));
    }

    public static void reportSearchResult(String searchId, String searchKeyword, int searchType, boolean hasData, String reportKey) {
        ArrayMap<String, Object> params = new ArrayMap<>(4);
        params.put("search_qid", searchId);
        params.put("search_query", searchKeyword);
        params.put("search_type", searchType);
        // 1 marks a search that returned data, 2 one that returned none.
        params.put("search_result", hasData ? 1 : 2);
        params.put("search_page", reportKey);

        ReportUtil2.reportView("search_new", null, params);

        // The same search is reported a second time as a client_data query string, but here the id
        // and keyword keys are search_id and search_qv instead of search_qid and search_query.
        MTAReport.reportUserEvent("search", new String[]{"client_data", StringUtils2.buildQuery(new Object[]{"search_id", searchId,
                "search_qv", searchKeyword, "search_type", String.valueOf(searchType)})});
    }


    public static UserActionParamBuilder createSearchActionBuilder(String reportArea, String reportPosition, int actionId) {
        // Starts from the two-argument create(null, 1) rather than create(), then sets area, big
        // position and action id.
        return UserActionParamBuilder.create(null, 1)
                .area(reportArea)
                .bigPosition(reportPosition)
                .actionId(actionId);
    }

    public static String buildSearchClientData(String reportArea, String reportPosition, int actionId) {
        // Serializes the builder from createSearchActionBuilder, so the client data carries the
        // same area, position and action id.
        return createSearchActionBuilder(reportArea, reportPosition, actionId).buildClientData();
    }
}
