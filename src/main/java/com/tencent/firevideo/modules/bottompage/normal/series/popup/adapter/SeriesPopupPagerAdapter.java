/*
 * Feeds the popup's pager with one fragment per tab entry, built through
 * SeriesPopupFragmentFactory from the tab's module type, id, layout and data key. The shared vid
 * and selection flag go to every tab. Single-list fragments also receive the popup listener. Later
 * tab id and selection changes are pushed to each single-list fragment the pager holds. The pager
 * can also ask the current page whether it sits at its top.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.SeriesPopupListener;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.ScrollChecker;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.SeriesPopupSingleFragment;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;

import java.util.ArrayList;

public class SeriesPopupPagerAdapter extends FragmentStateAdapter {
    private ArrayList<YooTabModuleInfo> tabInfos;
    private String vid;
    private SeriesPopupListener listener;
    private boolean hasSelectedStatus;

    public SeriesPopupPagerAdapter(FragmentManager fm, ArrayList<YooTabModuleInfo> tabInfos, String vid, SeriesPopupListener listener, boolean hasSelectedStatus) {
        super(fm);
        this.tabInfos = tabInfos;
        this.vid = vid;
        this.listener = listener;
        this.hasSelectedStatus = hasSelectedStatus;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        YooTabModuleInfo tabInfo = getTabInfo(position);
        Fragment fragment = SeriesPopupFragmentFactory.createFragment(tabInfo.modType,position, tabInfo.tabId,
                tabInfo.layoutInfo, tabInfo.dataKey, vid, hasSelectedStatus);
        // Only single-list fragments take the listener, so a type-1003 page gets none.
        NullSafe.ifInstanceOf(fragment,SeriesPopupSingleFragment.class,singleFragment -> {
            singleFragment.setParentListener(listener);
        });
        return fragment;
    }

    @Override
    public int getCount() {
        // One page for each tab entry.
        return MiscUtils.size(tabInfos);
    }

    public boolean isPageAtTop(float disY) {
        // The current page must implement ScrollChecker, or this cast throws. With no current
        // page, this reports false.
        ScrollChecker fragment = (ScrollChecker) getCurrentPageView();
        if (fragment != null) {
            return fragment.isAtTop(disY);
        }
        return false;
    }

    public void propagateTabId(String tabId) {
        // Walks every tab index. Any index that does not hold a SeriesPopupSingleFragment is
        // skipped by ifInstanceOf.
        for (int i = 0; i < tabInfos.size(); i++) {
            NullSafe.ifInstanceOf(getFragment(i), SeriesPopupSingleFragment.class, singleFragment -> {
                singleFragment.scrollToVideo(tabId);
            });
        }
    }

    public void propagateSelectedStatus(boolean isSelectedStatus) {
        // Uses the same loop as propagateTabId and hands each single-list fragment the new
        // selection state through setPendingRefresh.
        for (int i = 0; i < tabInfos.size(); i++) {
            NullSafe.ifInstanceOf(getFragment(i), SeriesPopupSingleFragment.class, singleFragment -> {
                singleFragment.setPendingRefresh(isSelectedStatus);
            });
        }
    }

    /**
     * Throws for an index outside the tab list, as ArrayList.get does.
     */
    private YooTabModuleInfo getTabInfo(int pos) {
        return tabInfos.get(pos);
    }


}
