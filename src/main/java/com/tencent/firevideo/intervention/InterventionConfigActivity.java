/*
 * Hosts an InterventionFragment in the single-fragment shell, titled with R.string.mq. The
 * launching intent is not read.
 */
package com.tencent.firevideo.intervention;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.fragment.BaseFragment;

public class InterventionConfigActivity extends SingleFragmentActivity {
    @Override
    protected int getTitleResId() {
        return R.string.mq;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        return new InterventionFragment();
    }
}
