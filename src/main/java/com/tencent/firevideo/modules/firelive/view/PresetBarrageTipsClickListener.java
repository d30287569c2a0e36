/*
 * Forwards a click on the preset dialog's tips view to the fragment's onTipsClick to retry
 * loading, then reports the clicked view to VideoReportAgent.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.view.View;

final class PresetBarrageTipsClickListener implements View.OnClickListener {
    
    private final PresetBarrageDialogFragment fragment;

    PresetBarrageTipsClickListener(PresetBarrageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onTipsClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
