/*
 * Hands a fresh DebugSettingsFragment to the single-fragment base activity, with the split line
 * hidden and its own title resource.
 */
package com.tencent.firevideo.modules.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.setting.debug.DebugSettingsFragment;

public class DebugActivity extends SingleFragmentActivity {

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // A new fragment is built on every call, and nothing is read from the intent.
        return new DebugSettingsFragment();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.co;
    }
}
