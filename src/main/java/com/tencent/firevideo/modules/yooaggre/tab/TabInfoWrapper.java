/*
 * Pairs a server tab description with the nav item shown for it, so TabManager can keep both in
 * one list and pass the nav items on to RecyclerHorizontalScrollNav.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;

public class TabInfoWrapper {
    public RecyclerHorizontalScrollNav.TabItem2 navItem;
    public TrackDetailTabInfo tabInfo;

    /**
     * Returns null for null input. Otherwise the nav item's title and key both come from tabName,
     * so two tabs with the same name get the same key.
     */
    public static TabInfoWrapper fromTabInfo(TrackDetailTabInfo tabInfo) {
        TabInfoWrapper wrapper = null;
        if (tabInfo != null) {
            wrapper = new TabInfoWrapper();
            wrapper.tabInfo = tabInfo;
            wrapper.navItem = new RecyclerHorizontalScrollNav.TabItem2();
            wrapper.navItem.title = tabInfo.tabName;
            wrapper.navItem.key = tabInfo.tabName; // just use the name as key
        }
        return wrapper;
    }
}
