/*
 * Page shown as a popup over a paged host. It forwards its visibility, enter parameters and popup
 * callbacks to whichever page the subclass-supplied FragmentStateAdapter reports as current. Every
 * forward goes through getParentCommonFragment, so each step is skipped when there is no adapter
 * or no current page.
 */
package com.tencent.firevideo.common.component.fragment;

import android.support.v4.app.Fragment;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

public abstract class PopupFragment extends CommonFragment implements PopupCallback {

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (getParentCommonFragment() != null) {
            // Mirrors the popup's own visibility onto the current page's user-visible hint.
            getParentCommonFragment().setUserVisibleHint(true);
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();

        if (getParentCommonFragment() != null) {
            getParentCommonFragment().setUserVisibleHint(false);
        }
    }

    public CommonFragment getParentCommonFragment() {
        // The current page is looked up on every call, so the forwards follow the host as its
        // current page changes.
        return getFragmentHolder() == null ? null : getFragmentHolder().getCurrentPageView();
    }

    public abstract FragmentStateAdapter getFragmentHolder();

    @Override
    public void setEnterParams(String startPageId, String startPageParams, String expSource) {
        // Enter parameters go only to the current page and are dropped when there is none.
        NullSafe.ifPresent(getParentCommonFragment(), parent -> {
            parent.setEnterParams(startPageId, startPageParams, expSource);
        });
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        CommonFragment parentFragment = getParentCommonFragment();
        // The popup event reaches the current page only if that page implements PopupCallback
        // itself; otherwise it is dropped.
        if (parentFragment instanceof PopupCallback)
            ((PopupCallback) parentFragment).onPopupShow(fragment);
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        CommonFragment parentFragment = getParentCommonFragment();
        if (parentFragment instanceof PopupCallback)
            ((PopupCallback) parentFragment).onPopupClose(fragment);
    }
}
