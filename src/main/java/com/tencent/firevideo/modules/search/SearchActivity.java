/*
 * Search screen that switches among three stacked containers. The first is a home page, holding
 * either the search home list or a tips fragment as chosen by remote config; the other two are a
 * tabbed detailed-results view and a smart-results view. The SearchBoxView drives the screen
 * through listener callbacks: typing a query enters smart mode and clearing returns home. A
 * SearchEvent from the global event bus enters detailed mode with a new tab fragment. switchMode
 * keeps the mode field in step with container visibility and with each fragment's user-visible
 * hint.
 */
package com.tencent.firevideo.modules.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.SharedElementCallback;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.firevideo.modules.search.fragment.SearchAllFragment;
import com.tencent.firevideo.modules.search.fragment.SearchListFragment;
import com.tencent.firevideo.modules.search.fragment.SearchSmartFragment;
import com.tencent.firevideo.modules.search.fragment.SearchTabFragment;
import com.tencent.firevideo.modules.search.view.SearchBoxView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends CommonActivity implements SearchBoxView.SearchBoxListener {

    private SearchBoxView searchBox;
    private String keyword;
    private String hotWord;
    private String filterValue;
    /**
     * Set in onBackPressed. Once true, the shared-element end callback stops showing the keyboard.
     */
    private boolean backPressed;
    /**
     * Read from RemoteConfig in readIntent. True selects the home-list fragment in container h4;
     * false selects the tips fragment in h3 and also triggers a hot-words refresh.
     */
    private boolean showOldSearchOrigin = true;

    // 搜索模式
    private static final int MODE_HOME = 0;     // 搜索首页
    private static final int MODE_SEARCH = 1;   // 详细搜索结果
    private static final int MODE_SMART = 2;    // 智能搜索结果
    /**
     * Only switchMode changes this. Back-key, box-click, popup, transition-view and volume
     * handling all consult it.
     */
    private int mode = MODE_HOME;

    /**
     * Holds whichever home fragment was chosen. Only one of homeFragment and tipsFragment is ever
     * created; the other stays null.
     */
    private FrameLayout allContainer;
    private SearchListFragment homeFragment;
    private SearchAllFragment tipsFragment;

    private FrameLayout listContainer;
    /**
     * Replaced by a new instance on every SearchEvent. After leaving detailed mode it is kept,
     * only hidden and marked not visible.
     */
    private SearchTabFragment tabFragment;

    private FrameLayout smartContainer;
    /**
     * Created on the first query and reused afterwards through updateKeyword.
     */
    private SearchSmartFragment smartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        closePendingTransition();
        SharedElementTransitionUtils.applyInflatedEnterTransition(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        // readIntent must run before initViews, because initViews passes hotWord to the box and
        // initFragments relies on showOldSearchOrigin. Bus registration must precede
        // postSearchEvent so this activity's own onSearchEvent can receive the keyword from the
        // action URL.
        readIntent();
        initViews();
        GlobalEventBus.register(this);
        postSearchEvent();

        // With transitions supported, the keyboard is shown only when the shared-element animation
        // ends, and only if back has not been pressed by then. Otherwise it is shown at once.
        // setSearchBoxVisible can still refuse under remote config.
        if (SharedElementTransitionUtils.supportsTransition()) {
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                               List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    if (!backPressed) {
                        setSearchBoxVisible(true);
                    }
                }
            });

        } else {
            setSearchBoxVisible(true);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return MiscUtils.getColorSafe(R.color.n);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside full screen, back in a results mode clears the search box and is consumed
        // instead of closing the activity. In home mode or full screen the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFullScreenModel() && mode != MODE_HOME) {
            searchBox.clearSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        super.onPopupShow(fragment);
        // Popup notifications reach the tab fragment only while detailed results are showing.
        if (mode == MODE_SEARCH && tabFragment != null) {
            tabFragment.onPopupShow(fragment);
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        super.onPopupClose(fragment);
        if (mode == MODE_SEARCH && tabFragment != null) {
            tabFragment.onPopupClose(fragment);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a SearchStateEvent with false on every pause; this class never posts one with
        // true.
        GlobalEventBus.post(new SearchStateEvent(false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard (hiding is never blocked by the remote-config check), then detaches
        // from the bus and from the search box's own registrations.
        setSearchBoxVisible(false);
        GlobalEventBus.unregister(this);
        if (searchBox != null) {
            searchBox.unregister();
        }
    }

    @Override
    public void onBoxClicked() {
        // In a results mode, a tap on the box clears the search. On the home page it hides the
        // keyboard and leaves the activity.
        if (mode != MODE_HOME) {
            searchBox.clearSearch();
        } else {
            setSearchBoxVisible(false);
            onBackPressed();
        }
    }

    @Override
    public void onCleared() {
        // 退出搜索结果，回到搜索首页
        if (mode != MODE_HOME) {
            switchMode(MODE_HOME);
        }
    }

    @Override
    public void onSearch(String keyword, String tips) {
        // The mode is switched first so the smart container is visible. showSmartFragment then
        // either creates the fragment or reuses it with the new keyword.
        switchMode(MODE_SMART);
        showSmartFragment(keyword, tips);
    }

    @Override
    public void onBackPressed() {
        // Recorded before super.onBackPressed so a later onSharedElementEnd does not raise the
        // keyboard.
        backPressed = true;
        super.onBackPressed();
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        if (event == null) {
            return;
        }
        // Every event builds a new tab fragment. This holds even when already in detailed mode,
        // where switchMode returns early and leaves visibility as it is.
        switchMode(MODE_SEARCH);
        showTabFragment(event.keyword, event.searchType, event.clientData);
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        // Only detailed mode exposes a list for transitions; every other mode returns null.
        if (mode == MODE_SEARCH && tabFragment != null) {
            return tabFragment.getCurrentRefreshView();
        }
        return null;
    }

    @Override
    protected Pausable getProgressVolumeInterface() {
        if (mode == MODE_SEARCH && tabFragment != null) {
            // In detailed mode, the tab fragment's parent fragment supplies the Pausable. Other
            // modes fall back to the default.
            return (Pausable) tabFragment.getParentCommonFragment();
        }
        return super.getProgressVolumeInterface();
    }

    @Override
    public void setFullScreenModel(boolean isFullScreenModel) {
        super.setFullScreenModel(isFullScreenModel);
        // The box is hidden while in full screen. In that state onKeyDown also skips its
        // results-mode back handling.
        if (isFullScreenModel) {
            searchBox.setVisibility(View.GONE);
        } else {
            searchBox.setVisibility(View.VISIBLE);
        }
    }

    private void readIntent() {
        if (getIntent() != null) {
            // keyword and filterValue come only from an action URL whose route path is exactly
            // "Search". hotWord is read as a plain extra whatever the URL says.
            String actionUrl = getIntent().getStringExtra("actionUrl");
            String home = ActionManager.getRoutePath(actionUrl);
            if (!TextUtils.isEmpty(home) && home.equals("Search")) {
                HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
                if (params != null) {
                    keyword = params.get("keyword");
                    filterValue = params.get("filterValue");
                }
            }
            hotWord = getIntent().getStringExtra("hotWord");
        }
        // Read even when there is no intent, so initFragments always has a decided value.
        showOldSearchOrigin = RemoteConfig.showOldSearchOrigin();
        if (!showOldSearchOrigin) {
            // 查询最新的热词
            SearchHotWordsManager.getInstance().refresh();
        }
    }

    private void postSearchEvent() {
        if (!TextUtils.isEmpty(keyword)) {
            // A non-empty keyword from the action URL is posted with search type 5. Besides this
            // activity, SearchHistoryManager subscribes to SearchEvent and records the keyword.
            GlobalEventBus.post(new SearchEvent(keyword, 5));
        }
    }

    private void initViews() {
        // switchMode dereferences the box and all three containers. They must therefore be set
        // before the first mode change, which postSearchEvent can trigger right after.
        initSearchBox();
        initFragments();
        initListContainer();
        initSmartContainer();
    }

    private void initSearchBox() {
        searchBox = findViewById(R.id.h2);
        searchBox.setOnSearchBoxListener(this);
        searchBox.setHotWord(hotWord);
    }

    private void initFragments() {
        FragmentTransaction adt = getSupportFragmentManager().beginTransaction();

        // Only one home fragment is created; the other field stays null, which is why switchMode
        // checks both for null.
        if (showOldSearchOrigin) {
            allContainer = findViewById(R.id.h4);
            homeFragment = FragmentFactory.createSearchHomeFragment();
            homeFragment.setUserVisibleHint(true);
            adt.replace(R.id.h4, homeFragment);
        } else {
            allContainer = findViewById(R.id.h3);
            tipsFragment = FragmentFactory.createSearchTipsFragment();
            tipsFragment.setUserVisibleHint(true);
            adt.replace(R.id.h3, tipsFragment);
        }

        allContainer.setVisibility(View.VISIBLE);
        ReportUtil2.setPageId(allContainer, "page_search");
        ReportHelper.deliverPageParams(getIntent(), new Bundle());

        // commitAllowingStateLoss commits even after state has been saved, accepting that this
        // transaction may be lost on restore.
        adt.commitAllowingStateLoss();
    }

    private void initListContainer() {
        listContainer = findViewById(R.id.h5);
        // Both results containers start hidden, so only the home container is visible after
        // start-up.
        listContainer.setVisibility(View.GONE);
    }

    private void initSmartContainer() {
        smartContainer = findViewById(R.id.h6);
        smartContainer.setVisibility(View.GONE);
        ReportUtil2.setPageId(smartContainer, "page_search_input");
    }

    private void showTabFragment(String key, int searchType, String clientData) {
        Bundle args = new Bundle();
        args.putString("keyword", key);
        args.putString("filterValue", filterValue);
        args.putInt("searchType", searchType);
        args.putString("client_data", clientData);
        // A fresh fragment replaces the previous one in h5 on each call. Its arguments carry the
        // keyword, the filterValue taken from the action URL, the search type and the client data.
        tabFragment = FragmentFactory.createSearchTabFragment(args);
        tabFragment.setUserVisibleHint(true);

        FragmentTransaction adt = getSupportFragmentManager().beginTransaction();
        adt.replace(R.id.h5, tabFragment);
        adt.commitAllowingStateLoss();
    }

    private void showSmartFragment(String key, String tips) {
        // Once created, the smart fragment is kept and only given the new keyword and tips. On
        // first creation the tips travel under the client_data argument key.
        if (smartFragment != null) {
            smartFragment.updateKeyword(key, tips);
            return;
        }

        Bundle args = new Bundle();
        args.putString("keyword", key);
        args.putString("client_data", tips);
        smartFragment = FragmentFactory.createSearchResultFragment(args);
        smartFragment.setUserVisibleHint(true);

        FragmentTransaction adt = getSupportFragmentManager().beginTransaction();
        adt.replace(R.id.h6, smartFragment);
        adt.commitAllowingStateLoss();
    }

    private void switchMode(int newMode) {
        // A request for the current mode does nothing, so visibility and hints change only on a
        // real switch.
        if (newMode == mode) {
            return;
        }

        mode = newMode;
        // The box gets the results background only in detailed mode.
        searchBox.setSearchBackground(newMode == MODE_SEARCH);

        // Home mode raises the keyboard, subject to remote config, shows the home container and
        // marks only the home fragment visible. The smart fragment's items are cleared whenever
        // home or detailed mode is entered.
        if (newMode == MODE_HOME) {
            setSearchBoxVisible(true);
            allContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            smartContainer.setVisibility(View.GONE);

            if (tabFragment != null) {
                tabFragment.setUserVisibleHint(false);
            }
            if (smartFragment != null) {
                smartFragment.setUserVisibleHint(false);
                smartFragment.clearItems();
            }
            if (homeFragment != null) {
                homeFragment.setUserVisibleHint(true);
            }
            if (tipsFragment != null) {
                tipsFragment.setUserVisibleHint(true);
            }

        } else if (newMode == MODE_SEARCH) {
            // The tab fragment's hint is not set here because showTabFragment sets it on the new
            // instance right after this call.
            allContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            smartContainer.setVisibility(View.GONE);

            if (homeFragment != null) {
                homeFragment.setUserVisibleHint(false);
            }
            if (tipsFragment != null) {
                tipsFragment.setUserVisibleHint(false);
            }
            if (smartFragment != null) {
                smartFragment.setUserVisibleHint(false);
                smartFragment.clearItems();
            }

        } else {
            // On the first query the smart fragment is still null here. onSearch creates it after
            // this switch and sets its hint then.
            allContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            smartContainer.setVisibility(View.VISIBLE);

            if (homeFragment != null) {
                homeFragment.setUserVisibleHint(false);
            }
            if (tipsFragment != null) {
                tipsFragment.setUserVisibleHint(false);
            }
            if (tabFragment != null) {
                tabFragment.setUserVisibleHint(false);
            }
            if (smartFragment != null) {
                smartFragment.setUserVisibleHint(true);
            }
        }
    }

    private void setSearchBoxVisible(boolean visible) {
        // Remote config can block showing the keyboard, but hiding is always allowed. A null box
        // is ignored.
        if (visible && RemoteConfig.hideSearchInputMethod()) {
            return;
        }

        if (searchBox != null) {
            searchBox.setKeyboardVisible(visible);
        }
    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.n;
    }
}
