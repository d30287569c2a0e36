/*
 * Gives the single-fragment base activity a new SettingFragment, hides its split line and uses the
 * settings title resource.
 */
package com.tencent.firevideo.modules.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.setting.debug.SettingFragment;

/**
 * 应用设置
 */
public class SettingActivity extends SingleFragmentActivity {

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // The intent is not consulted, and every creation yields a fresh fragment.
        return SettingFragment.newInstance();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.l3;
    }
}
