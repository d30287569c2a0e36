/*
 * Supplies one page fragment per channel item to a pager, either a web-page fragment or a channel
 * fragment. createFragment picks the default-selected page from selectedChannelId, falling back to
 * position 0, unless skipDefaultSelect is set. refreshAllFragments sets that flag and notifies
 * live channel fragments, and new channel fragments receive the shared data callback.
 */
package com.tencent.firevideo.modules.home.channel;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.channel.callback.ChannelDataCallback;
import com.tencent.firevideo.modules.home.fragment.ChannelFragment;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListItem;

import java.util.ArrayList;

public class ChannelPagerAdapter extends FragmentStateAdapter {

    public interface PrimaryItemListener {
        void onPrimaryItemSet();
    }

    private ArrayList<ChannelListItem> channelItems;
    private ChannelDataCallback channelData;
    private PrimaryItemListener primaryItemListener;
    private boolean skipDefaultSelect;
    private String selectedChannelId;

    public ChannelPagerAdapter(FragmentManager fm, ArrayList<ChannelListItem> channelItems, ChannelDataCallback channelData, boolean skipDefaultSelect) {
        super(fm);
        // An empty or null list leaves channelItems null, so getCount reports 0 and no pages are
        // shown.
        if (!MiscUtils.isEmpty(channelItems)) {
            this.channelItems = channelItems;
        }
        this.channelData = channelData;
        this.skipDefaultSelect = skipDefaultSelect;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        ChannelListItem channelListItem = getChannelListItem(position);
        // Only pageType 1 with a non-empty url yields a web-page fragment; every other item
        // becomes a channel fragment.
        if (channelListItem.channelItemInfo != null && channelListItem.channelItemInfo.pageType == 1
                && !TextUtils.isEmpty(channelListItem.channelItemInfo.url)) {
            return FragmentFactory.createChannelH5Fragment(channelListItem.channelItemInfo.url);
        }

        // With an id set, only the item whose channelId matches is default, so position 0 with
        // another id is not.
        boolean defaultSelect = selectedChannelId != null ? selectedChannelId.equals(channelListItem.channelId)
                    : (position == 0);

        // The last argument is false only for the default item with skipDefaultSelect off; e.g.
        // position 0, no selected id, flag off passes false, any other position passes true.
        return FragmentFactory.createChannelFragment(false,
                channelListItem,
                position,
                !defaultSelect || skipDefaultSelect);
    }

    /**
     * Only fragments created after this call see the new id.
     */
    public void setSelectedChannelId(String selectedChannelId) {
        this.selectedChannelId = selectedChannelId;
    }

    public void refreshAllFragments() {
        // Set before the loop so fragments created later also get true as their last argument.
        skipDefaultSelect = true;
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).onSplashEnd();
            }
        }
    }

    @Override
    public void onFragmentInstantiated(Fragment fragment) {
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).setChannelFinishListener(channelData);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (primaryItemListener != null) {
            primaryItemListener.onPrimaryItemSet();
        }
    }

    /**
     * Precondition: position lies in 0..getCount()-1; there is no bounds check.
     */
    public ChannelListItem getChannelListItem(int position) {
        return channelItems.get(position);
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    /**
     * Linear scan returning the first match, or -1 for an empty id, empty list or no match.
     */
    public int indexOfChannel(String channelId) {
        if (MiscUtils.isEmpty(channelId) || MiscUtils.isEmpty(channelItems)) {
            return -1;
        }
        if (!MiscUtils.isEmpty(channelId)) {
            int size = channelItems.size();
            for (int i = 0; i < size; i++) {
                ChannelListItem listItem = channelItems.get(i);
                if (MiscUtils.objectsEqual(listItem.channelId, channelId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setPrimaryItemListener(PrimaryItemListener primaryItemListener) {
        this.primaryItemListener = primaryItemListener;
    }
}
