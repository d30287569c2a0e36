/*
 * Back-button click handler for TrackBottomTitleBarView: it calls the title bar's back handling,
 * which notifies its BackPressedListener if one is set, then reports the click.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TitleBarBackListener implements View.OnClickListener {
  private final TrackBottomTitleBarView titleBar;

  TitleBarBackListener(TrackBottomTitleBarView titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onClick(View v) {
    titleBar.onBackClicked(v);
    VideoReportAgent.getInstance().onViewClicked(v);
  }
}
