/*
 * Shows race rank lists as tabs over a ViewPager and keeps the TabHost and the pager in step.
 * Nothing is built until setRankData gets non-null data. Then the layout is inflated, the TabHost
 * is set up, the pager gets a RaceRankPagerAdapter over that data, and the tabs are created from
 * the adapter's tab list. A swipe reaches switchTab through onPageSelected and a tab click through
 * onTabClicked; switchTab's setCurrentTab then leads to onTabChanged, which moves the pager. The
 * share item and data key come from the fragment the adapter reports as current.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.racerank.RaceRankShareSource;
import com.tencent.firevideo.modules.racerank.adapter.RaceRankPagerAdapter;
import com.tencent.firevideo.modules.racerank.fragment.RaceSubRankFragment;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankItem;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class RaceRankTabView extends FrameLayout implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, RaceRankShareSource {

    /**
     * Computed once when the class loads, from the application context: 226 dp in pixels, for
     * example 678 px at density 3.
     */
    private static final int tabWidth = DensityUtils.dipToPx(FireApplication.getAppContext(), 226f);
    private RaceRankTreeResponse rankData;
    private View rootView;
    private TabHost tabHost;
    private TabWidgetHelper tabNavigator;
    private RaceRankPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index of the selected tab; switchTab and onTabChanged keep it equal to the tab host's
     * current tab.
     */
    private int currentIndex = 0;


    public RaceRankTabView(@NonNull Context context) {
        super(context);
    }

    public RaceRankTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RaceRankTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRankData(RaceRankTreeResponse rankData) {
        this.rankData = rankData;
        // With null data nothing is inflated, so the views and the adapter stay null.
        if(this.rankData != null) {
            initView();
        }
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.race_rank_tabs, this);
        initComponents();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabNavigator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (pagerAdapter != null) {
                    // The idle callback gets the settled page. afterPageIdle is posted so it runs
                    // after the current message, once the pager has finished this state change.
                    pagerAdapter.onPageIdle(viewPager.getCurrentItem());
                }
                viewPager.post(() -> pagerAdapter.afterPageIdle());
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                pagerAdapter.onPageScrolling();
                break;
        }
    }

    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        return pagerAdapter == null ? null : pagerAdapter.getCurrentRecyclerView();
    }

    @Override
    public void onTabChanged(String tabId) {
        LogUtils.info("RaceRankLog", "onTabChanged " + tabId);
        // When this is reached from switchTab after a swipe, the pager already shows this page, so
        // setCurrentItem starts no further change.
        currentIndex = tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentIndex, true);
        tabNavigator.updateTabColors(currentIndex);
    }

    private void initComponents() {
        // Order matters: initTabs uses both the tab host and the adapter's tab list, so both must
        // exist before it runs.
        initTabHost();
        initViewPager();
        initTabs();
    }

    private void initTabHost() {
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabNavigator = new TabWidgetHelper();
        tabNavigator.setTabHost(tabHost);
        tabNavigator.setTextSize(16);
    }

    private void initViewPager() {
        CommonActivity activity = (CommonActivity) getContext();
        pagerAdapter = new RaceRankPagerAdapter(activity.getSupportFragmentManager(), rankData);
        viewPager = (ViewPager) rootView.findViewById(R.id.lc);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * A linear search for selectedId in the rank list: for ids a, b, c and selectedId b it returns
     * 1. An empty or unmatched id gives 0.
     */
    private int getSelectedIndex() {
        String selectedId = rankData.raceRankItemList.selectedId;
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(selectedId)) {
            ArrayList<RaceRankItem> raceRankList = rankData.raceRankItemList.raceRankList;
            RaceRankItem rankItem;
            for (int i = 0; i < raceRankList.size(); i++) {
                rankItem = raceRankList.get(i);
                if (TextUtils.equals(selectedId, rankItem.raceRankId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    private void initTabs() {
        tabNavigator.updateTabs(pagerAdapter.getTabList(), tabWidth);
        // The listener is attached after the tabs are built, so any tab change during building
        // does not reach onTabChanged.
        tabHost.setOnTabChangedListener(this);
        pagerAdapter.notifyDataSetChanged();
        currentIndex = getSelectedIndex();
        // false jumps straight to the selected page without a scroll animation on first display.
        viewPager.setCurrentItem(currentIndex, false);
        tabNavigator.updateTabColors(currentIndex);
        tabNavigator.onPageSelected(currentIndex);
        TabWidget tabWidget = tabHost.getTabWidget();
        int childCount = tabWidget.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childTabView = tabWidget.getChildTabViewAt(i);
            if (childTabView != null) {
                final int index = i;
                // Each tab gets its own click listener, which replaces any click listener already
                // on the tab view, so clicks go through onTabClicked.
                childTabView.setOnClickListener(v -> onTabClicked(index, v));
            }
        }
    }

    final void onTabClicked(int index, View v) {
        // Clicking the tab that is already selected refreshes its page instead of switching.
        if (currentIndex != index) {
            selectTab(index);
        } else {
            refreshTab(index);
        }
    }

    private void refreshTab(int index) {
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(index);
        }
    }

    private void selectTab(int index) {
        switchTab(index);
    }

    private void switchTab(int index) {
        TabWidget tabWidget = tabHost.getTabWidget();
        int descendantFocusability = tabWidget.getDescendantFocusability();
        // Descendant focus is blocked only while the tab changes, so the change does not move
        // focus to a tab view; the earlier setting is restored right after.
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(index);
        tabWidget.setDescendantFocusability(descendantFocusability);
        tabNavigator.updateTabColors(index);
        tabNavigator.onPageSelected(index);
        currentIndex = index;
    }

    @Override
    public ShareItem getShareItem() {
        RaceSubRankFragment fragment = getRaceSubRankFragment();
        return fragment == null ? null : fragment.getShareItem();
    }

    @Override
    public String getDataKey() {
        RaceSubRankFragment fragment = getRaceSubRankFragment();
        return fragment == null ? null : fragment.getDataKey();
    }

    @Nullable
    private RaceSubRankFragment getRaceSubRankFragment() {
        // Returns null before data is set or when the adapter has no current fragment; the share
        // source methods then return null for both values.
        if(pagerAdapter == null) {
            return null;
        }

        RaceSubRankFragment fragment = pagerAdapter.getCurrentFragment();
        return fragment == null ? null : fragment;
    }
}
