/*
 * Click handler for the poster part of a SeriesActorRcmdItemView: it keeps the Poster bound when
 * it was created, runs owner.onPosterClick with it, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.series.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.Poster;

final class PosterClickListener implements View.OnClickListener {
    private final SeriesActorRcmdItemView owner;
    private final Poster poster;

    PosterClickListener(SeriesActorRcmdItemView owner, Poster poster) {
        this.owner = owner;
        this.poster = poster;
    }

    @Override
    public void onClick(View view) {
        this.owner.onPosterClick(poster, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
