/*
 * Fills in the SingleFragmentActivity hooks for the debug page: onClear returns true, the title is
 * R.string.dm and the content is a DebugFragment.
 */
package com.tencent.firevideo.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.setting.fragment.DebugFragment;

/**
 * Debug页面
 */
public class DebugActivity extends SingleFragmentActivity{
    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.dm;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return new DebugFragment();
    }
}
