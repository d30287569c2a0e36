/*
 * Shows the track detail screen for a dataKey taken from the launching action URL. onCreate and
 * onNewIntent both run initContent, which parses the intent's "actionUrl" extra. If no dataKey is
 * found, it shows a toast and finishes. Otherwise it replaces the container with a fresh
 * TrackDetailFragment built from the dataKey and URL. Back presses go to that fragment before the
 * activity handles them.
 */
package com.tencent.firevideo.modules.yooaggre.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.yooaggre.fragment.TrackDetailFragment;
import com.tencent.firevideo.modules.yooaggre.tab.TrackBundleUtils;

import java.util.HashMap;

public class YooTrackDetailActivity extends CommonActivity {

    private String dataKey;
    private String actionUrl;
    private TrackDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        initContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initContent because parseDataKey reads getIntent(); without
        // it, a reused activity would parse the old URL again.
        setIntent(intent);
        // A new intent rebuilds the content only when ActivityTranslucency.isActionUrlMatch
        // returns false for it against the URL currently stored in actionUrl.
        if (!ActivityTranslucency.isActionUrlMatch(intent, actionUrl)) {
            initContent();
        }
    }

    private void initContent() {
        if (!parseDataKey()) {
            ToastHelper.showMessage(MiscUtils.getStringSafe(R.string.hj));
            finish();
            return;
        }
        showDetailFragment();
    }

    /**
     * Returns true only when the URL's route path is exactly "YooTrackDetail" and its query holds
     * a non-empty dataKey. For example, a "YooTrackDetail" route whose query has an empty dataKey
     * returns false, so the activity toasts and finishes.
     */
    private boolean parseDataKey() {
        if (getIntent() == null) {
            return false;
        }

        // Cleared first so that a dataKey from an earlier intent cannot survive a parse that finds
        // none.
        dataKey = null;
        actionUrl = getIntent().getStringExtra("actionUrl");
        String actionName = ActionManager.getRoutePath(actionUrl);
        // Other routes, and queries without dataKey, leave dataKey empty.
        if (!TextUtils.isEmpty(actionName) && actionName.equals("YooTrackDetail")) {
            HashMap<String, String> paramMap = ActionManager.parseQuery(actionUrl);
            if (paramMap != null) {
                String extraDataKey = paramMap.get("dataKey");
                if (!TextUtils.isEmpty(extraDataKey)) {
                    dataKey = extraDataKey;
                }
            }
        }

        return !TextUtils.isEmpty(dataKey);
    }

    private void showDetailFragment() {
        Bundle bundle = new Bundle();
        TrackBundleUtils.putDataKey(bundle, dataKey);
        TrackBundleUtils.putActionUrl(bundle, actionUrl);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        detailFragment = (TrackDetailFragment) Fragment.instantiate(FireApplication.getInstance(), TrackDetailFragment.class.getName(), bundle);
        detailFragment.setUserVisibleHint(true);
        fragmentTransaction.replace(R.id.i1, detailFragment);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of the transaction being lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();

        // 打开新页面或者是启动页面时,需要确保所有pageParams已经被传递下去
        ReportHelper.deliverPageParams(getIntent(), bundle);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. The activity handles it only when there is no fragment
        // or the fragment returns false.
        if (detailFragment == null || !detailFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
