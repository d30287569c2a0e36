/*
 * Shows the live page's tab modules as a TabHost strip over a ViewPager, with a tips view for the
 * empty case. The pager starts hidden until the parent calls updateTabs with the presenter's
 * module list. An empty list shows a message; otherwise the adapter and the strip are filled and
 * the first tab is chosen. Swipes and tab taps keep each other in step through onPageSelected and
 * onTabChanged, and currentTab keeps the last selection across updates.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.adapter.TabPagerAdapter;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabModuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：直播详情页Tabs
 */
public class LiveTabFragment2 extends CommonFragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private String pid;

    private String tabId;

    private View rootView;

    private CommonTipsView tipsView;

    private TabPagerAdapter tabAdapter;

    private TabHost tabHost;

    private ViewPager viewPager;

    private TabWidgetHelper tabNavigator;

    /**
     * Stays -1 until a tab is chosen. applyTabs resets it to 0 when it is out of range.
     */
    private int currentTab = -1;

    public static LiveTabFragment2 newInstance(String pid, String tabId) {
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("tabId", tabId);
        LiveTabFragment2 fragment = new LiveTabFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), this::readArguments);
    }

    private void readArguments(Bundle bundle) {
        this.pid = bundle.getString("pid", null);
        this.tabId = bundle.getString("tabId", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.cf, container, false);
        initTipsView();
        initTabHost();
        initViewPager();
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) rootView.findViewById(R.id.l6);
    }

    private void initTabHost() {
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost found with findViewById needs setup() before tabs can be added.
        tabHost.setup();
        tabNavigator = new TabWidgetHelper();
        tabNavigator.setTabHost(tabHost);
        tabNavigator.setTabLayoutStyle(1);
    }

    private void initViewPager() {
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), this.pid);
        viewPager = (ViewPager) rootView.findViewById(R.id.l7);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
        viewPager.setVisibility(View.GONE);
    }

    public void updateTabs(List<LiveTabModuleInfo> tabs) {
        if (MiscUtils.isEmpty(tabs)) {
            viewPager.setVisibility(View.GONE);
            tabHost.getTabWidget().setVisibility(View.GONE);
            tipsView.showMessage(R.string.ds);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            // The tab strip appears only with two or more tabs. A single tab shows just the pager.
            AppUiUtils.setVisible(tabHost.getTabWidget(), tabs.size() > 1);
            viewPager.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            applyTabs(tabs);
        }
    }

    private void applyTabs(List<LiveTabModuleInfo> tabs) {
        tabAdapter.setTabs(tabs);
        ArrayList<TabWidgetHelper.TabInfo> list = new ArrayList<>();
        for (LiveTabModuleInfo tab : tabs) {
            TabWidgetHelper.TabInfo info = new TabWidgetHelper.TabInfo();
            info.title = tab.title;
            info.tag = tab.tabId;
            list.add(info);
        }
        tabNavigator.updateTabs(list);
        // A requested tabId wins whenever indexOfTab does not return -2. Otherwise the previous
        // selection is kept if it still fits, else 0 is used; currentTab 3 with 2 tabs becomes 0.
        if (tabId != null && tabAdapter.indexOfTab(tabId) != -2) {
            currentTab = tabAdapter.indexOfTab(tabId);
        } else if (currentTab < 0 || currentTab >= list.size()) {
            currentTab = 0;
        }
        tabHost.setOnTabChangedListener(this);
        tabNavigator.updateTabColors(currentTab);
        tabNavigator.onPageSelected(currentTab);
        // notifyDataSetChanged runs before setCurrentItem, so the pager knows the new page count
        // when the index is applied.
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards swipe progress to the tab strip helper.
        tabNavigator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int i) {
        TabWidget tabWidget = tabHost.getTabWidget();
        int focusability = tabWidget.getDescendantFocusability();
        // Blocking descendant focus while switching keeps the TabWidget from moving focus to the
        // new tab. The old setting is restored right after.
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(i);
        tabWidget.setDescendantFocusability(focusability);
        tabNavigator.updateTabColors(i);
        tabNavigator.onPageSelected(i);
        this.currentTab = i;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Takes the index from tabHost rather than from the tag, then moves the pager without
        // animation so it matches the tapped tab.
        currentTab = this.tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentTab, false);
        tabNavigator.updateTabColors(currentTab);
        tabNavigator.onTabChanged(tabId);
    }
}
