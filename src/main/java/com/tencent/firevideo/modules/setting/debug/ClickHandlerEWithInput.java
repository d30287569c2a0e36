/*
 * Click listener that passes its fixed EditText and the clicked view to the owner's
 * openLiveRoomFromInput, then reports the click to VideoReportAgent. The input is bound at
 * construction.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;
import android.widget.EditText;

final class ClickHandlerEWithInput implements View.OnClickListener {
    private final DebugSettingsFragment owner;
    private final EditText input;

    ClickHandlerEWithInput(DebugSettingsFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        owner.openLiveRoomFromInput(input, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}
