/*
 * Passes a tapped session's FireSessionInfoRecord and the clicked view to
 * OfficialMsgView.onRecordClick. Then it records the click with VideoReportAgent.
 */
package com.tencent.firevideo.modules.chat.view;

import android.view.View;

import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class SessionClickListener implements View.OnClickListener {

    private final OfficialMsgView msgView;

    private final FireSessionInfoRecord record;

    SessionClickListener(OfficialMsgView msgView, FireSessionInfoRecord record) {
        this.msgView = msgView;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        // The view's handler runs before the click is reported, so reporting happens even if the
        // handler does nothing.
        msgView.onRecordClick(record, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
