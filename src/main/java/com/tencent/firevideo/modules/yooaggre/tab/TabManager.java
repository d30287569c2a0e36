/*
 * Process-wide singleton that turns the TrackDetailInfo stored in a Bundle into tab items and
 * their nav entries. loadTabs must run first: it clears tabInfos and replaces tabItems, and
 * buildTabs refills tabInfos as a side effect, so entry i of each list describes the same tab.
 * getTabItems, getNavItems, getTabCount and findTabIndex only read that shared state. At most two
 * tabs are built, with video before leader list.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.yooaggre.util.TrackDetailTabUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;

import java.util.ArrayList;

public class TabManager {

    /**
     * Replaced as a whole on each loadTabs and never null, because buildTabs returns an empty list
     * rather than null.
     */
    private ArrayList<TabItem2<TabInfoWrapper, Fragment>> tabItems = new ArrayList<>();
    /**
     * Parallel to tabItems, and the source for the nav items, the tab count and index lookups.
     */
    private ArrayList<TabInfoWrapper> tabInfos = new ArrayList<>();

    private TabManager() {

    }

    public static TabManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final TabManager INSTANCE = new TabManager();
    }

    /**
     * 根据arguments里的TrackDetailInfo重新创建支持的tab.
     */
    public void loadTabs(Bundle arguments) {
        // 注: 返回的一定是非null的
        tabInfos.clear();
        // The clear must come before buildTabs, which appends to tabInfos; without it, wrappers
        // from an earlier load would stay in front and shift every index.
        tabItems = buildTabs(arguments);
    }

    /**
     * Compares type with String.valueOf(tabType). For example, with tabs of types 1 and 2, the
     * input "2" gives 1. An empty list, an empty type or no match all give 0, so the first tab is
     * the fallback.
     */
    public int findTabIndex(String type) {
        int pos = 0;

        if (MiscUtils.isEmpty(tabInfos) || TextUtils.isEmpty(type)) {
            return pos;
        }

        for(int i = 0; i < tabInfos.size(); i++) {
            TabInfoWrapper tabInfoWrapper = tabInfos.get(i);
            if (tabInfoWrapper.tabInfo != null && TextUtils.equals(type, String.valueOf(tabInfoWrapper.tabInfo.tabType))) {
                return i;
            }
        }
        return pos;
    }

    @NonNull
    private ArrayList<TabItem2<TabInfoWrapper, Fragment>> buildTabs(Bundle arguments) {
        ArrayList<TabItem2<TabInfoWrapper, Fragment>> tabs = new ArrayList<>();
        if (arguments == null) {
            return tabs;
        }

        // A Bundle with no stored track info yields an empty tab list.
        final TrackDetailInfo response = TrackBundleUtils.getTrackDetailInfo(arguments);

        if (response == null) {
            return tabs;
        }

        ArrayList<TrackDetailTabInfo> tabInfos = response.tabInfos;

        // 把支持的tab创建了吧
        TrackDetailTabInfo tab;
        TabInfoWrapper tabWrapper;

        // find videoTab
        tab = TrackDetailTabUtils.findTabByType(tabInfos, 1);
        // Each type gets at most one tab, and these blocks fix the order. If the type 1 tab is
        // missing, the leader list tab moves to index 0.
        if (tab != null) {
            tabWrapper = TabInfoWrapper.fromTabInfo(tab);
            // this.tabInfos is the field; the local tabInfos above holds the raw server list and
            // shadows it.
            this.tabInfos.add(tabWrapper);

            TabItem2<TabInfoWrapper, Fragment> tabItem2 = new ContentTabItem(arguments);
            tabItem2.setData(tabWrapper);
            tabs.add(tabItem2);
        }

        // find leader list tab
        tab = TrackDetailTabUtils.findTabByType(tabInfos, 2);
        if (tab != null) {
            tabWrapper = TabInfoWrapper.fromTabInfo(tab);
            this.tabInfos.add(tabWrapper);

            TabItem2<TabInfoWrapper, Fragment> tabItem2 = new ListTabItem(arguments);
            tabItem2.setData(tabWrapper);
            tabs.add(tabItem2);
        }

        return tabs;
    }

    @NonNull
    public ArrayList<TabItem2<TabInfoWrapper, Fragment>> getTabItems() {
        return tabItems;
    }

    public int getTabCount() {
        return MiscUtils.size(tabInfos);
    }

    public ArrayList<RecyclerHorizontalScrollNav.TabItem2> getNavItems() {
        if (MiscUtils.isEmpty(tabInfos)) {
            return new ArrayList<>();
        }

        ArrayList<RecyclerHorizontalScrollNav.TabItem2> result = new ArrayList<>();
        for (TabInfoWrapper tabInfoWrapper : tabInfos) {
            result.add(tabInfoWrapper.navItem);
        }
        return result;
    }

}
