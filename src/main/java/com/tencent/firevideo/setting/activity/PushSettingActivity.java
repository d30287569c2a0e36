/*
 * Fills in the SingleFragmentActivity hooks for the push settings page: onClear returns true, the
 * title is R.string.j0, and the content comes from PushSettingFragment.newInstance.
 */
package com.tencent.firevideo.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.setting.fragment.PushSettingFragment;

/**
 * 推送设置页面
 */
public class PushSettingActivity extends SingleFragmentActivity {

    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.j0;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return PushSettingFragment.newInstance();
    }
}
