/*
 * Supplies the SingleFragmentActivity hooks: onClear answers true, the title is R.string.as, and
 * the content fragment comes from AboutFragmentFactory.
 */
package com.tencent.firevideo.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.setting.fragment.AboutFragmentFactory;

public class AboutActivity extends SingleFragmentActivity {

    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.as;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return AboutFragmentFactory.newInstance();
    }
}
