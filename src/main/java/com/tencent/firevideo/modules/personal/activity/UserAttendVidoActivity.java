/*
 * Shows the logged-in user's video list under the page id page_liked_video, as a single fragment
 * inside the base activity. createFragment builds a BaseUserFragment for the current login id
 * through FragmentFactory and keeps it. That stored fragment lets getTransitionRecyclerView hand
 * its refresh view to shared-element transitions.
 */
package com.tencent.firevideo.modules.personal.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.profile.BaseUserFragment;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class UserAttendVidoActivity extends SingleFragmentActivity {
    private BaseUserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportUtil2.setPageId(this, "page_liked_video");
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // The login id is read when the fragment is created, so the fragment keeps the account
        // that was logged in at that moment.
        fragment = FragmentFactory.createUserFragment(LoginManager.getInstance().getFireVideoId(), 50, 1, false);
        return fragment;
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        // The fragment is null until createFragment has run, and this then returns null too.
        if (fragment != null) {
            return fragment.getRefreshView();
        }
        return null;
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.nv;
    }

    @Override
    public String getPageId() {
        return "10060001";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
