/*
 * Forwards clicks on the popup's tips view to SeriesPopupFragment.onTipsClick, which asks the
 * presenter to reload, then reports the click to the view-reporting agent.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

import android.view.View;

/**
 * 点击事件。
 */
final class TipsClickListener implements View.OnClickListener {

    private final SeriesPopupFragment fragment;

    TipsClickListener(SeriesPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onTipsClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
