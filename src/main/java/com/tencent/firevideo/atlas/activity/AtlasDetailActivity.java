/*
 * Hosts a single AtlasFragment built from the launching intent's extras. Page show and hide events
 * go to it after the base class has handled them.
 */
package com.tencent.firevideo.atlas.activity;

import android.content.Intent;

import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.atlas.detail.AtlasFragment;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class AtlasDetailActivity extends SingleFragmentActivity {
    private AtlasFragment fragment2;

    @Override
    protected BaseFragment createFragment(Intent intent) {
        // Kept in a field so later page and recycler callbacks can reach the same fragment the
        // base class shows.
        fragment2 = new AtlasFragment();
        fragment2.setArguments(intent.getExtras());
        return fragment2;
    }

    @Override
    protected boolean onBack2() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    /**
     * As a colour int, 0 is fully transparent. This replaces CommonActivity's default status bar
     * colour.
     */
    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if (fragment2 != null) {
            fragment2.onPageShow();
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        if (fragment2 != null) {
            fragment2.onPageHide();
        }
    }

    /**
     * Points the shared-element and share callbacks in CommonActivity at the fragment's
     * pull-to-refresh list rather than ShareBottomUtils' lookup.
     */
    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        return fragment2.getPullToRefreshView();
    }
}
