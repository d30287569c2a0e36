package com.tencent.firevideo.modules.view.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;
import com.tencent.firevideo.modules.home.position.TabIndex;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.setting.PersonalRedDotManager;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 主页底部tab bar动态化
 */
public class HomeBottomTabDynamicView extends LinearLayout implements RedDotManager.RefreshListener {


    /**
     * Static, so it is shared by every instance. It stays "" until a selected tab has a name view.
     */
    public static CharSequence currentTabText = "";
    private TabClickListener tabClickListener;

    //是否已经初始化过了tab
    private boolean tabsInitialized = false;

    private int unreadCount;
    private int redDotCount;

    private ArrayList<HomeTabItemView> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is selected yet; playTabIconAnimation treats -1 as an error.
     */
    private int selectedTab = -1;

    public HomeBottomTabDynamicView(Context context) {
        this(context, null);
    }


    public HomeBottomTabDynamicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomTabDynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        // Tip changes reported by PersonalRedDotManager reach onRefresh, which redraws all tab
        // tips.
        PersonalRedDotManager.getInstance().addRefreshListener(this);
    }

    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * @param index 要选中Tab index
     */
    public void setSelectTab(int index) {
        // Selecting the current tab again does nothing, including the refresh reset and the tab
        // text update.
        if (selectedTab == index) {
            return;
        }
        // getTabView returns null for -1 or an out-of-range index, so those steps are skipped.
        // selectedTab is still updated below.
        HomeTabItemView lastSelectTabItem = getTabView(selectedTab);
        if (lastSelectTabItem != null) {
            lastSelectTabItem.setSelected(false);
            lastSelectTabItem.showNormalState();
        }
        HomeTabItemView newSelectTabItem = getTabView(index);
        if (newSelectTabItem != null) {
            newSelectTabItem.setSelected(true);
            newSelectTabItem.showLoadFailed();
        }
        selectedTab = index;
        hideAllRefresh();
        updateCurrentTabText();
    }

    private void updateCurrentTabText() {
        HomeTabItemView normalItem = getTabView(selectedTab);
        if (normalItem != null && normalItem.getNormalName() != null) {
            currentTabText = normalItem.getNormalName().getText();
            LogUtils.logDebug("homeTabChange", "setSelectTab current= " + currentTabText);
            Log.e("homeTabChange", "setSelectTab current= " + currentTabText);
        }
    }

    public void hideAllRefresh() {
        LogUtils.logDebug("HomeBottomTabDynamicView", "hideRefresh");
        // When the dynamic tab feature is enabled, the tabs' loading state is left untouched.
        if (HomeTabFeature.isDynamicTabEnabled()) {
            return;
        }
        for (HomeTabItemView tabItem : tabViews) {
            if (tabItem != null) {
                tabItem.showNormalLoading();
            }
        }
    }

    public void updateSelectedTabIcon() {
        if (HomeTabFeature.isDynamicTabEnabled()) {
            return;
        }
        HomeTabItemView tabItem = getTabView(selectedTab);
        if (tabItem != null) {
            tabItem.showHighlightLoading(R.drawable.jh, ContextCompat.getColor(getContext(), R.color.d));
        }
    }

    public void setTabBarHidden(boolean isHidden) {
        if (isHidden) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void initTabs(final ArrayList<TabItem> tabItems) {
        // Runs once per instance; later calls are ignored, even with a different list. The flag is
        // set before creation, so a failure is retried only through the posted call below.
        if (tabsInitialized) {
            return;
        }
        tabViews.clear();
        tabsInitialized = true;
        try {
            createTabViews(tabItems);
        } catch (Exception e) {
            // 创建失败时延迟创建View
            LogUtils.logErrorThrowable("HomeBottomTabDynamicView", e);

            FireApplication.postToMainThread(() -> createTabViews(tabItems));
        }
        // Posted after creation and after any retry post. It adds no views if tabViews is still
        // empty when it runs.
        FireApplication.postToMainThread(this::layoutTabs);
    }

    private void layoutTabs() {
        // Also removes the children inflated in initView.
        removeAllViews();
        // 添加TAB子View
        for (HomeTabItemView tabItemView : tabViews) {
            // Zero width with weight 1 gives every tab an equal share; four tabs each get a
            // quarter of the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            addView(tabItemView, params);
            tabItemView.setOnClickListener(new TabItemClickListener(this, tabItemView));
        }
        refreshAllTabTips();
    }

    final void onTabClick(HomeTabItemView itemView, View itemView1) {
        //1、保存旧的index
        int lastSelectTab = selectedTab;
        //2、tab点击逻辑
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(itemView.getTabIndex());
        }
        //3、播放icon动画
        if (!itemView.isHighlighted()) {
            playTabIconAnimation(lastSelectTab, itemView.getTabIndex());
        }
    }

    private void createTabViews(ArrayList<TabItem> tabItems) {
        for (int i = 0; i < tabItems.size(); i++) {
            HomeTabItemView homeTabItemView = new HomeTabItemView(getContext());
            TabItem item = tabItems.get(i);
            homeTabItemView.setContentDescription(item.tabName);
            homeTabItemView.bindTab(item, i);
            tabViews.add(homeTabItemView);
        }
    }

    private void playTabIconAnimation(int currentTabIndex, int selectTabIndex) {
        LogUtils.logInfoFormat("HomeBottomTabDynamicView", "playTabPagIcon: currentTabIndex=" + currentTabIndex
                + ", selectTabIndex=" + selectTabIndex, new Object[0]);
        // Clicking with no prior selection throws in debug builds and is ignored otherwise.
        if (currentTabIndex == -1) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("currentTabIndex = -1");
            }
            return;
        }
        if (currentTabIndex == selectTabIndex) {
            return;
        }
        NullSafe.ifPresent(getTabView(currentTabIndex), HomeTabItemView::showNormalState);
        NullSafe.ifPresent(getTabView(selectTabIndex), HomeTabItemView::loadPagIcon);
    }


    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.m9, this, true);
    }


    public HomeTabItemView getTabView(int index) {
        if (index < 0 || index >= tabViews.size()) {
            return null;
        }
        return tabViews.get(index);
    }

    private boolean hasMessageTab() {
        if (tabViews == null || tabViews.size() <= 0) {
            return false;
        }
        for (HomeTabItemView tabView : tabViews) {
            // Type 5 is the tab that updateMessageTabTip handles. Finding one also enables
            // ChatRedHotManager as a side effect.
            if (tabView.getTabType() == 5) {
                ChatRedHotManager.getInstance().setEnabled(true);
                return true;
            }
        }
        return false;
    }


    /**
     * Neither setter redraws anything; call refreshAllTabTips afterwards.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setRedDotCount(int redDotCount) {
        this.redDotCount = redDotCount;
    }

    /**
     * 刷新各tab的角标和红点
     */
    public void refreshAllTabTips() {
        // Each update returns early unless the tab type matches (3 or 5), so a tab gets at most
        // one of them.
        for (int index = 0; index < tabViews.size(); index++) {
            HomeTabItemView tabItemView = tabViews.get(index);
            updateMeTabTip(unreadCount, redDotCount, tabItemView);
            updateMessageTabTip(unreadCount, redDotCount, tabItemView);
        }
    }

    private void updateMeTabTip(int unreadCount, int redDotCount, HomeTabItemView tabItemView) {
        if (tabItemView.getTabType() != 3) {
            return;
        }
        DynamicItemInfo aboutInfo = PersonalRedDotManager.getInstance().getShowUpdatedItem();
        DynamicItemInfo infoMsgActivity = PersonalRedDotManager.getInstance().getItemByType(3);
        LogUtils.logDebug("HomeBottomTabDynamicView", "updateTabMeTip msgActivityDynamicItemInfo =" + infoMsgActivity);
        // Priority order: the unread count shows here only when no type 5 tab exists; then the
        // about-version image dot; then the logged-out count badge; then a plain dot; otherwise
        // everything is cleared.
        if (unreadCount > 0 && !hasMessageTab()) {
            tabItemView.setNum(unreadCount);
            tabItemView.showRedNum();
        } else if (aboutInfo != null && aboutInfo.redDotStatus) {
            tabItemView.setImageRedDotUrl(aboutInfo.iconUrl);
            tabItemView.showImageRedDot();

        } else if (!LoginManager.getInstance().isLogined() && PersonalRedDotManager.getInstance().hasCountBadge()) {
            int itemRedNumCount = PersonalRedDotManager.getInstance().getRedDotCount(infoMsgActivity);
            LogUtils.logDebug("HomeBottomTabDynamicView", "updateTabMeTip itemRedNumCount =" + itemRedNumCount);
            // A count of zero or less leaves the tab's current tip unchanged.
            if (itemRedNumCount > 0) {
                tabItemView.setNum(itemRedNumCount);
                tabItemView.showRedNum();
            }
        } else if (redDotCount > 0 || PersonalRedDotManager.getInstance().hasRedDot()) {
            tabItemView.showRedDot();

        } else {
            tabItemView.hideAllRedDots();

        }
    }

    private void updateMessageTabTip(int unreadCount, int redDotCount, HomeTabItemView tabItemView) {
        if (tabItemView.getTabType() != 5) {
            return;
        }
        // The unread count takes precedence over the plain red dot.
        if (unreadCount > 0) {
            tabItemView.showRedNum();
            tabItemView.setNum(unreadCount);

        } else if (redDotCount > 0) {
            tabItemView.showRedDot();
        } else {
            tabItemView.hideAllRedDots();
        }

    }

    /**
     * 红点变化
     */
    @Override
    public void onRefresh() {
        refreshAllTabTips();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册EventBus
        EventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销
        EventBus.unregister(this);
    }

    @Subscribe
    public void onHomeItemFragmentScrollEvent(TabIndex event) {
        LogUtils.logDebug("dev123", "接收到itemFragment 滑动事件 " + event);
        // Only the selected tab's icon changes, and nothing happens when the dynamic tab feature
        // is enabled.
        updateSelectedTabIcon();
    }

    public void startPagAnimationAt(int tabIndex) {
        NullSafe.ifPresent(getTabView(tabIndex), HomeTabItemView::startPagAnimation);
    }

    public void showNormalIconAt(int tabIndex) {
        NullSafe.ifPresent(getTabView(tabIndex), HomeTabItemView::showNormalIcon);
    }

    public void showHighlightIconAt(int tabIndex) {
        NullSafe.ifPresent(getTabView(tabIndex), HomeTabItemView::showHighlightIcon);
    }

    public interface TabClickListener {
        void onTabSelected(int index);
    }
}
