/*
 * Supplies the three hooks the single-fragment base activity asks for: a title string resource, a
 * true result from onClear, and the fragment built by PersonalFragmentFactory.create() as the
 * screen's content.
 */
package com.tencent.firevideo.personal.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.personal.fragment.PersonalFragmentFactory;

/**
 * 账号设置页
 */
public class AccountSettingActivity extends SingleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.au;
    }

    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return PersonalFragmentFactory.create();
    }


}
