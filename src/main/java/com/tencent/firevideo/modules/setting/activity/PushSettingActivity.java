/*
 * Supplies a PlaceholderSettingFragment as the only fragment of the single-fragment base activity,
 * hides the split line and sets the title resource.
 */
package com.tencent.firevideo.modules.setting.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.setting.debug.PlaceholderSettingFragment;

public class PushSettingActivity extends SingleFragmentActivity {

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // The intent is ignored, and the fragment comes from its factory method with no arguments.
        return PlaceholderSettingFragment.newInstance();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.iw;
    }
}
