/*
 * Shows a user's profile by reading a HomeUserProfile action URL from the launching intent and
 * placing a ProfileFragment, built from the parsed userId and type, into the layout. onCreate
 * installs shared-element bounds transitions before super.onCreate and parses the intent with
 * onBack2. It then either shows a toast and finishes when no userId was found, or calls onClear to
 * add the fragment. Once the fragment exists, the base activity's list, item-position and
 * tab-index calls are forwarded to it, and the back and finish paths adjust transitions and the
 * result code.
 */
package com.tencent.firevideo.personal.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionSet;

import com.tencent.statusbar.immersive.ImmersiveHelper;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.fragment.FragmentFactory;
import com.tencent.firevideo.tools.IntentUtils;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.fragment.ProfileFragment;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

/**
 * 个人页
 */

public class GuestActivity extends CommonActivity {

    private String userId;
    /**
     * Default type used when the action URL carries no type parameter; it is passed on to the
     * fragment in the bundle.
     */
    private int type = 50;
    private ProfileFragment profileFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Postpones the shared-element enter transition; the transition set is installed on the
        // window before super.onCreate runs.
        supportPostponeEnterTransition();
        // Window transition setters exist only from API 21 on; one 240 ms ChangeBounds set with
        // fast-out-slow-in easing serves both entering and returning.
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionSet set = new TransitionSet();
            ChangeBounds t = new ChangeBounds();
            t.setDuration(240);
            t.setInterpolator(new FastOutSlowInInterpolator());
            set.addTransition(t);
            getWindow().setSharedElementEnterTransition(set);
            getWindow().setSharedElementReturnTransition(set);
        }
        super.onCreate(savedInstanceState);
        ActivityHelper.recordPage(GuestActivity.class, 4);
        ImmersiveHelper.setup(this, 0);
        this.setContentView(R.layout.a4);
        // onBack2 returns true when there is no intent or no userId could be parsed, so the screen
        // shows a toast and closes without building the fragment.
        if (onBack2()) {
            ToastUtils.show(StringUtils2.getString(R.string.gl));
            finish();
            return;
        }
        onClear();
    }

    private boolean onBack2() {
        if (getIntent() == null) {
            return true;
        }
        String url = getIntent().getStringExtra("actionUrl");
        String host = ActionManager.getActionHost(url);
        // Only a HomeUserProfile host is parsed; any other host leaves userId unset, so onBack2
        // reports failure. Example: params type "3" and userId "abc" give type 3 and userId abc.
        if (!TextUtils.isEmpty(host) && host.equals("HomeUserProfile")) {
            HashMap<String, String> params = ActionManager.getActionParams(url);
            if (params != null) {
                String typeStr = params.get("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    type = Integer.parseInt(typeStr);
                }
                String userIdStr = params.get("userId");
                if (!TextUtils.isEmpty(userIdStr)) {
                    userId = userIdStr;
                }
            }
        }
        // An empty or absent userId means the profile cannot be shown.
        return StringUtils2.isEmpty(userId);
    }

    private void onClear() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("type",type);
        // The same userId and type are also copied into the launching intent's extras, so later
        // readers of getIntent see them.
        IntentUtils.putBundleExtras(getIntent(), bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        profileFragment = FragmentFactory.create(bundle);
        // The fragment's back action runs this activity's onBackPressed, so the transition
        // handling there also applies.
        profileFragment.setBackCallback(this::onBackPressed);
        profileFragment.setUserVisibleHint(true);
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.fs, profileFragment);
        fragmentTransaction.commit();
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        // Before onClear has created the fragment, these calls fall back to the base activity's
        // implementation.
        return profileFragment != null ? profileFragment.getRecyclerView() : super.getRecyclerView();
    }

    @Override
    public int getItemPosition(String id) {
        return profileFragment != null ? profileFragment.getItemPosition(id) : super.getItemPosition(id);
    }

    @Override
    public void setTabIndex(int index) {
        if (profileFragment != null) {
            profileFragment.setTabIndex(index);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports it is not at its top, both shared-element transitions are
        // cleared, so going back closes without the bounds animation.
        if (profileFragment != null && !profileFragment.isAtTop() && Build.VERSION.SDK_INT >= 21) {
            getWindow().setSharedElementEnterTransition(null);
            getWindow().setSharedElementReturnTransition(null);
        }
        super.onBackPressed();
    }

    @Override
    public void finishAfterTransition() {
        // Marks the result as RESULT_OK before the transition-aware finish.
        setResult(RESULT_OK);
        super.finishAfterTransition();
    }
}
