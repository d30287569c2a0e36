/*
 * Share-area click handler: it lets the title bar start sharing, which does nothing until a board
 * with a share item is bound, then reports the click.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TitleBarShareListener implements View.OnClickListener {
  private final TrackBottomTitleBarView titleBar;

  TitleBarShareListener(TrackBottomTitleBarView titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onClick(View v) {
    titleBar.onShareContainerClicked(v);
    VideoReportAgent.getInstance().onViewClicked(v);
  }
}
