/*
 * Supplies one search-result fragment per filter tab for the results pager. setNavigationItems
 * defines the tabs. createFragment then builds each page from the shared keyword, search type and
 * search id, plus the tab's tag as the filter value and a page id chosen by position.
 * setPrimaryItem pushes the SearchTabFragment's enter parameters into the page being shown, and
 * getTabPosition maps a tag back to its index.
 */
package com.tencent.firevideo.modules.search.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.search.fragment.SearchResultFragment;
import com.tencent.firevideo.modules.search.fragment.SearchTabFragment;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.qqlive.action.lifecycle.PageReporter;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<TabWidgetHelper.TabInfo> navigationItems = new ArrayList<>(4);
    // 搜索关键字
    private String keyword;
    // 搜索id
    private String searchId;
    // 搜索类型
    private int searchType;

    public SearchPagerAdapter(FragmentManager fm, String keyword, int searchType, SearchTabFragment listener) {
        super(fm);
        this.keyword = keyword;
        this.searchType = searchType;
        // The listener is dereferenced without a null check in setPrimaryItem, so it must be
        // non-null.
        mListener = listener;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        LogUtils.logDebugFormat("FragmentTest", "BEGIN getItem: position = %d", position);
        TabWidgetHelper.TabInfo navigationItem = getNavigationItem(position);
        Bundle params = new Bundle();
        params.putString("keyword", keyword);
        params.putString("filterValue", navigationItem.tag);
        // searchId is read when each fragment is created, so setSearchId must be called before the
        // pages are built for them to carry it.
        params.putString("searchId", searchId);
        params.putInt("searchType", searchType);

        params.putString("pageId", getPageId(position));
        SearchResultFragment fragment = FragmentFactory.createSearchVideoFragment(params);
        fragment.setFilterListener(mListener);
        LogUtils.logDebugFormat("FragmentTest", "END getItem: position = %d, %08x", position, fragment.hashCode());
        return fragment;
    }

    @Override
    public int getCount() {
        return navigationItems.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Enter parameters are copied only when valid and only into CommonFragment pages, and this
        // happens before the base implementation runs.
        PageReporter.EnterParams enterParams = mListener.getEnterParams();
        if (PageReporter.isValidEnterParams(enterParams)) {
            if (object instanceof CommonFragment) {
                ((CommonFragment) object).setEnterParams(enterParams.clientData, enterParams.reportKey, enterParams.reportParams);
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    public SearchResultFragment getCurrentFragment() {
        // createFragment only produces SearchResultFragment instances, which this cast relies on.
        return (SearchResultFragment) currentFragment;
    }

    public void setNavigationItems(ArrayList<TabWidgetHelper.TabInfo> tabInfos) {
        // A null or empty list is ignored, so the previous tabs stay.
        if (MiscUtils.isEmpty(tabInfos)) {
            return;
        }

        navigationItems.clear();
        navigationItems.addAll(tabInfos);
        notifyDataSetChanged();
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public ArrayList<TabWidgetHelper.TabInfo> getNavigationItems() {
        // Returns the adapter's own list, not a copy.
        return navigationItems;
    }

    public int getTabPosition(String tag) {
        // Returns -1 for an empty tag or for one that no tab has; otherwise it returns the first
        // matching index.
        if (MiscUtils.isEmpty(tag)) {
            return -1;
        }
        for (int i = 0; i < navigationItems.size(); ++i) {
            if (MiscUtils.objectsEqual(navigationItems.get(i).tag, tag)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CommonFragment getCurrentPageView() {
        return getCurrentFragment();
    }

    private TabWidgetHelper.TabInfo getNavigationItem(int position) {
        return navigationItems.get(position);
    }

    private String getPageId(int position) {
        // Page ids follow tab order: position 1 is account, 2 is topic and 3 is video. Position 0,
        // or anything beyond 3, gets the all page.
        switch (position) {
            case 1:
                return "page_search_result_account";
            case 2:
                return "page_search_result_topic";
            case 3:
                return "page_search_result_video";
            default:
                return "page_search_result_all";
        }
    }

    private SearchTabFragment mListener;
}
