/*
 * Shows the about page. onCreateView inflates the layout and binds it for page reporting, and
 * onViewCreated attaches a controller to each row or label. The controllers are started on every
 * resume and stopped on destroy. The page id is given to the view through ReportUtil2 and also
 * returned by getPageId.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.controller.ControllerManager;
import com.tencent.firevideo.modules.setting.controller.EmptyClickController;
import com.tencent.firevideo.modules.setting.controller.PermissionController;
import com.tencent.firevideo.modules.setting.controller.PrivacyPolicyController;
import com.tencent.firevideo.modules.setting.controller.TapCounterController;
import com.tencent.firevideo.modules.setting.controller.UpdateItemController;
import com.tencent.firevideo.modules.setting.controller.VersionController;
import com.tencent.firevideo.modules.setting.controller.VideoRuleController;
import com.tencent.firevideo.modules.setting.view.SettingItemNewView;
import com.tencent.firevideo.modules.setting.view.SettingItemView;

public class AboutFragment extends CommonFragment {

    /**
     * Holds the controllers created in onViewCreated so they can be started and stopped together.
     */
    private ControllerManager controllers = new ControllerManager();

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bw, container, false);
        // Binds this fragment and its root view for report tracking before the view is returned.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each controller gets the view with its id. The casts need those ids to be a TextView,
        // SettingItemNewView or SettingItemView in the layout, or a ClassCastException is thrown.
        controllers.add(new EmptyClickController(view.findViewById(R.id.je)));
        controllers.add(new VersionController((TextView) view.findViewById(R.id.jf)));
        controllers.add(new UpdateItemController((SettingItemNewView) view.findViewById(R.id.jh)));
        controllers.add(new PrivacyPolicyController((SettingItemView) view.findViewById(R.id.ji)));
        controllers.add(new PermissionController((SettingItemView) view.findViewById(R.id.jj)));
        controllers.add(new VideoRuleController((SettingItemView) view.findViewById(R.id.jk)));
        controllers.add(new TapCounterController((TextView) view.findViewById(R.id.jl)));

        ReportUtil2.setPageId(view, "page_about");
    }

    @Override
    public void onResume() {
        super.onResume();
        // startAll runs on every resume, not just the first, so the controllers are started again
        // each time the page returns.
        controllers.startAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopAll runs only on destroy, not on pause, so the controllers stay started while the
        // page is hidden.
        controllers.stopAll();
    }

    @Override
    public String getPageId() {
        return "10002008";
    }

    @Override
    public boolean needReport() {
        // Returning true opts this page into reporting.
        return true;
    }
}
