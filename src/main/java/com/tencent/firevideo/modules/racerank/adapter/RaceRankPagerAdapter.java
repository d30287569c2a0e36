package com.tencent.firevideo.modules.racerank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.racerank.fragment.RaceSubRankFragment;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankItem;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeResponse;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

/**
 * One page a rank of the race-rank tree (raceRankItemList.raceRankList), in the order of its
 * tabs.
 */
public class RaceRankPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<RaceRankItem> ranks = new ArrayList<>();
    private final SparseArray<RaceSubRankFragment> pages = new SparseArray<>();
    private RaceSubRankFragment currentFragment;
    /** The page the pager settled on; -1 while it moves. */
    private int idlePosition = -1;

    public RaceRankPagerAdapter(FragmentManager fm, RaceRankTreeResponse rankData) {
        super(fm);
        if (rankData != null && rankData.raceRankItemList != null && rankData.raceRankItemList.raceRankList != null) {
            ranks.addAll(rankData.raceRankItemList.raceRankList);
        }
    }

    public ArrayList<TabWidgetHelper.TabInfo> getTabList() {
        ArrayList<TabWidgetHelper.TabInfo> tabs = new ArrayList<>();
        for (RaceRankItem rank : ranks) {
            TabWidgetHelper.TabInfo tab = new TabWidgetHelper.TabInfo();
            tab.title = rank.raceRankTitle;
            tab.tag = rank.raceRankId;
            tabs.add(tab);
        }
        return tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return RaceSubRankFragment.newInstance(ranks.get(position).raceRankId);
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RaceSubRankFragment fragment = (RaceSubRankFragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (RaceSubRankFragment) object;
    }

    public RaceSubRankFragment getCurrentFragment() {
        return currentFragment;
    }

    public PullToRefreshRecyclerView getCurrentRecyclerView() {
        return currentFragment == null ? null : currentFragment.getRecyclerView();
    }

    public void onPageIdle(int position) {
        idlePosition = position;
    }

    public void onPageScrolling() {
        idlePosition = -1;
    }

    /** Once the pager rests, the page it shows reports the cells now in view. */
    public void afterPageIdle() {
        RaceSubRankFragment page = idlePosition < 0 ? null : pages.get(idlePosition);
        if (page != null && page.getRecyclerView() != null) {
            page.getRecyclerView().triggerExposureReport();
        }
    }

    /** Reloads the page at the index (a tap on the tab already selected). */
    public void refreshPage(int index) {
        RaceSubRankFragment page = pages.get(index);
        if (page != null && page.getRecyclerView() != null) {
            page.onRefresh();
        }
    }
}
