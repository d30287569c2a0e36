/*
 * Hosts the account settings screen as a single-fragment activity: the base class asks the
 * overrides below for its fragment, which is always a new AccountFragment, and for its title,
 * background color and split-line setting.
 */
package com.tencent.firevideo.modules.personal.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.personal.profile.AccountFragment;

/**
 * 账户设置
 */

public class AccountSettingActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // A new fragment is built on each call, and the intent passed in is not read.
        return AccountFragment.newInstance();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ab;
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.k;
    }
}
