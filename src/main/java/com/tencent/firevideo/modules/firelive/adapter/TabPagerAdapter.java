/*
 * Supplies the fragments of a live page's tab pager, one LiveTabFragment per LiveTabModuleInfo.
 * setTabs replaces the tab list, and createFragment builds the fragment for a position through
 * FragmentFactory with the page id given at construction. indexOfTab maps a tab id back to its
 * pager position.
 */
package com.tencent.firevideo.modules.firelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.modules.firelive.livepage.LiveTabFragment;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabModuleInfo;
import com.tencent.qqlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<LiveTabModuleInfo> tabs = new ArrayList<>();
    /**
     * Fragments created so far, keyed by pager position.
     */
    private SparseArray<Fragment> fragments2 = new SparseArray<>();
    private String pageId;

    public TabPagerAdapter(FragmentManager fm, String pageId) {
        super(fm);
        this.pageId = pageId;
    }

    public void setTabs(List<LiveTabModuleInfo> tabs) {
        // Empty input keeps the current tabs.
        if (Utils.isEmpty(tabs)) {
            return;
        }

        this.tabs.clear();
        this.tabs.addAll(tabs);
    }
    
    @Override
    public Fragment createFragment(int position) {
        LiveTabFragment fragment = FragmentFactory.createLiveFragment(tabs.get(position), pageId);
        fragments2.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return Utils.isEmpty(tabs) ? 0 : tabs.size();
    }

    /**
     * Returns -2 for empty tabs, an empty id or no match; null tab entries are skipped, so with
     * tabs [A, B] and id "B" the result is 1.
     */
    public int indexOfTab(String tabId) {
        if (Utils.isEmpty(tabs) || TextUtils.isEmpty(tabId)) {
            return -2;
        }

        for (int i = 0; i < tabs.size(); i++) {
            LiveTabModuleInfo tab = tabs.get(i);
            if (tab == null) {
                continue;
            }

            if (tabId.equals(tab.tabId)) {
                return i;
            }
        }

        return -2;
    }
}
