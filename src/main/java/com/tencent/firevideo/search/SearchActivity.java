/*
 * Hosts the search screen as two stacked pages in one activity: a home page with a history
 * fragment, and a result page whose fragment is rebuilt for each search. The search box drives the
 * switch between them. Its onSearch records the term in history and swaps in a new result fragment
 * under mode 1, while its onClear sets mode back to 0 and shows the home page again. The mode
 * field is the shared state that back handling, list lookup and pause/resume read to reach the
 * page currently shown. A keyword carried in the launching action URL starts a search as soon as
 * the views are built.
 */
package com.tencent.firevideo.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.fragment.FragmentFactory;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.report.IntentUtils;
import com.tencent.firevideo.search.fragment.SearchHomeFragment;
import com.tencent.firevideo.search.fragment.SearchResultFragment;
import com.tencent.firevideo.search.view.SearchBoxView;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

/**
 * <p>
 * 页面名：搜索页面
 * 包含首页、搜索结果两个页面
 */
public class SearchActivity extends CommonActivity
        implements SearchHomeFragment.OnHomeListener, SearchResultFragment.OnResultListener,
        SearchBoxView.OnSearchBoxListener {

    private FrameLayout historyContainer;
    private SearchBoxView searchBoxView;
    private FrameLayout resultContainer;
    private View homeView;
    private SearchHomeFragment historyFragment;
    private SearchResultFragment resultFragment;
    /**
     * Keyword and filter parsed from the launch URL; keyword only triggers the first search, while
     * filterValue is passed to every result fragment this activity creates.
     */
    private String keyword;
    private String filterValue;
    /**
     * 0 means the home page is shown and 1 the result page; only switchMode writes it.
     */
    private int mode = 0;
    /**
     * Data id of the latest search as passed by the search box; it stays null until the first
     * search, and onReport attaches it to every action report.
     */
    private String reportSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);

        // parseIntent must run first so that keyword and filterValue are set before initViews may
        // start a search.
        parseIntent();
        initViews();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void applyEnterAnimation() {
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    @Override
    protected void applyExitAnimation() {
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the result page the back key only clears the input, which ends in onClear and
        // switches back to mode 0, so the next back press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            // 搜索结果页清空搜索词，停留在当前页面
            clearSearchBox();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack2() {
        // The on-screen back button follows the same rule: it clears on the result page and
        // finishes the activity on the home page.
        if (mode == 1) {
            clearSearchBox();
        } else {
            finish();
        }
    }

    @Override
    public void onSearch(String search, String reportDataId, String reportKey) {
        // Every search, whether typed, picked on the home page or taken from the launch keyword,
        // adds the term to history and replaces the result fragment with a fresh one.
        reportSource = reportDataId;
        SearchHistoryManager.getInstance().addHistory(search);
        switchMode(1);
        showSearchResult(search, reportKey);
    }

    @Override
    public void onClear() {
        switchMode(0);
    }

    @Override
    public void onSearchHintChanged(int type, String hint) {
        // Only hints of type 0 with non-empty text replace the search box hint; anything else is
        // ignored.
        if (type == 0) {
            if (!TextUtils.isEmpty(hint)) {
                searchBoxView.setSearchHint(hint);
            }
        }
    }

    @Override
    public void setQuery(String keyword, String reportKey) {
        // Filling the box and submitting goes back through onSearch with report data id "3", so a
        // query picked on the home page takes the same path as a typed one.
        searchBoxView.searchKeyword(keyword, reportKey);
    }

    @Override
    public void clearFocus() {
        if (searchBoxView != null) {
            searchBoxView.setFocus(false);
        }
    }

    @Override
    public void onReport(String type, String position) {
        SearchReporter.reportAction(type, position, reportSource);
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        // Returns the list of the page matching mode, or null when that page's fragment does not
        // exist yet, e.g. mode 1 before any search.
        if (mode == 0 && historyFragment != null) {
            return historyFragment.getRecyclerView();
        } else if (mode == 1 && resultFragment != null) {
            return resultFragment.getRecyclerView();
        }

        return null;
    }

    @Override
    public void pauseCurrentPage() {
        super.pauseCurrentPage();
        // Pause and resume reach only the fragment of the current mode; the hidden page's fragment
        // is left alone.
        if (mode == 0 && historyFragment != null) {
            historyFragment.pauseCurrentPage();
        } else if (mode == 1 && resultFragment != null) {
            resultFragment.pauseCurrentPage();
        }
    }

    @Override
    public void resumeCurrentPage() {
        super.resumeCurrentPage();
        if (mode == 0 && historyFragment != null) {
            historyFragment.resumeCurrentPage();
        } else if (mode == 1 && resultFragment != null) {
            resultFragment.resumeCurrentPage();
        }
    }

    private void parseIntent() {
        if (getIntent() == null) {
            return;
        }

        String actionUrl = getIntent().getStringExtra("actionUrl");
        String path = ActionManager.getPageName(actionUrl);
        // Keyword and filter are read only when the URL's page name is exactly "Search"; otherwise
        // both stay null and the activity opens on the home page with no search.
        if (!TextUtils.isEmpty(path) && path.equals("Search")) {
            HashMap<String, String> hashMap = ActionManager.getParams(actionUrl);
            if (hashMap != null) {
                keyword = hashMap.get("keyword");
                filterValue = hashMap.get("filterValue");
            }
        }
    }

    private void initViews() {
        // Order matters: switchMode needs historyContainer from initHistoryFragment and homeView
        // and resultContainer from initResultContainer, and the launch-keyword search at the end
        // of initResultContainer reaches switchMode(1) through the listener set in initSearchBox.
        initSearchBox();
        initHistoryFragment();
        initResultContainer();
    }

    private void initSearchBox() {
        searchBoxView = findViewById(R.id.hj);
        searchBoxView.setOnSearchBoxListener(this);
        searchBoxView.setFocus(true);
    }

    private void initHistoryFragment() {
        historyContainer = findViewById(R.id.hl);
        historyContainer.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("dataKey", "");
        historyFragment = FragmentFactory.createSearchHomeFragment(bundle);
        historyFragment.setOnHomeListener(this);
        // The home fragment is flagged visible from the start because mode begins at 0.
        historyFragment.setUserVisibleHint(true);
        IntentUtils.putIntentExtras(getIntent(), bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.hl, historyFragment);
        transaction.commit();
    }

    private void initResultContainer() {
        homeView = findViewById(R.id.hk);
        homeView.setVisibility(View.VISIBLE);

        resultContainer = findViewById(R.id.hm);
        resultContainer.setVisibility(View.GONE);

        // With a launch keyword such as "cat", the box is filled and submitted, which calls
        // onSearch and switches to the result page right after it was hidden here.
        if (!StringUtils2.isEmpty(keyword)) {
            searchBoxView.searchKeyword(keyword, null);
        }
    }

    private void showSearchResult(String search, String reportKey) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", search);
        // filterValue comes only from the launch URL, so later searches typed by the user keep the
        // same filter.
        bundle.putString("filterValue", filterValue);
        bundle.putString("client_data", reportKey);
        resultFragment = FragmentFactory.createSearchResultFragment(bundle);
        resultFragment.setOnResultListener(this);
        resultFragment.setUserVisibleHint(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replacing rather than adding leaves only the new fragment in the container, and
        // resultFragment always points to that newest one.
        transaction.replace(R.id.hm, resultFragment);
        transaction.commit();
    }

    private void switchMode(int newMode) {
        mode = newMode;
        // Mode 0 hides the result page and flags the old result fragment as not visible; mode 1
        // only hides the home page, because showSearchResult flags the new result fragment visible
        // when it creates it.
        if (mode == 0) {
            resultContainer.setVisibility(View.GONE);
            homeView.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.VISIBLE);
            if (resultFragment != null) {
                resultFragment.setUserVisibleHint(false);
            }
            if (historyFragment != null) {
                historyFragment.setUserVisibleHint(true);
            }
        } else {
            homeView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
            if (historyFragment != null) {
                historyFragment.setUserVisibleHint(false);
            }
        }
    }

    private void clearSearchBox() {
        if (searchBoxView != null) {
            // clearInput ends in onClear, which is what returns the activity to mode 0.
            searchBoxView.clearInput();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the box's reference to this activity so no callback reaches it after destruction.
        searchBoxView.clearListener();
    }
}
