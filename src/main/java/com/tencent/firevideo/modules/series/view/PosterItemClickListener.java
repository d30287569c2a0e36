/*
 * Click handler for a whole SeriesPosterItemView: it keeps the Poster bound when it was created,
 * runs owner.onPosterClick with it, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.series.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.Poster;

final class PosterItemClickListener implements View.OnClickListener {
    private final SeriesPosterItemView owner;
    private final Poster poster;

    PosterItemClickListener(SeriesPosterItemView owner, Poster poster) {
        this.owner = owner;
        this.poster = poster;
    }

    @Override
    public void onClick(View view) {
        this.owner.onPosterClick(poster, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
