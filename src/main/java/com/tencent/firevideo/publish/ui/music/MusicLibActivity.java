/*
 * Music library screen with a search entry, an expandable category grid, and a pager of ranking
 * lists under a scrolling tab strip. Each adapter loads its own data and reports it through a
 * callback set here. The category callback fills the grid, and the rank callback passes the ranks
 * to showRanks. showRanks refills the shared rankInfos and tabItems lists and then refreshes the
 * pager and the tabs. Tab selection and page changes drive each other, so the strip and the pager
 * stay on the same index. MusicManager is started in onCreate and released in onDestroy.
 */
package com.tencent.firevideo.publish.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.protocol.qqfire_jce.RankInfo;
import com.tencent.firevideo.publish.ui.music.manager.MusicManager;
import com.tencent.firevideo.publish.ui.music.view.MusicHorizontalScrollNav;
import com.tencent.firevideo.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.view.RecyclerHorizontalScrollNav;

import java.util.ArrayList;
import java.util.List;

public class MusicLibActivity extends CommonActivity implements MusicCallbacks.ActivityCallback {

    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private ViewPager viewPager;

    private MusicHorizontalScrollNav scrollNav;
    private CommonRecyclerTabWidget tabWidget;
    private ArrayList<RecyclerHorizontalScrollNav.TabItem> tabItems;
    private List<RankInfo> rankInfos;
    private RankPagerAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);

        initViews();

        // Started after the views are built; the matching release is in onDestroy.
        initMusicManager();
    }

    private void initMusicManager() {
        MusicManager.getInstance().start();
    }

    private void initViews() {
        bindClickListeners();
        initCategoryList();
        initPlaceholder();
        initRankPager();
    }

    private void bindClickListeners() {
        // One button opens the search screen and the other closes this one.
        findViewById(R.id.ol).setOnClickListener(v -> startActivity(new Intent(this, MusicSearchActivity.class)));
        findViewById(R.id.mc).setOnClickListener(v -> finish());
    }

    private void initCategoryList() {
        categoryRecycler = (RecyclerView) findViewById(R.id.g6);
        // Categories are laid out four per row.
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        categoryAdapter = new CategoryAdapter(this);
        categoryRecycler.setAdapter(categoryAdapter);

        // The grid starts collapsed; the footer click further down expands it and redraws the
        // whole list.
        categoryAdapter.setExpanded(false);
        categoryAdapter.setDataCallback((type, errorCode, errorMsg, data) -> {
            // A good result always replaces the categories. A failed one only fills the grid if it
            // has nothing yet, so an earlier list of 8 categories survives a later error.
            if (errorCode == 0 && data != null)  {
                categoryAdapter.setCategories(data.categoryInfoList);
            } else if (categoryAdapter.getCategories() == null || categoryAdapter.getCategories().isEmpty()) {
                categoryAdapter.setCategories(data == null ? null : data.categoryInfoList);
            }
        });
        categoryAdapter.setItemClickListener(info -> {
            // Opens the category's list, keyed by its dataKey and titled with its name.
            startActivity(MusicListActivity.createIntent(this, 2, info.dataKey, info.name));
        });
        categoryAdapter.setFooterClickListener(v -> {
            categoryAdapter.setExpanded(true);
            categoryAdapter.notifyDataSetChanged();
        });

        categoryAdapter.loadCategories();
    }

    private void initPlaceholder() {
    }

    private void initRankPager() {
        scrollNav = (MusicHorizontalScrollNav) findViewById(R.id.g7);
        tabWidget = scrollNav.getMyTabRecyclerView();
        tabWidget.setOnTabWidgetListener(new BaseRecyclerTabWidget.TabWidgetListener() {
            @Override
            public void onTabSelected(int position, boolean byTouch) {
                // A tab tap jumps straight to its page with no scroll animation.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.g8);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab strip follows the finger while the pager is dragged.
                scrollNav.setScrollProgress(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // When a page settles, the matching tab is selected and scrolled into view.
                tabWidget.setCurrentTabByScroll(position);
                tabWidget.postInvalidate();
                scrollNav.scrollToCurrentTab(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // showRanks refills this same list in place and then notifies the adapter instead of
        // replacing it.
        rankInfos = new ArrayList<>();
        tabItems = new ArrayList<>();

        rankAdapter = new RankPagerAdapter(this, getSupportFragmentManager(), rankInfos);
        viewPager.setAdapter(rankAdapter);

        rankAdapter.setCallback((type, errorCode, errorMsg, data) -> {
            // Only a successful result that carries a rank list is shown; failures leave the
            // current tabs as they are.
            if (errorCode == 0 && data != null && data.rankInfoList != null)  {
                showRanks(data.rankInfoList);
            }
        });
        rankAdapter.load();
    }

    private void showRanks(List<RankInfo> infos) {
        if (infos == null) {
            return;
        }

        // Both lists are rebuilt from scratch, one tab per rank in the same order, so tab i
        // matches page i; 3 ranks give 3 tabs and 3 pages.
        rankInfos.clear();
        tabItems.clear();
        for (int i = 0; i < infos.size(); i++) {
            RankInfo info = infos.get(i);
            RecyclerHorizontalScrollNav.TabItem tab = new RecyclerHorizontalScrollNav.TabItem();
            tab.key = info.rankId;
            tab.title = info.name;
            tabItems.add(tab);
        }
        rankInfos.addAll(infos);

        rankAdapter.notifyDataSetChanged();
        scrollNav.setTabs(tabItems);
        // The first rank is selected after every reload.
        scrollNav.selectTab(0, false);
    }

    @Override
    public void onBack2() {

    }

    @Override
    public void onClear() {
        // Clearing reloads the categories, if the grid has been set up.
        if (categoryAdapter != null) {
            categoryAdapter.loadCategories();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseMusicManager();
    }

    private void releaseMusicManager() {
        MusicManager.getInstance().release();
    }

    @Override
    protected void applyEnterAnimation() {
        // The screen slides in and out with its own animations.
        overridePendingTransition(R.anim.a6, 0);
    }

    @Override
    protected void applyExitAnimation() {
        overridePendingTransition(0, R.anim.a7);
    }

    @Override
    public String getPageId() {
        // Page id used for reporting, which shouldReport turns on.
        return "10003020";
    }

    @Override
    public boolean shouldReport() {
        return true;
    }
}
