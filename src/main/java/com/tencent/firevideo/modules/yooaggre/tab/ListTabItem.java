/*
 * Tab entry for the leader list. createTab delegates to createListFragment, which builds a
 * RankContainerFragment through its newInstance factory from this item's Bundle. TabManager adds
 * it when a type 2 tab exists.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.modules.yooaggre.fragment.RankContainerFragment;

/**
 * 列表tab, 用arguments创建{@link RankContainerFragment}.
 */
public class ListTabItem extends TabItem2<TabInfoWrapper, Fragment> {

    public ListTabItem(Bundle arguments) {
        super(arguments);
    }

    @Override
    public Fragment createTab() {
        return createListFragment();
    }

    public Fragment createListFragment() {
        return RankContainerFragment.newInstance(getArguments());
    }
}
