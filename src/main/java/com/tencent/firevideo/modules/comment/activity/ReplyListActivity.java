/*
 * Activity that hosts a single reply-list fragment under a title bar. The fragment is built from
 * the dataKey and postDataKey parameters of the actionUrl extra in the launching intent.
 */
package com.tencent.firevideo.modules.comment.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.BaseFragment;
import com.tencent.firevideo.common.global.action.ActionUrlParser;
import com.tencent.firevideo.modules.comment.fragment.ReplyFragmentFactory;

import java.util.Map;

/**
 * 回复列表的Activity
 */

public class ReplyListActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the layout id is already in place when the base class's
        // onCreate runs.
        setLayoutId(R.layout.h3);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResId() {
        return R.string.bv;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected BaseFragment createFragment(Intent intent) {
        String dataKey = null;
        String postDataKey = null;
        Map<String, String> map = ActionUrlParser.parseParams(intent.getStringExtra("actionUrl"));
        // If the URL yields no parameter map, or a key is absent, the factory receives null for
        // that key.
        if (map != null) {
            dataKey = map.get("dataKey");
            postDataKey = map.get("postDataKey");
        }
        return ReplyFragmentFactory.newInstance(dataKey, postDataKey);
    }
}
