/*
 * Hosts the race rank page. It reads a race rank id from the launching Intent's actionUrl extra.
 * If there is no id, it shows an error toast and finishes; otherwise it hands the id as dataKey to
 * a RaceRankFragment placed in the layout. It also sets up shared element transitions, drops them
 * on back when the fragment says a return with transition is not possible, and sets RESULT_OK when
 * finishing after a transition.
 */
package com.tencent.firevideo.modules.racerank.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.CommonUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.personal.activity.GuestActivity;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.modules.racerank.fragment.RaceRankFragment;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * @description 热度榜
 */

public class RaceRankActivity extends CommonActivity {
    private String dataKey;
    private int pageSize = 50;
    private RaceRankFragment raceRankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportPostponeEnterTransition();
        SharedElementTransitionUtils.applySharedElementEnterTransition(this);
        super.onCreate(savedInstanceState);
        ActivityListManager.finishIntervalActivitys(GuestActivity.class, 4);
        StatusBarCompat.setStatusBarColor(this, 0);
        setContentView(R.layout.race_rank);
        // isInvalidIntent also fills dataKey, which showFragment reads, so it must run first.
        if (isInvalidIntent()) {
            ToastHelper.showToast(MiscUtils.getStringSafe(R.string.js));
            finish();
        } else {
            showFragment();
        }
    }

    /**
     * 判断跳转 Intent 是否非法
     *
     * @return true 非法；false 合法
     */
    private boolean isInvalidIntent() {
        if (getIntent() == null) {
            return true;
        }
        // Stays empty unless the route path is exactly RaceRankList, so any other route counts as
        // invalid.
        String raceRankId = "";
        String actionUrl = getIntent().getStringExtra("actionUrl");
        String type = ActionManager.getRoutePath(actionUrl);
        if (!TextUtils.isEmpty(type) && type.equals("RaceRankList")) {
            raceRankId = RaceRankUtils.getRaceRankId(actionUrl);
            if (!TextUtils.isEmpty(raceRankId)) {
                // Side effect: for a RaceRankList route whose id comes back as r1, dataKey becomes
                // r1 and the method returns false.
                dataKey = raceRankId;
            }
        }
        return CommonUtils.isEmpty(raceRankId);
    }

    private void showFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("dataKey", dataKey);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        raceRankFragment = FragmentFactory.createRaceRankFragment(bundle);
        raceRankFragment.setUserVisibleHint(true);
        fragmentTransaction.replace(R.id.h5, raceRankFragment);
        // Allowing state loss keeps the commit from throwing if the activity's state has already
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The Window shared element transition methods need API 21; clearing both makes back close
        // the page without the shared element animation.
        if (raceRankFragment != null && !raceRankFragment.canReturnWithTransition() && Build.VERSION.SDK_INT >= 21) {
            getWindow().setSharedElementEnterTransition(null);
            getWindow().setSharedElementReturnTransition(null);
        }
        super.onBackPressed();
    }

    @Override
    public void finishAfterTransition() {
        // The result is set before super.finishAfterTransition so it is in place when the activity
        // finishes.
        setResult(RESULT_OK);
        super.finishAfterTransition();
    }
}
