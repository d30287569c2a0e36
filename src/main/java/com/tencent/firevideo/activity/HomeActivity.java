/*
 * Runs the bottom-tab home screen: four tab fragments are created lazily, kept in a per-tab array,
 * and swapped by hiding the old one and adding or showing the new one in a single container. A tab
 * is chosen from an "actionUrl" intent extra (on create and on every new intent), from a tap on
 * the bottom bar, or defaults to the first tab. Other action URLs are handed on to ActionManager.
 * The currently shown fragment receives back presses, key events, page show and hide, bottom-page
 * events and pull-to-refresh lookups. Activity results go to a listener list that exists from
 * onCreate to onDestroy.
 */
package com.tencent.firevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.statusbar.util.StatusBarUtils;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityResultListener;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.bottompage.BottomPageManager;
import com.tencent.firevideo.fragment.CommonFragment;
import com.tencent.firevideo.fragment.HomeFragmentFactory;
import com.tencent.firevideo.fragment.KeyEventFragment;
import com.tencent.firevideo.fragment.home.HomeRecommendFragment;
import com.tencent.firevideo.fragment.home.HomeYooFragment;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.publish.PublishLauncher;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.LogUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.home.HomeBottomTabView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用的主页Activity(有底部按钮栏的界面)
 */
public class HomeActivity extends CommonActivity implements BottomPageManager.BottomPageListener {

    /**
     * Set up in initViews; switchTab relies on it, so it must exist before any tab is selected.
     */
    private HomeBottomTabView bottomTabView;
    private FragmentManager fragmentManager;
    /**
     * One slot per tab index 0..3, filled by getFragment or, for restored fragments, by
     * onAttachFragment; a filled slot is reused rather than recreated.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * The fragment last shown by showFragment (or a restored visible one), which receives
     * forwarded events; null until a tab is first shown.
     */
    private Fragment currentFragment;
    /**
     * -1 means no tab selected yet, which is what lets initDefaultTab tell whether the intent
     * already picked a tab.
     */
    private int currentTab = -1;
    /**
     * Channel parameters taken from a "HomeTab" action URL; they are passed to HomeFragmentFactory
     * when a tab fragment is first built.
     */
    private String channelId = "";
    private String channelName = "";
    /**
     * Created in onCreate and set to null in onDestroy, so onActivityResult only dispatches while
     * the activity is alive.
     */
    private List<ActivityResultListener> activityResultListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate so whatever it sets up is in place before the base
        // class creates the activity.
        preCreate();
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, 0x00000000);
        AppInitializer.onHomeCreate();
        // Views must exist before handleIntent, because selecting a tab updates bottomTabView.
        initViews();
        // The intent is handled before the default tab so a requested tab wins; e.g.
        // tabName=HomeMe selects tab 3 and initDefaultTab then sees currentTab != -1 and does
        // nothing.
        handleIntent(getIntent());
        initDefaultTab();

        initActivityResultListeners();
    }

    @Override
    protected int getWindowBackgroundColor() {
        return 0;
    }

    @Override
    protected void applyWindowBackground() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Storing the new intent keeps later getIntent() calls consistent with the action
            // being handled here.
            setIntent(intent);
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            handleActionUrl(actionUrl);
        }
    }

    /**
     * Only "HomeTab" URLs are handled here; any other non-empty URL is run through
     * ActionManager.doAction.
     */
    public void handleActionUrl(String actionUrl) {
        if (!TextUtils.isEmpty(actionUrl)) {
            String actionName = ActionManager.getAction(actionUrl);
            if (TextUtils.equals("HomeTab", actionName)) {
                // Defaults to the first tab, so an unknown tabName such as "Other" still selects
                // tab 0.
                int index = 0;
                HashMap<String, String> params = ActionManager.parseParams(actionUrl);
                if (CollectionUtils.isNotEmpty(params)) {
                    String tabName = params.get("tabName");
                    //保存频道页相关参数，子Fragment创建的时候赋值，防止跳转到频道页，传递的是默认参数
                    this.channelId = params.get("channelId");
                    channelName = params.get("channelName");

                    if (tabName != null) {
                        switch (tabName) {
                            case "HomeRecommend":
                                index = 0;
                                break;
                            case "HomeYoo":
                                index = 1;
                                break;
                            case "HomeMsg":
                                index = 2;
                                break;
                            case "HomeMe":
                                index = 3;
                                break;
                        }
                        // selectTab only runs when tabName is present; without it the current tab
                        // stays and only the channel is applied.
                        selectTab(index);
                    }
                    // Has an effect only if the fragment now showing is the recommend fragment.
                    setChannel(this.channelId, channelName);
                }
            } else {
                ActionManager.doAction(actionUrl, this, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppInitializer.onHomeResume();
        com.tencent.firevideo.task.home.HomeTaskManager.getInstance().onHomeResume();

        // The static flag is set only when the idle handler actually runs, so the deferred work
        // happens once per process after the first idle moment.
        if (!ResumeIdleHandler.sIdleHadExe) {
            Looper.myQueue().addIdleHandler(new ResumeIdleHandler(this));
        }
        // Bottom-page callbacks are registered only between onResume and onPause.
        BottomPageManager.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BottomPageManager.removeListener(this);
    }

    /**
     * Re-registers fragments the system restores into the activity, so the cache is not filled
     * twice. Only the recommend and Yoo fragments are matched; restored ones that were not visible
     * are hidden again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragments[0] == null && fragment instanceof HomeRecommendFragment) {
            fragments[0] = fragment;
            if (fragment.getUserVisibleHint()) {
                this.currentFragment = fragment;
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
        if (fragments[1] == null && fragment instanceof HomeYooFragment) {
            fragments[1] = fragment;
            if (fragment.getUserVisibleHint()) {
                this.currentFragment = fragment;
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        clearActivityResultListeners();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The Yoo fragment may consume the back press. Otherwise AppInitializer.onAppBack is
        // called, and super.onBackPressed is never called here.
        if (currentFragment instanceof HomeYooFragment) {
            if (!((HomeYooFragment) currentFragment).handleBackPressed()) {
                AppInitializer.onAppBack();
            }
        } else {
            AppInitializer.onAppBack();
        }
    }

    private void initViews() {
        setContentView(R.layout.df);

        bottomTabView = (HomeBottomTabView) findViewById(R.id.rm);
        bottomTabView.setOnTabClickListener(new HomeBottomTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Report ids are 1-based: tapping tab index 0 reports "1".
                reportTabClick(String.valueOf(index + 1));
                // Tapping the tab that is already showing does not switch, because switchTab
                // ignores the same index. Instead it refreshes the recommend or Yoo page.
                if (index == 0 && currentTab == index && currentFragment instanceof HomeRecommendFragment) {
                    ((HomeRecommendFragment) currentFragment).refresh();
                }
                if (currentTab == 1 && index == 1) {
                    // The enter time is reset on a re-tap as well as on a real switch to tab 1.
                    HomeYooFragment.sEnterTime = System.currentTimeMillis();
                    ((HomeYooFragment) currentFragment).refresh();
                }
                switchTab(index, true);
            }

            @Override
            public void onPublishTabClick() {
                // The publish button is reported with item id "99" instead of a tab number and
                // then starts the publish flow with that same action string.
                String action = buildTabAction("99");
                ReportManager.reportAction(action);
                PublishLauncher.startPublish(HomeActivity.this, action);
            }
        });
    }

    private void reportTabClick(String tabId) {
        String action = buildTabAction(tabId);
        ReportManager.reportAction(action);
    }

    /**
     * Builds the click-report string shared by tab taps, the publish button and fragment report
     * params; only the item id varies.
     */
    private String buildTabAction(String tabId) {
        return ReportBuilder.create()
                .setModuleId("97")
                .setItemId(tabId)
                .setActionId(100201)
                .setType(1)
                .build();
    }

    private void initDefaultTab() {
        if (currentTab == -1) {
            // 底部按钮tab默认初始为0
            selectTab(0);
        }
    }

    /**
     * Selection from code, not from a tap, so no report params are pushed to the fragment.
     */
    private void selectTab(int index) {
        switchTab(index, false);
    }

    private void switchTab(int index, boolean isClick) {
        // Re-selecting the current index is a no-op, which is why re-taps are handled in
        // onTabClick.
        if (currentTab != index) {
            currentTab = index;
            bottomTabView.setSelectTab(currentTab);
            if (currentTab == 1) {
                HomeYooFragment.sEnterTime = System.currentTimeMillis();
            }
            showFragment(index, isClick);
        }
    }

    /**
     * Hides the current fragment and shows the one for type. A fragment is added under the tag
     * "<simple class name><type>" (e.g. "HomeYooFragment1") the first time it is shown, and shown
     * again on later visits. The outgoing fragment gets onPause and the incoming one onResume by
     * hand, since hide/show alone does not call them.
     */
    private void showFragment(int type, boolean isClick) {
        try {
            // Skipped once the activity is finishing, so no transaction is started on a closing
            // activity.
            if (!isFinishing()) {
                Fragment fragment = getFragment(type);
                if (fragment != null) {
                    if (fragmentManager == null) {
                        fragmentManager = getSupportFragmentManager();
                    }
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        currentFragment.setUserVisibleHint(false);
                        currentFragment.onPause();
                        ft.hide(currentFragment);
                    }
                    String tag = fragment.getClass().getSimpleName() + type;
                    // The tag lookup decides add versus show. A fragment built ahead of time by
                    // getFragment, but never added, falls into the add branch.
                    if (fragmentManager.findFragmentByTag(tag) == null) {
                        ft.add(R.id.it, fragment, tag);
                    } else {
                        fragment.onResume();
                        ft.show(fragment);
                    }
                    //点击tab切换时，更新页面的上报信息
                    if (isClick && fragment instanceof CommonFragment) {
                        String action = buildTabAction(String.valueOf(type + 1));
                        ((CommonFragment) fragment).updateReportParams(action, null, null);
                    }
                    fragment.setUserVisibleHint(true);
                    // State loss is tolerated so a tab switch after onSaveInstanceState does not
                    // throw.
                    ft.commitAllowingStateLoss();
                    // Runs the transaction now so the fragment is attached before it becomes
                    // currentFragment and receives forwarded calls.
                    fragmentManager.executePendingTransactions();
                    currentFragment = fragment;
                }
            }
        } catch (IllegalStateException e) {
            // On an IllegalStateException currentFragment keeps its old value, because the
            // assignment above it is skipped.
            LogUtils.log("HomeActivity", "HomeActivity -> showFragment exception = " + e.toString());
        }
    }

    /**
     * Returns null for any index outside 0..3; otherwise returns the cached fragment, creating and
     * caching one with the current channel values on first use.
     */
    private Fragment getFragment(int type) {
        Fragment fragment = null;
        if (type >= 0 && type < 4) {
            fragment = fragments[type];
            if (fragment == null) {
                fragment = HomeFragmentFactory.create(type, channelId, channelName);
                fragments[type] = fragment;
            }
        }
        return fragment;
    }

    /**
     * Channel values are stored and forwarded only when the recommend fragment is showing;
     * otherwise both the fields and the fragment are left as they were.
     */
    private void setChannel(String sectionId, String sectionName) {
        if (currentFragment instanceof HomeRecommendFragment) {
            this.channelId = sectionId;
            channelName = sectionName;
            ((HomeRecommendFragment) currentFragment).switchChannel(sectionId, sectionName);
        }
    }

    /**
     * Passes the key to the recommend page's inner fragment when it supports key events. Its
     * return value is ignored and the default handling always follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof HomeRecommendFragment) {
            CommonFragment fragment = ((HomeRecommendFragment) currentFragment).getCurrentFragment();
            if (fragment instanceof KeyEventFragment) {
                ((KeyEventFragment) fragment).onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deferred work run once the main queue goes idle after resume. The weak reference keeps a
     * queued handler from holding a destroyed activity. It returns false in every case, so the
     * queue drops it after one run.
     */
    private static class ResumeIdleHandler implements MessageQueue.IdleHandler {

        private static boolean sIdleHadExe = false;
        private WeakReference<HomeActivity> mActivityReference;

        private ResumeIdleHandler(HomeActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public boolean queueIdle() {
            HomeActivity activity = mActivityReference.get();
            if (activity == null) {
                return false;
            }
            sIdleHadExe = true;
            com.tencent.firevideo.helper.permission.PermissionHelper.getInstance()
                    .requestPermissions(activity,
                            (com.tencent.firevideo.helper.permission.PermissionHelper.PermissionCallback) null);
            com.tencent.firevideo.push.PushHelper.init(activity);
            // 预先创建第二个tab的页面
            activity.getFragment(1);
            return false;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Page visibility is forwarded only to the current fragment, and only if it implements
     * PageLifecycleListener.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        Fragment fragment = currentFragment;
        if (fragment instanceof com.tencent.firevideo.manager.page.PageLifecycleListener) {
            ((com.tencent.firevideo.manager.page.PageLifecycleListener) fragment).onPageShow();
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        Fragment fragment = currentFragment;
        if (fragment instanceof com.tencent.firevideo.manager.page.PageLifecycleListener) {
            ((com.tencent.firevideo.manager.page.PageLifecycleListener) fragment).onPageHide();
        }
    }

    @Override
    public PullToRefreshRecyclerView getPullToRefreshView() {
        // Falls back to the base class whenever the recommend tab is not the one showing.
        return currentFragment instanceof HomeRecommendFragment
                ? ((HomeRecommendFragment) currentFragment).getPullToRefreshView()
                : super.getPullToRefreshView();
    }


    @Override
    public void onBottomPageHide() {

    }

    @Override
    public void onBottomPageShow(int dp) {
        if (currentFragment instanceof HomeRecommendFragment) {
            ((HomeRecommendFragment) currentFragment).handleBottomPageShow();
        }
    }

    @Override
    public int getTopBarHeight() {
        // The top bar height is the bar dimension plus the status bar height, since the content
        // extends under a transparent status bar.
        return ViewUtils.getDimensionPixel(R.dimen.ig) + ViewUtils.getStatusBarHeight();
    }

    private void initActivityResultListeners() {
        if (activityResultListeners == null) {
            activityResultListeners = new ArrayList<>();
        }

        // The publish result listener is registered here so results from the publish flow started
        // by the publish tab are dispatched to it.
        activityResultListeners.add(new PublishLauncher.PublishResultListener());
    }

    private void clearActivityResultListeners() {
        if (activityResultListeners != null) {
            activityResultListeners.clear();
            activityResultListeners = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListeners != null) {
            for (ActivityResultListener listener : activityResultListeners) {
                listener.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Each button posts a PublishMessage to PublishMessageBus 3000 ms later. The Handler is bound
     * to the looper of the thread running this click handler.
     */
    public void onTest(View view) {
        switch (view.getId()) {
            // 模拟后台的请求
            case R.id.rn:
                new Handler().postDelayed(() -> com.tencent.firevideo.publish.message.PublishMessageBus.post(
                        new com.tencent.firevideo.publish.message.PublishMessage(10,
                                "", System.currentTimeMillis() + "")), 3000);
                break;
            case R.id.ro:
                new Handler().postDelayed(() -> com.tencent.firevideo.publish.message.PublishMessageBus.post(
                        new com.tencent.firevideo.publish.message.PublishMessage(-20,
                                "", System.currentTimeMillis() + "")), 3000);
                break;

            case R.id.rp:
                new Handler().postDelayed(() -> com.tencent.firevideo.publish.message.PublishMessageBus.post(
                        new com.tencent.firevideo.publish.message.PublishMessage(30,
                                "", "" + com.tencent.firevideo.publish.manager.PublishTaskManager.buildTaskKey(
                                com.tencent.firevideo.component.login.LoginManager.getInstance().getUserId(),
                                "20180722133228"), "20180722133228")), 3000);
                break;

            case R.id.rr:
                new Handler().postDelayed(() -> com.tencent.firevideo.publish.message.PublishMessageBus.post(
                        new com.tencent.firevideo.publish.message.PublishMessage(-10,
                                "", System.currentTimeMillis() + "")), 3000);
                break;
            default:
                break;
        }
    }

}
