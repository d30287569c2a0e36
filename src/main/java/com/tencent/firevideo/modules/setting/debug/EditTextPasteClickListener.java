/*
 * Click listener holding one EditText: on a click it passes it and the clicked view to the static
 * DebugSettingsFragment.callPublishPlugin, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;
import android.widget.EditText;

final class EditTextPasteClickListener implements View.OnClickListener {

    private final EditText editText;

    EditTextPasteClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        DebugSettingsFragment.callPublishPlugin(editText, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
