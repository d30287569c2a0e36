/*
 * Close-button click handler for TrackH5Dialog: it asks the dialog to handle the close, which
 * dismisses it, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class DialogCloseListener implements View.OnClickListener {
  private final TrackH5Dialog dialog;

  DialogCloseListener(TrackH5Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onCloseClicked(v);
    VideoReportAgent.getInstance().onViewClicked(v);
  }
}
