/*
 * Shows one chat conversation by hosting a single message-detail fragment, which gets every intent
 * extra as its arguments. The title comes from the session record extra, then from the actionUrl
 * parameter, then from the base class default.
 */
package com.tencent.firevideo.modules.chat.activity;

import android.content.Intent;

import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.message.MessageDetailFragment;

public class MessageDetailListActivity extends SingleFragmentActivity {
    @Override
    protected String getTitleText() {
        Intent intent = getIntent();
        FireSessionInfoRecord sessionInfoRecord = null;
        try {
            // A wrong extra type throws ClassCastException here. It is printed and the record
            // stays null, so the title falls through to the URL parameter.
            sessionInfoRecord = (FireSessionInfoRecord) intent.getSerializableExtra("sessionInfoRecord");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty session name is skipped just like a missing record.
        if (sessionInfoRecord != null && !MiscUtils.isEmpty(sessionInfoRecord.sessionInfo.sessionName)) {
            return sessionInfoRecord.sessionInfo.sessionName;
        }
        String sessionName = ActionManager.getUrlParam(intent.getStringExtra("actionUrl"), "sessionName");
        if (!MiscUtils.isEmpty(sessionName)) {
            return sessionName;
        }
        return super.getTitleText();
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
        messageDetailFragment.setArguments(intent.getExtras());
        return messageDetailFragment;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }
}
