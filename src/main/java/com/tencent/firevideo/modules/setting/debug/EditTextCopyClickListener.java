/*
 * Click listener holding one EditText: on a click it passes it and the clicked view to the static
 * DebugSettingsFragment.applyDebugTime, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;
import android.widget.EditText;

final class EditTextCopyClickListener implements View.OnClickListener {

    private final EditText editText;

    EditTextCopyClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        DebugSettingsFragment.applyDebugTime(editText, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

}
