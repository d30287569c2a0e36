/*
 * Click listener for the poster image: it calls the owner's onPosterClicked, then reports the
 * click to the video report agent.
 */
package com.tencent.firevideo.modules.view.onaview.commonview;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PosterCardClickListener implements View.OnClickListener {
    private final PosterCardItemView owner;

    PosterCardClickListener(PosterCardItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onPosterClicked(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
