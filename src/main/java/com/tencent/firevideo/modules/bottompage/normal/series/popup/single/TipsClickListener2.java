/*
 * Retries loading when the tips view is clicked by calling the fragment's onTipsRetry, then
 * reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipsClickListener2 implements View.OnClickListener {
    private final SeriesPopupSingleFragment fragment;


    TipsClickListener2(SeriesPopupSingleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onTipsRetry(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
