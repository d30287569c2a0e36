/*
 * Debug screen that hosts a new InterventionConfigFragment, ignoring the intent's contents, under
 * a fixed title resource.
 */
package com.tencent.firevideo.common.global.debug.intervention;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;

public class InterventionConfigActivity extends SingleFragmentActivity {

    @Override
    protected CommonFragment createFragment(Intent intent) {
        return new InterventionConfigFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nn;
    }
}
