/*
 * Shows another user's profile page, opened from an action URL whose route is HomeUserProfile.
 * onCreate and onNewIntent both set up the shared-element enter transition. Then openTarget reads
 * type and userId from the intent's actionUrl extra. With no userId it closes with a toast;
 * otherwise it puts a PersonalFragment built from those values into the layout. That fragment
 * reference is shared state: the transition, popup, pause and back-press overrides delegate to it
 * when it exists and fall back to the base class otherwise.
 */
package com.tencent.firevideo.modules.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.personal.profile.PersonalFragment;
import com.tencent.firevideo.modules.personal.profile.UserListFragment;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import java.util.HashMap;

public class GuestActivity extends CommonActivity {

    /**
     * Profile type passed to the fragment; it stays at 50 unless the URL carries a type parameter.
     */
    private int type = 50;
    /**
     * Overwritten only by a non-empty userId from the URL, so it keeps its previous value when a
     * later intent lacks one.
     */
    private String userId;
    private PersonalFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prepareTransition();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        openTarget();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        prepareTransition();

        super.onNewIntent(intent);
        // setIntent has to come before the comparison and before openTarget, because both read
        // getIntent().
        setIntent(intent);
        // The fragment is rebuilt only when the new intent names a different user. A missing or
        // non-profile URL gives an empty string here, which differs from any stored id, so such an
        // intent still reaches openTarget. There the old userId is kept, and the same profile is
        // shown again.
        if (!TextUtils.equals(userId, getUserIdFromUrl())) {
            openTarget();
        }
    }

    private void openTarget() {
        // Runs before the userId check, so it takes effect even when this activity then finishes.
        ActivityListManager.finishIntervalActivitys(GuestActivity.class, 2);
        if (parseUrlAndCheckEmpty()) {
            // userId为空时提示并退出
            ToastHelper.showToast(MiscUtils.getStringSafe(R.string.e6));
            finish();
            return;
        }

        showFragment();
    }

    private void prepareTransition() {
        supportPostponeEnterTransition();
        SharedElementTransitionUtils.applySharedElementEnterTransition(this);
    }

    /**
     * Reads userId without touching any field, for the comparison in onNewIntent. A missing
     * intent, another route or an absent parameter all give an empty string.
     */
    private String getUserIdFromUrl() {
        if (getIntent() == null) {
            return "";
        }
        final String actionUrl = getIntent().getStringExtra("actionUrl");
        String host = ActionManager.getRoutePath(actionUrl);
        if (!TextUtils.isEmpty(host) && host.equals("HomeUserProfile")) {
            final HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
            if (params != null) {
                final String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            }
        }
        return "";
    }

    /**
     * 解析URL，读取type和userId
     *
     * @return 如果userId为空，则返回true，否则返回false
     */
    private boolean parseUrlAndCheckEmpty() {
        if (getIntent() == null) {
            // With no intent this returns true, whatever userId was stored earlier.
            return true;
        }
        final String actionUrl = getIntent().getStringExtra("actionUrl");
        String host = ActionManager.getRoutePath(actionUrl);
        if (!TextUtils.isEmpty(host) && host.equals("HomeUserProfile")) {
            final HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
            if (params != null) {
                final String type = params.get("type");
                if (!TextUtils.isEmpty(type)) {
                    // A type that is not a decimal integer makes Integer.parseInt throw
                    // NumberFormatException, which is not caught here.
                    this.type = Integer.parseInt(type);
                }

                // userId为String
                final String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    this.userId = userId;
                }
            }
        }

        // Tests the field rather than the value just parsed, so a userId stored from an earlier
        // intent still counts as present.
        return MiscUtils.isEmpty(this.userId);
    }

    private void showFragment() {
        Bundle extraData = new Bundle();
        extraData.putString("userId", userId);
        extraData.putInt("type", type);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        fragment = FragmentFactory.createUserCollectFragment(extraData);
        // Lets the fragment trigger this activity's back handling, including the preview and
        // transition checks in onBackPressed.
        fragment.setListener(this::onBackPressed);
        fragment.setUserVisibleHint(true);

        ft.replace(R.id.g5, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // this transaction may then be lost on restore.
        ft.commitAllowingStateLoss();

        // Hands the same userId and type bundle, together with the intent, to page reporting.
        ReportHelper.deliverPageParams(getIntent(), extraData);
    }
    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        if (fragment != null) {
            return fragment.getRecyclerView();
        }
        return super.getTransitionRecyclerView();
    }

    @Override
    public int getTransitionPosition(String nextTab) {
        if (fragment != null) {
            return fragment.findTabPosition(nextTab);
        }
        return super.getTransitionPosition(nextTab);
    }

    @Override
    public void onEnterSharedElementsEnd(int position) {
        if (fragment != null) {
            fragment.selectTab(position);
        }
    }

    @Override
    protected Pausable getProgressVolumeInterface() {
        // Only a current tab that is a UserListFragment receives the pause, volume and popup
        // handling; any other tab falls back to the base behavior.
        if (fragment != null && fragment.getCurrentTab() instanceof UserListFragment) {
            return fragment.getCurrentTab();
        }
        return super.getProgressVolumeInterface();
    }

    @Override
    public void onPopupShow(Fragment dialog) {
        super.onPopupShow(dialog);
        if (fragment != null && fragment.getCurrentTab() instanceof UserListFragment) {
            fragment.getCurrentTab().onPopupShow(dialog);
        }
    }

    @Override
    public void onPopupClose(Fragment dialog) {
        super.onPopupClose(dialog);
        if (fragment != null && fragment.getCurrentTab() instanceof UserListFragment) {
            fragment.getCurrentTab().onPopupClose(dialog);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        // While the fragment's preview is showing, back is consumed and the activity stays open.
        if (fragment != null && !fragment.isPreviewHidden()) {
            return;
        }
        // When the fragment is not expanded, clearing both shared-element transitions makes the
        // exit skip the shared-element animation; these window calls exist only from Lollipop on.
        if (fragment != null && !fragment.isExpanded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(null);
            getWindow().setSharedElementReturnTransition(null);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // finishAfterTransition sets RESULT_OK itself, so here it is set only when shared-element
        // transitions are not supported.
        if (!SharedElementTransitionUtils.supportsTransition()) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void finishAfterTransition() {
        setResult(Activity.RESULT_OK);
        super.finishAfterTransition();
    }
}
