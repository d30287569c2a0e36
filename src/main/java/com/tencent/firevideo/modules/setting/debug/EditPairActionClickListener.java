/*
 * Click listener holding two EditTexts: on a click it hands both, with the clicked view, to the
 * static DebugSettingsFragment.setMockLocation, then reports to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;
import android.widget.EditText;

final class EditPairActionClickListener implements View.OnClickListener {

    private final EditText firstEditText;
    private final EditText secondEditText;

    /**
     * The fields keep constructor order, so swapping the arguments here swaps them in
     * setMockLocation.
     */
    EditPairActionClickListener(EditText firstEditText, EditText secondEditText) {
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
    }

    @Override
    public void onClick(View v) {
        DebugSettingsFragment.setMockLocation(firstEditText, secondEditText, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
