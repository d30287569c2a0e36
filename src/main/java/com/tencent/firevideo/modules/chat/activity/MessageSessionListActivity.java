/*
 * Lists the chat sessions in a single session-list fragment under the fixed title resource
 * R.string.lv, with the split line hidden.
 */
package com.tencent.firevideo.modules.chat.activity;

import android.content.Intent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.chat.message.SessionListFragment;

public class MessageSessionListActivity extends SingleFragmentActivity {

    @Override
    protected CommonFragment createFragment(Intent intent) {
        return new SessionListFragment();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lv;
    }
}
