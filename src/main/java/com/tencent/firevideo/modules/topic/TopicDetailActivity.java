/*
 * Hosts a single topic fragment built from an action URL in the launching intent. On create and on
 * each new intent, it parses the URL. If the URL is a "TopicDetail" route with a non-empty
 * dataKey, it replaces the container with a fresh fragment; otherwise it shows a toast and
 * finishes. Back presses, popup show and close events, the transition recycler view and the
 * pausable player interface all go to the current fragment when one exists.
 */
package com.tencent.firevideo.modules.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

public class TopicDetailActivity extends CommonActivity implements TopicDetailFragment.BackListener {

    private TopicDetailFragment fragment;
    private String dataKey;
    private String selectedVid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // Runs before parsing, so it happens even when the intent is then rejected and the
        // activity finishes.
        ActivityListManager.finishIntervalActivitys(TopicDetailActivity.class, 2);
        if (parseIntent()) {
            ToastHelper.showToast(MiscUtils.getStringSafe(R.string.hj));
            finish();
        } else {
            showFragment();
        }
    }

    @Override
    public void onBack() {
        // Routes the fragment's back request through onBackPressed, so the fragment still gets the
        // first chance to consume it.
        onBackPressed();
    }

    /**
     * Returns true when the intent cannot be shown, meaning no intent or no dataKey. dataKey and
     * selectedVid are only assigned when the URL is a TopicDetail route with parsed query params;
     * otherwise the values from an earlier intent remain in the fields.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return true;
        String actionUrl = intent.getStringExtra("actionUrl");

        boolean isTopicAction = "TopicDetail".equals(ActionManager.getRoutePath(actionUrl));
        if (isTopicAction) {
            HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
            if (params != null) {
                dataKey = params.get("dataKey");
                selectedVid = params.get("selectedVid");
            }
        }
        return TextUtils.isEmpty(dataKey);
    }

    private void showFragment() {
        Bundle bundle = new Bundle();
        // Forwards the raw action URL together with the values parsed from it, so the fragment
        // receives both.
        bundle.putString("actionUrl", getIntent().getStringExtra("actionUrl"));
        bundle.putString("dataKey", this.dataKey);
        bundle.putString("selectedVid", this.selectedVid);
        fragment = FragmentFactory.createTopicFragment(bundle);
        fragment.setBackListener(this);
        // Marks the fragment as visible to the user before the transaction adds it.
        fragment.setUserVisibleHint(true);

        ReportHelper.deliverPageParams(getIntent(), bundle);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.hy, fragment);
        // Allowing state loss lets the replace go through even when a new intent arrives after the
        // activity state was saved. The cost is that the transaction may be missing after a
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        if (fragment != null) {
            return fragment.getRecyclerLayout();
        }
        return super.getTransitionRecyclerView();
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        super.onPopupShow(fragment);
        if (this.fragment != null) {
            this.fragment.onPopupShow(fragment);
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        super.onPopupClose(fragment);
        if (this.fragment != null) {
            this.fragment.onPopupClose(fragment);
        }
    }

    @Override
    protected Pausable getProgressVolumeInterface() {
        // Null until showFragment has run, and it stays null when the first intent was rejected.
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // A true result means the fragment consumed the press, and the activity's default back
            // handling is skipped.
            if (fragment.onBackPressed()) return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
