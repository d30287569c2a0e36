/*
 * Forwards a negative-button click to the dialog's onNegativeClick, then reports the click to
 * VideoReportAgent, so the dialog's listener always runs before the report.
 */
package com.tencent.firevideo.modules.personal.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NegativeClickListener implements View.OnClickListener {
    private final DatePickerDialog dialog;

    NegativeClickListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.onNegativeClick(v);

        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
