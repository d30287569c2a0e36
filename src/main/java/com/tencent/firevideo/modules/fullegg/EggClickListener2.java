/*
 * Click handler for the egg overlay's root view: a tap removes the given fragment through
 * FullEggPAGManager, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.fullegg;

import android.support.v4.app.Fragment;
import android.view.View;

final class EggClickListener2 implements View.OnClickListener {

    private final Fragment fragment;
    EggClickListener2(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FullEggPAGManager.onEggClick(fragment, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
