/*
 * Builds and runs the home tab screen: a horizontal channel navigation strip, a ViewPager of
 * channel pages, a search entrance and a loading or error tips view. onCreateView reuses or
 * inflates the root, and initViews requests the channel list; onChannelListLoaded turns that list
 * into tab items, builds the ChannelPagerAdapter and selects a default channel. The static
 * sCurrentPosition holds the selected index and is written by page selection, tab selection and
 * selectChannel, then read by reporting, refresh and red-dot logic. Pager scroll events move the
 * tab indicator, and the idle state runs deferred reports, refreshes and lazy loading.
 */
package com.tencent.firevideo.modules.home.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.fragment.PopupFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.chat.reddot.RedDotListener;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.home.channel.ChannelPagerAdapter;
import com.tencent.firevideo.modules.home.channel.callback.ChannelDataCallback;
import com.tencent.firevideo.modules.home.channel.callback.ChannelRefreshable;
import com.tencent.firevideo.modules.home.manager.ChannelListManager;
import com.tencent.firevideo.modules.home.manager.HomePendantManager;
import com.tencent.firevideo.modules.home.position.TabIndex;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.Releasable;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.operation.BubbleViewOperate;
import com.tencent.firevideo.modules.search.view.SearchEntranceView;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.modules.setting.SettingRedDotManager;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CanScrollViewPager;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.plugin.publish.helper.PublishStatusGroup;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListItem;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class HomeTabFragment extends PopupFragment implements ViewPager.OnPageChangeListener,
        FullScreenListener,
        RedDotListener,
        ChannelPagerAdapter.PrimaryItemListener,
        ChannelRefreshable,
        ChannelDataCallback,
        ChannelListManager.ChannelListListener,
        ReadyChecker,
        Releasable,
        Lockable, RedDotManager.RedDotListener, BaseRecyclerTabWidget.OnTabWidgetListener {

    /**
     * Index of the channel whose content type is 1; -1 until a channel list containing one has
     * loaded.
     */
    private int channelIndex = -1;
    /**
     * Tab key of that same channel, used to find the tab whose badge shows the chat red-dot count.
     */
    private String channelId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity may supply a prepared root view; it is used in place of inflating a
        // new one.
        rootView = getHomeRootView();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.c6, container, false);
        }

        initViews();

        View view = rootView;
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    /**
     * Returns the activity's placeholder view, or null when the host is not HomeActivity or has
     * none.
     */
    private View getHomeRootView() {
        if (getActivity() instanceof HomeActivity) {
            View root = ((HomeActivity) getActivity()).getTabPlaceholderView();
            if (root == null) {
                return null;
            }

            // A view can have only one parent, so the placeholder is detached before the caller
            // adds it to this fragment's container.
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }

            return root;
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // sCurrentPosition is static, so it is reset here or the next instance would start on this
        // one's tab.
        sCurrentPosition = 0;
        if (searchEntranceView != null) {
            searchEntranceView.release();
        }
        if (searchPresenter != null) {
            searchPresenter.release();
        }
        // Detaches the root so a reused placeholder can be attached again when the view is
        // recreated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Stops channel list results from reaching this fragment once its views are gone.
        ChannelListManager.getInstance().setListener(null);
        // Cancels a pending indicator-alignment poll so it cannot run against a destroyed view.
        navView.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        ChatDataClient.getInstance().refreshSessions();
        if (searchPresenter != null) {
            searchPresenter.setHomeFragmentVisible(true);
        }
        if (channelManagerPresenter != null) {
            channelManagerPresenter.loadPendantData();
        }
        // In full screen the container stays hidden, but it is marked visible so leaving full
        // screen shows it again.
        if (isFullScreen()) {
            visibleBeforeFullScreen = true;
        } else {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }

        }

        if (searchEntranceView != null) {
            searchEntranceView.startScroll();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (searchPresenter != null) {
            searchPresenter.setHomeFragmentVisible(false);
        }
        if (channelManagerPresenter != null) {
            channelManagerPresenter.cancelPendant();
        }

        if (searchEntranceView != null) {
            searchEntranceView.stopScroll();
        }
        // Runs on the header each time the tab is hidden, after the search and pendant work has
        // been stopped.
        ReportUtil2.enableView(header);
    }

    /**
     * Order matters: tipsView, navView and the search views must exist before the channel list
     * request, because its result callback uses them.
     */
    private void initViews() {
        initTipsView();

        initNavigation();

        initSearch();

        initPublishStatus();

        // The container is looked up before the pendant manager below, which is built on it.
        container = (FrameLayout) rootView.findViewById(R.id.kg);
        SettingRedDotManager.getInstance().addListener(this);
        // This fragment becomes the single channel list listener, replacing any earlier one,
        // before the list is requested.
        ChannelListManager.getInstance().setListener(this);
        ChannelListManager.getInstance().refreshChannelList();

        channelManagerPresenter = new HomePendantManager(container, 2);
        channelManagerPresenter.registerModel();

        StatusBarPlaceHolderView placeView = (StatusBarPlaceHolderView) rootView.findViewById(R.id.kb);
        placeView.fitKitKat2Top();
    }

    private void registerChatListener() {
        com.tencent.firevideo.modules.chat.reddot.RedDotManager.getInstance().addListener(this);
        com.tencent.firevideo.modules.chat.reddot.RedDotManager.getInstance().requestData();
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) rootView.findViewById(R.id.k_);
        tipsView.setOnClickListener(new FragmentClickListener(this));

        tipsView.setLoading(true);
    }

    final void onRetryClick(View view) {
        tipsView.setLoading(true);
        ChannelListManager.getInstance().refreshChannelList();
    }

    private void initChannelPager(ArrayList<ChannelListItem> channelListItems) {
        // channelsRefreshing is read only here, so a value set by applyPendingAction reaches the
        // adapter only if set before this point.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelListItems, this, channelsRefreshing);
        LogUtil.d("HomeTabFragment", "channelListItems=" + channelListItems);

        // The adapter learns the default channel here; updateChannelTabs then moves the pager and
        // tabs to it.
        pagerAdapter.setSelectedChannelId(ChannelListManager.getInstance().getDefaultChannelId());
        pagerAdapter.setPrimaryItemListener(this);
        viewPager = (CanScrollViewPager) rootView.findViewById(R.id.kf);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initNavigation() {
        header = (RelativeLayout) rootView.findViewById(R.id.ka);
        ReportUtil2.setPageIdAndFlag(header, "page_false_home", true);
        navView = (RecyclerHorizontalScrollNav) rootView.findViewById(R.id.kd);
        ReportUtil2.reportElementId(navView, "top_function");
        ReportUtil2.setNonePolicy(navView);
        tabWidget = navView.getMyTabRecyclerView();

        tabWidget.setClipToPadding(false);
        tabWidget.setPadding(0, 0, AppUiUtils.getDimenPixelSize(R.dimen.d3), 0);
        tabWidget.setOvalUnderline(true);
        tabWidget.setIndicatorColor(MiscUtils.getColorSafe(R.color.d));
        tabWidget.setIndicatorHeight(DensityUtils.dipToPx(FireApplication.getInstance(), 2.0F));
        tabWidget.setIndicatorLinePaddingBottom(2);
        tabWidget.setOnTabWidgetListener(this);
    }

    private void initPublishStatus() {
        publishStatusGroup = (PublishStatusGroup) rootView.findViewById(R.id.kh);
    }

    private void initSearch() {
        searchEntranceView = (SearchEntranceView) rootView.findViewById(R.id.kc);
        FrameLayout searchPagContainer = (FrameLayout) rootView.findViewById(R.id.ke);

        searchEntranceView.post(() -> searchEntranceView.refreshHotWords(true));
        ReportUtil2.setPageIdAndFlag(searchEntranceView, "page_false_home", true);
        searchPresenter = new BubbleViewOperate(searchPagContainer);
        searchPresenter.setHomeFragmentVisible(true);
        searchEntranceView.setPagLoadListener(searchPresenter);
    }

    /**
     * Must run after initChannelPager, because it calls the adapter and the pager that method
     * creates.
     */
    private void updateChannelTabs(ArrayList<RecyclerHorizontalScrollNav.TabItem2> channelListItems, String selectedChannelId) {
        navView.setTabs(channelListItems);
        navView.getMyTabRecyclerView().setShowSelectedBg(false);

        pagerAdapter.notifyDataSetChanged();
        // An empty default channel id falls back to a fixed channel id string.
        selectChannel(TextUtils.isEmpty(selectedChannelId) ? "10001003" : selectedChannelId);
    }

    /**
     * Moves the tab indicator with the finger and widens the adapter's visible range while the
     * pager is between two pages.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navView.setTabOffset(position, positionOffset);
        // Example: at position 2 with offset 0.4 the range is 2 to 3; at rest with offset 0 it is
        // 2 to 2.
        int nearCount = 0 == positionOffset ? 0 : 1;
        pagerAdapter.setVisibleRange(position, position + nearCount);
    }

    /**
     * Updates the tabs and the shared position at once, with a user-action report if the index
     * changed; the channel refresh waits until scrolling stops.
     */
    @Override
    public void onPageSelected(int position) {
        tabWidget.setCurrentTabByScroll(position);
        tabWidget.postInvalidate();
        setCurrentPosition(position, true);
        navView.scrollToCurrentTab(true);
        // Consumed by onPageScrollStateChanged when the pager next becomes idle.
        pendingChannelReport = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored for isLocked, which treats any non-idle state as locked.
        this.scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pendingChannelReport) {
                pendingChannelReport = false;
                reportChannelRefresh();
            }
            // Red-dot data is refreshed when the user settles on any channel other than the chat
            // channel.
            if (sCurrentPosition != channelIndex) {
                com.tencent.firevideo.modules.chat.reddot.RedDotManager.getInstance().requestData();
            }
            // Posted so the current page refreshes after the pager has finished laying out the
            // settled page.
            viewPager.post(() -> pagerAdapter.refreshCurrentPage());

            // If the selected tab has scrolled out of the strip, it is selected again and the
            // indicator is realigned once the tab is laid out.
            if (!tabWidget.isCurrentTabVisible()) {
                navView.selectTab(sCurrentPosition, true);
                navView.post(scrollRunnable);
            }
            // The parent fragment's lazy load runs only after the pager has come to rest.
            if (getParentCommonFragment() instanceof ChannelFragment && ((ChannelFragment) getParentCommonFragment()).needLazyLoad()) {
                ((ChannelFragment) getParentCommonFragment()).lazyLoad();
            }
        }
    }

    /**
     * Records the position in every case, but reports a user action only when asked and the index
     * actually changes.
     */
    private void setCurrentPosition(int position, boolean report) {
        if (report && sCurrentPosition != position) {
            ActionReporter.reportUserAction(buildReportParams(position));
        }
        sCurrentPosition = position;
    }

    /**
     * bigPosition is one-based: position 0 is reported as "1".
     */
    @NonNull
    private String buildReportParams(int position) {
        return UserActionParamBuilder.create()
                .area("1")
                .bigPosition(String.valueOf(position + 1))
                .actionId(100201)
                .type(1)
                .buildClientData();
    }

    /**
     * Reports the prepared params only when they are not empty and the position differs, then
     * stores the position in every case.
     */
    private void reportPosition(int position, String params) {
        if (!TextUtils.isEmpty(params)) {
            if (sCurrentPosition != position) ActionReporter.reportUserAction(params);
        }
        LogUtils.logError("dbg000_", "sCurrentPosition = " + position);
        sCurrentPosition = position;
    }

    @Override
    public void onTabSelected(int position, boolean byClick) {
        // Captured before reportPosition overwrites sCurrentPosition, so the distance of the jump
        // is still known.
        int preIndex = sCurrentPosition;
        String param = buildReportParams(position);
        // Clicked tabs pass the report params to the target page as its enter params; tabs
        // selected by scrolling do not.
        if (byClick) {
            Fragment currentFragment = pagerAdapter.getFragment(position);
            NullSafe.ifPresent(currentFragment, fragment -> {
                if (fragment instanceof CommonFragment) {
                    ((CommonFragment) fragment).setEnterParams(param, null, null);
                }
            });
        }
        reportPosition(position, param);
        // Animates only between neighbouring pages; for example a jump from 0 to 3 switches with
        // no scroll animation.
        viewPager.setCurrentItem(sCurrentPosition, Math.abs(preIndex - position) <= 1);
    }

    /**
     * Refreshes the current channel only if its index is inside the tab list and its tab shows a
     * badge.
     */
    private void reportChannelRefresh() {
        if (!MiscUtils.isEmpty(channelList) && sCurrentPosition >= 0 && sCurrentPosition < channelList.size()
                && channelList.get(sCurrentPosition).badgeCount > 0) {
            // The index is read again when the posted task runs, so the refresh follows the
            // position at that moment.
            FireApplication.postToMainThread(() -> refreshChannel(sCurrentPosition));
        }
    }

    public void refreshChannel(int position) {
        onRangeChanged(position, 0);
    }

    /**
     * Asks the page at this index to refresh with the given type; pages that are not
     * ChannelFragment and a missing adapter are ignored.
     */
    @Override
    public void onRangeChanged(int index, int dy) {
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragment(index);
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).refreshWithType(dy);
        }
    }

    /**
     * Announces the state change on the global event bus, tagged with this fragment's hash code.
     */
    @Override
    public void onStateChanged(int state) {
        LogUtils.logDebug("dbg123", "hometab 接收到频道列表滑动回调，开始发事件通知首页");
        GlobalEventBus.post(new TabIndex(hashCode()));
    }

    /**
     * With no tabs yet, the request is a signal to retry loading the channel list; otherwise the
     * current page refreshes with the given type.
     */
    public void dispatchPosition(int dy) {
        if (MiscUtils.isEmpty(channelList)) {
            tipsView.setLoading(true);
            ChannelListManager.getInstance().refreshChannelList();
        } else {
            onRangeChanged(sCurrentPosition, dy);
        }
    }

    /** 当前频道列表滚到 position */
    public void scrollToTop(int position) {
        PullToRefreshRecyclerView refreshView = getCurrentRecyclerView();
        if (refreshView != null) {
            refreshView.getRefreshableView().scrollToPosition(position);
        }
    }

    /**
     * Same refresh as dispatchPosition, but with no fallback when the channel list is missing.
     */
    public void refreshRangeAt(int dy) {
        onRangeChanged(sCurrentPosition, dy);
    }

    /**
     * Tapping the selected tab again refreshes it with type 2 and always reports, even though the
     * position did not change.
     */
    @Override
    public void onTabReselected(int position) {
        onRangeChanged(position, 2);
        ActionReporter.reportUserAction(buildReportParams(position));
    }

    /**
     * Returns the parent channel fragment's content type, or -1 when the parent is not a
     * ChannelFragment.
     */
    public int getCurrentTabIndex() {
        CommonFragment currentFragment = getParentCommonFragment();
        if (currentFragment instanceof ChannelFragment) {
            return ((ChannelFragment) currentFragment).getContentType();
        }
        return -1;
    }

    private void selectChannel(String channelId) {
        selectChannel(channelId, false);
    }

    /**
     * Does nothing before the adapter exists or for an empty id.
     */
    public void selectChannel(String channelId, boolean smoothScroll) {
        if (pagerAdapter == null || MiscUtils.isEmpty(channelId)) {
            return;
        }
        int newIndex = pagerAdapter.indexOfChannel(channelId);
        // An unknown channel keeps the old position, but the pager and tabs are still moved to it
        // below.
        if (newIndex != -1) {
            setCurrentPosition(newIndex, false);
        }
        if (smoothScroll) {
            viewPager.setCurrentItem(sCurrentPosition);
        } else {
            viewPager.setCurrentItem(sCurrentPosition, false);
        }
        navView.selectTab(sCurrentPosition, true);
    }

    @Override
    public void onChannelListLoaded(int errCode, boolean isChannelListEmpty) {
        // Only a result with a non-empty channel list builds the tabs. It also drops the listener,
        // so later results do not reach this fragment.
        if (!isChannelListEmpty) {
            ChannelListManager.getInstance().setListener(null);
            tipsView.setLoading(false);
            // Tab items are rebuilt from the manager's list; clearing first keeps a repeated load
            // from adding duplicates.
            if (!MiscUtils.isEmpty(ChannelListManager.getInstance().getChannelList())) {
                if (!MiscUtils.isEmpty(channelList)) {
                    channelList.clear();
                }
                for (int i = 0; i < ChannelListManager.getInstance().getChannelList().size(); i++) {
                    ChannelListItem channelItem = (ChannelListItem) ChannelListManager.getInstance().getChannelList().get(i);
                    RecyclerHorizontalScrollNav.TabItem2 tabItem = new RecyclerHorizontalScrollNav.TabItem2();
                    tabItem.key = channelItem.channelId;
                    tabItem.title = channelItem.channelTitle;
                    tabItem.elementReport = channelItem.elementData;
                    // If several channels have content type 1, the last one wins.
                    if (channelItem.channelItemInfo.contentType == 1) {
                        channelIndex = i;
                        channelId = tabItem.key;
                    }
                    channelList.add(tabItem);
                }
                // The adapter is built before the tabs are updated, because updateChannelTabs uses
                // it.
                initChannelPager(ChannelListManager.getInstance().getChannelList());
                updateChannelTabs(channelList, ChannelListManager.getInstance().getDefaultChannelId());
                // Chat red-dot updates are enabled only after channelId is known, so
                // onRedDotChanged2 can find the tab.
                registerChatListener();
            }

            ReportUtil2.reportElementParams(navView, ChannelListManager.getInstance().getReportInfos());
        } else if (errCode == 0) {
            tipsView.showMessage(R.string.ds);
            ReportUtil2.reportElementParams(navView, ChannelListManager.getInstance().getReportInfos());
        } else {
            tipsView.showErrorCode(errCode);
        }
    }

    /**
     * Returns the current page's refresh view, or null before the adapter exists or when the page
     * is not a ChannelFragment.
     */
    public PullToRefreshRecyclerView getCurrentRecyclerView() {
        if (pagerAdapter == null) {
            return null;
        }
        if (pagerAdapter.getCurrentPageView() instanceof ChannelFragment) {
            ChannelFragment channelFragment = (ChannelFragment) pagerAdapter.getCurrentPageView();
            if (channelFragment != null) {
                return channelFragment.getRefreshView();
            }
        }
        return null;
    }

    /**
     * Sets the refreshing flag even before the adapter exists, so the adapter built later starts
     * with it.
     */
    public void applyPendingAction() {
        channelsRefreshing = true;
        if (pagerAdapter == null) {
            return;
        }
        // Refreshes all pages 100 ms later, after the current frame's work has been posted.
        FireApplication.postToMainThreadDelayed(() -> pagerAdapter.refreshAllFragments(), 100L);
    }

    @Override
    public FragmentStateAdapter getFragmentHolder() {
        return pagerAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.tencent.firevideo.modules.chat.reddot.RedDotManager.getInstance().removeListener(this);
        if (channelManagerPresenter != null) {
            channelManagerPresenter.releasePendant();
        }

        if (publishStatusGroup != null) {
            publishStatusGroup.release();
        }
    }

    @Override
    public void onRedDotChanged() {

    }

    /**
     * Copies the chat red-dot count onto the chat channel's tab badge.
     */
    @Override
    public void onRedDotChanged2() {
        if (MiscUtils.isEmpty(channelList)) {
            return;
        }
        for (RecyclerHorizontalScrollNav.TabItem2 tabItem : channelList) {
            if (tabItem.key.equals(channelId)) {
                int redDotCount = com.tencent.firevideo.modules.chat.reddot.RedDotManager.getInstance().getRedDotCount();
                // The tab is redrawn only when its count actually changes.
                if (redDotCount != tabItem.badgeCount) {
                    tabItem.badgeCount = redDotCount;
                    navView.updateTab(tabItem);
                }
                break;
            }

        }

    }

    /**
     * Nothing happens when the current position is the chat channel; otherwise the parent channel
     * fragment's adapter UI is refreshed.
     */
    public void onSharedElementsEnd() {
        if (sCurrentPosition == channelIndex) {
            return;
        }
        CommonFragment currentFragment = getParentCommonFragment();
        if (currentFragment instanceof ChannelFragment) {
            ((ChannelFragment) currentFragment).refreshAdapterUi();
        }
    }

    /**
     * When the channel being shown is the one selected in the tabs, its badge is cleared because
     * the user is now viewing it.
     */
    @Override
    public void onChannelChanged(String channelId, String channelTitle) {
        int index = pagerAdapter.indexOfChannel(channelId);

        if (MiscUtils.isEmpty(channelList) || index < 0) {
            return;
        }

        // Both the selected index and the list bounds are checked before the tab is read.
        if (sCurrentPosition == index && index < channelList.size()) {
            RecyclerHorizontalScrollNav.TabItem2 tabItem = channelList.get(index);

            if (tabItem.badgeCount > 0) {
                tabItem.badgeCount = 0;
                navView.updateTab(tabItem);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewPager != null) {
            // Swiping between channels is turned off in landscape and back on in portrait.
            boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            viewPager.setCanScroll(!isLand);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Full screen hides the header and publish status; the container is handled separately so its
     * earlier visibility can come back.
     */
    @Override
    public void setFullScreenModel(boolean model) {
        this.fullScreen = model;

        if (model) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
        if (publishStatusGroup != null) {
            publishStatusGroup.setVisibility(model ? View.GONE : View.VISIBLE);
        }
        if (container != null) {
            if (model) {
                // The container's visibility is saved before hiding so that leaving full screen
                // restores it rather than forcing it visible.
                visibleBeforeFullScreen = container.getVisibility() == View.VISIBLE;
                container.setVisibility(View.GONE);
            } else if (visibleBeforeFullScreen) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Back presses are handled by the parent when it is a ReadyChecker; otherwise false leaves
     * them unhandled here.
     */
    @Override
    public boolean onBackPressed() {
        if (getParentCommonFragment() == null || !(getParentCommonFragment() instanceof ReadyChecker)) {
            return false;
        }
        return ((ReadyChecker) getParentCommonFragment()).onBackPressed();
    }

    @Override
    public void refresh() {
        if (getParentCommonFragment() == null || !(getParentCommonFragment() instanceof ChannelRefreshable)) {
            return;
        }
        ((ChannelRefreshable) getParentCommonFragment()).refresh();
    }

    /**
     * Locked while the pager is being dragged or settling; false before the pager exists.
     */
    @Override
    public boolean isLocked() {
        return viewPager != null && scrollState != ViewPager.SCROLL_STATE_IDLE;
    }

    /**
     * Passes the release request to the page currently shown in the pager.
     */
    @Override
    public void release() {
        CommonFragment currentFragment = pagerAdapter.getCurrentPageView();
        if (currentFragment instanceof Releasable) {
            ((Releasable) currentFragment).release();
        }
    }

    /**
     * Tells the home activity to recompute its current tab index whenever the pager sets a new
     * primary item.
     */
    @Override
    public void onPrimaryItemSet() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateCurrentTabIndex();
        }
    }

    @Override
    public void onPullMove(int position, float left, float top, float right, float bottom) {

    }

    @Override
    public void onPullRelease(int position, boolean selected, float left, float top, float right, float bottom) {

    }

    @Override
    public void onReset() {

    }

    /**
     * Static, so every instance of this fragment and the scroll runnable share one selected index.
     */
    private static int sCurrentPosition;
    private View rootView;
    private CommonTipsView tipsView;
    private RecyclerHorizontalScrollNav navView;
    private CommonRecyclerTabWidget tabWidget;
    private CanScrollViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Set on page selection and cleared once the pager is idle, so each settled page change runs
     * one channel refresh check.
     */
    private boolean pendingChannelReport;
    private boolean fullScreen;
    private SearchEntranceView searchEntranceView;
    private BubbleViewOperate searchPresenter;
    private HomePendantManager channelManagerPresenter;
    private FrameLayout container;
    private RelativeLayout header;
    private PublishStatusGroup publishStatusGroup;

    /**
     * Tab items in pager order, so an index here matches a pager position and sCurrentPosition.
     */
    private ArrayList<RecyclerHorizontalScrollNav.TabItem2> channelList = new ArrayList<>();

    /**
     * Container visibility saved on entering full screen and used on leaving it.
     */
    private boolean visibleBeforeFullScreen = false;

    /**
     * Last state reported by the pager's scroll listener; starts as idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    // Keeps retrying until the selected tab is laid out, then snaps the indicator to it
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once the fragment's widgets are gone.
            if (tabWidget == null || navView == null) {
                return;
            }

            if (tabWidget.isCurrentTabVisible()) {
                navView.setTabOffset(sCurrentPosition, 0);
            } else {
                // Polls every 40 ms; onDestroyView removes any pending post.
                navView.postDelayed(this, 40);
            }
        }
    };
    /**
     * Passed to the pager adapter on creation and set by applyPendingAction.
     */
    private boolean channelsRefreshing = false;
}
