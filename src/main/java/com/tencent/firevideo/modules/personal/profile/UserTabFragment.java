/*
 * Hosts a user's content tabs: a TabHost strip kept in step with a ViewPager whose pages come from
 * PersonalTabAdapter. The arguments supply userId, type, a track flag and the first selected tab.
 * Without a userId only the base fragment's view is returned, and no tabs, pager or event-bus
 * registration are set up. Selection flows both ways: swiping moves the tab host, tapping a tab
 * moves the pager, and TabWidgetHelper restyles both. Child fragments report their item counts
 * through onTabCountChanged, which rewrites that tab's title with a formatted count on the main
 * thread.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.state.FlagState;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.adapter.PersonalTabAdapter;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class UserTabFragment extends CommonFragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener,
        BaseUserFragment.PageListener {

    /**
     * These sizes and the screen width are computed once when the class loads, from the
     * application context.
     */
    private static final int screenWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance());
    private static final int paddingLarge = AppUtils.dip2px(12);
    private static final int paddingSmall = AppUtils.dip2px(3);
    private static final int paddingTiny = AppUtils.dip2px(6);
    private static final int tabTextSize = AppUiUtils.getDimenPixelSize(R.dimen.cx);
    private static final int tabTextColor = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    private View rootView;
    private TabHost tabHost;
    private ViewPager viewPager;
    private TabWidgetHelper navigationHelper;
    private PersonalTabAdapter pagerAdapter;
    private String userId;
    private int currentTab = 0;
    private int userType;
    private boolean userTrackShow;
    //需要更新title的tab位置
    private static Map<Integer, String> titleMap = new ArrayMap<>(3);

    static {
        titleMap.put(0, MiscUtils.getStringSafe(R.string.by));
        titleMap.put(1, MiscUtils.getStringSafe(R.string.aq));
        titleMap.put(2, MiscUtils.getStringSafe(R.string.n4));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cy, container, false);
        View retView;
        // checkParams returns true when userId is empty. Then the base view is used and none of
        // the tab fields are initialised, which is why the public methods check pagerAdapter for
        // null.
        if (checkParams(getArguments())) {
            retView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            initViews();
            GlobalEventBus.register(this);
            retView = rootView;
        }
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, retView);
        return retView;
    }

    /**
     * 检查参数，成功不需要重新加载tab，返回false
     */
    private boolean checkParams(Bundle arguments) {
        if (arguments != null) {
            userId = arguments.getString("userId");
            // The type defaults to 50. The starting tab is found from the selectTab name, and the
            // result depends on the track flag, which can change the tab layout.
            userType = arguments.getInt("type", 50);
            userTrackShow = arguments.getBoolean("trackShow");
            currentTab = PersonalTabAdapter.indexOfType(userTrackShow, arguments.getString("selectTab"));
        }
        LogUtils.logInfoFormat("UserTabFragment", "checkParams: mUserId=" + userId + ", mType=" + userType
                + ", mUserTrackShow=" + userTrackShow, new Object[0]);
        return MiscUtils.isEmpty(userId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter does not exist until initViewPager, or at all when there is no userId, so
        // the hint is passed on only when it is present.
        NullSafe.ifPresent(pagerAdapter, adapter -> adapter.setUserVisible(isVisibleToUser));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navigationHelper.onPageScrolled(position, positionOffset);
        // At rest the visible range is a single page. While dragging it covers two pages: for
        // example, position 1 at offset 0.4 gives the range 1..2, and settling on 2 gives 2..2.
        pagerAdapter.setVisibleRange(position, positionOffset == 0 ? position : position + 1);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocus = widget.getDescendantFocusability();
        // TabHost.setCurrentTab focuses the chosen tab, so descendant focus is blocked for that
        // one call and the old setting is then restored. This keeps a swipe from moving focus into
        // the tab strip.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged. Since the pager is already at this position, that callback does
        // not report a tab click.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocus);
        navigationHelper.updateTabColors(position);
        navigationHelper.onPageSelected(position);
        currentTab = position;
        // On one's own profile, each selection reloads the selected tab's data, as long as the
        // network is active.
        if (LoginManager.getInstance().getFireVideoId().equals(userId) && AppNetworkUtils.isNetworkActive()) {
            refreshTab(position);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        currentTab = tabHost.getCurrentTab();
        if (viewPager.getCurrentItem() != currentTab) {
            reportTabClick(currentTab);
        }

        viewPager.setCurrentItem(currentTab, true);
        navigationHelper.updateTabColors(currentTab);
        navigationHelper.onTabChanged(tabId);

    }

    @Override
    public void onTabCountChanged(int position, long amount) {
        // Negative counts and reports that arrive after detach are ignored. The title update is
        // posted to the main thread before it touches the tab view.
        if (amount < 0 || !isAdded()) {
            //数量小于0结束流程
            return;
        }
        FireApplication.postToMainThread(() -> {
            CharSequence sequence = titleMap.containsKey(position) ? buildTabTitle(titleMap.get(position), amount) : "";
            navigationHelper.setTabText(position, sequence);
        });
    }

    private CharSequence buildTabTitle(String title, long amount) {
        return AppUiUtils.buildSizedText(new String[]{title, formatCount(amount)}, getTitleColors());
    }

    @NonNull
    private String formatCount(long amount) {
        // A count of zero gives an empty string, so the title shows with no number. Other counts
        // go through formatCountWithW.
        return amount == 0 ? "" : StringFormatUtils.formatCountWithW(amount);
    }

    private int[] getTitleColors() {
        return new int[]{tabTextSize, tabTextColor};
    }

    private void initViews() {
        // The tab host and the pager adapter must both exist before setupTabs, because it reads
        // the adapter's tabs and lays them out in the host.
        initTabHost();
        initViewPager();
        setupTabs();
    }

    private void initTabHost() {
        tabHost = rootView.findViewById(android.R.id.tabhost);
        tabHost.setup();
        navigationHelper = new TabWidgetHelper();
        navigationHelper.setTabHost(tabHost);
        navigationHelper.setTextSize(15);
        navigationHelper.setTabLayoutStyle(1);
        navigationHelper.setFixedIndicatorWidth(paddingLarge);
        navigationHelper.setIndicatorLineHeight(paddingSmall);
        navigationHelper.setUnselectedColor(ColorUtils2.getColor(R.color.j));
        navigationHelper.setIndicatorPaddingBottom(paddingTiny);
    }

    private void initViewPager() {
        // This fragment is passed as the PageListener, so each child page reports its counts back
        // to onTabCountChanged.
        pagerAdapter = new PersonalTabAdapter(getChildFragmentManager(), userId, userType, userTrackShow, this);
        pagerAdapter.setUserVisible(getUserVisibleHint());
        viewPager = rootView.findViewById(R.id.n7);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabs() {
        // The tabs are laid out across the screen width minus twice the ek margin.
        navigationHelper.updateTabs(pagerAdapter.getTabs(), screenWidth - AppUiUtils.getDimenPixelSize(R.dimen.ek) * 2);
        // Installed only after updateTabs, so any tab changes made while the tabs are built never
        // reach onTabChanged.
        tabHost.setOnTabChangedListener(this);
        pagerAdapter.notifyDataSetChanged();

        // Moves to the tab chosen from the arguments. The initial selection is therefore not
        // reported as a click.
        viewPager.setCurrentItem(currentTab);
        navigationHelper.updateTabColors(currentTab);
        navigationHelper.onPageSelected(currentTab);
    }

    private void reportTabClick(int position) {
        // Position 1 reports "2", and every other position reports "1".
        String bigPosition = position != 1 ? "1" : "2";
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area(
                "4").bigPosition(bigPosition)
                .actionId(100201).type(1));
    }

    /**
     * 获取当前tab下recyclerView
     */
    public PullToRefreshRecyclerView getCurrentRecyclerView() {
        if (pagerAdapter != null) {
            BaseUserFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                return fragment.getRefreshView();
            }
        }
        return null;
    }

    /**
     * 根据vid查找position
     */
    public int getTabPosition(String vid) {
        if (pagerAdapter != null) {
            BaseUserFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment instanceof UserVideoFragment) {
                return ((UserVideoFragment) fragment).indexOfVid(vid);
            }
        }
        return -1;
    }

    /**
     * 重新读取参数，参数有效时刷新所有子Tab
     */
    public void refreshTabs(Bundle arguments) {
        // checkParams stores the new arguments before the test. The tabs are reloaded only when an
        // adapter exists and the new userId is not empty.
        if (pagerAdapter != null && !checkParams(arguments)) {
            int size = pagerAdapter.getCount();
            int i;
            for (i = 0; i < size; i++) {
                refreshTab(i);
            }
        }
    }

    /**
     * 通知子Tab页刷新页面
     */
    public void refreshTab(int index) {
        if (pagerAdapter != null) {
            // Pages that have not been created yet return null here and are skipped.
            BaseUserFragment fragment = pagerAdapter.getFragmentAt(index);
            if (fragment != null) {
                fragment.loadData();
            }
        }
    }

    public BaseUserFragment getCurrentFragment() {
        return pagerAdapter != null ? pagerAdapter.getCurrentFragment() : null;
    }

    public void scrollToTop(int position) {
        if (pagerAdapter == null) {
            return;
        }
        BaseUserFragment fragment = pagerAdapter.getCurrentFragment();
        // Only a video tab gets notified. For any other tab this does nothing.
        if (fragment instanceof UserVideoFragment) {
            ((UserVideoFragment) fragment).notifyItemChanged(position);
        }
    }

    @Subscribe
    public void onCancelAttentEvent(FlagState flagState) {
    }

    /**
     * 视频公开私密状态改变
     */
    @Subscribe
    public void onSharePrivacyChangeEvent(VideoShareInfo shareInfo) {
        // Only one's own profile reacts to this event, and then only if the current tab is a video
        // list.
        if (userId.equals(LoginManager.getInstance().getFireVideoId())) {
            //本人视频
            BaseUserFragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment instanceof UserVideoFragment) {
                ((UserVideoFragment) fragment).refreshList();
            }
        }
    }


    private void removeRootView() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ignore
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the root lets the next onCreateView start from a fresh view. The event bus is
        // unregistered at the same point.
        removeRootView();
        GlobalEventBus.unregister(this);
    }
}
