/*
 * Tab entry for the video tab. createTab delegates to createContentFragment, which builds a new
 * VideoTabFragment and gives it this item's Bundle as arguments. TabManager creates this item when
 * the track data has a type 1 tab.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.modules.yooaggre.fragment.VideoTabFragment;

/**
 * 视频tab, 用arguments创建{@link VideoTabFragment}.
 */
public class ContentTabItem extends TabItem2<TabInfoWrapper, Fragment> {

    public ContentTabItem(Bundle arguments) {
        super(arguments);
    }

    @Override
    public Fragment createTab() {
        return createContentFragment();
    }

    public Fragment createContentFragment() {
        // Each call makes a fresh fragment, so calling createTab twice gives two separate
        // fragments that share one arguments Bundle.
        VideoTabFragment videoTabFragment = new VideoTabFragment();
        videoTabFragment.setArguments(getArguments());
        return videoTabFragment;
    }
}
