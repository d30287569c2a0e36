/*
 * Fills in the SingleFragmentActivity hooks: onClear returns true, the title is R.string.l3, and
 * the content comes from SettingFragment.newInstance.
 */
package com.tencent.firevideo.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.setting.fragment.SettingFragment;

public class SettingActivity extends SingleFragmentActivity {
    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.l3;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return SettingFragment.newInstance();
    }
}
