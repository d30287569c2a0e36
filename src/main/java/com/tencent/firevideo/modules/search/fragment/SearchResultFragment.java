/*
 * Result list for one search tab. hasContentView reads the keyword, filter value, search id and
 * search type from the arguments, and they are passed to a keyword list adapter. On the first page
 * of each report it logs the search result before the base reporting, then updates the footer.
 * Clicks on actions routed to Search become filter switches through the listener set by the
 * parent, other actions go to the base class, and full-screen changes are forwarded to a listening
 * parent fragment and activity.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.component.fragment.CommonListFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.firevideo.modules.search.adapter.SearchKeywordListAdapter;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.model.SearchResultModel;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

public class SearchResultFragment extends CommonListFragment {
    private String keyword;
    private String filterValue;
    private int searchType;
    private String searchId;
    private OnFilterActionListener filterListener;

    @Override
    protected boolean hasContentView() {
        Bundle bundle = getArguments();
        // Without arguments no content view is shown and the fields stay unset.
        if (bundle == null) {
            return false;
        }
        keyword = bundle.getString("keyword");
        filterValue = bundle.getString("filterValue");
        searchId = bundle.getString("searchId");
        searchType = bundle.getInt("searchType");
        // An empty keyword also suppresses the content view.
        return !MiscUtils.isEmpty(keyword);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        String pageId = getPageIdArg();
        if (!TextUtils.isEmpty(pageId)) {
            ReportUtil2.setPageId(rootView, pageId);
        }
    }

    @Override
    public String getPageId() {
        // Maps the pageId argument to a numeric page id; unknown values give an empty string.
        switch (getPageIdArg()) {
            case "page_search_result_all":
                return "10006002";
            case "page_search_result_account":
                return "10006003";
            case "page_search_result_topic":
                return "10006004";
            case "page_search_result_video":
                return "10006005";
            default:
                return "";
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    protected BaseOnaListAdapter<SearchResultModel.SearchResultInfo> createAdapter() {
        return new SearchKeywordListAdapter(keyword, filterValue, searchId);
    }

    @Override
    protected void onWrapperReady(ViewEvent event) {
        super.onWrapperReady(event);
        // Only a non-empty String payload posts a search event; other click data is ignored after
        // the base handling.
        if (event == null || !(event.getData() instanceof String)) {
            return;
        }
        String keyword = (String) event.getData();
        if (!TextUtils.isEmpty(keyword)) {
            GlobalEventBus.post(new SearchEvent(keyword, 6));
        }
    }

    @Override
    public void onReport(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, Object model) {
        // Runs before the base report; !isEmpty is passed as whether results were found.
        if (isFirstPage) {
            SearchHelper.reportSearchResult(searchId, keyword, searchType, !isEmpty, getPageIdArg());
        }
        super.onReport(errorCode, isFirstPage, hasNextPage, isEmpty, model);
        // Footer mode follows the same next-page, empty and error flags as the report.
        refreshView.updateFooterMode(hasNextPage, isEmpty, errorCode);
    }

    @Override
    public void onViewActionClick(Action action, View view, Object actionObj) {
        if (action == null || MiscUtils.isEmpty(action.url)) {
            return;
        }
        String title = ActionManager.getRoutePath(action.url);
        // Search routes are handled here only while a filter listener is set; without one they
        // fall through to the base handler.
        if (MiscUtils.objectsEqual(title, "Search") && filterListener != null) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create().actionId(100201),
                    action);
            // A null query map drops the click after the user action has already been reported; a
            // missing filterValue key passes null to the listener.
            HashMap<String, String> hashMap = ActionManager.parseQuery(action.url);
            if (hashMap != null) {
                filterListener.onFilterClick(hashMap.get("filterValue"), action);
            }
        }
        else {
            super.onViewActionClick(action, view, actionObj);
        }
    }

    public PullToRefreshRecyclerView getRefreshView() {
        return refreshView;
    }

    @Override
    protected void showEmptyTips() {
        // 搜索页面要用不一样的文字
        tipsView.showTextWithIcon(MiscUtils.getStringSafe(R.string.ko), R.drawable.mh);
    }

    public void setFilterListener(OnFilterActionListener listener) {
        this.filterListener = listener;
    }

    /**
     * 处理全面屏事件
     */
    @Override
    public void setFullScreenModel(boolean mFullScreenModel) {
        super.setFullScreenModel(mFullScreenModel);
        // The parent fragment and the activity are each notified when they implement the listener.
        if (getParentFragment() instanceof FullScreenListener) {
            ((FullScreenListener) getParentFragment()).setFullScreenModel(mFullScreenModel);
        }
        if (getActivity() instanceof FullScreenListener) {
            ((FullScreenListener) getActivity()).setFullScreenModel(mFullScreenModel);
        }
    }

    private String getPageIdArg() {
        // Returns an empty string when no arguments are set.
        return getArguments() != null ? getArguments().getString("pageId") : "";
    }

    public interface OnFilterActionListener {
        void onFilterClick(String filterValue, Action action);
    }
}
