/*
 * Pager adapter that builds one track popup fragment per tab module. Each fragment gets its
 * module's tab id, type and data key, plus the shared channel id and track info. The other methods
 * pass a command to fragments that already exist, cast to BottomTrackListFragment: a scroll
 * target, a tab key, or a gesture switch for the current page.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.track.popup.tab.BottomTrackListFragment;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;

import java.util.ArrayList;

public class TrackPagerAdapter extends FragmentStateAdapter {
    private ArrayList<YooTabModuleInfo> modules;
    private String channelId;
    private TrackInfo trackInfo;

    public TrackPagerAdapter(FragmentManager fragmentManager, ArrayList<YooTabModuleInfo> modules, String channelId,
                             TrackInfo trackInfo) {
        super(fragmentManager);
        this.modules = modules;
        this.channelId = channelId;
        this.trackInfo = trackInfo;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position indexes modules directly, so it must be below getCount.
        YooTabModuleInfo info = getModuleInfo(position);
        return FragmentFactory.createTrackPopupFragment(position, info.tabId, info.modType, info.dataKey, channelId,
                trackInfo);
    }

    @Override
    public int getCount() {
        // A null or empty module list gives zero pages.
        return MiscUtils.isEmpty(modules) ? 0 : modules.size();
    }

    private YooTabModuleInfo getModuleInfo(int index) {
        return modules.get(index);
    }

    /**
     * Only modules with modType 901 or 902 scroll; others are left as they are.
     */
    public void scrollToItem(int position) {
        if (MiscUtils.isEmpty(modules)) {
            return;
        }
        for (int index = 0; index < modules.size(); index++) {
            // getFragment can return null for pages not created yet, and those are skipped.
            BottomTrackListFragment fragment = (BottomTrackListFragment) getFragment(index);
            int modType = modules.get(index).modType;
            if (fragment != null && (modType == 901 || modType == 902)) {
                fragment.scrollToItem(position);
            }
        }
    }

    public void setGestureEnabled(boolean enable) {
        // The flag is inverted: turning gestures off lets touches pass through the current page's
        // mask.
        if (getCurrentPageView() != null) {
            ((BottomTrackListFragment) getCurrentPageView()).setMaskPassThrough(!enable);
        }
    }

    public void dispatchChannel(String tabId) {
        if (MiscUtils.isEmpty(modules)) {
            return;
        }
        for (int index = 0; index < modules.size(); index++) {
            BottomTrackListFragment fragment = (BottomTrackListFragment) getFragment(index);
            if (fragment != null) {
                // Every created page gets the same tabId, whatever its own module.
                fragment.setTabKey(tabId);
            }
        }
    }
}
