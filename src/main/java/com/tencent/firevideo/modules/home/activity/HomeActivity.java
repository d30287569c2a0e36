/*
 * Hosts the home screen: a bottom tab bar whose tabs each show one lazily created fragment, plus
 * the splash cover and advert flow shown before the content. The intent's action URL is parsed
 * into ActionUrlParams, and a routing target of "HomeTab" selects and refreshes a tab while any
 * other target is passed to ActionManager. Tab data and the bar view are built once in
 * initBottomTab on a worker thread, which then posts handleIntent to the main thread so routing
 * runs only after the tabs exist. When the advert splash reaches END, the listener runs the
 * deferred startup work: launch redirect, pendant loading, the outdated-version dialog and the
 * current fragment's pending action. HomePresenter receives every lifecycle step so its components
 * follow the activity.
 */
package com.tencent.firevideo.modules.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.statistics.StatisticsManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.ExternalActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.collection.Sets;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.videoflow.VideoFlowFragment;
import com.tencent.firevideo.modules.bottompage.normal.videoflow.VideoFlowTabPreloadManager;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.home.ActivityTaskManager;
import com.tencent.firevideo.modules.home.HomeLifecycle;
import com.tencent.firevideo.modules.home.HomePresenter;
import com.tencent.firevideo.modules.home.fragment.ChannelFragment;
import com.tencent.firevideo.modules.home.fragment.HomeTabFragment;
import com.tencent.firevideo.modules.home.manager.HomePendantManager;
import com.tencent.firevideo.modules.home.manager.HomeTabBackExperimentManager;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginNotifier;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.profile.UserNewFragment;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.welcome.splashadvert.AdvertSplashManager;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * 主Activity，主tab
 */
public class HomeActivity extends CommonActivity implements HomeLifecycle, LoginManager.AccountLoginCallback {

    // 主tab布局数据
    private ArrayList<TabItem> tabItems;
    /**
     * The fragment now visible in the content container; callbacks such as back press, popups and
     * refreshes are forwarded only to it.
     */
    private Fragment currentFragment;
    /**
     * Cache of fragments by tab index, filled by getOrCreateFragment; a tab index of 7 or more
     * gets no fragment, so showFragment does nothing for it.
     */
    private Fragment[] tabFragments = new Fragment[7];
    private FrameLayout pageContainer;
    private FrameLayout contentContainer;
    private FragmentManager fragmentManager;
    private com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView bottomTabView;
    private FrameLayout tabHostContainer;
    private View bottomBarShadow;
    private FrameLayout splashCoverContainer;
    private View splashCoverView;
    /**
     * Read from the launch intent; handleOuterCall shows the version dialog once when this is set.
     */
    private boolean outerCallNoneLocation;
    // 是否已经处理了外拉的操作
    private boolean outerCallHandled = false;
    /**
     * Static, so other classes can read it; refreshed after each fragment switch from the current
     * HomeTabFragment, or -1 for other fragments.
     */
    public static int currentTabPosition; // 记录当前二级tab位置
    private HomePendantManager homeViewController;
    private boolean tabAnimating;
    private com.tencent.firevideo.modules.home.manager.HomeBottomTabController tabViewRegistry;
    /**
     * Index of the selected bottom tab, -1 until the first switchToTab; several routes use -1 to
     * decide whether a default tab still has to be chosen.
     */
    private int selectedTabIndex = -1;
    private final static int tabSelectedBgColor = ColorUtils2.getColor(R.color.b2);
    /**
     * Guards initBottomTab, which runs on a worker thread from initViews and on the main thread
     * from switchToTab, so the bar is set up by only one caller.
     */
    private final Object tabViewLock = new Object();
    /**
     * Makes onWindowFocusChanged record the first-shown time once, not on every focus change.
     */
    private boolean firstShownReported;
    private HomePresenter homeLifecycleDispatcher;
    private AdvertSplashManager advertSplashManager;
    private View tabPlaceholderView;
    /**
     * Replaced by each switchToActionUrl call; initBottomTab and selectTabByName read it, so it
     * must be set in onCreate before tabs are built.
     */
    private ActionUrlParams actionParams;
    // 需要登录的tab类型
    private static final Set<Integer> loginRequiredTabTypes = Sets.of(5);
    /**
     * One-shot action: it runs only once the current fragment is a HomeTabFragment and then clears
     * itself, so later calls from onContentShown or showFragment do nothing.
     */
    private Runnable pendingFragmentRunnable = () -> {
        if (currentFragment instanceof HomeTabFragment) {
            ((HomeTabFragment) currentFragment).applyPendingAction();
            pendingFragmentRunnable = null;
        }

    };

    /**
     * Only the END state matters; it turns off full screen, runs the deferred startup work and
     * removes the cover. The launch redirect is skipped when an advert was shown or the intent
     * already carries an action URL.
     */
    private AdvertSplashManager.StateListener splashStateListener = (state, isAdDisplayed) -> {
        if (state == AdvertSplashManager.State.END) {
            setSplashStatusBar();
            onContentShown(isAdDisplayed || hasPendingActionUrl());
            // Teenager mode opens its page only when no advert was displayed.
            if (com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager.getInstance().isModeEnabled() && !isAdDisplayed) {
                com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager.getInstance().openChannelPage(HomeActivity.this);
            }
            hideSplashCover();
            // Starts the next launch stage only after the splash is done.
            LaunchInitManager.startStage8();
        }
    };

    /**
     * Called only from the splash listener; the parameter set to true means a launch redirect must
     * not compete with another destination.
     */
    private void onContentShown(boolean bPendingActionUrl) {
        LogUtils.logInfoFormat("HomeActivity", "onAppContentShown");

        // 当有actionurl时，不处理启动跳转
        if (!bPendingActionUrl) {
            // handleLaunchRedirect itself also skips any intent whose actionUrl extra is present.
            handleLaunchRedirect();
        }

        resumeTabLayout();
        handleOuterCall();
        // Runs after the splash, because runPendingFragmentAction does nothing while the splash
        // state is SHOWING.
        runPendingFragmentAction();
    }

    /**
     * True when the intent carries a non-empty actionUrl.
     */
    private boolean hasPendingActionUrl() {
        return getIntent() != null && !StringUtils2.isNullString(getIntent().getStringExtra("actionUrl"));
    }

    /**
     * The flag makes the dialog appear at most once per activity, even if the splash ends again.
     */
    private void handleOuterCall() {
        if (outerCallNoneLocation && !outerCallHandled) {
            outerCallHandled = true;
            ActionManager.showVersionTooOldDialog(this);
        }
    }

    private void setSplashStatusBar() {
        AppUiUtils.setFullScreen(this, false);
    }

    /**
     * The order matters: intent params and managers must exist before views, because initBottomTab
     * reads actionParams and tabViewRegistry, and the splash cover needs its container view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatisticsManager.getInstance().recordElapsed("HomeActivity onCreate1");
        // 启动页面退出时不进行动画
        closePendingTransition();
        super.onCreate(savedInstanceState);

        parseIntentParams();

        initManagers();
        // Runs before any tab fragment is created, so fragments restored by the system cannot stay
        // behind the new ones.
        removeStaleFragments(savedInstanceState);

        LaunchInitManager.startStage5();

        // A deep-link source is passed to CriticalPathLog and then cleared, so it is logged only
        // once.
        String from = DeepLinkInfoHelper.getFromSource();
        if (!TextUtils.isEmpty(from)) {
            CriticalPathLog.setFrom(from);
            DeepLinkInfoHelper.clearFromSource();
        }

        initViews();

        // The pendant manager is given the tab host container; its data is loaded later in
        // resumeTabLayout.
        homeViewController = new HomePendantManager(tabHostContainer, 1);
        homeViewController.registerModel();

        LoginManager.getInstance().addLoginListener(this);

        // Comes after initViews, which assigns the splashCoverContainer this method uses.
        showSplashCover();

        homeLifecycleDispatcher.start();

        StatisticsManager.getInstance().recordElapsed("HomeActivityOnCreate");
    }

    /**
     * The OuterCallNoneLocation extra defaults to false when absent.
     */
    private void parseIntentParams() {
        outerCallNoneLocation = getIntent().getBooleanExtra("OuterCallNoneLocation", false);
        actionParams = HomeParamsParser.parseFromIntent(getIntent());
    }

    /**
     * The advert splash manager gets the presenter as well as the listener; all four components
     * are added to the presenter before start() in onCreate so each one sees the whole lifecycle.
     */
    private void initManagers() {
        homeLifecycleDispatcher = new HomePresenter();
        tabViewRegistry = new com.tencent.firevideo.modules.home.manager.HomeBottomTabController();
        advertSplashManager = new AdvertSplashManager(getIntent(), splashStateListener, homeLifecycleDispatcher);

        homeLifecycleDispatcher.addComponent(tabViewRegistry);
        homeLifecycleDispatcher.addComponent(advertSplashManager);
        homeLifecycleDispatcher.addComponent(ActivityTaskManager.getInstance());
        homeLifecycleDispatcher.addComponent(ChatDataClient.getInstance());
    }

    /**
     * Only runs on re-creation, when savedInstanceState is non-null.
     */
    private void removeStaleFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 系统会保存fragment对象, 这里需要移除
            FragmentManager fragmentManager = getSupportFragmentManager();
            LogUtils.logWarn("HomeActivity", "onCreate savedInstanceState!=null manager.getFragments().size()=" +
                    fragmentManager.getFragments().size());
            for (Fragment fragment : fragmentManager.getFragments()) {
                // Each fragment is removed in its own transaction and committed at once with
                // commitNow, so the manager is empty before new tabs are added.
                FragmentTransaction tradition = fragmentManager.beginTransaction();
                tradition.remove(fragment);
                tradition.commitNow();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.er);
        pageContainer = (FrameLayout) findViewById(R.id.vo);
        contentContainer = (FrameLayout) findViewById(R.id.vn);
        tabHostContainer = (FrameLayout) findViewById(R.id.kg);
        splashCoverContainer = (FrameLayout) findViewById(R.id.vm);

        ReportUtil2.setPageIdAndFlag(pageContainer, "page_false_home", true);

        // 获取布局数据
        ThreadManager.getInstance().execTask(this::initBottomTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent reads, such as hasPendingActionUrl and
            // handleLaunchRedirect, see the new extras.
            setIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * An empty or missing actionUrl only makes sure some tab is selected; otherwise the URL is
     * routed.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            if (TextUtils.isEmpty(actionUrl)) {
                selectDefaultTabIfNone();
            } else {
                switchToActionUrl(actionUrl);
            }

        }
    }

    /**
     * Routing: a "HomeTab" target stays inside this activity, and any other target opens through
     * ActionManager while this screen still gets a default tab.
     */
    public void switchToActionUrl(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }

        // Overwrites the params parsed from the launch intent, so later reads such as channelId in
        // findTabIndexByName use this URL.
        actionParams = HomeParamsParser.parseFromUrl(actionUrl);

        if (TextUtils.equals("HomeTab", actionParams.target)) {
            if (actionParams.recommendTab) {
                selectTabByName("HomeRecommend");
            } else {
                // prepareVideoFlowTab runs first, before the short-circuit, so its fallback jump
                // and refreshChannel change always happen. When it returns false (video flow asked
                // for but no type-2 tab), a tab is still selected if none is selected yet.
                if (prepareVideoFlowTab() || selectedTabIndex == -1) {
                    selectTabByName(actionParams.tabKey);
                }

                // May have been set to true by prepareVideoFlowTab. Example: type-2 tab at index 1
                // with a cached fragment while tab 0 is selected, so refreshChannel becomes true
                // and secondaryTab is sent to the new fragment.
                if (actionParams.refreshChannel) {
                    // 根据参数刷新当前fragment
                    dispatchToCurrentFragment(actionParams.secondaryTab);
                }

                // The extra URL opens on top of the selected tab, after the tab switch.
                if (!TextUtils.isEmpty(actionParams.extraUrl)) {
                    ActionManager.jump(actionParams.extraUrl, this);
                }
            }
        } else {
            // The two true flags are passed to ActionManager unchanged; the meaning is its own.
            ActionManager.jumpUrl(actionUrl, this, true, true);
            // 没有选中tab时切换到默认tab
            selectDefaultTabIfNone();
        }

    }

    /**
     * @param tabName tab名称
     */
    private void selectTabByName(String tabName) {

        // A specific channel forces switchToTab to show the tab again even if it is already
        // selected, and then selects that channel and scrolls to the top.
        int index = findTabIndexByName(tabName);
        boolean switchChannel = false;
        if (index == findTabIndexByType(1) && !TextUtils.isEmpty(actionParams.channelId)) {
            // 特殊处理：指定频道id的时候
            switchChannel = true;
        }

        switchToTab(index, switchChannel, false, 0);

        if (switchChannel) {
            switchChannelId(actionParams.channelId, true);
        }

    }

    /**
     * Resolves a tab name in three steps: the fixed name-to-type mapping, then the channel id from
     * the current params, then the type-1 tab, then index 0. It returns -1 only when there are no
     * tab items.
     */
    private int findTabIndexByName(String tabName) {
        if (tabItems == null || tabItems.size() <= 0) {
            return -1;
        }

        int index = -1;
        // A null tabName would throw NullPointerException in this switch; callers pass a constant
        // or actionParams.tabKey.
        switch (tabName) {
            case "HomeRecommend":
                index = findTabIndexByType(1);
                break;
            case "MiniVideo":
                index = findTabIndexByType(2);
                break;
            case "HomeMe":
                index = findTabIndexByType(3);
                break;
            default:
                // Unknown names look for type -1, so the channel-id and type-1 fallbacks below
                // decide the result.
                index = findTabIndexByType(-1);
                break;
        }
        // 按频道id查找
        if (index == -1 && !TextUtils.isEmpty(actionParams.channelId)) {
            // Example: name "Other" with channelId "abc", where item 3 has type4Item.channelId
            // "abc", gives index 3.
            index = Collections2.indexOf(tabItems, item -> item.type4Item != null && actionParams.channelId.equals(item.type4Item.channelId));
        }
        // 找不到则使用推荐
        if (index == -1) {
            index = findTabIndexByType(1);
            if (index == -1) {
                index = 0;
            }
        }
        return index;
    }

    /**
     * Index of the first item with that type, or -1 when none matches, as callers expect.
     */
    private int findTabIndexByType(int type) {
        return Collections2.indexOf(tabItems, (item) -> item.type == type);
    }

    /**
     * Returns false only when the params ask for the video flow page and there is no type-2 tab,
     * after jumping to fallbackUrl; otherwise it returns true.
     */
    private boolean prepareVideoFlowTab() {
        int index = findTabIndexByType(2);
        if (actionParams.isVideoFlowPage) {
            if (index == -1) {
                ActionManager.jumpUrl(actionParams.fallbackUrl, this, false, true);
                return false;
            }
            // Clears the preloaded video flow state; initBottomTab skips preloading in this same
            // case.
            VideoFlowTabPreloadManager.getInstance().reset();

            // videoflow页面跳转前的处理
            actionParams.refreshChannel =
                    actionParams.refreshChannel || (tabFragments[index] != null && selectedTabIndex != index);
        }
        return true;
    }

    /**
     * Only an actionUrl extra that is absent, not just empty, lets a stored deep-link action run;
     * it runs once and is then cleared.
     */
    public void handleLaunchRedirect() {
        if (getIntent().getStringExtra("actionUrl") == null) {
            if (DeepLinkInfoHelper.getActionJump() != null) {
                ExternalActionManager.getInstance().handleAction(DeepLinkInfoHelper.getActionJump(), this, 1);
                DeepLinkInfoHelper.clearActionJump();
            }

        }
    }

    @Override
    protected void onResume() {
        StatisticsManager.getInstance().recordElapsed("HomeActivity onResume1");
        super.onResume();

        // The two launch stages are started on every resume; LaunchInitManager handles repeats.
        LaunchInitManager.startStage4();
        LaunchInitManager.startStage6();

        // Queues the idle work for when the main thread's message queue goes idle, as long as
        // HomeIdleHandler has not marked itself ready.
        if (HomeIdleHandler.idleReady == false) {
            Looper.myQueue().addIdleHandler(new HomeIdleHandler());
        }

        // While the splash shows, pendant loading waits; onContentShown does it when the splash
        // ends.
        if (!isSplashShowing()) {
            resumeTabLayout();
        }
        updateFullScreenVisibility();

        // The teenager-mode dialog is shown only once the splash has ended, so it never covers the
        // advert.
        if (advertSplashManager.getState() == AdvertSplashManager.State.END) {
            com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager.getInstance().showDialogIfNeeded(this);
        }

        homeLifecycleDispatcher.resume();

        StatisticsManager.getInstance().recordElapsed("HomeActivityOnResume");
    }

    /**
     * No cover when the splash plugin is disabled or an action URL is waiting, so routed links
     * show their page at once.
     */
    private void showSplashCover() {
        if (!advertSplashManager.isPluginEnabled() || hasPendingActionUrl()) {
            return;
        }
        AppUiUtils.hideSystemUi(this);
        splashCoverView = new View(this);
        splashCoverView.setBackground(getResources().getDrawable(R.drawable.em));
        // The -1 arguments are MATCH_PARENT, so the cover fills its container until
        // hideSplashCover removes it.
        splashCoverContainer.addView(splashCoverView, -1, -1);
    }

    private void hideSplashCover() {
        if (!advertSplashManager.isPluginEnabled()) {
            return;
        }
        // The cover may never have been added (the action-URL case), so it is removed only if it
        // is a child.
        if (splashCoverContainer.indexOfChild(splashCoverView) >= 0) {
            splashCoverContainer.removeView(splashCoverView);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!firstShownReported) {
            StatisticsManager.getInstance().recordElapsed("HomeActivityFirstShownToUser");
            firstShownReported = true;
        }
        // The presenter is told of every focus change, not only the first.
        homeLifecycleDispatcher.onWindowFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // homeViewController is null if onCreate did not get far enough to create it.
        if (homeViewController != null) {
            homeViewController.cancelPendant();
        }
        com.tencent.firevideo.common.global.eventbus.EventBus.unregister(this);
        ReportUtil2.enableView(pageContainer);

        homeLifecycleDispatcher.pause();
    }

    /**
     * 释放PublishInvokePluginHelper
     */
    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still valid.
        PublishInvokePluginHelper.getInstance().release();
        super.onDestroy();
        if (homeViewController != null) {
            homeViewController.releasePendant();
            homeViewController.unregisterModel();
        }


        LoginManager.getInstance().removeLoginListener(this);

        // destroy() and then release() through releaseHomeTasks, in that order, end the
        // presenter's components.
        homeLifecycleDispatcher.destroy();

        releaseHomeTasks();
    }

    private void releaseHomeTasks() {
        homeLifecycleDispatcher.release();
    }

    @Override
    public void onBackPressed() {
        // While the current fragment consumes the back press, nothing else
        // happens.
        if (currentFragment instanceof com.tencent.firevideo.modules.player.attachable.container.ReadyChecker
                && ((com.tencent.firevideo.modules.player.attachable.container.ReadyChecker) currentFragment).onBackPressed()) {
            return;
        }
        // Whether the callback runs is up to LaunchInitManager. When it runs, it may switch back
        // to the default tab under the experiment, then refreshes the current fragment if it
        // supports that.
        LaunchInitManager.handleBackPress(() -> {
            if (HomeTabBackExperimentManager.getInstance().needTwoChannel()) {
                switchToDefaultTab();
            }
            if (currentFragment instanceof com.tencent.firevideo.modules.home.channel.callback.ChannelRefreshable) {
                ((com.tencent.firevideo.modules.home.channel.callback.ChannelRefreshable) currentFragment).refresh();
            }
        });
    }

    /**
     * Does nothing without a type-1 tab or when it is already selected. After switching, it
     * changes the channel only if the HomeTabFragment's current channel index is above 0.
     */
    public void switchToDefaultTab() {
        int index = findTabIndexByType(1);
        if (index == -1 || (selectedTabIndex == index)) {
            return;
        }
        selectTab(index);
        int channelIndex = getCurrentChannelIndex();
        if (channelIndex == -1 || channelIndex == 0) {
            return;
        }
        // Selected without scrolling to the top, unlike selectTabByName.
        switchChannelId("10001003", false);
    }

    /**
     * bigPosition is the one-based tab index as text, e.g. "3" for tab index 2.
     */
    private void reportTabClick(String bigPosition) {
        ActionReporter.reportUserAction(buildTabReportData(bigPosition));
    }

    private String buildTabReportData(String bigPosition) {
        return UserActionParamBuilder.create()
                .area("97")
                .bigPosition(bigPosition)
                .actionId(100201)
                .type(1)
                .buildClientData();
    }

    /**
     * Restores the tab type saved by the last switchToTab, or falls back to index 0 when that type
     * is not in the current tab list.
     */
    private void selectDefaultTabIfNone() {
        if (selectedTabIndex == -1) {
            int defaultIndex = findTabIndexByType(HomeTabBackExperimentManager.getInstance().getLastTabType());
            selectTab(defaultIndex < 0 ? 0 : defaultIndex);
        }
    }

    private void selectTab(int index) {
        selectTabIndex(index, false);
    }

    /**
     * The second argument reaches switchToTab as handleReport; switchChannel there is always
     * false. Picking the selected tab again passes refresh mode 2, any other tab 0.
     */
    private void selectTabIndex(int index, boolean switchChannel) {
        switchToTab(index, false, switchChannel, selectedTabIndex == index ? 2 : 0);
    }

    /**
     * initBottomTab is called first so bottomTabView exists; a repeat call returns at once. The
     * same tab without switchChannel only refreshes the fragment with refreshMode.
     */
    private void switchToTab(int tabIndex, boolean switchChannel, boolean handleReport, int refreshMode) {
        LogUtils.logDebugFormat("HomeActivity", "tabIndex=%d,switchChannel=%b,handleReport=%b,refreshMode=%d",
                tabIndex, switchChannel, handleReport, refreshMode);
        exitFullScreenPlayer();
        initBottomTab();

        if (selectedTabIndex == tabIndex && !switchChannel) {
            // 当选中还是原来的时候，直接刷新
            dispatchToCurrentFragment(refreshMode);
        } else {
            int tabType = getTabTypeAt(tabIndex);
            int lastTabIndex = selectedTabIndex;
            // selectedTabIndex is updated before the status bar style is set, because
            // updateStatusBarStyle reads the type of the selected tab.
            selectedTabIndex = tabIndex;
            updateStatusBarStyle();

            bottomTabView.setSelectTab(selectedTabIndex);
            updateTabBackground(tabType);
            showFragment(tabIndex, handleReport);
            // Saved here so selectDefaultTabIfNone can restore this tab type later.
            HomeTabBackExperimentManager.getInstance().saveTabType(getTabTypeAt(selectedTabIndex));

            // The fragment is already shown before the login check. Login success selects the tab
            // again (a refresh with mode 2); a cancel goes back to the previous tab, or to 0 when
            // there was none, except for type 3, which stays.
            if (needsLoginForTab(tabType) || (tabType == 3 && RemoteConfig.login1Exp1MineClick())) {
                CommonHelper.requireLogin(this, LoginSource.USER_PROFILE, () -> selectTab(tabIndex), () -> {
                    if (tabType != 3) {
                        selectTab(lastTabIndex == -1 ? 0 : lastTabIndex);
                    }
                });
            }
        }
    }

    private boolean needsLoginForTab(int tabType) {
        return isLoginTabType(tabType) && !LoginManager.getInstance().isLogined();
    }

    private boolean isLoginTabType(int tabType) {
        return loginRequiredTabTypes.contains(tabType);
    }

    /**
     * Before a tab switch, a fullscreen player in the current fragment is released so the new tab
     * does not open under it.
     */
    private void exitFullScreenPlayer() {
        if (isFullScreenModel() && currentFragment instanceof com.tencent.firevideo.modules.player.Releasable) {
            LogUtils.logInfoFormat("HomeActivity", "isFullScreen,forceOnBackPressed");
            ((com.tencent.firevideo.modules.player.Releasable) currentFragment).release();
        }
    }

    private void updateStatusBarStyle() {
        // Type 2 gets a non-light status bar; every other type gets a light one.
        if (getTabTypeAt(selectedTabIndex) == 2) {
            StatusBarCompat.setLightStatusBar(this, false);
        } else {
            StatusBarCompat.setLightStatusBar(this, true);
        }
    }


    /**
     * Returns -1 when the bar or the view at that index is missing, e.g. before initBottomTab has
     * finished.
     */
    private int getTabTypeAt(int index) {
        return bottomTabView != null && bottomTabView.getTabView(index) != null ? bottomTabView.getTabView(index).getTabType() : -1;
    }

    /**
     * After logout, a login-only tab must not stay selected. A null tab (none selected yet) counts
     * as not safe, so selection moves to the first tab that needs no login, or to 0.
     */
    @Override
    public void onLogoutFinish(boolean success, int errCode, int errPrompt) {
        // 当前选中的是非登录tab，不用做任何更改
        TabItem selectedTab = MiscUtils.getOrNull(tabItems, selectedTabIndex);
        if (isNonLoginTab(selectedTab)) {
            return;
        }
        // 选定非登录的第一个tab
        int index = Collections2.indexOf(tabItems, item -> isNonLoginTab(item));
        selectTab(index == -1 ? 0 : index);
    }

    private boolean isNonLoginTab(TabItem tab) {
        if (tab == null) {
            return false;
        }
        return !isLoginTabType(tab.type);
    }

    /**
     * Fragments are hidden and shown, not replaced, so each tab keeps its state. Lifecycle and
     * visibility callbacks are called by hand because hide and show do not trigger them.
     */
    private void showFragment(int tabIndex, boolean handleReport) {
        LogUtils.logDebugFormat("HomeActivity", "showFragment,tabIndex=" + tabIndex);
        try {
            if (isFinishing()) {
                return;
            }
            Fragment newFragment = getOrCreateFragment(tabIndex);
            if (newFragment == null) {
                return;
            }
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction tx = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(false);
                currentFragment.onPause();
                tx.hide(currentFragment);
                LogUtils.logDebugFormat("HomeActivity", "hide previous fragment=" + currentFragment.hashCode());
            }

            // Tag made from class name and index, e.g. "HomeTabFragment0", so the manager can tell
            // whether this tab's fragment was already added.
            String tag = newFragment.getClass().getSimpleName() + tabIndex;

            if (fragmentManager.findFragmentByTag(tag) == null) { //判断fragment是否被添加过
                tx.add(R.id.vn, newFragment, tag);
                LogUtils.logDebugFormat("HomeActivity", "add new  fragment=" + newFragment.hashCode());
            } else {
                tx.show(newFragment);
                // A profile fragment shown again requests its data so it is not stale.
                if (newFragment instanceof UserNewFragment) {
                    ((UserNewFragment) newFragment).requestPersonalData();
                }
                LogUtils.logDebugFormat("HomeActivity", "show fragment=" + newFragment.hashCode());
            }

            // 点击切换时设置上报参数
            if (handleReport && newFragment instanceof CommonFragment) {
                // Only tab clicks pass handleReport=true, so the fragment's entry report gets the
                // one-based position of the clicked tab.
                String reportData = buildTabReportData(String.valueOf(tabIndex + 1));
                ((CommonFragment) newFragment).setEnterParams(reportData, null, null);
            }

            newFragment.onResume();
            // 当页面切换的时候，需要page的UserVisibleHint需要及时的改变，不同于列表页的滑动切换，因此需要在此同步调用setUserVisibleHint
            newFragment.setUserVisibleHint(true);
            // commitAllowingStateLoss lets switches after onSaveInstanceState go through;
            // executePendingTransactions applies them at once before currentFragment and the
            // channel index are updated.
            tx.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            currentFragment = newFragment;

            updateCurrentTabIndex();
            // A HomeTabFragment shown for the first time runs the one-shot pending action here, if
            // the splash has ended.
            runPendingFragmentAction();

        } catch (IllegalStateException e) {
            // An IllegalStateException from the transaction is logged and the switch is dropped,
            // so currentFragment stays the previous fragment.
            LogUtils.logInfoFormat("HomeActivity", "HomeActivity -> showFragment exception = " + e.toString());
        }
    }

    /**
     * Returns null for indices outside 0..6; otherwise it creates the fragment from the tab item
     * once and caches it for later switches.
     */
    private Fragment getOrCreateFragment(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabFragments.length) {
            return null;
        }
        Fragment fragment = tabFragments[tabIndex];
        if (fragment == null) {
            fragment = FragmentFactory.createTabFragment(tabItems.get(tabIndex));
            tabFragments[tabIndex] = fragment;
        }
        return fragment;
    }

    public void updateCurrentTabIndex() {
        currentTabPosition = getCurrentChannelIndex();
    }

    public int getCurrentChannelIndex() {
        return currentFragment instanceof HomeTabFragment ? ((HomeTabFragment) currentFragment).getCurrentTabIndex() : -1;
    }

    /**
     * Only a HomeTabFragment can switch channels; for other fragments nothing happens.
     */
    private void switchChannelId(String channelId, boolean scrollToTop) {
        LogUtils.logDebugFormat("HomeActivity", "switchChannelId=%s", channelId);
        if (currentFragment instanceof HomeTabFragment) {
            HomeTabFragment homeTabFragment = (HomeTabFragment) currentFragment;
            homeTabFragment.selectChannel(channelId, true);
            if (scrollToTop) {
                homeTabFragment.scrollToTop(0);
            }
        }
    }

    @Override
    protected Pausable getProgressVolumeInterface() {
        // Volume and progress keys go to the HomeTabFragment's parent fragment when it can pause;
        // otherwise the superclass decides.
        if (currentFragment instanceof HomeTabFragment) {
            CommonFragment fragment = ((HomeTabFragment) currentFragment).getParentCommonFragment();
            if (fragment instanceof Pausable) {
                return (Pausable) fragment;
            }
        }
        return super.getProgressVolumeInterface();
    }


    // 处理回调，分发给当前的currentFragment
    @Override
    public void onPopupShow(Fragment fragment) {
        super.onPopupShow(fragment);
        if (currentFragment instanceof PopupCallback) {
            ((PopupCallback) currentFragment).onPopupShow(fragment);
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        super.onPopupClose(fragment);
        if (currentFragment instanceof PopupCallback) {
            ((PopupCallback) currentFragment).onPopupClose(fragment);
        }
    }

    @Override
    public void setFullScreenModel(boolean isFullScreen) {
        super.setFullScreenModel(isFullScreen);
        // Full screen removes the content's bottom margin, the bar shadow and the tab bar, and
        // tells the presenter that playback is full screen.
        updateBottomMargin(isFullScreen);
        if (isFullScreen) {
            bottomBarShadow.setVisibility(View.GONE);
        } else {
            bottomBarShadow.setVisibility(View.VISIBLE);
        }

        bottomTabView.setTabBarHidden(isFullScreen);
        updateFullScreenVisibility();

        // 记录播放状态
        homeLifecycleDispatcher.setPlaying(isFullScreen);
    }

    private void updateBottomMargin(boolean isFullScreen) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        if (isFullScreen) {
            layoutParams.bottomMargin = 0;
        } else {
            // Outside full screen the margin keeps content above the bottom tab bar.
            layoutParams.bottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.gh);
        }
        contentContainer.setLayoutParams(layoutParams);
    }

    private void updateFullScreenVisibility() {
        // Can run from onResume; returns early if the view is not set.
        if (tabHostContainer == null) {
            return;
        }
        if (isFullScreenModel()) {
            tabHostContainer.setVisibility(View.GONE);
        } else {
            tabHostContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        // The recycler view used for shared-element transitions comes from the current fragment
        // when it is one of these two types.
        if (currentFragment instanceof HomeTabFragment) {
            return ((HomeTabFragment) currentFragment).getCurrentRecyclerView();
        }
        if (currentFragment instanceof ChannelFragment) {
            return ((ChannelFragment) currentFragment).getRefreshView();
        }
        return super.getTransitionRecyclerView();
    }

    @Override
    public void onEnterSharedElementsEnd(int sharedPosition) {
        if (currentFragment instanceof HomeTabFragment) {
            ((HomeTabFragment) currentFragment).onSharedElementsEnd();
        }
    }

    @Override
    public int getScrollOffset() {
        // The offset is a layout dimension plus the status bar height.
        return AppUiUtils.getDimenPixelSize(R.dimen.gi) + AppUiUtils.getStatusBarHeight();
    }

    @Override
    protected boolean canSlideBack() {
        // Swipe-to-go-back is turned off for this screen.
        return false;
    }

    private void runPendingFragmentAction() {
        // Waits while the splash is showing; onContentShown calls this again when it ends.
        if (!isSplashShowing() && pendingFragmentRunnable != null) {
            pendingFragmentRunnable.run();
        }
    }

    private boolean isSplashShowing() {
        return advertSplashManager.getState() == AdvertSplashManager.State.SHOWING;
    }

    /**
     * Sends the position to every cached HomeTabFragment, not only the visible one.
     */
    public void dispatchToAllChannels(int index) {
        if (tabFragments == null) {
            return;
        }
        for (Fragment fragment : tabFragments) {
            if (fragment instanceof HomeTabFragment) {
                HomeTabFragment homeTabFragment = (HomeTabFragment) fragment;
                homeTabFragment.dispatchPosition(index);
            }
        }
    }

    /**
     * What index means depends on the fragment: a position for HomeTabFragment, a refresh type for
     * ChannelFragment, and a value for VideoFlowFragment that is used once it is visible.
     */
    public void dispatchToCurrentFragment(int index) {
        if (currentFragment instanceof HomeTabFragment) {
            HomeTabFragment homeTabFragment = (HomeTabFragment) currentFragment;
            homeTabFragment.dispatchPosition(index);
        } else if (currentFragment instanceof ChannelFragment) {
            ChannelFragment channelFragment = (ChannelFragment) currentFragment;
            channelFragment.refreshWithType(index);
        } else {
            if (currentFragment instanceof VideoFlowFragment) {
                VideoFlowFragment videoFlowFragment = (VideoFlowFragment) currentFragment;
                videoFlowFragment.refreshWhenVisible(index);
            }
        }
    }

    @Override
    protected boolean forceScreenPortraitWhenExceptionIn() {
        return true;
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.eq;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * 初始化底部tab，只执行一次
     */
    public void initBottomTab() {
        // The null check inside the lock makes a second caller return once the first has finished.
        synchronized (tabViewLock) {
            if (bottomTabView != null) {
                return;
            }

            bottomTabView = (com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView) pageContainer.findViewById(R.id.vq);
            bottomBarShadow = pageContainer.findViewById(R.id.vp);

            // Tab items are loaded from ChannelListManager only on the first build; this list is
            // what findTabIndexByType and getOrCreateFragment index into.
            if (tabItems == null) {
                tabItems = com.tencent.firevideo.modules.home.manager.ChannelListManager.getInstance().getTabItems();
                //预创建videoflowfragment
                if (!actionParams.isVideoFlowPage) {
                    VideoFlowTabPreloadManager.getInstance().preloadTab(this, tabItems);
                }
            }

            ReportUtil2.reportElementId(bottomTabView, "bottom_function");
            ReportUtil2.reportElementParams(bottomTabView,
                    com.tencent.firevideo.modules.home.manager.ChannelListManager.getInstance().getReportInfos());
            ReportUtil2.setNonePolicy(bottomTabView);

            bottomTabView.initTabs(tabItems);
            // A tab click reports its one-based position and then switches with handleReport on.
            bottomTabView.setOnTabClickListener(tabIndex -> {
                reportTabClick(String.valueOf(tabIndex + 1));
                selectTabIndex(tabIndex, true);
            });
            tabViewRegistry.setView(bottomTabView);
            initTabPlaceholder();

            // Routing the intent on the main thread after this point means tab lookups see the
            // loaded items and the bar view.
            FireApplication.postToMainThread(() ->
                    handleIntent(HomeActivity.this.getIntent())
            );
        }
    }

    private void initTabPlaceholder() {
        tabPlaceholderView = LayoutInflater.from(this).inflate(R.layout.c6, null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublishInvokePluginHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Pendant data is loaded here from onResume or onContentShown, only once the splash is no
     * longer showing.
     */
    private void resumeTabLayout() {
        if (homeViewController != null) {
            homeViewController.loadPendantData();
        }
    }

    private void updateTabBackground(int tabType) {
        if (bottomTabView == null) {
            LogUtils.logDebug("HomeActivity", "TabView update failed,mTabView is null ");
            return;
        }

        // Type 2 gets a solid bar background and no shadow; other types get a transparent bar with
        // the shadow.
        if (tabType == 2) {
            bottomBarShadow.setVisibility(View.GONE);
            bottomTabView.setBackgroundColor(tabSelectedBgColor);
        } else {
            bottomBarShadow.setVisibility(View.VISIBLE);
            bottomTabView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    public View getTabPlaceholderView() {
        return tabPlaceholderView;
    }

    //红点后台逻辑相关
    @Override
    public void onBottomRefreshStart() {
        // Starts tab 0's animation once per refresh; onBottomRefreshEnd shows its normal icon again.
        if (selectedTabIndex == 0 && !tabAnimating) {
            tabAnimating = true;
            bottomTabView.startPagAnimationAt(0);
        }
    }

    @Override
    public void onBottomRefreshEnd() {
        // Without a started animation there is nothing to reset, so the icon is left as it is.
        if (tabAnimating) {
            tabAnimating = false;
            bottomTabView.showNormalIconAt(0);
        }
    }

    @Override
    public void showBottomRefreshIcon() {
        bottomTabView.showHighlightIconAt(0);
    }

    @Override
    public void onLoginCancel(boolean isLoginIn, int loginType) {
        // Both login callbacks only pass the result to LoginNotifier with this activity as
        // context.
        LoginNotifier.notifyLoginResult(this, isLoginIn, loginType);
    }

    @Override
    public void onLoginFinish(boolean isLoginIn, int loginType, int errorCode, String expiredToken) {
        LoginNotifier.notifyLoginResultWithMessage(this, isLoginIn, loginType, errorCode, expiredToken);
    }

    @Override
    protected boolean supportFixBadToken() {
        return true;
    }
}
