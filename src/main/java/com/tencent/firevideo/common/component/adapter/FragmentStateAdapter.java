/*
 * A ViewPager adapter that keeps one Fragment per page position, creating pages on demand and
 * saving each removed page's instance state for reuse. Add and remove operations are batched in
 * one pending transaction that instantiateItem and destroyItem share and finishUpdate commits. The
 * fragments and savedStates lists are indexed by page position and padded with nulls. Only the
 * primary page gets menu and user visibility, driven by setPrimaryItem and setUserVisible.
 * saveState and restoreState keep both lists across the host's recreation.
 */
package com.tencent.firevideo.common.component.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 页面切换
 */

public abstract class FragmentStateAdapter extends PagerAdapter {

    private FragmentManager fragmentManager = null;
    /**
     * Opened lazily by the first add or remove in an update cycle and cleared by finishUpdate.
     */
    private FragmentTransaction transaction = null;
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected Fragment currentFragment = null;
    /**
     * Visibility given to the primary page; false keeps even the current page hidden from the
     * user.
     */
    private boolean userVisible = true;

    public FragmentStateAdapter(FragmentManager fm) {
        super();
        setFragmentManager(fm);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        // Drops any pending transaction, since it belongs to the previous manager.
        transaction = null;
        this.fragmentManager = fragmentManager;
    }

    // 当前显示的页面
    public CommonFragment getCurrentPageView() {
        // The current fragment must be a CommonFragment or null, or this cast throws.
        return (CommonFragment) currentFragment;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        NullSafe.ifPresent(currentFragment, (fragment) -> fragment.setUserVisibleHint(userVisible));
    }

    public void onFragmentInstantiated(Fragment fragment) {
        // just for sub class
    }

    @NonNull
    public abstract Fragment createFragment(int position);

    public Fragment getFragment(int pos) {
        return MiscUtils.getOrNull(fragments, pos);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                onFragmentInstantiated(f);
                return f;
            }
        }

        // All adds in one update cycle share this transaction until finishUpdate commits it.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = createFragment(position);

        // Restores state saved by destroyItem before the fragment is added, so the recreated page
        // resumes where it was.
        if (savedStates.size() > position) {
            Fragment.SavedState fragmentSavedState = savedStates.get(position);
            if (fragmentSavedState != null) {
                fragment.setInitialSavedState(fragmentSavedState);
            }
        }

        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // New pages start hidden; setPrimaryItem makes only the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        try {
            transaction.add(container.getId(), fragment);
        } catch (Exception e) {
            LogUtils.logError("MyFragmentStatePagerAdapter", "instantiateItem " + e.toString());
        }

        onFragmentInstantiated(fragment);

        return fragment;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        try {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }

            while (savedStates.size() <= position) {
                savedStates.add(null);
            }

            // The state is saved before removal so a later instantiateItem at this position can
            // restore it; on failure the slot is cleared so no stale state is reused.
            try {
                savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
            } catch (Exception e) {
                savedStates.set(position, null);
                LogUtils.logErrorThrowable("MyFragmentStatePagerAdapter", e);
            }
            transaction.remove(fragment);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MyFragmentStatePagerAdapter", e);
        } finally {
            // The slot is cleared even if saving or removal failed, so the next instantiateItem
            // creates a fresh fragment.
            fragments.set(position, null);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Visibility changes only when the primary page actually changes, and the old page is
        // hidden before the new one is shown.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(userVisible);
            fragment.setUserVisibleHint(userVisible);
        }
        currentFragment = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (transaction != null) {
                // Commits even after the state is saved, which can lose the change if the host is
                // restored; commit errors are ignored.
                transaction.commitAllowingStateLoss();
                transaction = null;
            }
        } catch (Exception e) {
        } finally {
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            // Both lists are rebuilt from the bundle, so entries from before the restore are
            // dropped.
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    // The position is parsed from the key written by saveState, such as "f3"
                    // giving index 3.
                    int index = Integer.parseInt(key.substring(1));
                    try {
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            while (fragments.size() <= index) {
                                fragments.add(null);
                            }
                            // Restored pages stay menu-hidden until setPrimaryItem selects one.
                            f.setMenuVisibility(false);
                            fragments.set(index, f);
                        } else {
                            LogUtils.logInfoFormat("MyFragmentStatePagerAdapter", "Bad fragment at key " + key, new Object[0]);
                        }
                    } catch (Exception e) {
                        LogUtils.logErrorThrowable("MyFragmentStatePagerAdapter", e);
                    }
                }
            }
        }
    }

    /**
     * Shows pages from startArg to endArg inclusive and hides all others. With 5 pages and range
     * 1..2, pages 1 and 2 become VISIBLE and 0, 3 and 4 INVISIBLE. A range wholly outside the
     * pages changes nothing.
     */
    public void setVisibleRange(int startArg, int endArg) {
        if (endArg < 0 || startArg >= getCount()) {
            return;
        }

        for (int j = 0; j < getCount(); ++j) {
            if (j >= startArg && j <= endArg) {
                AppUiUtils.setFragmentRootVisibility(getFragment(j), View.VISIBLE);
            } else {
                AppUiUtils.setFragmentRootVisibility(getFragment(j), View.INVISIBLE);
            }
        }
    }

    /**
     * Only current pages that implement the pull-to-refresh listener are refreshed; others are
     * ignored.
     */
    public void refreshCurrentPage() {
        CommonFragment currentPage = getCurrentPageView();
        if (currentPage instanceof PullToRefreshRecyclerView.RefreshListener) {
            PullToRefreshRecyclerView.RefreshListener fragment = (PullToRefreshRecyclerView.RefreshListener) currentPage;
            fragment.onPullToRefresh();
        }
    }

}
