/*
 * Click listener holding one EditText: on a click it passes it and the clicked view to the static
 * DebugSettingsFragment.openH5Url, then reports to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;
import android.widget.EditText;

final class EditTextClickListener implements View.OnClickListener {

    private final EditText editText;

    EditTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        DebugSettingsFragment.openH5Url(editText, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
