/*
 * Opens a topic detail page from an action URL passed in the intent extra "actionUrl". onCreate
 * parses that URL for a dataKey and selectedVid; without a dataKey it shows a toast and finishes,
 * otherwise it sets the layout and places a TopicDetailFragment built with those values. The
 * activity registers itself as the fragment's listener and forwards page resume and pause calls
 * and the refresh list lookup to it.
 */
package com.tencent.firevideo.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.ui.immersive.ImmersiveHelper;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.common.IntentUtils;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

public class TopicDetailActivity extends CommonActivity implements TopicDetailFragment.TopicDetailListener{
    private TopicDetailFragment topicFragment;
    private String dataKey;
    private String selectedVid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.register(TopicDetailActivity.class, 5);

        ImmersiveHelper.setImmersive(this, 0);
        // isIntentInvalid must run first: it fills dataKey and selectedVid as a side effect, and
        // showTopicFragment then puts them into the bundle.
        if (isIntentInvalid()) {
            ToastUtils.showToast(StringUtils.getString(R.string.gl));
            finish();
        } else {
            setContentView(R.layout.ao);
            showTopicFragment();
        }
    }

    @Override
    public void onBack2() {
        onBackPressed();
    }

    // Reads dataKey and selectedVid from the action url; true if no dataKey was found
    private boolean isIntentInvalid() {
        if (getIntent() == null) {
            return true;
        }
        final String actionUrl = getIntent().getStringExtra("actionUrl");
        // Params are read only when the action name is exactly "TopicDetail"; any other URL, or a
        // null param map, leaves dataKey null and the page closes.
        if ("TopicDetail".equals(ActionManager.getActionName(actionUrl))) {
            final HashMap<String, String> extraData = ActionManager.getActionParams(actionUrl);
            if (extraData != null) {
                dataKey = extraData.get("dataKey");
                selectedVid = extraData.get("selectedVid");
            }
        }
        return TextUtils.isEmpty(dataKey);
    }

    private void showTopicFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("dataKey", dataKey);
        bundle.putString("selectedVid", selectedVid);
        // The bundle carries dataKey and selectedVid as fragment arguments; the listener is set
        // right after so callbacks reach this activity.
        topicFragment = (TopicDetailFragment) Fragment.instantiate(this, TopicDetailFragment.class.getName(), bundle);
        topicFragment.setListener(this);
        topicFragment.setUserVisibleHint(true);
        // Copies the intent extras into the same bundle after the fragment was instantiated with
        // it.
        IntentUtils.copyExtras(getIntent(), bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.hz, topicFragment);
        transaction.commit();
    }

    @Override
    public PullToRefreshRecyclerView getRefreshRecyclerView() {
        // topicFragment stays null when onCreate finished early, so the base class answer is used
        // then.
        return topicFragment != null ? topicFragment.getPullToRefreshRecyclerView() : super.getRefreshRecyclerView();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Guarded because the fragment is never created for an invalid intent.
        if (topicFragment != null) {
            topicFragment.onPageResume();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Same guard as onPageResume: no fragment exists after an early finish.
        if (topicFragment != null) {
            topicFragment.onPagePause();
        }
    }
}
