package com.tencent.qqlive.module.videoreport.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.module.videoreport.page.PageManager;

/**
 * A fragment whose root view is bound to it for reporting, and whose showing and hiding make the
 * library look at the screen again.
 */
public class ReportFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportBinder.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReportBinder.bind(this, getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PageManager.getInstance().scheduleDetect();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PageManager.getInstance().scheduleDetect();
    }
}
