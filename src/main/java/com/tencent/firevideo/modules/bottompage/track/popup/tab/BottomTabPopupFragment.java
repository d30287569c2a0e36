/*
 * Hosts a popup with a row of tabs above a pager that cannot be swiped, one page for each entry of
 * the tab list passed in through newInstance. onCreate reads the arguments, and onViewCreated then
 * builds the nav bar titles and the TrackPagerAdapter from that same list, so tab i and page i
 * refer to the same entry. A tab tap goes through onTabSelected to the pager. Pager callbacks move
 * the tab indicator back and notify the TabChangeListener, and both paths write currentTab. The
 * public setters forward to the adapter or nav view and do nothing until the view has been built.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.PopupFragment;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.track.popup.adapter.TrackPagerAdapter;
import com.tencent.firevideo.modules.bottompage.track.popup.view.BottomRecyclerHorizontalNavView;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CanScrollViewPager;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;

import java.util.ArrayList;

/**
 * 片单的可选中Tab的Fragment
 */
public class BottomTabPopupFragment extends PopupFragment implements ViewPager.OnPageChangeListener,
        BaseRecyclerTabWidget.OnTabWidgetListener {
    private BottomRecyclerHorizontalNavView navView;
    private CommonRecyclerTabWidget tabWidget;
    private CanScrollViewPager pager;

    private TrackPagerAdapter adapter;
    private TabChangeListener listener;

    /**
     * Index of the selected tab, written by both the tab callback and the pager callback;
     * onTabSelected reads its old value to decide whether the pager animates.
     */
    private int currentTab = 0;
    private ArrayList<YooTabModuleInfo> tabList;

    private TrackInfo trackInfo;
    private String videoId;

    /**
     * 创建Fragment
     */
    public static BottomTabPopupFragment newInstance(ArrayList<YooTabModuleInfo> tabList,
                                                     String vid,
                                                     TrackInfo trackInfo) {
        // The capacity is only a size hint, so a third entry is still stored when trackInfo is
        // non-null.
        Bundle bundle = new Bundle(2);
        bundle.putSerializable("yoo_tab_nav_list", tabList);
        bundle.putString("vid", vid);
        // When trackInfo is null the key is left out, and readArguments then gets null back from
        // getSerializable.
        if (trackInfo != null) {
            bundle.putSerializable("trackInfo", trackInfo);
        }

        BottomTabPopupFragment fragment = new BottomTabPopupFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only forwards to the adapter; a call made before initPager creates the adapter is dropped,
     * not remembered.
     */
    public void setEnabledState(boolean enabledState) {
        if (adapter != null) {
            adapter.setGestureEnabled(enabledState);
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readArguments runs only when arguments exist; otherwise tabList, videoId and trackInfo
        // stay null.
        NullSafe.ifPresent(getArguments(), this::readArguments);
    }

    /**
     * 读取传入的参数
     */
    private void readArguments(Bundle arguments) {
        // Unchecked cast; the key must hold the ArrayList stored by newInstance.
        tabList = (ArrayList<YooTabModuleInfo>) arguments.getSerializable("yoo_tab_nav_list");
        videoId = arguments.getString("vid");
        trackInfo = (TrackInfo) arguments.getSerializable("trackInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d2, container, false);

        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        initNavView(view);
        initPager(view);
    }

    /**
     * 初始化Tab导航视图
     */
    private void initNavView(View view) {
        navView = view.findViewById(R.id.nq);
        // Nav clicks go to the listener given to setListener and are ignored while none is set.
        navView.setListener(() -> {
            if (listener != null) {
                listener.onNavClick();
            }
        });

        tabWidget = navView.getMyTabRecyclerView();
        tabWidget.setOnTabWidgetListener(this);

        // Each TabItem2 takes its title and key from the entry at the same index, so nav order
        // matches page order; with an empty or absent list no tabs are set.
        if (!MiscUtils.isEmpty(tabList)) {
            ArrayList<RecyclerHorizontalScrollNav.TabItem2> tabItems = new ArrayList<>();
            for (YooTabModuleInfo info : tabList) {
                RecyclerHorizontalScrollNav.TabItem2 item = new RecyclerHorizontalScrollNav.TabItem2();
                item.title = info.title;
                item.key = info.tabId;
                tabItems.add(item);
            }

            navView.setTabs(tabItems);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initPager(View view) {
        pager = view.findViewById(R.id.nr);
        // Swiping is turned off, so the page changes only through setCurrentItem, which tab
        // selection drives.
        pager.setCanScroll(false);
        adapter = new TrackPagerAdapter(getChildFragmentManager(), tabList, videoId, trackInfo);
        pager.setAdapter(adapter);
        // The limit equals the tab count, so with 4 tabs all 4 pages stay alive while switching.
        pager.setOffscreenPageLimit(tabList.size());
        pager.addOnPageChangeListener(this);
        adapter.notifyDataSetChanged();

        // The pager starts at page 0 while the nav selects currentTab, which is 0 unless a tab was
        // chosen earlier on this instance.
        pager.setCurrentItem(0);
        navView.selectTab(currentTab, true);
    }

    @Override
    public FragmentStateAdapter getFragmentHolder() {
        // Null until initPager has run.
        return adapter;
    }

    public void scrollToItem(int position) {
        if (adapter != null) {
            adapter.scrollToItem(position);
        }
    }

    public void setCommentCount(long count) {
        if (navView != null) {
            navView.setCount(count);
        }
    }

    public void setBoard(TelevisionBoard board) {
        if (navView != null) {
            navView.setTelevisionBoard(board);
        }
    }

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator with the page offset; position 1 with offset 0.5 places it
        // halfway between tabs 1 and 2.
        navView.setTabOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Syncs the tab widget to the page the pager settled on, marking the change as coming from
        // scrolling rather than a tab tap.
        tabWidget.setCurrentTabByScroll(position);
        tabWidget.postInvalidate();

        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setCurrentTab(int tabIndex) {
        this.currentTab = tabIndex;
    }

    @Override
    public void onTabSelected(int tabIndex, boolean byUser) {
        int old = currentTab;
        setCurrentTab(tabIndex);
        // Only selections the user made are reported as clicks.
        if (byUser) {
            reportTabClick(tabIndex);
        }
        // Animates only between neighbouring pages: going from tab 2 to 3 scrolls smoothly, while
        // going from 0 to 3 (a difference of 3) jumps straight there.
        pager.setCurrentItem(currentTab, Math.abs(old - tabIndex) <= 1);
    }

    @Override
    public void onTabReselected(int tabIndex) {
        // Tapping the tab that is already selected is reported as a click too, without moving the
        // pager.
        reportTabClick(tabIndex);
    }

    private void reportTabClick(int index) {
        // index must be within tabList, the same list the nav items were built from.
        YooTabModuleInfo info = tabList.get(index);
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("3")
                .smallPosition("0")
                .actionId(100201)
                .type(1), info.reportKey, info.reportParams);
    }

    public void setVideoId(String videoId) {
        if (adapter != null) {
            // The new id goes to the adapter only; the videoId field read from the arguments keeps
            // its value.
            adapter.dispatchChannel(videoId);
        }
    }

    /**
     * onTabSelected fires after the pager settles on a page; onNavClick fires on a click in the
     * nav view.
     */
    public interface TabChangeListener {
        void onTabSelected(int tabPosition);

        void onNavClick();
    }
}
