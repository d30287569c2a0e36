/*
 * Hosts one reply-list fragment: it reads the action URL from the launching intent, takes dataKey
 * and postDataKey from the parameter map ActionManager builds from that URL, and passes both to
 * ReplyFragmentFactory to build the fragment.
 */
package com.tencent.firevideo.comment.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.activity.SingleFragmentActivity;
import com.tencent.firevideo.comment.fragment.ReplyFragmentFactory;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.manager.ActionManager;

import java.util.Map;

public class ReplyListActivity extends SingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResId() {
        return R.string.cn;
    }

    @Override
    protected boolean onClear() {
        return true;
    }

    @Override
    protected BaseFragment createFragment(Intent args) {
        String actionUrl = args.getStringExtra("actionUrl");
        String dataKey = null;
        String postDataKey = null;
        // When no parameter map comes back, both keys stay null and the factory is still called
        // with those nulls.
        Map<String, String> params = ActionManager.getParams(actionUrl);
        if (params != null) {
            dataKey = params.get("dataKey");
            postDataKey = params.get("postDataKey");
        }
        // The fragment is returned directly with no extra arguments, so the two keys are all the
        // fragment receives from this activity.
        BaseFragment fragment = ReplyFragmentFactory.create(dataKey, postDataKey);
        return fragment;
    }
}
