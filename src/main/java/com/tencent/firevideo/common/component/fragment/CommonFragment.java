package com.tencent.firevideo.common.component.fragment;

import android.support.annotation.CallSuper;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.action.jump.ActionFragment;

/**
 * Logs every visibility change. Overrides must call super (CallSuper), so ActionFragment's own
 * handling still runs.
 */
public class CommonFragment extends ActionFragment {
    private static final String TAG = "CommonFragment";

    @Override
    @CallSuper
    public void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtils.logInfoFormat(TAG, "CommonFragment -> onFragmentVisible: " + this, new Object[0]);
    }

    @Override
    @CallSuper
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        LogUtils.logInfoFormat(TAG, "CommonFragment -> onFragmentInVisible: " + this, new Object[0]);
    }
}
