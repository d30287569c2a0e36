/*
 * Container page for search results. It reads the keyword, filter value and client data from
 * arguments, shows a loading tips view, and runs a search result model whose callback builds the
 * tabs. A successful load makes the tab host visible, opens the returned egg action (or a fixed H5
 * route when fromH5 is set), fills the pager adapter with the tabs and selects the tab matching
 * the filter value. The view pager and tab host are kept in step through onPageSelected and
 * onTabChanged, with currentTab holding the shared position. Enter params for page reporting are
 * replaced on argument read, filter clicks and tab clicks, and getEnterParams hands them out once.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.PopupFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.firevideo.modules.search.adapter.SearchPagerAdapter;
import com.tencent.firevideo.modules.search.model.SearchResultModel;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.action.lifecycle.PageReporter;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class SearchTabFragment extends PopupFragment implements
        ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener,
        FullScreenListener,
        ReadyChecker,
        SearchResultFragment.OnFilterActionListener,
        AbstractModel.IModelListener {
    private View rootView;
    private CommonTipsView tipsView;
    private TabHost tabHost;
    private FrameLayout container;
    private ViewPager viewPager;
    private String keyword;
    private SearchResultModel searchModel;
    private TabWidgetHelper navigator;
    private SearchPagerAdapter pagerAdapter;
    private String filterValue;
    private boolean fullScreen;
    /**
     * -1 until the first selection; afterwards the index shared by the pager and the tab host.
     */
    private int currentTab = -1;
    // when set, a fixed H5 page is opened instead of the egg action
    boolean fromH5 = false;

    @Override
    public FragmentStateAdapter getFragmentHolder() {
        // Null until initAdapter has run, e.g. when the arguments were invalid.
        return getPagerAdapter();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isLoadSuccess, Object param) {
        onSearchLoaded(model, errCode, isLoadSuccess, (SearchResultModel.SearchResultInfo) param);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before the argument check, so it exists even when the base view is returned
        // instead.
        rootView = inflater.inflate(R.layout.cp, container, false);
        View view;
        // True means no keyword: a toast is shown and none of the tab views are built.
        if (readArguments()) {
            ToastHelper.show(FireApplication.getInstance().getResources().getString(R.string.hj));
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            initViews();
            view = rootView;
        }
        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * page change listener
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navigator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget tabWidget = tabHost.getTabWidget();
        int original = tabWidget.getDescendantFocusability();
        // Blocks focus on the tab widget's children only while the tab is switched in code, then
        // restores the previous setting.
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Once the listener is set this fires onTabChanged, and because the pager is already on
        // this position no tab click is reported.
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(original);
        navigator.updateTabColors(position);
        navigator.onPageSelected(position);
        currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tabId) {
        currentTab = tabHost.getCurrentTab();
        // A mismatch means the tab host moved first, i.e. a tab was tapped; swipes arrive through
        // onPageSelected with the pager already on that page. Example: pager on 1 and tab 3 tapped
        // reports tag "4".
        if (viewPager.getCurrentItem() != currentTab) {
            // 被动点击导致的Tab切换才触发上报
            reportTabClick(currentTab);
        }
        viewPager.setCurrentItem(currentTab, false);
        navigator.updateTabColors(currentTab);
        navigator.onTabChanged(tabId);
    }

    public PageReporter.EnterParams getEnterParams() {
        // One-shot: the stored params are cleared, so a second call returns null until
        // readArguments, onFilterClick or reportTabClick sets them again.
        PageReporter.EnterParams params = mEnterParams;
        mEnterParams = null;
        return params;
    }

    public SearchPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * model listener
     */
    public void onSearchLoaded(AbstractModel model, int errCode, boolean isLoadSuccess, SearchResultModel.SearchResultInfo param) {
        // Any error, null result or empty tab list leaves the tab host hidden and shows the
        // message for errCode in the tips view.
        if (errCode != 0 || param == null || MiscUtils.isEmpty(param.getSearchTabs())) {
            tipsView.showMessage(errCode);
        } else {
            tipsView.setLoading(false);
            tabHost.setVisibility(View.VISIBLE);
            // The egg action is opened before the tabs are built.
            openAction(param.getEggAction(), getActivity());
            // Tabs must be on the adapter before applyTabSelection looks up the filter position.
            setupTabs(param.getSearchTabs(), param.getSearchId());
            applyTabSelection();
        }
    }

    public void openAction(Action action, Context context) {
        if (fromH5) {
            ActionManager.jump(getH5Url(), context);
        } else {
            ActionManager.doAction2(action, context);
        }
    }

    /**
     * Builds a constant route string from the page URL and the close-button query parameters.
     */
    private static String getH5Url() {
        return new StringBuilder().append("firevideo://video.example/H5Pop?url=")
                .append("https://2018.14islands.com/")
                .append("&showCloseBtn=1&showCloseBtnLocation=2")
                .toString();
    }

    /**
     * filter action listener
     */
    @Override
    public void onFilterClick(String filterValue, Action action) {
        // Expects a non-null action; the result fragment calls this only after its own null check.
        mEnterParams = PageReporter.EnterParams.with(null, action.reportKey, action.reportParams);
        int position = pagerAdapter.getTabPosition(filterValue);
        // An unknown filter value (negative position) falls back to the first tab.
        currentTab = position < 0 ? 0 : position;
        viewPager.setCurrentItem(currentTab, false);
        navigator.updateTabColors(currentTab);
        navigator.onPageSelected(currentTab);
    }

    public PullToRefreshRecyclerView getCurrentRefreshView() {
        SearchResultFragment fragment = pagerAdapter.getCurrentFragment();
        // Null when the adapter has no current result fragment.
        return fragment != null ? fragment.getRefreshView() : null;
    }

    private boolean readArguments() {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            filterValue = getArguments().getString("filterValue");
            // Client data from the arguments becomes the initial enter params, even when it is
            // null.
            mEnterParams = PageReporter.EnterParams.with(getArguments().getString("client_data"), null, null);
        }
        // True signals missing arguments or an empty keyword.
        return TextUtils.isEmpty(keyword);
    }

    private void initViews() {
        initTipsView();
        initTabs();
        initAdapter();
        loadSearch();
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) rootView.findViewById(R.id.jt);
        // Retry clicks come back through RetryClickListener to onRetryClick.
        tipsView.setOnClickListener(new RetryClickListener(this));
        tipsView.setLoading(true);
    }

    /**
     * Package-private so the listener in this package can call it; it shows loading again and
     * reuses the existing model.
     */
    final void onRetryClick(View v) {
        tipsView.setLoading(true);
        loadSearch();
    }

    private void initTabs() {
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();
        navigator = new TabWidgetHelper();
        navigator.setTabHost(tabHost);
        navigator.setIndicatorPaddingBottom(0);
        navigator.setCenterText(true);
        container = (FrameLayout) rootView.findViewById(R.id.m1);
        // Hidden until a search succeeds.
        tabHost.setVisibility(View.GONE);
    }

    private void loadSearch() {
        // The model is created and registered once, so retries reuse it without adding a second
        // listener.
        if (searchModel == null) {
            searchModel = new SearchResultModel(keyword, filterValue, "");
            searchModel.register(this);
        }
        searchModel.search(keyword, filterValue);
    }

    private void initAdapter() {
        // searchType defaults to 0 without arguments.
        int searchType = getArguments() != null ? getArguments().getInt("searchType") : 0;
        pagerAdapter = new SearchPagerAdapter(
                getChildFragmentManager(),
                keyword,
                searchType,
                this);
        viewPager = (ViewPager) rootView.findViewById(R.id.m2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabs(ArrayList<KVItem> tabs, String searchId) {
        ArrayList<TabWidgetHelper.TabInfo> models = new ArrayList<>();
        // Each KVItem becomes one tab in list order, with itemId as its tag and itemKey as its
        // title.
        for (KVItem item : tabs) {
            TabWidgetHelper.TabInfo tab = new TabWidgetHelper.TabInfo();
            tab.tag = item.itemId;
            tab.title = item.itemKey;
            models.add(tab);
        }
        pagerAdapter.setSearchId(searchId);
        pagerAdapter.setNavigationItems(models);
    }

    private void applyTabSelection() {
        navigator.updateTabs(pagerAdapter.getNavigationItems());
        // The tab change listener is attached only after the tab widgets are built from the
        // adapter's items.
        tabHost.setOnTabChangedListener(this);
        int position = pagerAdapter.getTabPosition(filterValue);
        // Example: a filter value at position 2 opens tab 2; no match opens tab 0.
        currentTab = position < 0 ? 0 : position;
        viewPager.setCurrentItem(currentTab, false);
        navigator.updateTabColors(currentTab);
        navigator.onPageSelected(currentTab);
    }

    private void reportTabClick(int position) {
        String tagId;
        // Positions 0 to 3 map to tag ids "1" to "4"; any other position also reports "1".
        switch (position) {
            case 1:
                tagId = "2";
                break;
            case 2:
                tagId = "3";
                break;
            case 3:
                tagId = "4";
                break;
            case 0:
            default:
                tagId = "1";
                break;
        }
        String clientData = SearchHelper.buildSearchClientData(
                "2",
                tagId,
                100201);
        // Replaces the enter params so the next getEnterParams call returns this tab's client
        // data.
        mEnterParams = new PageReporter.EnterParams(clientData, null, null);
        ActionReporter.reportUserAction(clientData);
    }

    /**
     * 处理全面屏模式
     */
    @Override
    public void setFullScreenModel(boolean fullScreenModel) {
        fullScreen = fullScreenModel;
        // Full-screen mode hides the content container; leaving it shows the container again.
        if (!fullScreen) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes back without a ReadyChecker parent.
        if (getParentCommonFragment() != null && getParentCommonFragment() instanceof ReadyChecker) {
            return ((ReadyChecker) getParentCommonFragment()).onBackPressed();
        }
        return false;
    }
}
