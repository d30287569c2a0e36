/*
 * A pager adapter whose pages come from a list of tab items. Each page's fragment is produced by
 * calling createTab on the item at that position, and the page count is the size of the list.
 */
package com.tencent.firevideo.modules.yooaggre.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.yooaggre.tab.TabInfoWrapper;
import com.tencent.firevideo.modules.yooaggre.tab.TabItem2;

import java.util.ArrayList;

public class YooPageAdapter extends FragmentStateAdapter {


    private ArrayList<TabItem2<TabInfoWrapper, Fragment>> pageGenerators;

    public YooPageAdapter(FragmentManager fm, ArrayList<TabItem2<TabInfoWrapper, Fragment>> pageGenerators) {
        super(fm);
        // A null or empty list is replaced by an empty one, so getCount returns 0. When debug is
        // enabled, the constructor throws a NullPointerException instead of continuing.
        if (MiscUtils.isEmpty(pageGenerators)) {
            this.pageGenerators = new ArrayList<>();
            if (DebugConfig.isDebugEnabled()) {
                throw new NullPointerException("pageGenerators can not be empty");
            }
        } else {
            this.pageGenerators = pageGenerators;
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return pageGenerators.get(position).createTab();
    }

    @Override
    public int getCount() {
        return MiscUtils.size(pageGenerators);
    }
}
