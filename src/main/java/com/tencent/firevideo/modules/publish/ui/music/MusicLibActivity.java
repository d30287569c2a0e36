/*
 * Music library screen that shows a four-column category grid and a tabbed pager of ranking lists,
 * each loaded by its own adapter. onCreate builds the views and starts both loads, then
 * initialises the shared MusicCache, which onDestroy releases. The rank adapter's load listener
 * fills the rankInfos list it shares with the adapter, rebuilds the tab bar, and switches between
 * the pager and an error view. Tab selection and pager scrolling update each other so both stay on
 * the same page, and clicks are reported through ActionReporter.
 */
package com.tencent.firevideo.modules.publish.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.ui.music.cache.MusicCache;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicHorizontalScrollNav;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.RankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库Activity
 */
public class MusicLibActivity extends CommonActivity implements MusicPageFragment.PageStateListener {

    private RecyclerView recyclerView;
    private MusicCategoryAdapter categoryAdapter;

    private MusicHorizontalScrollNav scrollNav;
    private CommonRecyclerTabWidget tabWidget;

    /**
     * Tab entries built from rankInfos; setRankList refills both lists together, so index i in
     * each refers to the same rank.
     */
    private ArrayList<RecyclerHorizontalScrollNav.TabItem2> rankNavItems;

    private ViewPager viewPager;
    private MusicRankAdapter rankAdapter;
    private CommonTipsView tipsView;
    /**
     * This instance is handed to MusicRankAdapter at creation and later refilled in place, never
     * replaced.
     */
    private List<RankInfo> rankInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        initViews();
        initMusicCache();
    }

    private void initMusicCache() {
        MusicCache.getInstance().init(0);
    }

    private void initViews() {
        bindClickListeners();
        initCategoryList();
        initReserved();
        initRankViews();
    }

    private void bindClickListeners() {
        // Opens search and reports the click with -1 for every music id extra.
        findViewById(R.id.tl).setOnClickListener(
                view -> {
                    startActivity(new Intent(this, MusicSearchActivity.class));
                    ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("1").bigPosition("1").actionId(100201).type(12)
                            .typeExtra("music_cate_id", "-1").typeExtra("music_id", "-1").typeExtra("music_lb_id", "-1")
                            .typeExtra("music_lb_id_rank", "-1"));
                }
        );

        findViewById(R.id.oz).setOnClickListener(
                view -> finish()
        );
    }

    private void initCategoryList() {
        recyclerView = (RecyclerView) findViewById(R.id.hf);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        categoryAdapter = new MusicCategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);
        // The grid starts collapsed; the more-button expands it with setShowAll(true) and a full
        // refresh.
        categoryAdapter.setShowAll(false);
        categoryAdapter.setLoadListener((source, errorCode, fromCache, response) -> {
            // On success the result replaces the grid. On failure data is only set while the grid
            // is empty, so categories already shown survive a failed reload; a null response then
            // sets null.
            if (errorCode == 0 && response != null) {
                categoryAdapter.setData(response.categoryInfoList);
            } else if (categoryAdapter.getData() == null || categoryAdapter.getData().isEmpty()) {
                categoryAdapter.setData(response == null ? null : response.categoryInfoList);
            }
        });
        categoryAdapter.setOnCategoryClickListener((MusicCategoryAdapter.OnCategoryClickListener) info -> {
            // Opens the list screen with source type 2, the category's dataKey, and its name as
            // the title.
            startActivity(MusicListActivity.createIntent(MusicLibActivity.this, 2, info.dataKey, info.name));
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201), info.action);
        });
        categoryAdapter.setOnMoreClickListener((View.OnClickListener) view -> {
            categoryAdapter.setShowAll(true);
            categoryAdapter.notifyDataSetChanged();
            ActionReporter.reportUserAction(UserActionParamBuilder.create().bigPosition("99").actionId(100201));
        });
        categoryAdapter.loadData();
    }

    private void initReserved() {
    }

    private void initRankViews() {
        scrollNav = (MusicHorizontalScrollNav) findViewById(R.id.hg);
        tabWidget = scrollNav.getMyTabRecyclerView();
        tabWidget.setOnTabWidgetListener(new BaseRecyclerTabWidget.OnTabWidgetListener() {
            @Override
            public void onTabSelected(int position, boolean isClick) {
                // The pager follows the tab without animation. The rank's action is reported only
                // when the list is non-empty and the entry at this position is not null.
                viewPager.setCurrentItem(position, false);
                if (!ResourceUtils.isEmpty(rankInfos) && rankInfos.get(position) != null) {
                    ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201)
                            , rankInfos.get(position).action);
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.hi);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator along with a swipe in progress.
                scrollNav.setTabOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // A page reached by swiping selects the matching tab and scrolls the nav bar to
                // show it.
                tabWidget.setCurrentTabByScroll(position);
                tabWidget.postInvalidate();
                scrollNav.scrollToCurrentTab(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rankInfos = new ArrayList<>();
        rankNavItems = new ArrayList<>();
        rankAdapter = new MusicRankAdapter(this, getSupportFragmentManager(), rankInfos);
        tipsView = (CommonTipsView) findViewById(R.id.hh);
        // Tapping the error view retries only the rank load.
        tipsView.setOnClickListener(
                v -> {
                    if (rankAdapter != null) {
                        rankAdapter.loadData();
                    }
                }
        );

        rankAdapter.setLoadListener((source, errorCode, fromCache, response) -> {
            // Success needs a zero code, a response and a non-null rank list. Only then is the
            // pager shown and the adapter attached, so the pager has no adapter before the first
            // successful load; any other result hides the pager and shows the error code.
            if (errorCode == 0 && response != null && response.rankInfoList != null) {
                setRankList(response.rankInfoList);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setAdapter(rankAdapter);
                tipsView.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.showErrorCode(errorCode);
            }
        });
        rankAdapter.loadData();
    }

    /**
     * Builds one tab per rank, with rankId as key and name as title, then notifies the adapter,
     * replaces the tabs and selects tab 0. A null list leaves the lists, tabs and adapter
     * unchanged.
     */
    private void setRankList(List<RankInfo> rankInfo) {
        if (rankInfo != null) {
            rankInfos.clear();
            rankNavItems.clear();
            for (int i = 0; i < rankInfo.size(); i++) {
                RankInfo info = rankInfo.get(i);
                RecyclerHorizontalScrollNav.TabItem2 navItem = new RecyclerHorizontalScrollNav.TabItem2();
                navItem.key = info.rankId;
                navItem.title = info.name;
                rankNavItems.add(navItem);
            }
            rankInfos.addAll(rankInfo);
            rankAdapter.notifyDataSetChanged();
            scrollNav.setTabs(rankNavItems);
            scrollNav.selectTab(0, false);
        }
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onRetry() {
        if (categoryAdapter != null) {
            categoryAdapter.loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with MusicCache init(0) in onCreate.
        releaseMusicCache();
    }

    private void releaseMusicCache() {
        MusicCache.getInstance().release();
    }

    @Override
    protected void overrideEnterAnimation() {
        // Custom slide-in on open and matching slide-out on close, with the other half of each
        // transition left empty.
        overridePendingTransition(R.anim.ac, 0);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(0, R.anim.ad);
    }

    @Override
    public String getPageId() {
        // Fixed page id for page reporting, which needReport turns on.
        return "10003020";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
